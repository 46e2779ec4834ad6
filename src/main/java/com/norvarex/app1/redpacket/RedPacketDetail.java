/*
 * Shows one red packet's detail page. It is fetched once by redid through WalletActivity.post. The
 * header views are filled from the packet record, and the list of who took what comes from the
 * response list. The adapter is created empty before the request and is filled only in showPacket.
 */
package com.norvarex.app1.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarex.app1.Entity.RedPacketDetailBean;
import com.norvarex.app1.R;
import com.norvarex.app1.wallet.WalletActivity;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.imageview.WxHeadImageView;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.avatar.KitHelper;
import app.redpacket.RedPacketDetailAdapter;

/**
 * One red packet: its sender, words and totals, and who took how much (/api/wallet/reddetail).
 */
public class RedPacketDetail extends UI {
    private RedPacketDetailAdapter adapter;

    /**
     * The red packet id comes first and the context second, the reverse of the usual
     * start(context, ...) order.
     */
    public static void start(String redId, Context context) {
        Intent intent = new Intent(context, RedPacketDetail.class);
        intent.putExtra("redid", redId);
        // A non-activity context needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_detail);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "红包详情";
        setToolBar(R.id.toolbar, options);

        adapter = new RedPacketDetailAdapter(this, new ArrayList<>());
        ((ListView) findViewById(R.id.red_detail_list)).setAdapter(adapter);

        Map<String, String> params = new HashMap<>();
        // start "0" asks for the first page only; this screen never requests later pages.
        params.put("start", "0");
        params.put("redid", getIntent().getStringExtra("redid"));
        WalletActivity.post(Host.getApi_WalletRedDetail(), params, new JsonCallback<RedPacketDetailBean>() {
            @Override
            public void onResponse(RedPacketDetailBean response) {
                // On a non-zero code the page stays empty and only the message is shown.
                if (response.getCode() != 0) {
                    toast(response.getMsg());
                    return;
                }
                showPacket(response.data);
            }
        });
    }

    private void showPacket(RedPacketDetailBean.DataBean data) {
        RedPacketDetailBean.DataBean.RedBean red = data.getRed();
        KitHelper.loadAvatarUrl((WxHeadImageView) findViewById(R.id.red_detail_head), red.getUser_avatar());
        ((TextView) findViewById(R.id.red_detail_from)).setText(getString(R.string.red_packet_pop_from, red.getUser_nickname()));
        ((TextView) findViewById(R.id.red_detail_words)).setText(red.getWords());
        // Shown only when myamount is present; otherwise the view keeps the visibility set in its
        // layout.
        if (red.getMyamount() != null) {
            TextView my = findViewById(R.id.red_detail_my);
            my.setText(red.getMyamount() + "USDT");
            my.setVisibility(View.VISIBLE);
        }
        // Example: count 10 with left 3 gives taken 7.
        int taken = red.getCount() - red.getLeft();
        // Example: amount 5 with leftamount 1.5 and taken 7 of 10 gives "已领取7/10个，共3.5/5USDT".
        String summary = "已领取" + taken + "/" + red.getCount() + "个，共" + red.getAmount().subtract(red.getLeftamount())
                + "/" + red.getAmount() + "USDT";
        // Any non-zero refundtime adds the note about returned shares.
        if (red.refundtime != 0) {
            summary += "，未领取的已退回";
        }
        ((TextView) findViewById(R.id.red_detail_summary)).setText(summary);
        // The luckiest share is known once a random packet is all taken.
        adapter.setLuckyAmount(red.getRand() == 1 && red.getLeft() == 0 ? red.getMaxamount() : null);
        // The lucky amount is set first, so it is already in place when the new items reach the
        // adapter.
        adapter.setItems(data.getList());
    }
}
