/*
 * Input-panel action that recommends a person card by opening PCardPacketActivity for a result. In
 * a team any member can open it, and the team's member count is passed along. In a one-to-one
 * session only a friend of the peer can open it, and everyone else gets a toast. When the picker
 * returns RESULT_OK, its id, name and head-image extras are packed into a
 * PersonCardPacketAttachment. That attachment is sent as a custom message with history storage
 * turned off.
 */
package app.session.action;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.norvarex.app1.R;
import com.norvarex.app1.pcardpackage.PCardPacketActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.util.L;
import com.netease.nim.uikit.extension.PersonCardPacketAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * 发送名片
 */

public class PersonCardAction extends BaseAction {

    public PersonCardAction() {
        super(R.drawable.message_plus_pcard_selector, R.string.str_personcard);
    }

    /**
     * Base request code handed to makeRequestCode when the picker is opened.
     */
    public final static int PERSON_CARD_REQUEST = 52;

    /**
     * 跳转到 名片推荐页面
     */
    private void toPersonCard() {
        //跳转到 发送名片页面
        if (getContainer().sessionType == SessionTypeEnum.Team) {
            Intent intent = new Intent(getActivity(), PCardPacketActivity.class);
            //获取当前群数量
            Team team = NimUIKit.getTeamProvider().getTeamById(getAccount());
            // The member count is sent as a string, and a team that is not cached gives "0".
            intent.putExtra("member", "" + (team != null ? team.getMemberCount() : 0));
            getActivity().startActivityForResult(intent, makeRequestCode(PERSON_CARD_REQUEST));
        } else if (getContainer().sessionType == SessionTypeEnum.P2P) {
            FriendService friendService = NIMClient.getService(FriendService.class);
            // Checks friendship with the session peer's account before opening the picker.
            if (friendService.isMyFriend(getContainer().account)) {
                Intent intent = new Intent(getActivity(), PCardPacketActivity.class);
                getActivity().startActivityForResult(intent, makeRequestCode(PERSON_CARD_REQUEST));
            } else {
                Toast.makeText(getActivity(), "只有好友才能推荐名片!", Toast.LENGTH_SHORT).show();
            }



        }
    }

    /**
     * 发送名片
     *
     * @param data
     */
    private void sendPersonCard(Intent data) {
        // A null result intent sends nothing.
        if (data == null) {
            return;
        }
        String pCardId = data.getStringExtra("pCardId");  // 名片Id
        String pCardName = data.getStringExtra("pCardName");  //接收名片名称
        String pCardImgHead = data.getStringExtra("pCardImgHead");  //接收名片头像

        PersonCardPacketAttachment attachment = new PersonCardPacketAttachment();

        String text = "名片";

        attachment.setPersonCardId(pCardId);
        attachment.setPersonCardContent(pCardName);
        // The title is the constant card label, while the picked name becomes the content.
        attachment.setPersonCardTitle(text);
        attachment.setPersonCardImgHead(pCardImgHead);
        String content = getActivity().getString(R.string.str_send_personcard);
        CustomMessageConfig config = new CustomMessageConfig();
        // History storage is off for the card message.
        config.enableHistory = false;
        IMMessage personCardMessage = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), content, attachment, config);
        sendMessage(personCardMessage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.iz("onActivityResult" + resultCode);
        // Only RESULT_OK results go on to be sent; requestCode is not inspected here.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        sendPersonCard(data);
    }

    @Override
    public void onClick() {
        //跳转到 名片推荐页面
        toPersonCard();
    }
}
