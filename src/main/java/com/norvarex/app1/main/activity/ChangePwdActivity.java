/*
 * Lets the user change their password: the modify button calls changePassword, which checks the
 * three fields locally and then posts a signed form to the password endpoint. A progress dialog
 * covers the request and is hidden in both callbacks. On code 0 it opens MainActivity, closes this
 * screen and logs out of the messaging SDK; any other code only shows the server message.
 */
package com.norvarex.app1.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norvarex.app1.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nim.uikit.rest.entity.BaseBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ChangePwdActivity extends UI implements View.OnClickListener {

    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private Button modifyButton;

    //修改密码
    private void changePassword() {
        String oldPwd = oldPwdEdit.getText().toString();
        String newPwd = newPwdEdit.getText().toString();
        String confirmPwd = confirmPwdEdit.getText().toString();
        // Checks run in field order and stop at the first failure; for example, old "a", new "b"
        // and confirm "c" pass the emptiness checks and fail only the match check.
        if (TextUtils.isEmpty(oldPwd)) {
            toast("请输入原密码");
            return;
        } else if (TextUtils.isEmpty(newPwd)) {
            toast("请输入新密码");
            return;
        } else if (TextUtils.isEmpty(confirmPwd)) {
            toast("请确认新密码");
            return;
        } else if (!newPwd.equals(confirmPwd)) {
            toast("两次密码输入不一致");
            return;
        }
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("oldpass", oldPwd);
        params.put("newpass", newPwd);
        params.put("renewpass", confirmPwd);
        params.put("os", "android");
        params.put("v", "1.02");
        // Called only after every request field is in the map, so it receives the complete set
        // that is then posted.
        SignUtil.genParams(params);
        OkHttpUtils.post().url(Host.getApi_UserModifyPass())
                .params(params)
                .build().execute(new JsonCallback<BaseBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Apart from the superclass handling, this only dismisses the dialog, and the
                // fields keep their input for another attempt.
                super.onError(call, e, id);
                hideProgressDialog();
            }

            @Override
            public void onResponse(BaseBean response) {
                hideProgressDialog();

                if (response.getCode() == 0) {
                    toast(response.getMsg());
                    // MainActivity is started before this screen finishes so the user lands there,
                    // and the SDK logout then ends the current session.
                    MainActivity.startWithQuitFlag(ChangePwdActivity.this, false);
                    finish();
                    NIMClient.getService(AuthService.class).logout();

                } else {
                    toast(response.getMsg());
                }
            }
        });


    }

    private void initViews() {
        oldPwdEdit = findViewById(R.id.et_pwd_old);
        newPwdEdit = findViewById(R.id.et_pwd_new);
        confirmPwdEdit = findViewById(R.id.et_pwd_new2);
        modifyButton = findViewById(R.id.btn_modify_pwd);
        modifyButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pwd);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "修改密码";
        setToolBar(R.id.toolbar, options);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_modify_pwd:
                changePassword();
                break;
        }
    }
}
