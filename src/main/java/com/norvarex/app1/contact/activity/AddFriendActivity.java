/*
 * Reuses the contacts_simple layout, showing only its input and action button. Pressing the button
 * trims the text and hands it to search, which posts a signed lookup and, on code 0, opens
 * UserProfileActivity for the "account" in the reply's data.
 */
package com.norvarex.app1.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norvarex.app1.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.entity.BaseRequsetBean;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Looks an account (or mobile number) up on the server and opens the profile of the user found.
 */
public class AddFriendActivity extends UI {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddFriendActivity.class));
    }

    private EditText input;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_simple);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "添加好友";
        setToolBar(R.id.toolbar, options);
        input = findView(R.id.contacts_input);
        input.setVisibility(View.VISIBLE);
        input.setHint("请输入帐号或手机号");
        Button search = findView(R.id.contacts_action);
        search.setVisibility(View.VISIBLE);
        search.setText("搜索");
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(input.getText().toString().trim());
            }
        });
    }

    private void search(String account) {
        // Blank or all-space input stops here with a toast and no request.
        if (TextUtils.isEmpty(account)) {
            toast("请输入帐号");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("os", "android");
        map.put("v", "1.02");
        // genParams adds token, time and sign, and must run last so the signature covers account,
        // os and v.
        SignUtil.genParams(map);
        // Both callbacks hide this dialog before doing anything else.
        showProgressDialog();
        OkHttpUtils.post().url(Host.getApi_UserSearch()).params(map).build().execute(new JsonCallback<BaseRequsetBean>() {
            @Override
            public void onResponse(BaseRequsetBean bean) {
                hideProgressDialog();
                if (bean.getCode() == 0) {
                    // The profile opened is for the account the server returned, not the raw text
                    // typed, so a mobile number leads to the matching account's profile.
                    UserProfileActivity.start(AddFriendActivity.this,
                            bean.getData().getAsJsonObject().get("account").getAsString());
                } else {
                    // A non-zero code shows the server's msg and stays on this screen.
                    toast(bean.getMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only closes the dialog, with no message.
                hideProgressDialog();
            }
        });
    }
}
