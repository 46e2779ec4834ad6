/*
 * Creates NIM teams from a list of selected accounts and handles what follows. The advanced path
 * sends its result through onTeamCreated to updateTeamAfterCreate. That method closes the progress
 * dialog, reports accounts that could not be invited, saves a local tip message, opens the team
 * session and posts the team to the app server. The discussion path handles its result inline,
 * opens the session (optionally via MainActivity) and passes success on to a caller callback. Both
 * paths open a progress dialog before the request, and their failure and exception handlers close
 * it directly.
 */
package app.team;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvarex.app1.Entity.LoginBean;
import com.norvarex.app1.R;
import com.norvarex.app1.main.activity.MainActivity;
import com.norvarex.app1.session.SessionHelper;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;

import app.avatar.KitHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class  TeamCreator {
    private static final String TAG = "a";

    /**
     * This value is only inserted into the over-capacity message for code 801; it is not sent with
     * the request.
     */
    private static final int MAX_TEAM_MEMBERS = 200;

    /**
     * Entry point for a successful advanced-team creation; it only forwards to
     * updateTeamAfterCreate, which does all the follow-up.
     */
    public static void onTeamCreated(Context context, CreateTeamResult result) {
        updateTeamAfterCreate(context, result);
    }

    public static void createAdvancedTeam(Context context, List<String> selected) {
        DialogMaker.showProgressDialog(context, context.getString(R.string.empty), true);

        TeamTypeEnum type = TeamTypeEnum.Advanced;
        // Every advanced team is sent with the fixed name 群聊 and a member ceiling of 2000, and the
        // selected accounts are the initial invitees.
        HashMap<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.BeInviteMode, TeamBeInviteModeEnum.NoAuth); // 被邀请人无需验证即可入群
        fields.put(TeamFieldEnum.Name, "群聊");
        fields.put(TeamFieldEnum.MaxMemberCount, 2000);

        NIMClient.getService(TeamService.class).createTeam(fields, type,
                "", selected).setCallback(new RequestCallback<CreateTeamResult>() {
            @Override
            public void onSuccess(CreateTeamResult result) {
                // 创建成功
                Log.i(TAG, "create team success, team id =" + result.getTeam().getId() + ", now begin to update property...");
                onTeamCreated(context, result);
            }

            @Override
            public void onFailed(int code) {
                DialogMaker.dismissProgressDialog();
                String toastMsg;
                // Maps the failure code to a toast. 801 uses the member-capacity text filled with
                // 200, 806 the team-capacity text, and 404 adds a hint to check for banned
                // members. Any other code shows create_team_failed plus the code, so code 500 ends
                // in ", code=500".
                if (code == 801) {
                    toastMsg = context.getString(R.string.over_team_member_capacity, MAX_TEAM_MEMBERS);
                } else if (code == 806) {
                    toastMsg = context.getString(R.string.over_team_capacity);
                } else if (code == 404) {
                    toastMsg = context.getString(R.string.create_team_failed) + ", code=" + code + ", 请检查成员中是否包含已被封禁账号";
                } else {
                    toastMsg = context.getString(R.string.create_team_failed) + ", code=" + code;
                }

                ToastHelper.showToast(context, toastMsg);
                Log.e(TAG, "create team error: " + code);
            }

            // An exception closes the dialog and shows the plain failure message.
            @Override
            public void onException(Throwable exception) {
                DialogMaker.dismissProgressDialog();
                ToastHelper.showToast(context, context.getString(R.string.create_team_failed));
            }
        });

    }

    /**
     * Creates a normal team named 讨论组 with the selected accounts. openMainActivity chooses how the
     * session is opened. The callback may be null and is told only of success; failures and
     * exceptions end in a toast alone.
     */
    public static void createDiscussionTeam(final Context context, List<String> selected, final boolean openMainActivity,
                                            final RequestCallback<CreateTeamResult> callback) {
        DialogMaker.showProgressDialog(context, context.getString(R.string.empty), true);

        TeamTypeEnum type = TeamTypeEnum.Normal;
        HashMap<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.BeInviteMode, TeamBeInviteModeEnum.NoAuth); // 被邀请人无需验证即可入群
        fields.put(TeamFieldEnum.Name, "讨论组");

        NIMClient.getService(TeamService.class).createTeam(fields, type,
                "", selected).setCallback(new RequestCallback<CreateTeamResult>() {
            @Override
            public void onSuccess(CreateTeamResult result) {
                DialogMaker.dismissProgressDialog();
                // A non-empty list of accounts that were not invited goes to
                // TeamHelper.onMemberTeamNumOverrun instead of the success toast. A null or empty
                // list counts as full success.
                ArrayList<String> failedAccounts = result.getFailedInviteAccounts();
                if (failedAccounts != null && !failedAccounts.isEmpty()) {
                    TeamHelper.onMemberTeamNumOverrun(failedAccounts, context);
                } else {
                    ToastHelper.showToast(KitHelper.getAppContext(), R.string.create_team_success);
                }
                // When openMainActivity is true, the session goes through the four-argument startTeamSession with
                // MainActivity.class. Otherwise it opens directly.
                if (openMainActivity) {
                    SessionHelper.startTeamSession(context, result.getTeam().getId(), MainActivity.class, null);
                } else {
                    SessionHelper.startTeamSession(context, result.getTeam().getId());
                }
                // The callback runs only after startTeamSession has been called.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(int code) {
                DialogMaker.dismissProgressDialog();
                // Only 801 gets a specific message here; every other code, including 806 and 404,
                // gets the generic failure toast.
                if (code == 801) {
                    String msg = context.getString(R.string.over_team_member_capacity, MAX_TEAM_MEMBERS);
                    ToastHelper.showToast(KitHelper.getAppContext(), msg);
                } else {
                    ToastHelper.showToast(KitHelper.getAppContext(), R.string.create_team_failed);
                }
                Log.e(TAG, "create team error: " + code);
            }

            @Override
            public void onException(Throwable exception) {
                DialogMaker.dismissProgressDialog();
                ToastHelper.showToast(KitHelper.getAppContext(), R.string.create_team_failed);
            }
        });

    }




    /**
     * Runs after an advanced team is created. A null result or a null team is logged and ends the
     * method before any of the steps below.
     */
    private static void updateTeamAfterCreate(Context context,  CreateTeamResult result) {
        if (result == null) {
            Log.e(TAG, "onCreateSuccess exception: team is null");
            return;
        }

        final Team team = result.getTeam();
        if (team == null) {
            Log.e(TAG, "onCreateSuccess exception: team is null");
            return;
        }

        Log.i(TAG, "create and update team success");
        // On the advanced success path, the dialog is closed here, once the team is known to
        // exist.
        DialogMaker.dismissProgressDialog();
        ArrayList<String> failedAccounts = result.getFailedInviteAccounts();
        if (failedAccounts != null && !failedAccounts.isEmpty()) {
            TeamHelper.onMemberTeamNumOverrun(failedAccounts, context);
        } else {
            ToastHelper.showToast(KitHelper.getAppContext(), R.string.create_team_success);
        }
        // Builds a tip message in the new team whose remote extension carries the text 成功创建群聊. It
        // is marked as sent, has unread counting and history disabled, and is saved to the local
        // store.
        IMMessage msg;
        Map<String, Object> content = new HashMap<>(1);
        content.put("content", "成功创建群聊");
        msg = MessageBuilder.createTipMessage(team.getId(), SessionTypeEnum.Team);
        msg.setRemoteExtension(content);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        config.enableHistory = false;
        msg.setConfig(config);
        msg.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);
        // The session opens 50 ms later on the context's main looper, after saveMessageToLocal has
        // been called.
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SessionHelper.startTeamSession(context, team.getId());
            }
        }, 50);

        // The app-server parameters are the team id and name plus fixed os and v values. The same
        // map is passed to SignUtil.genParams before it is posted.
        Map<String, String> data = new HashMap<>();
        data.put("id", team.getId());
        data.put("name", team.getName());
        data.put("os", "android");
        data.put("v", "1.02");
        SignUtil.genParams(data);

        // This request is posted after the session has been scheduled, so opening the session does
        // not wait on it.
        OkHttpUtils.post().url(Host.getApi_TeamCreate())
                .params(data)
                .build()
                .execute(new JsonCallback<LoginBean>() {
                    @Override
                    public void onResponse(LoginBean loginBean) {

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

}
