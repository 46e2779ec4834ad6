// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.business.contact.selector.activity): picks friends of the signed-in user
// (from the IM SDK) and returns their accounts as RESULT_DATA.
package com.netease.nim.uikit.business.contact.selector.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactSelectActivity extends UI {
    public static final String RESULT_DATA = "RESULT_DATA";
    private static final String EXTRA_OPTION = "EXTRA_OPTION";

    public static class Option implements Serializable {
        public String title = "选择联系人";
        public boolean multi = true;
        public int maxSelectNum = Integer.MAX_VALUE;
        public String maxSelectedTip;
        /** Shown as not selectable (already members). */
        public ArrayList<String> alreadySelectedAccounts;
    }

    public static void startActivityForResult(Context context, Option option, int requestCode) {
        Intent intent = new Intent(context, ContactSelectActivity.class);
        intent.putExtra(EXTRA_OPTION, option);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private final List<String> accounts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uikit_list_activity);
        final Option option = (Option) getIntent().getSerializableExtra(EXTRA_OPTION);
        ToolBarOptions toolBarOptions = new NimToolBarOptions();
        toolBarOptions.titleString = option.title;
        setToolBar(R.id.toolbar, toolBarOptions);

        List<String> names = new ArrayList<>();
        for (String account : NIMClient.getService(FriendService.class).getFriendAccounts()) {
            if (option.alreadySelectedAccounts == null || !option.alreadySelectedAccounts.contains(account)) {
                accounts.add(account);
                names.add(UserInfoHelper.getUserDisplayName(account));
            }
        }
        final ListView listView = findViewById(R.id.uikit_list);
        int itemLayout = option.multi ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_single_choice;
        listView.setChoiceMode(option.multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, itemLayout, names));

        Button ok = findViewById(R.id.uikit_list_ok);
        ok.setVisibility(View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> selected = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < accounts.size(); i++) {
                    if (checked != null && checked.get(i)) {
                        selected.add(accounts.get(i));
                    }
                }
                if (selected.size() > option.maxSelectNum) {
                    ToastHelper.showToast(ContactSelectActivity.this, option.maxSelectedTip);
                    return;
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(RESULT_DATA, selected));
                finish();
            }
        });
    }
}
