// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.business.session.viewholder): the row of any message without a registered holder: its text.
package com.netease.nim.uikit.business.session.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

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

    @Override
    protected void bindContentView() {
        textView.setText(message.getContent());
    }
}
