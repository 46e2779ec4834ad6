/*
 * Edits a friend's alias, and that is the only field this screen handles. The key extra must equal
 * KEY_ALIAS; any other value, or a missing key (read as 0), closes the screen at once. The input
 * is prefilled with the contact provider's current alias. Save sends the trimmed text as the ALIAS
 * field through FriendService.updateFriendFields. The screen closes only on success; on failure it
 * stays open with a toast, so the user can try again.
 */
package com.norvarex.app1.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norvarex.app1.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits one profile field. Key 7 is a friend's alias, saved through the IM FriendService.
 */
public class UserProfileEditItemActivity extends UI {
    /**
     * The only key this screen accepts; callers pass it as the "key" extra.
     */
    public static final int KEY_ALIAS = 7;

    /**
     * onCreate reads both extras back under these same names, "key" and "account".
     */
    public static void startEditItem(Context context, int key, String account) {
        Intent intent = new Intent(context, UserProfileEditItemActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_simple);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleId = R.string.alias;
        setToolBar(R.id.toolbar, options);
        final String account = getIntent().getStringExtra("account");
        // The toolbar is already set at this point, but no input is shown before finish.
        if (getIntent().getIntExtra("key", 0) != KEY_ALIAS) {
            finish();
            return;
        }
        final EditText input = findView(R.id.contacts_input);
        input.setVisibility(View.VISIBLE);
        // Prefilled so that saving without editing sends the existing alias back unchanged.
        input.setText(NimUIKit.getContactProvider().getAlias(account));
        Button save = findView(R.id.contacts_action);
        save.setVisibility(View.VISIBLE);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only ALIAS is put in the map, so no other friend field is sent in the update.
                Map<FriendFieldEnum, Object> fields = new HashMap<>();
                // The text is trimmed, so input made only of spaces is sent as an empty alias.
                fields.put(FriendFieldEnum.ALIAS, input.getText().toString().trim());
                NIMClient.getService(FriendService.class).updateFriendFields(account, fields).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        toast("修改成功");
                        finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        // The SDK's failure code is shown in the toast, and the screen stays open
                        // for a retry.
                        toast("修改失败，code=" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        toast("修改失败");
                    }
                });
            }
        });
    }
}
