/*
 * Input-panel action that sends a team text message asking for read receipts. onClick checks the
 * cached team size first, then opens SendAckMsgActivity for a result. onActivityResult reads the
 * typed text back from the extra_content extra and sends it with the ack flag set.
 */
package app.session.action;

import android.content.Intent;

import com.norvarex.app1.R;
import com.norvarex.app1.session.activity.SendAckMsgActivity;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

public class AckMsgAction extends BaseAction {
    public AckMsgAction() {
        super(R.drawable.message_plus_ack_selector, R.string.input_panel_ack_msg);    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the value 8 that onClick passes to makeRequestCode.
        if (requestCode == 8) {
            String content = data.getStringExtra("extra_content");
            IMMessage message = MessageBuilder.createTextMessage(getContainer().account, SessionTypeEnum.Team, content);
            // Marks the message as needing read receipts before it is sent.
            message.setMsgAck();
            sendMessage(message);
        }
    }

    @Override
    public void onClick() {

        Team team = TeamDataCache.getInstance().getTeamById(getContainer().account);
        // Teams with more than 100 members are stopped with a toast. A team missing from the cache
        // (null) is let through.
        if (team != null && team.getMemberCount() > 100) {
            ToastHelper.showToast(getContainer().activity, "已读回执适用于小于100人的群");
            return;
        }
        SendAckMsgActivity.startForResult(getContainer().activity, getContainer().account, makeRequestCode(8));
    }



}
