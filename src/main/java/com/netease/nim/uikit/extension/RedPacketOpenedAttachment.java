/*
 * Announces that someone opened a red packet: obtain fills the four fields for sending, packData
 * and parseData move them through JSON, and getDesc turns the two accounts into a sentence from
 * the signed-in user's point of view, looking names up through the UIKit user info provider.
 */
package com.netease.nim.uikit.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 红包已领取通知: 发红包的人、领红包的人、红包 id
 */
public class RedPacketOpenedAttachment extends CustomAttachment {

    private String sendAccount;
    private String openAccount;
    private String redPacketId;
    private boolean isLucky;

    public RedPacketOpenedAttachment() {
        super(CustomAttachmentType.OpenedRedPacket);
    }

    public static RedPacketOpenedAttachment obtain(String sendAccount, String openAccount, String packetId, boolean isLucky) {
        RedPacketOpenedAttachment attachment = new RedPacketOpenedAttachment();
        attachment.sendAccount = sendAccount;
        attachment.openAccount = openAccount;
        attachment.redPacketId = packetId;
        attachment.isLucky = isLucky;
        return attachment;
    }

    /** The notice as the signed-in user reads it, e.g. "你领取了Alice的红包". */
    public String getDesc(SessionTypeEnum sessionType, String sessionId) {
        String me = NimUIKit.getAccount();
        // The sender reads "自己" when the current user both sent and opened it and "你" when they
        // only sent it; otherwise it is a display name. For example, me = a, sender a and opener b
        // gives b's name + "领取了你的红包".
        String sender = sendAccount.equals(me) ? (openAccount.equals(me) ? "自己" : "你") : name(sendAccount);
        return (openAccount.equals(me) ? "你" : name(openAccount)) + "领取了" + sender + "的红包";
    }

    private static String name(String account) {
        // Falls back to the raw account id when no user info or no name is known.
        UserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(account);
        return info == null || info.getName() == null ? account : info.getName();
    }

    @Override
    protected void parseData(JSONObject data) {
        sendAccount = data.getString("sendAccount");
        openAccount = data.getString("openAccount");
        redPacketId = data.getString("redPacketId");
        // getBooleanValue gives false when the key is absent.
        isLucky = data.getBooleanValue("isLucky");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("sendAccount", sendAccount);
        data.put("openAccount", openAccount);
        data.put("redPacketId", redPacketId);
        data.put("isLucky", isLucky);
        return data;
    }
}
