/*
 * Resets a forgotten pay password through the security question. onCreate fetches the user's
 * question and shows its text, and the commit button then sends the trimmed answer with a new
 * password checked by ModifyWalletPwdActivity.checkNewPassword. Both requests go through
 * WalletActivity.post. Commit does not wait for the question to load, and the screen closes only
 * when the reset reply has code 0.
 */
package com.norvarex.app1.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarex.app1.Entity.UserWalletQuestionBean;
import com.norvarex.app1.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.entity.BaseBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Forgotten pay password: answer the security question (/api/wallet/question) and set a new one
 * (/api/wallet/resetWalletPassEx).
 */
public class ModifyWalletPwdIIActivity extends UI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_wallet_pwd_ii);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "找回支付密码";
        setToolBar(R.id.toolbar, options);

        // A fresh map is passed because post adds its own fields to the map it receives.
        WalletActivity.post(Host.getApi_WalletQuestion(), new HashMap<>(), new JsonCallback<UserWalletQuestionBean>() {
            @Override
            public void onResponse(UserWalletQuestionBean reply) {
                if (reply.getCode() == 0) {
                    ((TextView) findViewById(R.id.wallet_question_text)).setText(reply.data.question);
                } else {
                    // On failure the question text stays as the layout set it and the server
                    // message is shown.
                    toast(reply.getMsg());
                }
            }
        });
        findViewById(R.id.wallet_pwd_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answer = ((EditText) findViewById(R.id.wallet_answer)).getText().toString().trim();
                // The answer is checked before the passwords, so an empty answer is reported first
                // and no password toast appears.
                if (TextUtils.isEmpty(answer)) {
                    toast("请输入密保答案");
                    return;
                }
                String password = ModifyWalletPwdActivity.checkNewPassword(ModifyWalletPwdIIActivity.this);
                if (password == null) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("answer", answer);
                // The answer goes out trimmed, and this path sends no old password.
                params.put("password", password);
                WalletActivity.post(Host.getApi_WalletResetWalletPassEx(), params, new JsonCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean reply) {
                        toast(reply.getMsg());
                        if (reply.getCode() == 0) {
                            finish();
                        }
                    }
                });
            }
        });
    }
}
