package com.norvarex.app1.contact.viewholder;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarex.app1.R;

import g.a.f0;
import g.a.g0;

import h.b.a.d;

import java.util.List;

public class MomentsRecentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MomentsRecentAdapter(int layoutResId, @g0 List<String> data) {
        super(layoutResId, data);
    }


    @Override
    public void convert(@f0 BaseViewHolder helper, String item) {
        ImageView iv_recent = helper.itemView.findViewById(R.id.item_moments_recent);
        d.D(mContext).i(item).i1(iv_recent);
    }
}
