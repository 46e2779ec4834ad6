/*
 * Shows two red-packet pop-ups for a chat message: a result dialog after a packet has been opened,
 * and a voice-password dialog in which the user holds a button and must say the packet's password.
 * One instance keeps the views of whichever dialog it built last, plus the shared dialogShown
 * flag. That flag stops a second dialog while one is up, and each dialog's dismiss listener clears
 * it. In the voice flow, touch events drive an iFlytek recognizer that records to a cached WAV
 * file. When the transcript matches, that file is sent as an audio message, the dialog is
 * dismissed and the caller's SuccessListener is told.
 */
package com.norvarex.app1.session.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvarex.app1.Entity.RedPacketDetailBean;
import com.norvarex.app1.R;
import com.norvarex.app1.redpacket.RedPacketDetail;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.imageview.WxHeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.extension.VoiceRedPacketAttachment;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import app.common.base.listener.callback.SuccessListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * 红包弹出框工具类
 */
public class RedPackDialogUtil {

    /**
     * 语音红包界面
     */
    private WxHeadImageView voiceHeadImage;
    private TextView voiceTitleText;
    private TextView voiceContentText;
    private TextView voiceRemindText;
    /**
     * Press-and-hold target whose background switches between the normal and pressed drawables as
     * listening stops and starts.
     */
    private TextView voiceButton;
    /**
     * Shared by both layouts; each show method rebinds it to the close view of the dialog it
     * builds.
     */
    private TextView closeText;

    //是否已经弹出对话框
    private boolean dialogShown = false;
    // 结束录音标识位
    private boolean recordEnabled = true;
    //当前弹出框
    private Dialog dialog;

    /**
     * Password text taken from the voice packet's attachment when the voice dialog is built, then
     * compared against each recognition result.
     */
    private String rpContent;

    /**
     * The red packet message the voice dialog belongs to; its session id and type address the
     * audio reply.
     */
    private IMMessage message;

    /**
     * Must be a MsgAdapter at runtime, since the match path casts it to reach the container's
     * proxy for sending.
     */
    private BaseMultiItemFetchLoadAdapter adapter;

    //抢完红包界面
    private WxHeadImageView finishHeadImage;
    private TextView finishFromText;
    private TextView symbolText;
    private TextView missTipText;
    private ConstraintLayout gotLayout;
    private TextView gotMoneyText;
    private TextView finishTypeText;
    private TextView detailText;

    private int redPacketStatus;

    /**
     * Called after the dialog is dismissed, once for each transcript that matches.
     */
    private SuccessListener callback;

    /**
     * Created anew by initRecognizer each time a voice dialog is built, then destroyed and nulled
     * by that dialog's dismiss listener.
     */
    private SpeechRecognizer recognizer;

    private int redPacketType;
    /**
     * Overwritten by every show call and used by the listeners, toasts and string lookups.
     */
    private Context context;

    // 录音缓存路径
    public String voiceCacheDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "voiceCache";

