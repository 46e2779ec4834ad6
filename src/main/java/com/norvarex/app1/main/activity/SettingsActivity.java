/*
 * Settings screen built as a list of SettingItem rows. A row tap is dispatched on the tapped
 * item's id, opening the about or feedback screen, and any other id does nothing. Log out calls
 * the IM SDK's logout, then hands over to MainActivity with the quit flag set and closes this
 * screen. From there MainActivity decides the rest of the exit path.
 */
package com.norvarex.app1.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.norvarex.app1.R;

import java.util.ArrayList;
import java.util.List;

import chat.client.app.main.adapter.SettingsAdapter;
import chat.client.app.main.model.SettingItem;

/**
 * 设置: about, feedback, and log out (IM logout, then the main screen's quit path to the login
 * screen).
 */
public class SettingsActivity extends UI {
    /**
     * Row ids used by the click dispatch; items with any other id are ignored on tap.
     */
    private static final int TYPE_ABOUT = 1;
    private static final int TYPE_FEEDBACK = 2;

    private final List<SettingItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleId = R.string.setting_setting;
        setToolBar(R.id.toolbar, options);

        // The order added here is the order of click positions, because the handler below looks
        // items up by position.
        items.add(SettingItem.createSpace());
        items.add(new SettingItem(TYPE_ABOUT, getString(R.string.setting_about), 0, R.drawable.setting_settng));
        items.add(SettingItem.createDivider());
        items.add(new SettingItem(TYPE_FEEDBACK, getString(R.string.feedback_title), 0, R.drawable.setting_settng));
        items.add(SettingItem.createDivider());
        ListView listView = findView(R.id.settings_listview);
        // The check-change callback only stores the new state on the item itself.
        listView.setAdapter(new SettingsAdapter(this, (item, isChecked) -> item.setChecked(isChecked), items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            int type = items.get(position).getId();
            if (type == TYPE_ABOUT) {
                startActivity(new Intent(this, AboutActivity.class));
            } else if (type == TYPE_FEEDBACK) {
                startActivity(new Intent(this, FeedBackActivity.class));
            }
        });
        findView(R.id.settings_logout).setOnClickListener(v -> logout());
    }

    private void logout() {
        // No callback is attached, so the next screen starts without waiting for logout to finish.
        NIMClient.getService(AuthService.class).logout();
        MainActivity.startWithQuitFlag(this, true);
        // Finished so that back from the next screen doesn't return to settings.
        finish();
    }
}
