/*
 * Holds one WebSocket probe request, capturing when it was created and the network type at that
 * moment. When run, it probes the link address that is current at that time, tells
 * LinkAddressCenter whether the probe passed, and reports an event that joins the stored login
 * data with the probe log.
 */
package com.netease.nimlib.push.websocket;

import android.os.SystemClock;
import android.util.Log;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.log.core.base.NimLog;
import com.netease.nimlib.push.address.LinkAddressCenter;
import com.netease.nimlib.push.net.lbs.LinkAddress;
import com.netease.nimlib.report.ReportHelper;
import com.netease.nimlib.report.model.LoginEventModel;
import com.netease.nimlib.report.type.AddressType;
import com.netease.nimlib.report.type.ReportEventType;
import com.netease.nimlib.util.NetworkUtil;

import java.util.Map;

import org.json.JSONObject;

public class ScheduledTask {

    /**
     * Uses monotonic milliseconds since boot, counting deep sleep, so TaskController's age check
     * is not affected by wall-clock changes.
     */
    private final long scheduledTime;
    /**
     * This is a snapshot compared against the network type at run time, so a task queued on Wi-Fi
     * is dropped if the device is on cellular by the time it runs.
     */
    private final int networkType;
    private final LoginEventModel loginEventModel;

    public ScheduledTask(LoginEventModel loginEventModel) {
        this.scheduledTime = SystemClock.elapsedRealtime();
        this.networkType = NetworkUtil.getNetworkType(NimCore.getContext());
        this.loginEventModel = loginEventModel;
    }

    public long getScheduledTime() {
        return scheduledTime;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void execute() {
        // The address is looked up when the task runs, not when it was queued, so a waiting task
        // probes whichever address is current.
        LinkAddress lbsServerAddress = LinkAddressCenter.getInstance().getLinkAddress();
        if (lbsServerAddress == null) {
            Log.i("WebSocketScheduledTask", "skip weblink probe as no linkAddress");
            return;
        }

        Log.i("WebSocketScheduledTask", String.format("%s executed %s at %s", this, lbsServerAddress, SystemClock.elapsedRealtime()));
        ReportHelper.recordAddress(lbsServerAddress, AddressType.LINK);

        // Each probe gets its own client, and connect blocks this thread until a result arrives or
        // the probe timeout passes.
        new WebSocketClient().connect(lbsServerAddress, new WebSocketClient.ResultCallback() {
            @Override
            public void onResult(int result, boolean validResponse, String desc) {
                NimLog.d("WebSocketScheduledTask", String.format("onResult %s %s %s %s", lbsServerAddress, result, validResponse, desc));

                if (validResponse) {
                    LinkAddressCenter.getInstance().onProbeSuccess(lbsServerAddress.host, lbsServerAddress.port);
                } else {
                    LinkAddressCenter.getInstance().onProbeFailure(lbsServerAddress);
                }

                Map<String, Object> map = loginEventModel.toMap();
                String reportDesc;
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The TCP login data goes in as a nested object and the WebSocket log as a
                    // string under its own key.
                    jsonObject.put("tcp", new JSONObject(map));
                    jsonObject.put("websocket", desc);
                    reportDesc = jsonObject.toString();
                } catch (Throwable e) {
                    // If building the JSON throws, a plain string with the same two parts is
                    // reported instead.
                    reportDesc = String.format("onResult: %s %s", desc, map);
                }

                // A valid reply with result 200 is reported as -200, while a valid reply carrying
                // 404 stays 404; in both branches, and for invalid replies, isSuccess ends up
                // false.
                boolean isSuccess = validResponse;
                if (validResponse) {
                    result = result == 200 ? -result : result;
                    isSuccess = false;
                }

                ReportHelper.reportEvent(lbsServerAddress, ReportEventType.kWebSocketProbe, result, reportDesc, isSuccess);
            }
        });
    }

    @Override
    public String toString() {
        return "ScheduledTask{" +
                "scheduledTime=" + scheduledTime +
                ", networkType=" + networkType +
                ", loginEventModel=" + loginEventModel +
                '}';
    }
}
