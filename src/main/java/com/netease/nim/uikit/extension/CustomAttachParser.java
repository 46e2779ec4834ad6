/*
 * Turns a message attachment JSON string made of a type number and a data object into a concrete
 * CustomAttachment; packData builds that same shape. parse picks a class from the integer type,
 * lets that class read the data object, and reports any failure as null.
 */
package com.netease.nim.uikit.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件解析器
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // If the type key is missing, getInteger returns null and the unboxing throws; the
            // catch below turns that into a null result.
            int type = object.getInteger(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                case CustomAttachmentType.Sticker:
                    attachment = new StickerAttachment();
                    break;
                case CustomAttachmentType.Guess:
                    attachment = new GuessAttachment();
                    break;
                case CustomAttachmentType.SnapChat:
                    // SnapChat attachments receive the data object through their constructor and
                    // return here, skipping the fromJson call below.
                    return new SnapChatAttachment(data);
                case CustomAttachmentType.DICE:
                    attachment = new DiceAttachment();
                    break;
                case CustomAttachmentType.RedPacket:
                    attachment = new RedPacketAttachment();
                    break;
                case CustomAttachmentType.PersonCardPacket:
                    attachment = new PersonCardPacketAttachment();
                    break;
                case CustomAttachmentType.OpenedRedPacket:
                    attachment = new RedPacketOpenedAttachment();
                    break;
                case CustomAttachmentType.Vibrator:
                    attachment = new VibratorAttachment();
                    break;
                case CustomAttachmentType.BurnMessage:
                    attachment = new BurnMessageAttachment();
                    break;
                case CustomAttachmentType.PasswordPacket:
                    attachment = new PasswordRedPacketAttachment();
                    break;
                case CustomAttachmentType.VoicePacket:
                    attachment = new VoiceRedPacketAttachment();
                    break;
                case CustomAttachmentType.ClearMember:
                    attachment = new ClearMemberAttachment();
                    break;

                default:
                    // Type numbers not listed here, such as 4 for RTS, still parse into a default
                    // attachment instead of failing.
                    attachment = new DefaultCustomAttachment();
                    break;
            }

            attachment.fromJson(data);
        } catch (Exception e) {
            // Any exception thrown while parsing or reading fields gives null instead of reaching
            // the caller.
            attachment = null;
        }

        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // A null data object leaves the data key out entirely, so the output holds only the type
        // key.
        if (data != null) {
            object.put(KEY_DATA, data);
        }

        return object.toJSONString();
    }
}
