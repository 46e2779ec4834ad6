/*
 * The wallet home screen, plus the helper that every wallet, sign and question screen uses to send
 * requests. onResume posts two independent requests, one for the balance and one for the bill
 * list, so both refresh whenever the user comes back, for example after changing the pay password.
 * The two buttons only open ModifyWalletPwdActivity and WalletQuestionSetActivity. post sends a
 * form POST through OkHttpUtils and leaves the reply to the given JsonCallback.
 */
package com.norvarex.app1.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarex.app1.Entity.WalletBean;
import com.norvarex.app1.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.entity.BaseRequsetBean;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.wallet.WalletAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * My wallet: the balance (/api/wallet/detail), the bills (/api/wallet/billList) and the way to the
 * pay password and security question screens.
 */
public class WalletActivity extends UI {
    private WalletAdapter adapter;
    private TextView balanceText;

    /** Posts params plus os, v and the signature, as every wallet request does. */
    public static void post(String url, Map<String, String> params, JsonCallback<?> callback) {
        // The map is changed in place, so callers must pass a mutable one such as a fresh HashMap;
        // an immutable Map would throw UnsupportedOperationException. An existing os or v entry is
        // overwritten.
        params.put("os", "android");
        params.put("v", "1.02");
        // genParams runs after os and v are in the map, so it sees them along with the caller's
        // fields.
        SignUtil.genParams(params);
        // The request runs asynchronously and the callback fires later.
        OkHttpUtils.post().url(url).params(params).build().execute(callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "我的钱包";
        setToolBar(R.id.toolbar, options);

        balanceText = findViewById(R.id.wallet_balance);
        // The list stays empty until the bill list reply arrives.
        adapter = new WalletAdapter(new ArrayList<>(), this);
        ((ListView) findViewById(R.id.wallet_list)).setAdapter(adapter);
        findViewById(R.id.wallet_pay_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WalletActivity.this, ModifyWalletPwdActivity.class));
            }
        });
        findViewById(R.id.wallet_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WalletActivity.this, WalletQuestionSetActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        post(Host.getApi_WalletDetail(), new HashMap<>(), new JsonCallback<BaseRequsetBean>() {
            @Override
            public void onResponse(BaseRequsetBean response) {
                if (response.getCode() == 0) {
                    // Reads data as a JSON object and its "balance" field as a string, so "12.50"
                    // shows as ¥12.50; a nonzero code leaves the old text.
                    balanceText.setText("¥" + response.getData().getAsJsonObject().get("balance").getAsString());
                }
            }
        });
        post(Host.getApi_WalletBillList(), new HashMap<>(), new JsonCallback<WalletBean>() {
            @Override
            public void onResponse(WalletBean response) {
                if (response.getCode() == 0) {
                    // A failure toasts the server message and keeps the previous list.
                    adapter.setItems(response.data);
                } else {
                    toast(response.getMsg());
                }
            }
        });
    }
}
