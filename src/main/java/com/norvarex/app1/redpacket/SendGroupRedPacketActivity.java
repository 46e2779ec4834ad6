/*
 * Runs a screen that sends a red packet to a team, in fixed mode (one amount per packet) or random
 * mode (one total split at random). Two text watchers keep amount and packetCount in step with the
 * inputs, and each calls updateSummaryView to redraw the total and enable or disable the commit
 * button. Commit opens a SecKeypadPopup for the pay password. When a password is finished, an
 * entered member id is first checked against the team's member list, and then sendRedPacket posts
 * the form and returns the result to the caller. onCreate must bind the views and build the popup
 * before any click or back press, because both handlers use them.
 */
package com.norvarex.app1.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarex.app1.Entity.SendRedPacket;
import com.norvarex.app1.R;
import com.norvarex.app1.paypassword.SecPasswordBox;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.L;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nimlib.sdk.team.model.TeamMember;

import app.keypad.SecKeypadPopup;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * The progress dialog, toast and toolbar calls used below are unqualified, so they come from the
 * UI base class.
 */
public class SendGroupRedPacketActivity extends UI implements View.OnClickListener {


    /**
     * Per the labels set in onClick, moneyEdit holds the value of a single packet in fixed mode
     * and the total in random mode.
     */
    private EditText moneyEdit, messageEdit, countEdit;

    /**
     * Optional member account. When it is filled, the count is forced to 1 and membership is
     * checked before anything is sent.
     */
    private EditText userIdInput;

    private TextView moneyText;

    private TextView changeTipsText;

    private TextView changeText;

    private Button commitButton;

    private TextView pinText, labelText;

    private TextView groupCountText;

    /**
     * Built in onCreate after bindViews; onBackPressed and both click paths assume it is non-null.
     */
    private SecKeypadPopup popup;

    /**
     * Parsed from moneyEdit by its watcher; it is 0 when the text is empty or does not parse.
     */
    public double amount = 0;
    /**
     * Parsed from countEdit by its watcher, 0 when empty. In fixed mode it multiplies amount
     * unless a member id is set.
     */
    public int packetCount = 0;
    /**
     * Starts false, so the screen is in random mode until tv_change is tapped.
     */
    public boolean isFixedAmount;

    public String receiverId;
    public String memberCount;


    /**
     * Called by both watchers. Only amount decides the button state; packetCount plays no part.
     * Example: amount 3.5 shows "¥3.50" with a red, clickable button, and amount 0 shows "¥0.00"
     * with dimmed colours and a button that cannot be clicked.
     */
    private void updateSummaryView() {
        DecimalFormat format = new DecimalFormat("#0.00");
        moneyText.setText("\u00A5" + format.format(amount));
        if (amount > 0) {
            commitButton.setBackgroundColor(getResources().getColor(R.color.red));
            commitButton.setTextColor(getResources().getColor(R.color.white));
            commitButton.setClickable(true);
        } else {
            commitButton.setBackgroundColor(getResources().getColor(R.color.red_dack));
            commitButton.setTextColor(getResources().getColor(R.color.white_dack));
            commitButton.setClickable(false);
        }
    }

