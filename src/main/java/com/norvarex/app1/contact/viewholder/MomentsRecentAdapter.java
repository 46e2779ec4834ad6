/*
 * Shows a list of image strings in a RecyclerView through BaseQuickAdapter; each bind finds the
 * row's single ImageView and passes its string to Glide, which loads the image asynchronously
 * using the adapter's mContext.
 */
package com.norvarex.app1.contact.viewholder;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarex.app1.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import java.util.List;

public class MomentsRecentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MomentsRecentAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        ImageView iv_recent = helper.itemView.findViewById(R.id.item_moments_recent);
        Glide.with(mContext).load(item).into(iv_recent);
    }
}
