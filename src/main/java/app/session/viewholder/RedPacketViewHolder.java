/*
 * Shows a voice red-packet message in a chat list and runs the claim flow when it is tapped.
 * Binding fills the text and a fixed voice icon from the VoiceRedPacketAttachment. A click posts a
 * status query, and AcceptResponseCallback turns the returned isaccept value into a dialog. Only
 * status "0" goes further: the voice dialog's AcceptSuccessListener calls acceptRedPack, and a
 * zero code from that second post sends an opened notice and shows the finish dialog. The nested
 * classes read the holder's dialogUtil, context and message when their replies arrive.
 */
package app.session.viewholder;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarex.app1.Entity.RpIsAccept;
import com.norvarex.app1.R;
import com.norvarex.app1.session.utils.RedPackDialogUtil;
import com.netease.nim.uikit.business.chatroom.adapter.ChatRoomMsgAdapter;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.extension.VoiceRedPacketAttachment;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.netease.nim.uikit.rest.entity.BaseBean;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.HashMap;
import java.util.Map;

import app.avatar.KitHelper;
import app.redpacket.RedPacketOpenedNotifier;
import app.common.base.listener.callback.SuccessListener;
import okhttp3.Call;

public class RedPacketViewHolder extends MsgViewHolderBase {

    public RedPacketViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    private ImageView typeImage;
    private TextView contentText;
    /**
     * Created once per holder in inflateContentView and reused for every dialog the claim flow
     * opens, including the dialogs opened from the nested callbacks.
     */
    private RedPackDialogUtil dialogUtil;


    @Override
    public int getContentResId() {
        return R.layout.redpack_item;
    }

    @Override
    public void inflateContentView() {
        typeImage = findViewById(R.id.redpack_type_img);
        contentText = findViewById(R.id.red_packet_content);
        dialogUtil = new RedPackDialogUtil();
    }

    @Override
    public void bindContentView() {
        // The cast assumes every message routed to this holder carries a VoiceRedPacketAttachment;
        // any other attachment type throws ClassCastException here.
        VoiceRedPacketAttachment redpacket = (VoiceRedPacketAttachment) message.getAttachment();
        contentText.setText(redpacket.getRpContent());
        typeImage.setImageResource(R.drawable.icon_redpack_voice);
    }

    @Override
    public void onItemClick() {
        VoiceRedPacketAttachment redPacket = (VoiceRedPacketAttachment)message.getAttachment();

        // Outgoing messages in a one-to-one chat do nothing on tap. Any message in another session
        // type, or an incoming P2P one, is checked. For example, a packet you sent to a team is
        // still queried, but one you sent to a single friend is not.
        if (message.getSessionType() != SessionTypeEnum.P2P || message.getDirect() != MsgDirectionEnum.Out) {
            checkAccepted(redPacket.getRpId());
        }
    }

    private void checkAccepted(final String redPacketId) {
        // The query carries the packet id plus fixed os and v fields, and SignUtil.genParams
        // receives the map only after all of these are in place.
        Map<String, String> params=new HashMap<String, String>();
        params.put("redid",redPacketId);
        params.put("os","android");
        params.put("v","1.02");
        SignUtil.genParams(params);
        OkHttpUtils.post()
                .url(Host.getApi_WalletIsAcceptRed())
                .params(params)
                .build()
                .execute(new AcceptResponseCallback(this, redPacketId));
    }

