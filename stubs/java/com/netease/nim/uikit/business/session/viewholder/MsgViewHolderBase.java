// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.business.session.viewholder): one chat row: the sender's name over a bubble
// whose content the subclass inflates (getContentResId / inflateContentView) and fills (bindContentView).
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    private final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    /** The whole row. */
    protected View view;
    protected IMMessage message;
    private LinearLayout rowLayout;
    private TextView nameText;
    private FrameLayout contentFrame;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /** Bubble background of received messages (0: none). */
    protected int leftBackground() {
        return R.drawable.uikit_bubble_left;
    }

    /** Bubble background of sent messages (0: none). */
    protected int rightBackground() {
        return R.drawable.uikit_bubble_right;
    }

    protected void onItemClick() {
    }

    /** True when the holder handled the long press. */
    protected boolean onItemLongClick() {
        return false;
    }

    public BaseMultiItemFetchLoadAdapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    /** Builds the row (called once by the adapter). */
    public final View createRow(ViewGroup parent) {
        context = parent.getContext();
        view = LayoutInflater.from(context).inflate(R.layout.uikit_message_item, parent, false);
        rowLayout = view.findViewById(R.id.uikit_message_item_row);
        nameText = view.findViewById(R.id.uikit_message_item_name);
        contentFrame = view.findViewById(R.id.uikit_message_item_content);
        LayoutInflater.from(context).inflate(getContentResId(), contentFrame, true);
        inflateContentView();
        contentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        contentFrame.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onItemLongClick();
            }
        });
        return view;
    }

    /** Shows a message in the row (called by the adapter on every bind). */
    public final void bindRow(IMMessage message) {
        this.message = message;
        boolean out = message.getDirect() == MsgDirectionEnum.Out;
        rowLayout.setGravity(out ? Gravity.END : Gravity.START);
        nameText.setText(UserInfoHelper.getUserDisplayName(message.getFromAccount()));
        contentFrame.setBackgroundResource(out ? rightBackground() : leftBackground());
        bindContentView();
    }
}
