/*
 * Shows the IM blacklist as a list of display names, with an empty-state text when there are none,
 * and opens the tapped user's profile. onCreate only builds the views and the click handler.
 * onResume refills the shared accounts list and puts in a new adapter, so changes made on the
 * profile screen show up when the user comes back. The accounts list and the adapter's names are
 * filled in the same order, which is what lets a row position index straight back into accounts.
 */
package com.norvarex.app1.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarex.app1.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import java.util.ArrayList;
import java.util.List;

/**
 * The blacklisted accounts; a row opens that user's profile. Reloaded on resume.
 */
public class BlackListActivity extends UI {

    /**
     * Uses a plain intent with no flags, so the context passed in must be able to start an
     * activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, BlackListActivity.class));
    }

    /**
     * Account ids in the same order as the adapter rows; rebuilt on every resume.
     */
    private final List<String> accounts = new ArrayList<>();
    private ListView listView;
    private TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_simple);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleId = R.string.black_list;
        setToolBar(R.id.toolbar, options);
        emptyView = findView(R.id.contacts_text);
        emptyView.setText("黑名单为空");
        listView = findView(R.id.contacts_list);
        listView.setVisibility(View.VISIBLE);
        // ListView shows this text whenever its adapter is missing or has no rows, so it also
        // shows before the first onResume.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes accounts directly, because names was built from accounts in
                // the same order.
                UserProfileActivity.start(BlackListActivity.this, accounts.get(position));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before the refill so that repeated resumes don't duplicate entries.
        accounts.clear();
        accounts.addAll(NIMClient.getService(FriendService.class).getBlackList());
        List<String> names = new ArrayList<>();
        for (String account : accounts) {
            names.add(UserInfoHelper.getUserName(account));
        }
        // A new adapter is built on each resume instead of the old one being notified.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
