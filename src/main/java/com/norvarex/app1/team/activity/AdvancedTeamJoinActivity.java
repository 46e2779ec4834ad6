/*
 * Looks up one team by id, shows its name, id and member count, and lets the user apply to join
 * it. onCreate reads the id from the "teamId" extra and starts the search at once, and the join
 * button's click sends the application. Both requests share one callback factory, whose flag
 * decides whether a reply fills the info text or opens the team session. A successful join, or a
 * join failure with code 809, opens the team chat and closes this screen.
 */
package com.norvarex.app1.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvarex.app1.R;
import com.norvarex.app1.session.SessionHelper;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * Shows the team with the given id and joins it; once joined the team session opens.
 */
public class AdvancedTeamJoinActivity extends UI {

    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, AdvancedTeamJoinActivity.class);
        // This key must match the one read back in onCreate.
        intent.putExtra("teamId", teamId);
        context.startActivity(intent);
    }

    private String teamId;
    private TextView info;
    private Button join;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_simple);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "加入群聊";
        setToolBar(R.id.toolbar, options);
        teamId = getIntent().getStringExtra("teamId");
        info = findView(R.id.contacts_text);
        info.setVisibility(View.VISIBLE);
        join = findView(R.id.contacts_action);
        join.setText("申请加入");
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the teamId saved in onCreate; the reply goes to the joining branch of the
                // callback.
                NIMClient.getService(TeamService.class).applyJoinTeam(teamId, null).setCallback(callback(true));
            }
        });
        // The search runs on every create, and its reply decides between showing the team with the
        // join button and writing "该群不存在".
        NIMClient.getService(TeamService.class).searchTeam(teamId).setCallback(callback(false));
    }

    private RequestCallback<Team> callback(final boolean joining) {
        return new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                if (joining) {
                    SessionHelper.startTeamSession(AdvancedTeamJoinActivity.this, teamId);
                    // Finishing after the session starts means Back from the chat skips this
                    // screen.
                    finish();
                    return;
                }
                // For example, a team named A with id 123 and 5 members shows three lines: the
                // name, 群号：123 and 人数：5.
                info.setText(team.getName() + "\n群号：" + team.getId() + "\n人数：" + team.getMemberCount());
                // This is the only place this code makes the join button visible, after a
                // successful search.
                join.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(int code) {
                // While joining, code 809 takes the same path as success and any other code goes
                // into a toast; a failed search shows the not-found text whatever the code.
                if (joining && code == 809) {
                    SessionHelper.startTeamSession(AdvancedTeamJoinActivity.this, teamId);
                    finish();
                } else if (joining) {
                    toast("加入失败，code=" + code);
                } else {
                    info.setText("该群不存在");
                }
            }

            @Override
            public void onException(Throwable exception) {
                // An exception gets the same toast in both modes, and the info text is left as it
                // was.
                toast("操作失败");
            }
        };
    }
}
