package com.netease.nim.uikit.extension;

/**
 * 自定义消息类型
 */
public interface CustomAttachmentType {

    //自定义的红包消息
    int RedPacket = 100;//原有专属红包100
    /**
     * These numbers are written into message JSON and matched in CustomAttachParser, so changing a
     * value breaks messages already stored.
     */
    int OpenedRedPacket = 101;//原有专属已抢红包已读消息101
    int BurnMessage = 107;//阅后即焚消息是固定效果的消息 107
    int PasswordPacket = 108;//口令红包 108
    int VoicePacket = 109;//语音红包类型加入 109
    int ClearMember = 110;//解散群通知群成员更新

    /**
     * 猜拳消息
     */
    int Guess = 1;

    /**
     * 阅后即焚
     */
    int SnapChat = 2;

    /**
     * Demo贴图表情
     */
    int Sticker = 3;

    /**
     * 实时语音
     */
    int RTS = 4;

    /**
     *   Demo加入骰子
     */
    int DICE = 5;



    /**
     * 个人名片红包消息105
     */
    int PersonCardPacket = 105;

    /**
     *   震动类型
     */
    int Vibrator = 106;
}
