// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.business.session.activity): the one-to-one chat screen.
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class P2PMessageActivity extends BaseMessageActivity {
    public static void start(Context context, String account, SessionCustomization customization) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(MessageFragment.EXTRA_ACCOUNT, account);
        intent.putExtra(MessageFragment.EXTRA_TYPE, SessionTypeEnum.P2P);
        intent.putExtra(MessageFragment.EXTRA_CUSTOMIZATION, customization);
        // Unlike UIKit, which adds FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_SINGLE_TOP, this stub
        // sets neither and adds only NEW_TASK when started outside an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected MessageFragment createFragment() {
        return new MessageFragment();
    }

    @Override
    protected String getSessionTitle() {
        return UserInfoHelper.getUserDisplayName(sessionId);
    }
}
