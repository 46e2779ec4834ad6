/*
 * Daily check-in screen. load fires two independent requests, signInfo and monthSign, whose
 * replies may arrive in either order. showInfo fills the totals, the button and the seven-cell
 * streak strip, and showMonth builds a Sunday-first grid of the current month with the signed days
 * marked. The adapters are bound to comboDays and dateCells in onCreate, so both show methods
 * clear and refill those same lists and then notify. A successful check-in broadcasts the profile
 * refresh action and calls load again to redraw everything.
 */
package com.norvarex.app1.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvarex.app1.Entity.SignComboBean;
import com.norvarex.app1.Entity.SignDateBaseBean;
import com.norvarex.app1.Entity.SignDateBean;
import com.norvarex.app1.Entity.SignInfoBean;
import com.norvarex.app1.R;
import com.norvarex.app1.main.fragment.ProfileSubFragment;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.entity.BaseBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.sign.SignComboAdapter;
import app.sign.SignDateAdapter;

/**
 * Daily check-in: the streak strip (/api/sign/signInfo), this month's calendar (/api/sign/monthSign)
 * and the check-in button (/api/sign/globalsign), which then tells the profile tab to drop its tip.
 */
public class SignActivity extends UI {
    /** Days in one streak cycle; the last one is the gift day. */
    private static final int COMBO_DAYS = 7;

    /** The signInfo reply: its data is a SignInfoBean. */
    public static class SignInfoReply extends BaseBean {
        public SignInfoBean data;
    }

    /**
     * Final and handed to comboAdapter by reference, so updates clear and refill this list in
     * place.
     */
    private final List<SignComboBean> comboDays = new ArrayList<>();
    private final List<SignDateBean> dateCells = new ArrayList<>();
    private SignComboAdapter comboAdapter;
    private SignDateAdapter dateAdapter;
    private Button signButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "签到";
        setToolBar(R.id.toolbar, options);

        RecyclerView comboList = findViewById(R.id.sign_combo_list);
        comboList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        comboAdapter = new SignComboAdapter(comboList, R.layout.sign_combo_item, comboDays, COMBO_DAYS);
        comboList.setAdapter(comboAdapter);
        RecyclerView dateList = findViewById(R.id.sign_date_list);
        // Seven columns, one per weekday, which the leading blank cells in showMonth line up with.
        dateList.setLayoutManager(new GridLayoutManager(this, 7));
        dateAdapter = new SignDateAdapter(dateList, R.layout.sign_date_item, dateCells);
        dateList.setAdapter(dateAdapter);

        signButton = findViewById(R.id.sign_button);
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign();
            }
        });
        load();
    }

    private void load() {
        WalletActivity.post(Host.getApi_SignSignInfo(), new HashMap<>(), new JsonCallback<SignInfoReply>() {
            @Override
            public void onResponse(SignInfoReply reply) {
                // A nonzero code leaves the previous strip and button as they were.
                if (reply.getCode() == 0) {
                    showInfo(reply.data);
                }
            }
        });
        WalletActivity.post(Host.getApi_MonthSingInfo(), new HashMap<>(), new JsonCallback<SignDateBaseBean>() {
            @Override
            public void onResponse(SignDateBaseBean reply) {
                // monthSign is judged by getMsg being non-null rather than by a code, and getMsg
                // carries the list of day records.
                if (reply.getMsg() != null) {
                    showMonth(reply.getMsg());
                }
            }
        });
    }

    private void showInfo(SignInfoBean info) {
        // Only the string "1" counts as signed; anything else, null included, leaves the button
        // enabled.
        boolean signed = "1".equals(info.getIssign());
        // getLianxu must be a decimal integer string, or parseInt throws NumberFormatException.
        int streak = Integer.parseInt(info.getLianxu());
        ((TextView) findViewById(R.id.sign_total)).setText("累计签到" + info.getTotal() + "天，连续签到" + streak
                + "天，共得" + info.getGold_count() + "个积分");
        ((TextView) findViewById(R.id.sign_remark)).setText(info.getRemark());
        signButton.setEnabled(!signed);
        signButton.setText(signed ? "今日已签到" : "签到");

        // Where today falls in the current 7-day cycle of the streak.
        int today = signed ? (streak - 1) % COMBO_DAYS : streak % COMBO_DAYS;
        comboDays.clear();
        for (int i = 0; i < COMBO_DAYS; i++) {
            // Today's cell gets the signed flag and true. Every other cell gets whether it comes
            // before today and its 1-based position; with today = 2, cells 0 and 1 get true with 1
            // and 2.
            if (i == today) {
                comboDays.add(new SignComboBean(signed, true));
            } else {
                comboDays.add(new SignComboBean(i < today, i + 1));
            }
        }
        comboAdapter.notifyDataSetChanged();
    }

    private void showMonth(List<SignDateBaseBean.MsgBean> records) {
        // A set gives constant-time lookups per day, and duplicate records count once.
        Set<String> signedDays = new HashSet<>();
        for (SignDateBaseBean.MsgBean record : records) {
            signedDays.add(record.getDay());
        }
        Calendar month = Calendar.getInstance();
        // Moving to the 1st fixes the weekday used for padding while keeping the current year and
        // month.
        month.set(Calendar.DAY_OF_MONTH, 1);
        ((TextView) findViewById(R.id.sign_month)).setText(String.format(Locale.CHINA, "%d年%d月",
                month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1));
        dateCells.clear();
        // One blank cell for each weekday before the 1st. Calendar.SUNDAY is 1, so a 1st falling
        // on Wednesday (4) adds 3 blanks and a Sunday adds none.
        for (int i = Calendar.SUNDAY; i < month.get(Calendar.DAY_OF_WEEK); i++) {
            dateCells.add(new SignDateBean(0, ""));
        }
        // getActualMaximum gives the real length of the month, from 28 to 31.
        for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            // Joins the four-digit year, two-digit month and two-digit day with no separators, so
            // day 5 ends in "05". Record days must use exactly this form to match.
            String key = String.format(Locale.US, "%1$tY%1$tm%2$02d", month, day);
            // A signed day gets SignDateBean(1) with no number; an unsigned day gets 0 and its day
            // text.
            dateCells.add(signedDays.contains(key) ? new SignDateBean(1) : new SignDateBean(0, String.valueOf(day)));
        }
        dateAdapter.notifyDataSetChanged();
    }

    private void sign() {
        WalletActivity.post(Host.getApi_SignGlobalSign(), new HashMap<>(), new JsonCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean reply) {
                toast(reply.getMsg());
                if (reply.getCode() == 0) {
                    // Runs only on code 0; the reload that follows brings back issign, which
                    // disables the button.
                    sendBroadcast(new Intent(ProfileSubFragment.ACTION_REFRESH_GLOBAL_SIGN));
                    load();
                }
            }
        });
    }
}