    /**
     * This is the second step of the claim, reached only through AcceptSuccessListener after the
     * voice dialog succeeds. It posts the same field set to the accept endpoint instead of the
     * status endpoint.
     */
    private void acceptRedPack(final String redPacketId) {
        Map<String, String> params=new HashMap<String, String>();
        params.put("redid",redPacketId);
        params.put("os","android");
        params.put("v","1.02");
        SignUtil.genParams(params);
        OkHttpUtils.post()
                .url(Host.getApi_WalletAcceptRed())
                .params(params)
                .build()
                .execute(new JsonCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        // Only a zero code counts as claimed. The opened notice is sent first,
                        // then the same finish dialog used for status "1" is shown. A non-zero
                        // code or an error shows nothing.
                        if (response.getCode() == 0) {
                            sendAcceptMessage(redPacketId);
                            dialogUtil.showFinishDialog(context, redPacketId, 3, 1, message);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }


    private void sendAcceptMessage(String redPacketId) {
        // The notifier needs the session's ModuleProxy, which sits on different container types
        // for normal and chat-room lists. An adapter of neither kind leaves it null, and it is
        // passed on as null.
        BaseMultiItemFetchLoadAdapter adapter = getAdapter();
        ModuleProxy proxy = null;
        if (adapter instanceof MsgAdapter) {
            proxy = ((MsgAdapter)adapter).getContainer().proxy;
        } else if (adapter instanceof ChatRoomMsgAdapter) {
            proxy = ((ChatRoomMsgAdapter)adapter).getContainer().proxy;
        }
        // The notifier is addressed with the packet's sender, session id and session type. The
        // current account from KitHelper is reported as the one who opened it.
        RedPacketOpenedNotifier notifier = new RedPacketOpenedNotifier(message.getFromAccount(), message.getSessionId(), message.getSessionType(), proxy);
        notifier.sendOpenedMessage(KitHelper.getAccount(), redPacketId, false);
    }

    @Override
    public boolean onItemLongClick() {
        // Every long click is reported as handled with no action taken.
        return true;
    }

    @Override
    public int leftBackground() {
        return R.color.transparent;
    }

    @Override
    public int rightBackground() {
        return R.color.transparent;
    }

    /**
     * Carries the holder and packet id so the status reply can open the right dialog.
     * AcceptSuccessListener later reads both fields to start the claim.
     */
    private static class AcceptResponseCallback extends JsonCallback<RpIsAccept>{
        private final RedPacketViewHolder viewHolder;
        private final String redPacketId;
        public AcceptResponseCallback(RedPacketViewHolder viewHolder, String redPacketId) {
            this.viewHolder = viewHolder;
            this.redPacketId = redPacketId;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }
        @Override
        public void onResponse(RpIsAccept response) {
            int code = response.getCode();
            String msg = response.getMsg();
            // Code 0 means the reply has data to switch on; any other code shows the server's msg
            // as a short toast.
            if (code == 0) {
                String isAccepted = response.getData().getIsaccept();
                // Statuses "1" to "3" open the finish dialog with the status as its fourth
                // argument; for example, "2" gives showFinishDialog(..., 3, 2, ...). A value
                // outside "0" to "3" opens nothing.
                switch (isAccepted) {
                    case "0": //红包可领
                        // The listener wraps this callback rather than the holder, so the packet
                        // id travels with it into the claim step.
                        viewHolder.dialogUtil.showVoiceDialog(viewHolder.context, viewHolder.getAdapter(), viewHolder.message,new AcceptSuccessListener(this));
                        break;
                    case "1":
                        viewHolder.dialogUtil.showFinishDialog(viewHolder.context, redPacketId, 3, 1, viewHolder.message);
                        break;
                    case "2":
                        viewHolder.dialogUtil.showFinishDialog(viewHolder.context, redPacketId, 3, 2, viewHolder.message);
                        break;
                    case "3":
                        viewHolder.dialogUtil.showFinishDialog(viewHolder.context, redPacketId, 3, 3, viewHolder.message);
                        break;
                }
            } else {
                Toast.makeText(viewHolder.context, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Passes the voice dialog's success back to acceptRedPack, using the holder and id kept in the
     * wrapped callback.
     */
    private static class AcceptSuccessListener implements SuccessListener {
        private final AcceptResponseCallback callback;

        public AcceptSuccessListener(AcceptResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess() {
            callback.viewHolder.acceptRedPack(callback.redPacketId);
        }
    }
}
