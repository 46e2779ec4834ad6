/*
 * Opens one-to-one and team chat screens through the NIM UIKit, each with this app's own panel
 * actions and message bubble renderers. Every start first registers view holders for the sticker,
 * vibrator and voice red packet attachments, then builds a fresh SessionCustomization holding an
 * action list and hands it to the UIKit. One-to-one chats get audio and video calls, snap chat and
 * burn-after-reading besides the shared actions. Team chats get the ack message action in their
 * place. No state is kept between calls.
 */
package com.norvarex.app1.session;

import android.app.Activity;
import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.extension.StickerAttachment;
import com.netease.nim.uikit.extension.VibratorAttachment;
import com.netease.nim.uikit.extension.VoiceRedPacketAttachment;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;

import app.session.action.AckMsgAction;
import app.session.action.AvChatAction;
import app.session.action.BurnMessageAction;
import app.session.action.DiceAction;
import app.session.action.FileAction;
import app.session.action.PersonCardAction;
import app.session.action.RedPacketAction;
import app.session.action.SnapChatAction;
import app.session.viewholder.RedPacketViewHolder;
import app.session.viewholder.StickerViewHolder;
import app.session.viewholder.VibratorViewHolder;

/**
 * 打开单聊、群聊界面, 带上本应用的"更多"操作与自定义消息气泡
 */
public class SessionHelper {

    public SessionHelper() {
    }

    public static void startP2PSession(Context context, String account) {
        // Registration comes before the start call so the chat screen can render these attachment
        // types from its first message.
        registerViewHolders();
        NimUIKit.startP2PSession(context, account, p2pCustomization());
    }

    public static void startTeamSession(Context context, String teamId) {
        // Same as the full overload with no back-to activity and no anchor message.
        startTeamSession(context, teamId, null, null);
    }

    public static void startTeamSession(Context context, String teamId, Class<? extends Activity> backToClass, IMMessage anchor) {
        registerViewHolders();
        NimUIKit.startTeamSession(context, teamId, backToClass, teamCustomization(), anchor);
    }

    private static SessionCustomization p2pCustomization() {
        ArrayList<BaseAction> actions = new ArrayList<>();
        // Two AvChatAction entries, one per AVChatType, so audio and video calls are separate
        // actions; the list keeps the order in which they are added.
        actions.add(new AvChatAction(AVChatType.AUDIO));
        actions.add(new AvChatAction(AVChatType.VIDEO));
        actions.add(new FileAction());
        actions.add(new PersonCardAction());
        actions.add(new SnapChatAction());
        actions.add(new BurnMessageAction());
        actions.add(new DiceAction());
        actions.add(new RedPacketAction());
        // A new customization on every call, so changing one session's action list never reaches
        // another session.
        SessionCustomization customization = new SessionCustomization();
        customization.actions = actions;
        return customization;
    }

    private static SessionCustomization teamCustomization() {
        ArrayList<BaseAction> actions = new ArrayList<>();
        // AckMsgAction leads the team list; FileAction, PersonCardAction, DiceAction and
        // RedPacketAction are shared with the one-to-one list.
        actions.add(new AckMsgAction());
        actions.add(new FileAction());
        actions.add(new PersonCardAction());
        actions.add(new DiceAction());
        actions.add(new RedPacketAction());
        SessionCustomization customization = new SessionCustomization();
        customization.actions = actions;
        return customization;
    }

    /** Registered again on every start: the UIKit keeps them by attachment class. */
    private static void registerViewHolders() {
        NimUIKit.registerMsgItemViewHolder(StickerAttachment.class, StickerViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(VibratorAttachment.class, VibratorViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(VoiceRedPacketAttachment.class, RedPacketViewHolder.class);
    }
}
