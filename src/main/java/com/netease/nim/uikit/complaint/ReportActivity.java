/*
 * Screen for filing a complaint about an account. start passes the target account as an intent
 * extra, and onCreate reads it back and wires up the commit button. requestReport checks the text,
 * builds and signs the form parameters, and posts them while a progress dialog is shown. A
 * successful reply shows the server's message and closes the screen.
 */
package com.netease.nim.uikit.complaint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nim.uikit.rest.entity.BaseBean;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

//举报
public class ReportActivity extends UI {
    public static void start(Context context, String account) {
        Intent intent = new Intent();
        intent.setClass(context, ReportActivity.class);
        // This key must match the one read back in onCreate, or account arrives as null.
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    private EditText et_report_content;
    private String account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleId = R.string.report_title;
        setToolBar(R.id.toolbar, options);

        et_report_content = findViewById(R.id.et_report_content);
        Button feedback_commit = findViewById(R.id.feedback_commit);
        feedback_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestReport();
            }
        });
        Intent intent = getIntent();
        account = intent.getStringExtra("account");
    }

    public void requestReport() {
        String content = et_report_content.getText().toString();
        // Text made only of spaces passes this check; only a zero-length string stops the request.
        if (content.isEmpty()) {
            toast("请输入投诉的内容！");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("contact", "13000000000");
        params.put("account", account);
        params.put("os", "android");
        params.put("v", StringUtil.getAppVersion(getApplicationContext()));
        // Runs after every field is in the map, so it works on the complete parameter set that is
        // then posted.
        SignUtil.genParams(params);
        // Shown before the request starts; each callback hides it, so it never stays up after
        // either a reply or a failure.
        showProgressDialog();
        OkHttpUtils.post().url(Host.getApi_OtherReport())
                .params(params)
                .build().execute(new JsonCallback<BaseBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On error the dialog closes with a message, and the activity stays open with
                // the typed text kept.
                hideProgressDialog();
                toast(getString(R.string.network_is_not_available));
            }

            @Override
            public void onResponse(BaseBean baseBean) {
                hideProgressDialog();
                // Shows whatever message the server returned, then closes the screen no matter
                // what that message says.
                toast(baseBean.msg);
                finish();
            }
        });
    }

}
