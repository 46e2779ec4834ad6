/*
 * A red packet message that differs from RedPacketAttachment only in its VoicePacket type.
 */
package com.netease.nim.uikit.extension;

/**
 * 语音红包消息: 说明即要说出的口令
 */
public class VoiceRedPacketAttachment extends RedPacketAttachment {

    public VoiceRedPacketAttachment() {
        super(CustomAttachmentType.VoicePacket);
    }
}