    /**
     * Only logs the recognizer's init code; nothing waits for it before startListening is called.
     */
    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.e("init() code = ", String.valueOf(code));
        }
    };

    /**
     * Receives the outcome of each press-and-hold attempt; only onResult and onError act on it.
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            // stopListening sets recordEnabled to whether the finger was outside the button on
            // release. False here means the user let go on the button and the attempt counts; a
            // release after sliding away is only logged.
            if (!recordEnabled) {  // 录制监听
                Log.e("onResult: ", recognizerResult.getResultString());
                String toSpeechText = rpContent;
                // ASCII and full-width commas are both removed from the password because the
                // recognizer runs with asr_ptt set to 0, which leaves punctuation out of
                // transcripts. For example, "恭喜发财，大吉大利" becomes "恭喜发财大吉大利".
                Pattern p = Pattern.compile("[,，]");
                Matcher m = p.matcher(toSpeechText);
                toSpeechText = m.replaceAll("").trim();
                Log.e("toSpeechText: ", toSpeechText);

                // The comparison is an exact string match, so any extra, missing or different
                // character counts as a failure.
                if (recognizerResult.getResultString().equals(toSpeechText)) {
                    Log.e("onResult: ", "匹配成功");

                    // 录音相关代码
                    File file = new File(voiceCacheDir + File.separator + "cache.wav");
                    // A throwaway MediaPlayer is used only to read the recording's length in
                    // milliseconds for the audio message, and is released right after.
                    MediaPlayer mp = new MediaPlayer();
                    try {
                        mp.setDataSource(file.getPath());
                        mp.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    long duration = mp.getDuration();
                    mp.release();

                    // The WAV at the path given to the recognizer as asr_audio_path is sent as a
                    // voice message into the same session as the red packet, through the message
                    // list's container proxy.
                    IMMessage audioMessage = MessageBuilder.createAudioMessage(message.getSessionId(),message.getSessionType(),file,duration);
                    ((MsgAdapter) adapter).getContainer().proxy.sendMessage(audioMessage);

                    // Dismissed first: the dismiss listener, which resets dialogShown, is queued on the
                    // main thread before the accept reply that shows the finish dialog.
                    dialog.dismiss();
                    callback.onSuccess();
                } else {
                    // On a mismatch the dialog stays open and the toast shows the heard text, so
                    // the user can hold the button and speak again.
                    ToastHelper.showToast(context, "匹配失败，听到的文字为\"" + recognizerResult.getResultString() + "\"，清清嗓子再试一次吧");
                    Log.e("onResult: ", "匹配失败");
                }
            } else {
                Log.e("onResult: ", "取消录制");
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            // Only shows the SDK's error description; the dialog stays open for another attempt.
            ToastHelper.showToast(context, speechError.getErrorDescription());
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    /**
     * 根据不同的移动状态变更提示语
     *
     * @param isMove true--滑出按钮，false--滑入按钮
     */
    private void showMoveHint(boolean isMove) {
        // Both branches reset the button to the normal drawable, so moving the finger after
        // pressing drops the pressed look. The text tells whether releasing now would cancel
        // (outside) or still count (inside).
        if (isMove) {
            voiceRemindText.setText(context.getResources().getString(R.string.red_packet_pop_voice_remind_move));
        } else {
            voiceRemindText.setText(context.getResources().getString(R.string.red_packet_pop_voice_remind_running));
        }
        voiceButton.setBackgroundResource(R.drawable.red_pack_pop_voice_normal);
    }

    /**
     * 生成录音缓存文件地址
     */
    private String createVoiceCachePath() {
        // mkdir creates only the last directory level, which is enough because voiceCacheDir sits
        // directly under the external storage root.
        File file = new File(voiceCacheDir);
        if (!file.exists()) {
            file.mkdir();
        }

        // Every recording reuses the same file name, so each attempt overwrites the last one;
        // onResult rebuilds this path to read the file.
        return voiceCacheDir + File.separator + "cache.wav";
    }

    /**
     * 绑定抢完红包界面控件
     */
    private void bindFinishViews(Dialog dialog) {
        finishHeadImage = dialog.findViewById(R.id.red_pack_pop_finish_head);
        finishFromText = dialog.findViewById(R.id.red_pack_pop_finish_from);
        symbolText = dialog.findViewById(R.id.red_pack_pop_symbol);
        missTipText = dialog.findViewById(R.id.red_pack_pop_miss_tip);
        gotLayout = dialog.findViewById(R.id.red_pack_pop_got_layout);
        gotMoneyText = dialog.findViewById(R.id.red_pack_pop_got_money);
        finishTypeText = dialog.findViewById(R.id.red_pack_pop_finish_type);
        detailText = dialog.findViewById(R.id.red_pack_pop_detail);
        closeText = dialog.findViewById(R.id.red_pack_pop_close);
    }

    /**
     * 初始化语音转文字
     */
    private void initRecognizer() {
        // Runs each time a voice dialog is built, so every dialog gets a fresh recognizer with
        // these settings.
        recognizer = SpeechRecognizer.createRecognizer(context, initListener);
        recognizer.setParameter("audio_format", "wav");
        // Makes the SDK save the captured audio as WAV at the cache path, which is the file sent
        // when the transcript matches.
        recognizer.setParameter("asr_audio_path", createVoiceCachePath());

        recognizer.setParameter("cloud_grammar", null);
        recognizer.setParameter("subject", null);
        // The plain result type makes getResultString return a bare transcript, which lets
        // onResult compare it directly with the password.
        recognizer.setParameter("result_type", "plain");
        recognizer.setParameter("engine_type", "cloud");
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("accent", "mandarin");

        // Both silence limits are set to the same large value, so the session normally ends when
        // the finger lifts and stopListening is called, not on a pause.
        recognizer.setParameter("vad_bos", "10000");
        recognizer.setParameter("vad_eos", "10000");
        recognizer.setParameter("asr_ptt", "0");
    }

    /**
     * 判断手指是否没有按在控件上
     */
    private boolean isTouchOutside(View view, MotionEvent event) {
        // The view's position is read in screen coordinates to match getRawX and getRawY, which
        // are screen-based.
        int[] location = {0, 0};
        view.getLocationOnScreen(location);
        // Example: a button at screen x=100 with width 200 and top y=800. A touch at rawX 320 or
        // at rawY 750 counts as outside. A touch at rawY 900, below the button, still counts as
        // inside because the bottom edge is not checked. The 40-pixel margin allows slight upward
        // drift.
        if (event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth()
                || event.getRawY() < location[1] - 40) {
            // Side effect: while moving, showMoveHint overwrites this text right away, and on
            // release stopListening sets it again.
            voiceRemindText.setText(context.getResources().getString(R.string.red_packet_pop_voice_remind_normal));
            return true;
        }
        return false;
    }

    /**
     * The flag is stored before the recognizer is stopped, because the final transcript for this
     * press reaches onResult after the stop call and is judged by it.
     */
    private void stopListening(boolean isTouchOutSide) {
        recordEnabled = isTouchOutSide;
        voiceRemindText.setText(context.getResources().getString(R.string.red_packet_pop_voice_remind_normal));
        voiceButton.setBackgroundResource(R.drawable.red_pack_pop_voice_normal);

        recognizer.stopListening();
    }

    private void startListening() {
        // Runs on ACTION_DOWN and needs the recognizer, which exists only while a voice dialog is
        // up.
        recognizer.startListening(recognizerListener);
        voiceRemindText.setText(context.getResources().getString(R.string.red_packet_pop_voice_remind_running));
        voiceButton.setBackgroundResource(R.drawable.red_pack_pop_voice_pressed);
    }

    /**
     * 显示抢完红包弹出框
     */
    public void showFinishDialog(Context context, final String redId, int redPacketType, int redPacketStatus, IMMessage message) {
        // Stored even when a dialog is already showing and nothing new is built.
        this.context = context;

        // If any dialog is already up, no dialog is built and the call only sets the flag again.
        if (!dialogShown) {
            dialog = new Dialog(context, R.style.RedPackDialog);
            dialog.setContentView(R.layout.red_packet_pop_finish);
            dialog.setCancelable(true);
            // Rebinds the shared finish fields, and closeText, to this new dialog's views.
            bindFinishViews(dialog);

            //设置头像
            finishHeadImage.loadBuddyAvatar(message.getFromAccount());

            //设置昵称
            UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(message.getFromAccount());
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
                finishFromText.setText(context.getResources().getString(R.string.red_packet_pop_from, userInfo.getName()));
            }

            //红包标志
            if (redPacketType == 2 || redPacketType == 3) {
                symbolText.setVisibility(View.VISIBLE);
            }

            //是否已领完
            switch (redPacketStatus) {
                case 1: {
                    gotLayout.setVisibility(View.VISIBLE);
                    //获取红包详情
                    {
                        Map<String,String> hashMap=new HashMap<String,String>();
                        hashMap.put("start","0");
                        hashMap.put("redid",redId);
                        hashMap.put("os","android");
                        hashMap.put("v","1.02");
                        // Called for its effect on the map, since its return value is not used;
                        // the signed map is what gets posted.
                        SignUtil.genParams(hashMap);

                        OkHttpUtils.post().url(Host.getApi_WalletRedDetail()).params(hashMap).build()
                                .execute(new JsonCallback<RedPacketDetailBean>() {
                                    @Override
                                    public void onResponse(RedPacketDetailBean response) {
                                        // Shows this user's amount from the red details. The error
                                        // callback does nothing, so on failure the text keeps the
                                        // layout's default.
                                        RedPacketDetailBean.DataBean.RedBean data = response.data.getRed();
                                        gotMoneyText.setText(String.valueOf(data.getMyamount() ));
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                    }
                                });
                    }
                }
                break;
                case 2: {
                    missTipText.setVisibility(View.VISIBLE);
                    missTipText.setText(context.getResources().getString(R.string.red_packet_pop_finish_over_time));
                }
                break;
                case 3: {
                    missTipText.setVisibility(View.VISIBLE);
                    missTipText.setText(context.getResources().getString(R.string.red_packet_pop_finish_over_num));
                }
                break;
            }

            //红包类型
            String typeString = "";
            // A type outside 0–3 leaves the label as an empty string.
            switch (redPacketType) {
                case 0:
                    typeString = "普通红包";
                    break;
                case 1:
                    typeString = "拼手气红包";
                    break;
                case 2:
                    typeString = "口令红包";
                    break;
                case 3:
                    typeString = "语音红包";
                    break;
            }
            finishTypeText.setText(typeString);

            detailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the detail screen for this packet id; the dialog stays open behind it.
                    RedPacketDetail.start(redId,context);
                }
            });

            closeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Clearing the flag on any dismissal (close button, back press or outside tap) lets
            // the next call build a dialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dialogShown = false;
                }
            });

            dialog.show();
        }
        // Set after the if, so the flag is true after every call whether or not a dialog was built
        // here.
        dialogShown = true;
    }

    /**
     * 显示语音红包弹出框
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showVoiceDialog(Context context, BaseMultiItemFetchLoadAdapter adapter, IMMessage message, SuccessListener successListener) {
        // These four fields are replaced even while a voice dialog is already showing. A repeat
        // call therefore changes where the open dialog sends its audio and whom it notifies.
        this.adapter = adapter;
        this.message = message;
        this.callback = successListener;
        this.context = context;

        if (!dialogShown) {
            // Built before the dialog so that the touch handler has a recognizer ready on the
            // first press.
            initRecognizer();
            dialog = new Dialog(context, R.style.RedPackDialog);
            dialog.setContentView(R.layout.red_packet_pop_voice);
            dialog.setCancelable(true);
            //绑定控件
            voiceHeadImage = dialog.findViewById(R.id.red_pack_pop_voice_head);
            voiceTitleText = dialog.findViewById(R.id.red_pack_pop_voice_title);
            voiceContentText = dialog.findViewById(R.id.red_pack_pop_voice_content);
            voiceRemindText = dialog.findViewById(R.id.red_pack_pop_voice_remind);
            voiceButton = dialog.findViewById(R.id.red_pack_pop_voice_btn);
            closeText = dialog.findViewById(R.id.red_pack_pop_close);
            //设置头像
            voiceHeadImage.loadBuddyAvatar(message.getFromAccount());

            //设置昵称
            UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(message.getFromAccount());
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
                voiceTitleText.setText(context.getResources().getString(R.string.red_packet_pop_from, userInfo.getName()));
            }

            //获取口令
            rpContent = ((VoiceRedPacketAttachment) message.getAttachment()).getRpContent();
            voiceContentText.setText(context.getResources().getString(R.string.red_packet_pop_content, rpContent));
            // 长按说话监听
            voiceButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_DOWN starts recording. Move updates the hint. Up or cancel stops
                    // recording, and the finger's position at that moment decides whether the
                    // result counts.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startListening();
                            break;

                        case MotionEvent.ACTION_MOVE:
                            showMoveHint(isTouchOutside(v, event));
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            stopListening(isTouchOutside(v, event));
                            break;
                    }
                    // Returning true claims the whole gesture, so the move, up and cancel events
                    // keep reaching this button.
                    return true;
                }
            });

            closeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The recognizer is freed on every dismissal, including the one after a
                    // successful match. The next voice dialog creates a new one in initRecognizer.
                    dialogShown = false;
                    if (recognizer != null) {
                        recognizer.destroy();
                        recognizer = null;
                    }
                }
            });

            dialog.show();
        }
        // Same as in showFinishDialog: the flag ends up true even when the call was ignored
        // because a dialog was already up.
        dialogShown = true;
    }
}
