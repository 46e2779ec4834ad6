/*
 * Sends the old password and a new six-digit password to the reset endpoint when the commit button
 * is pressed. The new password is read and checked by checkNewPassword, which the
 * forgotten-password screen also calls, so both layouts must hold wallet_new_pwd and
 * wallet_new_pwd_again. Requests go through WalletActivity.post, which adds the common fields. The
 * server's message is always shown, and the screen closes only on code 0.
 */
package com.norvarex.app1.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norvarex.app1.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.entity.BaseBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets or changes the six-digit pay password (/api/wallet/resetPass); a change needs the old one.
 */
public class ModifyWalletPwdActivity extends UI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_wallet_pwd);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "支付密码";
        setToolBar(R.id.toolbar, options);

        findViewById(R.id.wallet_pwd_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = checkNewPassword(ModifyWalletPwdActivity.this);
                // checkNewPassword has already toasted the reason, so nothing is sent.
                if (password == null) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                // The old password is sent as typed: it is neither trimmed nor checked here.
                params.put("oldpassword", ((EditText) findViewById(R.id.wallet_old_pwd)).getText().toString());
                params.put("password", password);
                WalletActivity.post(Host.getApi_WalletResetPass(), params, new JsonCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean reply) {
                        toast(reply.getMsg());
                        // Any nonzero code keeps the screen open with the inputs intact for
                        // another try.
                        if (reply.getCode() == 0) {
                            finish();
                        }
                    }
                });
            }
        });
    }

    /** The new password typed twice, or null (with a toast) when it is not six digits twice. */
    static String checkNewPassword(UI activity) {
        String password = ((EditText) activity.findViewById(R.id.wallet_new_pwd)).getText().toString();
        String again = ((EditText) activity.findViewById(R.id.wallet_new_pwd_again)).getText().toString();
        // matches needs the whole string to be six digits: "123456" passes, while "12345",
        // "1234567" and "12 456" fail. The format is checked before equality, so a short,
        // mismatched pair reports the format error.
        if (!password.matches("\\d{6}")) {
            ToastHelper.showToast(activity, "请输入6位数字支付密码");
            return null;
        }
        if (!password.equals(again)) {
            ToastHelper.showToast(activity, "两次输入的支付密码不一致");
            return null;
        }
        return password;
    }
}
