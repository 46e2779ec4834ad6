// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.business.session.activity): the team chat screen. Team_Virtual_Total is the
// app's addition: the member total of the team last opened, which the red-packet screens show.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.fragment.TeamMessageFragment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

public class TeamMessageActivity extends BaseMessageActivity {
    public static int Team_Virtual_Total = 0;

    public static void start(Context context, String teamId, SessionCustomization customization,
                             Class<? extends Activity> backToClass, IMMessage anchor) {
        Intent intent = new Intent(context, TeamMessageActivity.class);
        intent.putExtra(MessageFragment.EXTRA_ACCOUNT, teamId);
        intent.putExtra(MessageFragment.EXTRA_TYPE, SessionTypeEnum.Team);
        intent.putExtra(MessageFragment.EXTRA_CUSTOMIZATION, customization);
        intent.putExtra(MessageFragment.EXTRA_ANCHOR, anchor);
        intent.putExtra(EXTRA_BACK_TO_CLASS, backToClass);
        // Unlike UIKit, which adds FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_SINGLE_TOP, this stub
        // sets neither and adds only NEW_TASK when started outside an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected MessageFragment createFragment() {
        return new TeamMessageFragment();
    }

    @Override
    protected String getSessionTitle() {
        Team team = NimUIKit.getTeamProvider().getTeamById(sessionId);
        if (team == null) {
            return sessionId;
        }
        Team_Virtual_Total = team.getMemberCount();
        return team.getName();
    }
}
