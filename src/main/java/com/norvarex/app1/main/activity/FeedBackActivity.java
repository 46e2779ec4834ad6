/*
 * Collects feedback text and optional contact details and posts them as a signed form. The commit
 * button calls requestFeedBack, which rejects empty content with a toast before any dialog or
 * request is made. A network error shows a generic unavailable message and leaves the screen open.
 */
package com.norvarex.app1.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarex.app1.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nim.uikit.rest.entity.BaseBean;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class FeedBackActivity extends UI {
    private EditText contentEdit;
    private EditText contactEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleId = R.string.feedback_title;
        setToolBar(R.id.toolbar, options);
        contentEdit = findViewById(R.id.et_feedback_content);
        contactEdit = findViewById(R.id.et_feedback_contact);
        TextView commitButton = findViewById(R.id.feedback_commit);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFeedBack();
            }
        });
    }

    public void requestFeedBack() {

        String content = contentEdit.getText().toString();
        // Only emptiness is checked, so whitespace-only content is still sent. Contact may be
        // empty and is always included as a field.
        if (content.isEmpty()) {
            toast("请输入反馈的内容！");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("contact", contactEdit.getText().toString());
        params.put("os", "android");
        params.put("v", "1.02");
        SignUtil.genParams(params);


        // The dialog appears only after validation passes, and both callbacks below hide it, so it
        // does not stay up after a response or an error.
        showProgressDialog();
        OkHttpUtils.post().url(Host.getApi_OtherFeedback())
                .params(params)
                .build().execute(new JsonCallback<BaseBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure shows a fixed string instead of a server message, and the
                // entered text stays for a retry.
                hideProgressDialog();
                toast(getString(R.string.network_is_not_available));
            }

            @Override
            public void onResponse(BaseBean response) {
                // Any response shows its message; only code 0 closes the screen, so a refused
                // feedback keeps its text.
                hideProgressDialog();
                toast(response.msg);
                if (response.getCode() == 0) {
                    finish();
                }
            }
        });
    }


}