    /**
     * Reads every input when it is called, not when the password popup opened, so edits made in
     * between are sent. The reply arrives later in the JsonCallback.
     */
    private void sendRedPacket(String password) {
        String userId = userIdInput.getText().toString();
        String words = messageEdit.getText().toString();
        String count = countEdit.getText().toString();
        // A packet aimed at a single member is always one packet
        if (!TextUtils.isEmpty(userId)) {
            count = "1";
        }
        // An empty message falls back to the fixed greeting, and that greeting is what the server
        // receives as words.
        if (StringUtil.isEmpty(words)) {
            words = "恭喜发财";
        }
        // Both callbacks hide this dialog, so it cannot stay up whichever way the request ends.
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        // Sent even when empty, which is the case of a packet for the whole team.
        map.put("userid", userId);
        map.put("type", "1");
        // The same receiverId is the team id passed to fetchTeamMemberList in onClick.
        map.put("recv_id", receiverId);
        map.put("password", password);
        map.put("count", count);
        map.put("words", words);
        // Fixed mode sends the total, not the per-packet value, with two decimals. For example, 2.5
        // per packet with 4 packets sends "10.00"; a packet for one member counts once. Random
        // mode sends amount unchanged as the total.
        if (isFixedAmount) {
            map.put("rand", "0");
            map.put("amount", String.format(Locale.US, "%.2f", amount * (TextUtils.isEmpty(userId) ? packetCount : 1)));
        } else {
            map.put("rand", "1");
            // Appending a double to a string gives Java's text form. For example, 12.34 sends
            // "12.34" and 10 sends "10.0", not "10.00" as in fixed mode.
            map.put("amount", amount + "");
        }
        map.put("os", "android");
        map.put("v", "1.02");
        // genParams receives the finished map, so every field is put above this call.
        SignUtil.genParams(map);
        OkHttpUtils.post().url(Host.getApi_WalletGiveRed()).params(map).build().execute(new JsonCallback<SendRedPacket>() {
            @Override
            public void onResponse(SendRedPacket response) {
                hideProgressDialog();
                // Code 0 means success. The popup closes, and the red packet id and words go back
                // to the caller with RESULT_OK. "money" carries amount as entered,
                // which in fixed mode is the per-packet value.
                if (response.getCode() == 0) {
                    popup.dismiss2();

                    Intent i = new Intent();
                    i.putExtra("redid", "" + response.getData().getRedid());
                    i.putExtra("words", response.getData().getWords());
                    i.putExtra("money", amount);

                    setResult(RESULT_OK, i);
                    L.iz(response.getData().getRedid() + "getRedid");
                    L.iz(response.getData().getWords() + "getWords");

                    finish();
                } else {
                    // The popup stays open with an emptied password box, so the user can retype
                    // the password and try again.
                    toast(response.getMsg());
                    popup.getPasswordBoxInstance().clearPassword();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Unlike a non-zero code, a failed request closes the popup, so the user has to
                // press commit again.
                popup.dismiss2();
                hideProgressDialog();
                toast("发红包失败,请重试");
            }
        });
    }


    /**
     * Must run after setContentView, because every lookup here reads the inflated layout.
     */
    private void bindViews() {

        userIdInput = findViewById(R.id.group_red_packet_user);


        moneyEdit = findViewById(R.id.et_money);
        messageEdit = findViewById(R.id.et_message);
        moneyText = findViewById(R.id.tv_money);
        commitButton = findViewById(R.id.bt_commit);
        commitButton.setOnClickListener(this);
        // The button starts out unclickable and becomes clickable only once the money watcher sees
        // an amount above 0.
        commitButton.setClickable(false);
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                L.iz(s + "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                L.iz(s + "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                L.iz(temp + "afterTextChanged");
                // This trims a third decimal. For example, "12.345" loses the character at posDot
                // + 3 and becomes "12.34", and ".345" becomes ".34". Editing s here fires this
                // watcher again, so longer tails are trimmed one character per pass.
                int posDot = temp.indexOf(".");
                // Keep at most two decimal places
                if (posDot >= 0 && temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
                if (TextUtils.isEmpty(s.toString())) {
                    amount = 0;
                } else {
                    // Text that does not parse, such as a lone ".", counts as zero.
                    try {
                        amount = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        amount = 0;
                        e.printStackTrace();
                    }
                }
                updateSummaryView();
            }
        });


        pinText = findViewById(R.id.tv_pin);
        labelText = findViewById(R.id.tv_1);
        changeTipsText = findViewById(R.id.tv_change_tips);
        changeText = findViewById(R.id.tv_change);
        changeText.setOnClickListener(this);

        countEdit = findViewById(R.id.et_count);

        groupCountText = findViewById(R.id.tv_group_count);
        // The figure comes from the static TeamMessageActivity.Team_Virtual_Total, not from this
        // screen's extras.
        groupCountText.setText(String.format(Locale.CHINA, "本群共%d人", TeamMessageActivity.Team_Virtual_Total));
        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field gives 0. Any other text is parsed as a whole number.
                if (TextUtils.isEmpty(s.toString())) {
                    packetCount = 0;
                } else {
                    packetCount = Integer.parseInt(s.toString());
                }
                updateSummaryView();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open keypad popup and leaves the screen only when no popup
        // is showing.
        if (popup.getPopup() != null && popup.getPopup().isShowing()) {
            popup.getPopup().dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change:
                // Switching modes clears both fields. Each setText("") fires its watcher, which
                // sets the value to 0 and redraws the summary; the two assignments below set the
                // same zeros directly.
                isFixedAmount = !isFixedAmount;

                countEdit.setText("");
                moneyEdit.setText("");
                amount = 0;
                packetCount = 0;


                // Fixed mode hides pinText and labels the amount as a single packet; random mode
                // shows pinText and labels it as the total.
                if (isFixedAmount) {
                    pinText.setVisibility(View.GONE);
                    changeTipsText.setText("群里每个人收到固定金额");
                    changeText.setText("改为拼手气红包");
                    labelText.setText("单个金额");
                } else {
                    pinText.setVisibility(View.VISIBLE);
                    changeTipsText.setText("每个人抽到的金额随机");
                    changeText.setText("改为普通红包");
                    labelText.setText("总金额");
                }
                break;
            case R.id.bt_commit:
                // The popup shows moneyText, which is amount formatted. In fixed mode that is the
                // value of one packet: 2.5 per packet over 4 packets shows "¥2.50", while
                // sendRedPacket sends "10.00".
                popup.setAmount(moneyText.getText().toString());
                popup.setTitle("红包");
                popup.show();
                popup.getPasswordBoxInstance().setPasswordFinishListener(new SecPasswordBox.OnPasswordFinishListener() {
                    @Override
                    public void onPasswordFinish(String password) {

                        final String userId = userIdInput.getText().toString();

                        Log.e("aaaa1", userId);

                        // A target member must belong to this team
                        if (!TextUtils.isEmpty(userId)) {
                            // The team's members are fetched asynchronously and each account is
                            // compared with the entered id by exact equality. A failed fetch, a
                            // null list or an empty list leaves contain false.
                            NimUIKit.getTeamProvider().fetchTeamMemberList(receiverId, new SimpleCallback<List<TeamMember>>() {
                                @Override
                                public void onResult(boolean success, List<TeamMember> teamMembers, int code) {

                                    boolean contain = false;
                                    if (success && teamMembers != null && !teamMembers.isEmpty()) {
                                        for (int index = 0, size = teamMembers.size(); index < size; index++) {
                                            if (teamMembers.get(index).getAccount().equals(userId)) {
                                                contain = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (contain) {
                                        sendRedPacket(password);
                                    } else {
                                        // Nothing is sent, and the password box is left as it is.
                                        toast("会员ID错误");
                                    }

                                }
                            });
                        } else {
                            sendRedPacket(password);
                        }

                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_group_red_packet);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "发红包";
        setToolBar(R.id.toolbar, options);

        // Both extras are read before bindViews, so receiverId is set before any send.
        memberCount = getIntent().getStringExtra("member");
        receiverId = getIntent().getStringExtra("recv_id");

        bindViews();
        // The popup is attached to root_rl, so it can only be built after setContentView.
        popup = new SecKeypadPopup(this, R.id.root_rl);
    }


}
