// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.business.session.module.list): the chat's message list; each row goes through
// the view holder registered for its attachment class (NimUIKit.registerMsgItemViewHolder), others through MsgViewHolderText.
package com.netease.nim.uikit.business.session.module.list;

import android.view.ViewGroup;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, BaseViewHolder> {
    private final Container container;
    private final List<Class<? extends MsgViewHolderBase>> holderTypes = new ArrayList<>();

    public MsgAdapter(Container container) {
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends MsgViewHolderBase> type = NimUIKit.getMsgItemViewHolder(mData.get(position).getAttachment());
        // Any attachment without a registered holder falls back to the text row here, pictures and
        // audio included; the UIKit itself gives built-in message types such as pictures and audio
        // holders of their own.
        if (type == null) {
            type = MsgViewHolderText.class;
        }
        if (!holderTypes.contains(type)) {
            holderTypes.add(type);
        }
        return holderTypes.indexOf(type);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MsgViewHolderBase holder;
        try {
            holder = holderTypes.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return new RowHolder(holder.createRow(parent), holder);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((RowHolder) holder).msgHolder.bindRow(mData.get(position));
    }

    /** Index of the message with this uuid, or -1. */
    public int indexOf(IMMessage message) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isTheSame(message)) {
                return i;
            }
        }
        return -1;
    }

    private static class RowHolder extends BaseViewHolder {
        final MsgViewHolderBase msgHolder;

        RowHolder(android.view.View view, MsgViewHolderBase msgHolder) {
            super(view);
            this.msgHolder = msgHolder;
        }
    }
}
