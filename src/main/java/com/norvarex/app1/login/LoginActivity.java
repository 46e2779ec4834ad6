/*
 * Signs in in two stages. First, the account and password go as a signed POST to the app server's
 * login endpoint. Then the account and nimtoken it returns are used to log in to the IM SDK. Only
 * after both stages succeed does the code store the session values, set LogoutService.isSup and
 * open the main screen. The progress dialog is shown once before the HTTP call and hidden on every
 * exit path of either stage.
 */
package com.norvarex.app1.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.norvarex.app1.Entity.LoginBean;
import com.norvarex.app1.LogoutService;
import com.norvarex.app1.R;
import com.norvarex.app1.main.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

import app.avatar.KitHelper;
import app.avatar.prefs.DemoPrefs;
import com.zhy.http.okhttp.OkHttpUtils;
import okhttp3.Call;

/**
 * 登录: account and password → /api/user/login → IM login with the returned account and nimtoken →
 * the session in KitHelper and DemoPrefs → the main screen.
 */
public class LoginActivity extends UI {

    private EditText accountEdit;
    private EditText passwordEdit;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity context start the screen; CLEAR_TOP drops any activities
        // above an existing login instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /** Letters, digits and CJK ideographs (the voice red packet's words are filtered with it). */
    public static boolean isAllowedChar(char c) {
        // Works on a single char, so each half of a surrogate pair, such as a supplementary-plane
        // ideograph, fails the HAN test. For example, 'é' gives false and '中' gives true.
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                || Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        accountEdit = findView(R.id.login_account);
        passwordEdit = findView(R.id.login_password);
        findView(R.id.login_btn).setOnClickListener(v -> login());
    }

    private void login() {
        // The account is trimmed but the password is not, so spaces in a password are kept.
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(account)) {
            toast(getString(R.string.login_hint_account));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toast(getString(R.string.login_hint_password));
            return;
        }
        // Shown once here; each error or rejection path below hides it, and on success it stays up
        // into the IM stage.
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("os", "android");
        params.put("v", "1.02");
        // Runs after every other parameter is in the map and works on that same map; its return
        // value is not used.
        SignUtil.genParams(params);
        OkHttpUtils.post().url(Host.getApi_UserLogin()).params(params).build()
                .execute(new JsonCallback<LoginBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // super runs first so JsonCallback's own error handling still happens.
                        super.onError(call, e, id);
                        hideProgressDialog();
                        toast(getString(R.string.login_network_error));
                    }

                    @Override
                    public void onResponse(LoginBean response) {
                        // A non-zero code and missing data are both treated as a rejection, and
                        // the server's message is shown.
                        if (response.getCode() != 0 || response.getData() == null) {
                            hideProgressDialog();
                            toast(response.getMsg());
                            return;
                        }
                        loginIm(response.getData());
                    }
                });
    }

    private void loginIm(LoginBean.DataBean data) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(data.account, data.nimtoken))
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo info) {
                        hideProgressDialog();
                        // Nothing is stored until IM login succeeds, so a failed IM login leaves
                        // the previous session values as they were.
                        KitHelper.setAccount(data.account);
                        KitHelper.setToken(data.token);
                        UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(data.account);
                        // Falls back to the account id when there is no cached user info or the
                        // name is empty.
                        KitHelper.setDisplayName(user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : data.account);
                        KitHelper.setAvatarUrl(user != null ? user.getAvatar() : null);
                        DemoPrefs.setNimToken(data.nimtoken);
                        // isSup is true only when issup is exactly 1.
                        LogoutService.isSup = data.issup == 1;
                        MainActivity.start(LoginActivity.this);
                        finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        hideProgressDialog();
                        toast(getString(R.string.login_im_failed, code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        hideProgressDialog();
                        // Exceptions reuse the same message with -1, since there is no SDK code to
                        // show.
                        toast(getString(R.string.login_im_failed, -1));
                    }
                });
    }
}
