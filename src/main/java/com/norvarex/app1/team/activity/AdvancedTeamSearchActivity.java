/*
 * Takes a team id typed by the user and opens the join screen for it. It reuses the shared
 * contacts_simple layout, making only the input and the action button visible. The id is trimmed
 * before use, and an empty id shows a toast instead of opening anything. This screen is not
 * finished, so Back from the join screen returns here.
 */
package com.norvarex.app1.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norvarex.app1.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;

/**
 * A team id field; searching opens AdvancedTeamJoinActivity for that id.
 */
public class AdvancedTeamSearchActivity extends UI {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AdvancedTeamSearchActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_simple);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "搜索高级群";
        setToolBar(R.id.toolbar, options);
        final EditText input = findView(R.id.contacts_input);
        input.setVisibility(View.VISIBLE);
        input.setHint("请输入群号");
        // TYPE_CLASS_NUMBER brings up a numeric keyboard; the text itself is not checked for
        // digits.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button search = findView(R.id.contacts_action);
        search.setVisibility(View.VISIBLE);
        search.setText("搜索");
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = input.getText().toString().trim();
                if (TextUtils.isEmpty(id)) {
                    toast("请输入群号");
                } else {
                    // Only emptiness is checked here; whether the team exists is decided by the
                    // search in AdvancedTeamJoinActivity.
                    AdvancedTeamJoinActivity.start(AdvancedTeamSearchActivity.this, id);
                }
            }
        });
    }
}
