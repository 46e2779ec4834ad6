/*
 * Shows a fixed message that the service is unavailable, on the shared contacts_simple layout,
 * under a toolbar with no title.
 */
package com.norvarex.app1.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvarex.app1.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;

/**
 * Says the service is unavailable. MethodUtil.startUnserviceable reaches start by name.
 */
public class UnserviceableActivity extends UI {

    /**
     * Since it is reached by name, start must keep this name and its single Context parameter.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UnserviceableActivity.class);
        // NEW_TASK lets callers that hold only an application context open it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_simple);
        setToolBar(R.id.toolbar, new NimToolBarOptions());
        TextView text = findView(R.id.contacts_text);
        text.setVisibility(View.VISIBLE);
        text.setText("服务暂不可用，请稍后再试");
    }
}
