// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.business.session.viewholder): the row of any message without a registered holder: its text.
package com.netease.nim.uikit.business.session.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.Map;

public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView textView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.uikit_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        textView = findViewById(R.id.uikit_message_item_text);
    }

    /** A file shows its name, an audio its seconds, a tip the "content" of its remote extension; others their text. */
    @Override
    protected void bindContentView() {
        Map<String, Object> ext = message.getRemoteExtension();
        if (message.getMsgType() == MsgTypeEnum.audio) {
            textView.setText("[语音] " + Math.max(1, Math.round(((AudioAttachment) message.getAttachment()).getDuration() / 1000.0)) + "\"");
        } else if (message.getMsgType() == MsgTypeEnum.file) {
            textView.setText(((FileAttachment) message.getAttachment()).getDisplayName());
        } else if (message.getMsgType() == MsgTypeEnum.tip && ext != null && ext.get("content") != null) {
            textView.setText(String.valueOf(ext.get("content")));
        } else {
            textView.setText(message.getContent());
        }
    }
}
