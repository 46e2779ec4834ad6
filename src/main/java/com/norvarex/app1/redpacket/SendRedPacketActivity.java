/*
 * Runs a screen that sends one red packet to a single recipient given by the "recv_id" extra. A
 * watcher on moneyEdit trims input to two decimals, parses it into amount and updates the shown
 * total and the commit button. Commit opens a SecKeypadPopup for the pay password, and a finished
 * password calls sendRedPacket. It posts one non-random packet and, on code 0, returns the packet
 * id, words and money with RESULT_OK. onCreate binds the views and then builds the popup, which
 * onClick and onBackPressed rely on.
 */
package com.norvarex.app1.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarex.app1.Entity.SendRedPacket;
import com.norvarex.app1.R;
import com.norvarex.app1.paypassword.SecPasswordBox;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.L;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;

import app.keypad.SecKeypadPopup;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The progress dialog, toast and toolbar calls come from the UI base class.
 */
public class SendRedPacketActivity extends UI implements View.OnClickListener {


    private EditText moneyEdit, messageEdit;

    private TextView moneyText;

    private Button commitButton;

    private SecKeypadPopup popup;

    /**
     * Kept in step with moneyEdit by its watcher; it is 0 for empty or unparsable text.
     */
    public double amount = 0;
    public String receiverId;


    /**
     * Reads the message when the password is finished, then posts asynchronously. The fields are
     * fixed for a single packet: count 1 and rand 0.
     */
    private void sendRedPacket(String password) {
        String words = messageEdit.getText().toString();
        if (StringUtil.isEmpty(words)) {
            words = "恭喜发财";
        }

        showProgressDialog();

        Map<String, String> map = new HashMap<>();

        map.put("type", "0");
        map.put("recv_id", receiverId);
        map.put("password", password);
        map.put("count", "1");
        // A double appended to a string, so 12.34 sends "12.34" and 5 sends "5.0".
        map.put("amount", amount + "");
        map.put("words", words);
        map.put("rand", "0");

        map.put("os", "android");
        map.put("v", "1.02");

        // All fields are put before genParams receives the map.
        SignUtil.genParams(map);

        OkHttpUtils.post().url(Host.getApi_WalletGiveRed()).params(map).build().execute(new JsonCallback<SendRedPacket>() {
            @Override
            public void onResponse(SendRedPacket response) {
                hideProgressDialog();
                // Code 0 means success. The popup closes, and the red packet id, words and amount
                // go back with RESULT_OK before the screen finishes.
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
                    // A server refusal keeps the popup open with the password cleared, ready for
                    // another try.
                    toast(response.getMsg());
                    popup.getPasswordBoxInstance().clearPassword();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request closes the popup, so a retry starts from the commit button
                // again.
                popup.dismiss2();
                hideProgressDialog();
                toast("发红包失败,请重试");
            }
        });
    }


    private void bindViews() {
        moneyEdit = findViewById(R.id.et_money);
        messageEdit = findViewById(R.id.et_message);
        moneyText = findViewById(R.id.tv_money);
        commitButton = findViewById(R.id.bt_commit);
        commitButton.setOnClickListener(this);
        // The button starts out unclickable and is enabled by the watcher once amount is above 0.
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
                // Trims a third decimal, for example "12.345" to "12.34" and ".345" to ".34". The
                // delete fires this watcher again, so longer tails are trimmed one character per
                // pass.
                int posDot = temp.indexOf(".");
                // Keep at most two decimal places
                if (posDot >= 0 && temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
                if (s.toString().equals("")) {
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
                // Shows amount with two decimals; for example, 7 becomes "¥7.00" and 0.5 becomes
                // "¥0.50".
                DecimalFormat format = new DecimalFormat("#0.00");
                moneyText.setText("\u00A5" + format.format(amount));

                // The button is clickable only for a positive amount, so a zero or unparsable
                // entry cannot open the password popup.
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
        });
    }

    @Override
    public void onBackPressed() {
        // A back press closes an open keypad popup first and leaves the screen only when none is
        // showing.
        if (popup.getPopup() != null && popup.getPopup().isShowing()) {
            popup.getPopup().dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                // The popup shows the raw text with "¥" in front, not the formatted total, so
                // "12.3" appears as "¥12.3" while moneyText reads "¥12.30".
                popup.setAmount("\u00A5" + moneyEdit.getText().toString());
                popup.setTitle("红包");
                popup.show();
                popup.getPasswordBoxInstance().setPasswordFinishListener(new SecPasswordBox.OnPasswordFinishListener() {
                    @Override
                    public void onPasswordFinish(String password) {
                        sendRedPacket(password);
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
        setContentView(R.layout.send_red_packet);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "发红包";
        setToolBar(R.id.toolbar, options);

        // Read before bindViews, so every later send has a recipient id.
        receiverId = getIntent().getStringExtra("recv_id");

        bindViews();
        // Built after setContentView, because the popup is attached to root_rl.
        popup = new SecKeypadPopup(this, R.id.root_rl);
    }


}
