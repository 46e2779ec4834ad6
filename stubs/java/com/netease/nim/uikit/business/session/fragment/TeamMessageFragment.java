// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.business.session.fragment): the team chat; MUTE_DELAY is the app's speaking
// interval: while AppConfig.LIMIT_SPEAK is on, a member sends at most one message per MUTE_DELAY milliseconds.
package com.netease.nim.uikit.business.session.fragment;

import com.netease.nim.uikit.AppConfig;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class TeamMessageFragment extends MessageFragment {
    /** Milliseconds between two messages of the user while the speaking limit is on (the server sets it). */
    public static long MUTE_DELAY = 0;
    private static long lastSendTime;

    @Override
    public boolean sendMessage(IMMessage message) {
        long now = System.currentTimeMillis();
        if (AppConfig.LIMIT_SPEAK && lastSendTime != 0 && now - lastSendTime < MUTE_DELAY) {
            long seconds = (MUTE_DELAY - (now - lastSendTime) + 999) / 1000;
            ToastHelper.showToast(getActivity(), "发言过于频繁，请" + seconds + "秒后再试");
            return false;
        }
        lastSendTime = now;
        return super.sendMessage(message);
    }
}
