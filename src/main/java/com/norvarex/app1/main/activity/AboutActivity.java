/*
 * Shows the about screen: onCreate sets the layout and toolbar, then runs findViews before
 * setupViews, because setupViews writes the fixed version label into the view that findViews
 * looked up. Tapping the bottom update view copies clipText to the system clipboard and confirms
 * with a toast.
 */
package com.norvarex.app1.main.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarex.app1.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;

public class AboutActivity extends UI {


    private TextView versionView;
    private TextView updateView;

    private void findViews() {
        versionView = findViewById(R.id.version_no);
    }

    /**
     * Read inside the click listener at tap time, so whatever value it holds when the user taps is
     * what gets copied.
     */
    private String clipText="";
    private void setupViews() {
        versionView.setText("1.02");

        updateView = findViewById(R.id.login_bottom_update);

        updateView.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("label", clipText));
                Toast.makeText(v.getContext(), "已复制到剪贴板", Toast.LENGTH_SHORT).show();
            }
        });

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_layout);
        setToolBar(R.id.toolbar, new NimToolBarOptions());


        findViews();
        setupViews();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
