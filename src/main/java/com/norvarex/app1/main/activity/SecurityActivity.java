/*
 * Shows the security and privacy settings screen as a list of rows and opens the matching screen
 * when a row is tapped. onCreate sets the layout and toolbar, then initUI fills the shared items
 * list, binds it to a SecurityAdapter and installs a click handler that dispatches on each row's
 * id. The same list backs the adapter, the click lookup and the switch callback, and onResume
 * redraws it.
 */
package com.norvarex.app1.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvarex.app1.R;
import com.norvarex.app1.contact.activity.BlackListActivity;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;

import app.avatar.core.settings.adapter.SecurityAdapter;
import app.avatar.core.settings.model.SecurityItem;

import java.util.ArrayList;
import java.util.List;

public class SecurityActivity extends UI implements SecurityAdapter.Listener {

    private static final int CODE_100 = 100;
    private static final int CODE_101 = 101;
    private static final int CODE_PASSWORD = 102;//修改密码
    private static final int CODE_BLACKLIST = 103;//黑名单

    public ListView listView;
    public SecurityAdapter adapter;
    /**
     * Row positions in the ListView map straight to indexes here, so this list must stay in step
     * with what the adapter shows.
     */
    private List<SecurityItem> items = new ArrayList<>();

    private void initAdapter() {
        adapter = new SecurityAdapter(this, this, items);
        listView.setAdapter(adapter);
    }

    private void initUI() {
        // Filled before the adapter is built so it starts with all rows; loadItems clears first,
        // so calling it again does not duplicate rows.
        loadItems();

        listView = findViewById(R.id.settings_listview);
        initAdapter();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a divider at index 0, tapping position 1 yields the password row.
                SecurityItem item = items.get(position);
                handleItemAction(item);
            }
        });
    }

    private void loadItems() {
        items.clear();
        items.add(SecurityItem.divider());

        SecurityItem changePwdItem = new SecurityItem(CODE_PASSWORD, "修改密码");
        items.add(changePwdItem);

        SecurityItem switchItem = SecurityItem.switchItem();
        items.add(switchItem);

        SecurityItem blackListItem = new SecurityItem(CODE_BLACKLIST, "黑名单");
        items.add(blackListItem);

        SecurityItem divider = SecurityItem.divider();
        items.add(divider);
    }

    private void handleItemAction(SecurityItem item) {
        if (item == null) {
            return;
        }
        // Only the password and blacklist ids open a screen; dividers, the switch row and any
        // other id fall to default and do nothing.
        switch (item.getId()) {
            case CODE_BLACKLIST:
                BlackListActivity.start(this);
                return;
            case CODE_PASSWORD:
                startActivity(new Intent(this, ChangePwdActivity.class));
                return;
            default:
                return;
        }
    }

    @Override
    public void onSwitchChanged(SecurityItem item, boolean checked) {
        // Only records the new state on the item itself.
        item.setChecked(checked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initUI, whose findViewById needs this layout.
        setContentView(R.layout.activity_security);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleId = R.string.security_and_privacy;
        setToolBar(R.id.toolbar, options);
        initUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter already exists here because onCreate runs before onResume.
        adapter.notifyDataSetChanged();
    }
}
