/*
 * A red packet message that differs from RedPacketAttachment only in its PasswordPacket type.
 */
package com.netease.nim.uikit.extension;

/**
 * 口令红包消息: 说明即口令
 */
public class PasswordRedPacketAttachment extends RedPacketAttachment {

    public PasswordRedPacketAttachment() {
        super(CustomAttachmentType.PasswordPacket);
    }
}
