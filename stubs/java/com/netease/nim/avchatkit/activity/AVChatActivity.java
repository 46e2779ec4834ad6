// Stand-in for NetEase AVChatKit (com.netease.nim.avchatkit): no calls service; outgoingCall opens a screen naming the call.
package com.netease.nim.avchatkit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.avchatkit.AVChatProfile;
import com.netease.nim.avchatkit.constant.AVChatExtras;

/** Shows who is called and how (audio/video); the hang-up button ends the call. No media flows. */
public class AVChatActivity extends Activity {
    private TextView callText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AVChatProfile.getInstance().setAVChatting(true);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        callText = new TextView(this);
        String name = getIntent().getStringExtra(AVChatExtras.EXTRA_DISPLAY_NAME);
        if (name == null) {
            name = getIntent().getStringExtra(AVChatExtras.EXTRA_ACCOUNT);
        }
        boolean video = getIntent().getIntExtra(AVChatExtras.EXTRA_CALL_TYPE, 1) == 2;
        callText.setText((video ? "视频通话" : "语音通话") + "：正在呼叫 " + name);
        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(v -> finish());
        root.addView(callText);
        root.addView(hangUp);
        setContentView(root);
    }

    public TextView getCallText() {
        return callText;
    }

    @Override
    protected void onDestroy() {
        AVChatProfile.getInstance().setAVChatting(false);
        super.onDestroy();
    }
}
