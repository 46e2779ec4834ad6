/*
 * Collects the amount, count, an optional member id and a message, then posts a group red packet
 * to the wallet endpoint. Text watchers clean up the amount and count fields, keep totalMoney and
 * count in step with them, and recheck the send button after each edit. Send opens a keypad popup.
 * Once the password is entered, a typed member id is checked against the team list, and
 * postRedPacket submits the form. On success it returns an Intent result and finishes the
 * activity. Subclasses adjust the form through setupMode, addParams and putTypeExtra.
 */
package app.redpacket.send;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.icu.math.BigDecimal;
import android.icu.text.DecimalFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.norvarex.app1.Entity.SendRedPacket;
import com.norvarex.app1.R;
import com.norvarex.app1.paypassword.SecPasswordBox;
import com.norvarex.app1.redpacket.GroupRedPacketActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.L;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nimlib.sdk.team.model.TeamMember;

import app.keypad.SecKeypadPopup;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class GroupRedPacketFragment extends Fragment {

    public LinearLayout tableLayout;

    private EditText userInput;

    public TextView totalMoneyTitle;
    public EditText totalMoneyInput;
    public TextView totalMoneyTip;

    public TextView numberTitle;
    public EditText numberInput;
    public TextView totalNumberTip;

    public TextView messageTitle;
    public EditText messageInput;

    public TextView sendButton;

    private ConstraintLayout totalMoneyLayout;
    private ConstraintLayout messageLayout;

    private ConstraintLayout numberLayout;

    /**
     * Holds the last value that parsed. It is 0 when the field is emptied and keeps its value when
     * the field holds text that does not parse.
     */
    public double totalMoney;
    /**
     * Changes on non-empty input that does not start with 0, and is 0 when the field is emptied.
     */
    public int count;

    /**
     * Created once in initViews and reused for every send; its finish listener is set again on
     * each click.
     */
    private SecKeypadPopup passwordPopup;

    /**
     * The defaults give random, non-password mode. Subclasses change the flags in setupMode, which
     * runs after initViews. They are read on every button update and every send.
     */
    public boolean passwordMode = false;
    public boolean randomMode = true;

    private void setupExtra() {
    }

    /**
     * Runs from onCreateView after initViews, so every view field is already bound when a subclass
     * touches it.
     */
    public void setupMode() {// 留给子类复写   在这里设置布局
    }

    /**
     * Called by postRedPacket after userid, type, recv_id, password and count are put, and before
     * words, rand, amount, os and v.
     */
    public void addParams(Map<String, String> params) {// 留给子类复写   添加接口属性
    }

    /**
     * Called on success before redid, words and money are added to the result intent.
     */
    public void putTypeExtra(Intent intent) {// 留给子类复写   设置返回红包类型
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_red_packet_fragment, container, false);
        initViews(view);
        setupMode();
        return view;
    }

    /**
     * Multiplies with android.icu BigDecimal, which needs API 24. d1 goes through Double.toString
     * and d2 is parsed as a double. The product is turned back into a double and formatted with
     * two decimals by the "0.00" pattern.
     */
    @RequiresApi(api = 24)
    private String multiplyMoney(double d1, String d2) {
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = BigDecimal.valueOf(Double.valueOf(d2));
        double results = b1.multiply(b2).doubleValue();
        return new DecimalFormat("0.00").format(results);
    }

    /**
     * Starts disabled and enables only when totalMoney and count are both above zero and, in
     * password mode, the message field is non-empty.
     */
    private void updateSendButton() {
        setSendButtonReady(false);
        if (totalMoney > 0 && count > 0) {
            if (passwordMode && TextUtils.isEmpty(messageInput.getText().toString()))
                return;
            setSendButtonReady(true);
        }
    }

    /**
     * Returns one character as a String so it can be matched by the switch or by equals.
     */
    private String getCharString(String s, int pos) {
        return String.valueOf(s.charAt(pos));
    }

    private void initViews(View view) {
        passwordPopup = new SecKeypadPopup(getActivity(), R.id.root_rl);

        userInput = view.findViewById(R.id.group_red_packet_user);
        tableLayout = view.findViewById(R.id.red_packet_table);
        totalMoneyTitle = view.findViewById(R.id.group_red_packet_money_total_title);
        totalMoneyInput = view.findViewById(R.id.group_red_packet_money_total);
        totalMoneyTip = view.findViewById(R.id.red_packet_money_total_tip);
        numberTitle = view.findViewById(R.id.group_red_packet_number_title);
        numberInput = view.findViewById(R.id.group_red_packet_number);
        totalNumberTip = view.findViewById(R.id.red_packet_total_number_tip);
        messageTitle = view.findViewById(R.id.group_red_packet_message_title);
        messageInput = view.findViewById(R.id.group_red_packet_password);
        sendButton = view.findViewById(R.id.group_red_packet_send_btn);
        totalMoneyLayout = view.findViewById(R.id.group_red_packet_money_total_layout);
        totalMoneyLayout.setOnClickListener(new View.OnClickListener() {//以下设置点击获取焦点事件
            @Override
            public void onClick(View v) {
                showKeyboard(totalMoneyInput);
            }
        });
        numberLayout = view.findViewById(R.id.group_red_packet_money_number_layout);
        numberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(numberInput);
            }
        });
        messageLayout = view.findViewById(R.id.group_red_packet_money_message_layout);
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(messageInput);
            }
        });

        // The count hint is filled from the static TeamMessageActivity.Team_Virtual_Total when the
        // views are created.
        numberInput.setHint(getResources().getString(R.string.red_packet_table_members, TeamMessageActivity.Team_Virtual_Total));
        totalMoneyInput.addTextChangedListener(new TextWatcher() {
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
                // sequence is a snapshot taken before any edit below. Each edit to s runs this
                // watcher again on the new text, which finishes the clean-up. For example, "05"
                // loses everything after the 0 and becomes "0", and a lone "." becomes "0.".
                String sequence = s.toString();
                L.iz(sequence + "afterTextChanged");
                int length = s.length();
                if (!TextUtils.isEmpty(sequence)) {
                    switch (getCharString(sequence, 0)) {
                        case "0":// 输入第一个为0时，以下几条规则限制，要不是小数点，要不就把后面的充掉
                            if (length > 1) {
                                if (!getCharString(sequence, 1).equals("."))
                                    s.delete(1, length);
                            }
                            break;
                        case ".":// 输入第一个为.时，补0，在小数点前面
                            s.replace(0, length, "0.");
                            break;
                    }
                    // location is the first dot in the snapshot. If the last character is also a
                    // dot but not that first one, the newest dot is removed, so "1.2." goes back
                    // to "1.2".
                    int location = sequence.indexOf(".");
                    if (location > 0) {
                        if (getCharString(sequence, length - 1).equals(".")) {
                            if (sequence.lastIndexOf(".") - location != 0)
                                s.delete(length - 1, length);
                        }

                    }
                    // At most two digits after the dot: "1.234" becomes "1.23". The text is read
                    // again, as the dot check above may have shortened it.
                    if (location > 0) {
                        if (s.length() - location - 1 > 2) {
                            s.delete(s.length() - 1, s.length());
                        }
                    }
                    // The edited text is parsed; text that does not parse leaves totalMoney unchanged.
                    try {
                        totalMoney = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        Log.e("moneyParseError: ", e.toString());
                    }
                } else {
                    // An empty field resets totalMoney to 0, which keeps the send button disabled.
                    totalMoney = 0;
                }
                updateSendButton();
            }
        });
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A leading 0 loses its last character, so "0" becomes empty and count becomes 0.
                if (!TextUtils.isEmpty(s)) {
                    // With "05", the last character is removed to give "0". That edit runs the
                    // watcher again, which removes the 0 as well, so the field ends empty and
                    // count ends at 0.
                    if (getCharString(s.toString(), 0).equals("0")) {
                        s.delete(s.length() - 1, s.length());// 第一个数为0时，删除一位，使数字不能为0
                    } else {
                        count = Integer.parseInt(s.toString());
                    }
                } else {
                    count = 0;
                }
                updateSendButton();
            }
        });
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only password mode makes the button depend on this field, but every edit
                // rechecks it.
                updateSendButton();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Random and password modes show the typed total as entered. Other modes show the
                // per-packet amount times count, the same product postRedPacket sends.
                if (randomMode || passwordMode) {
                    passwordPopup.setAmount("¥" + totalMoneyInput.getText().toString());
                } else {
                    passwordPopup.setAmount("¥" + multiplyMoney(totalMoney, String.valueOf(count)));
                }
                passwordPopup.setTitle("红包");
                passwordPopup.show();
                // The listener is set after show on each click. It reads the member id only when
                // the password is finished.
                passwordPopup.getPasswordBoxInstance().setPasswordFinishListener(new SecPasswordBox.OnPasswordFinishListener() {
                    @Override
                    public void onPasswordFinish(String password) {
                        String userid = userInput.getText().toString();
                        // A typed id must match the account of a member of the team
                        // GroupRedPacketActivity.teamId. A failed fetch, or a null or empty list,
                        // counts as no match and shows the error toast. An empty id skips the
                        // check and posts straight away.
                        if (!TextUtils.isEmpty(userid)) {
                            NimUIKit.getTeamProvider().fetchTeamMemberList(GroupRedPacketActivity.teamId, new SimpleCallback<List<TeamMember>>() {
                                @Override
                                public void onResult(boolean success, List<TeamMember> result, int code) {
                                    boolean isTeamMembers = false;
                                    if (success && result != null && !result.isEmpty()) {
                                        for (int i = 0, length = result.size(); i < length; i++) {
                                            if (result.get(i).getAccount().equals(userid)) {
                                                isTeamMembers = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (isTeamMembers) {
                                        postRedPacket(password);
                                    } else {
                                        ToastHelper.showToast(getActivity(), "会员ID错误");
                                    }
                                }
                            });
                        } else {
                            postRedPacket(password);
                        }
                    }
                });
            }
        });
    }

    private void postRedPacket(String password) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userInput.getText().toString());
        // type is fixed at "1" for every subclass; the redType extra set by putTypeExtra is
        // separate from it.
        params.put("type", "1");
        params.put("recv_id", GroupRedPacketActivity.teamId);
        params.put("password", password);

        params.put("count", String.valueOf(count));
        addParams(params);

        String words = messageInput.getText().toString();
        // An empty message falls back to a default greeting.
        params.put("words", StringUtil.isEmpty(words) ? "恭喜发财" : words);
        // In random mode the typed amount is the total. Otherwise the total is amount times count,
        // multiplied as decimals, as the popup shows it: 2.5 × 4 gives "10.00" and 0.1 × 3 "0.30".
        if (randomMode) {
            params.put("rand", "1");
            params.put("amount", totalMoney + "");
        } else {
            params.put("rand", "0");
            params.put("amount", multiplyMoney(totalMoney, String.valueOf(count)));
        }
        params.put("os", "android");
        params.put("v", "1.02");

        // genParams receives the map once every field is in, just before the form is posted to the
        // wallet endpoint from Host.
        SignUtil.genParams(params);
        PostFormBuilder request = OkHttpUtils.post().url(Host.getApi_WalletGiveRed());
        request.params(params).build().execute(new JsonCallback<SendRedPacket>() {
            @Override
            public void onResponse(SendRedPacket response) {

                // On code 0 the popup closes and the activity returns RESULT_OK with redType, the
                // server's redid and words, and money. money holds totalMoney as typed, so in
                // normal mode it is the per-packet amount, not the product sent as amount.
                if (response.getCode() == 0) {
                    passwordPopup.dismiss2();
                    Intent intent = new Intent();
                    putTypeExtra(intent);
                    intent.putExtra("redid", response.getData().getRedid() + "");
                    intent.putExtra("words", response.getData().getWords());
                    intent.putExtra("money", totalMoney);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    // Any other code shows the server message and clears the typed password while
                    // the popup stays open, so the password can be entered again.
                    ToastHelper.showToast(getActivity(), response.getMsg());
                    passwordPopup.getPasswordBoxInstance().clearPassword();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a request error the popup closes and a network message is shown.
                passwordPopup.dismiss2();
                ToastHelper.showToast(getActivity(), getString(R.string.network_is_not_available));
            }
        });
    }

    private void showKeyboard(EditText editText) {
        // The field is made focusable in both modes before requestFocus, so the request can take
        // effect even if it was not focusable before.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The 300 ms delay lets the focus change apply before the keyboard is requested. The timer
        // ends its thread after its one task.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {//调用系统输入法
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 300);
    }

    /**
     * When ready, the label shows the amount. In random mode this is totalMoney via
     * String.valueOf, so 10 shows as "10.0". Otherwise it is the two-decimal product of totalMoney
     * and count, so 1.5 and 2 show "3.00".
     */
    private void setSendButtonReady(boolean ready) {//设置按钮状态
        if (ready) {
            sendButton.setBackgroundResource(R.drawable.red_packet_send_btn_ready);
            sendButton.setEnabled(true);
            if (randomMode) {
                sendButton.setText(getResources().getString(R.string.red_packet_table_send_ready, String.valueOf(totalMoney)));
            } else {
                sendButton.setText(getResources().getString(R.string.red_packet_table_send_ready, multiplyMoney(totalMoney, String.valueOf(count))));
            }
        } else {
            sendButton.setBackgroundResource(R.drawable.red_packet_send_btn_unready);
            sendButton.setEnabled(false);
        }
    }
}
