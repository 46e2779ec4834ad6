/*
 * Shows a read-only profile header for whichever account the caller passes in the "account" extra.
 * The UI kit loads the avatar, and one text view shows the display name and the account on two
 * lines. The screen reuses the shared contacts_simple layout and makes visible only the avatar and
 * text views it fills. It makes no request of its own beyond the kit helpers.
 */
package com.norvarex.app1.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvarex.app1.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.imageview.WxHeadImageView;

/**
 * The signed-in user's own profile: avatar, name and account from the IM user info.
 */
public class UserProfileSettingActivity extends UI {

    /**
     * The account comes only from this extra, so the screen shows any account it is given, not
     * necessarily the signed-in one.
     */
    public static void start(Context context, String account) {
        Intent intent = new Intent(context, UserProfileSettingActivity.class);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_simple);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "个人信息";
        setToolBar(R.id.toolbar, options);
        String account = getIntent().getStringExtra("account");
        WxHeadImageView avatar = findView(R.id.contacts_avatar);
        avatar.setVisibility(View.VISIBLE);
        avatar.loadBuddyAvatar(account);
        TextView text = findView(R.id.contacts_text);
        text.setVisibility(View.VISIBLE);
        // The display name comes from UserInfoHelper, and the account follows on a second line
        // after a label.
        text.setText(UserInfoHelper.getUserName(account) + "\n帐号：" + account);
    }
}
