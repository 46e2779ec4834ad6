/*
 * Input-panel action for red packets. onClick opens a picker for a result. A team gets
 * GroupRedPacketActivity with the member count and team id, and a one-to-one chat gets
 * SendRedPacketActivity with the peer account. When the picker returns RESULT_OK, sendRedPacket
 * reads the packet id, words and type from the result. It builds the matching attachment and push
 * text, logs the message and sends it with history storage turned off. Password packets are also
 * recorded in the shared PasswordRedPackMap under their packet id.
 */
package app.session.action;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.norvarex.app1.R;
import com.norvarex.app1.redpacket.GroupRedPacketActivity;
import com.norvarex.app1.redpacket.SendRedPacketActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.viewholder.map.PasswordRedPackMap;
import com.netease.nim.uikit.common.util.L;
import com.netease.nim.uikit.extension.PasswordRedPacketAttachment;
import com.netease.nim.uikit.extension.RedPacketAttachment;
import com.netease.nim.uikit.extension.VoiceRedPacketAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

public class RedPacketAction extends BaseAction {

    public RedPacketAction() {
        super(R.drawable.message_plus_rp_selector, R.string.red_packet);
    }

    /**
     * Base request code handed to makeRequestCode for both pickers.
     */
    public final static int RED_PACKET_REQUEST = 51;

    /**
     * 跳转到 发送红包 页面
     */
    private void toRedPacket() {
        //跳转到 发送红包页面
        if (getContainer().sessionType == SessionTypeEnum.Team) {
            Intent intent = new Intent(getActivity(), GroupRedPacketActivity.class);
            //获取当前群数量和 群ID
            Team team = NimUIKit.getTeamProvider().getTeamById(getAccount());

            // A team that is not in the provider's cache opens no picker at all.
            if (team == null) {
                return;
            }
            // The member count travels as a string extra. recv_id carries the team id here and the
            // peer account in the P2P branch.
            intent.putExtra("member", "" + team.getMemberCount());
            intent.putExtra("recv_id", team.getId());

            getActivity().startActivityForResult(intent, makeRequestCode(RED_PACKET_REQUEST));
        } else if (getContainer().sessionType == SessionTypeEnum.P2P) {
            Intent intent = new Intent(getActivity(), SendRedPacketActivity.class);
            intent.putExtra("recv_id", getAccount());
            getActivity().startActivityForResult(intent, makeRequestCode(RED_PACKET_REQUEST));
        }
    }

    /**
     * 发送红包消息
     *
     * @param data
     */
    private void sendRedPacket(Intent data) {
        // A null result intent sends nothing.
        if (data == null) {
            return;
        }

        String rpId = data.getStringExtra("redid");  // 获取红包id
        String words = data.getStringExtra("words");  //接收红包说明
        String content;
        //红包类型 0、1 普通 2 口令红包 3 语音红包
        int rpType = data.getIntExtra("redType", 0);
        IMMessage rpMessage = null;
        CustomMessageConfig config = new CustomMessageConfig();
        // History storage is turned off once before the switch, and every packet type shares this
        // setting.
        config.enableHistory = false;
        // The type defaults to 0 when the extra is missing, so an absent type takes the normal
        // branch, which 0 and 1 share.
        switch (rpType) {
            case 0:
            case 1:
                // Each branch differs only in attachment class, fixed title and push-text
                // resource; the id and words are copied the same way in all of them.
                RedPacketAttachment redPacket = new RedPacketAttachment();
                redPacket.setRpId(rpId);
                redPacket.setRpContent(words);
                redPacket.setRpTitle("红包");

                content = getActivity().getString(R.string.rp_push_content);
                rpMessage = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), content, redPacket, config);
                break;
            case 2://口令红包
                PasswordRedPacketAttachment passwordRedPacket = new PasswordRedPacketAttachment();
                passwordRedPacket.setRpId(rpId);
                passwordRedPacket.setRpContent(words);
                passwordRedPacket.setRpTitle("口令红包");

                content = getActivity().getString(R.string.password_rp_push_content);
                // The password packet is added to the map right after its message is built and
                // before it is sent, keyed by the same rpId.
                rpMessage = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), content, passwordRedPacket, config);

                // 添加到本地口令红包消息列表
                PasswordRedPackMap.getInstance().put(rpId, rpMessage);
                break;
            case 3://语音红包
                // Voice packets are built like normal ones and are not added to
                // PasswordRedPackMap.
                VoiceRedPacketAttachment voiceRedPacket = new VoiceRedPacketAttachment();
                voiceRedPacket.setRpId(rpId);
                voiceRedPacket.setRpContent(words);
                voiceRedPacket.setRpTitle("语音红包");

                content = getActivity().getString(R.string.voice_rp_push_content);
                rpMessage = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), content, voiceRedPacket, config);
                break;
        }


        // Logs the raw id and words, then the built message's fields and config.
        L.iz(rpId+"redid");
        L.iz(words+"words");
        L.e("RedPacketAction", "sendRpMessage: " + rpMessage.toString() +
                "     message.getContent(): " + rpMessage.getContent() +
                "     message.getAttachStr(): " + rpMessage.getAttachStr() +
                "     message.getFromAccount(): " + rpMessage.getFromAccount() +
                "     message.getFromNick(): " + rpMessage.getFromNick() +
                "     message.getPushContent(): " + rpMessage.getPushContent() +
                "     message.getSessionId(): " + rpMessage.getSessionId() +
                "     message.getFromClientType(): " + rpMessage.getFromClientType() +
                "     message.getMsgType(): " + rpMessage.getMsgType() +
                "     message.getServerId(): " + rpMessage.getServerId() +
                "     message.getSessionType(): " + rpMessage.getSessionType() +
                "     message.getEnv(): " + rpMessage.getEnv() +
                "     message.getFromClientType(): " + rpMessage.getConfig().toString()
        );


        sendMessage(rpMessage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onActivityResult: ", String.valueOf(resultCode));
        // The raw result code is logged first. Only RESULT_OK results go on to be sent, and
        // requestCode is not inspected.
        if (resultCode != Activity.RESULT_OK) {

            return;
        }
        //发送红包
        sendRedPacket(data);
    }

    @Override
    public void onClick() {
        //跳转到 发送红包页面
        toRedPacket();
    }
}
