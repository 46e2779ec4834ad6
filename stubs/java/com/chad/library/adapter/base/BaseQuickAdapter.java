// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base).
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** One row layout per item; subclasses fill a row in convert. */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        // Counts only the data rows; BRVAH's adapter also counts header, footer, empty and
        // load-more views and shifts positions past the headers when binding.
        return mData.size();
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return createBaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }

    /** An instance of K (the subclass's type argument) holding view. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        Type t = getClass().getGenericSuperclass();
        while (!(t instanceof ParameterizedType) || ((ParameterizedType) t).getRawType() != BaseQuickAdapter.class) {
            t = ((Class<?>) (t instanceof ParameterizedType ? ((ParameterizedType) t).getRawType() : t)).getGenericSuperclass();
        }
        Type k = ((ParameterizedType) t).getActualTypeArguments()[1];
        if (k instanceof Class && k != BaseViewHolder.class) {
            try {
                return (K) ((Class<?>) k).getConstructor(View.class).newInstance(view);
            } catch (ReflectiveOperationException ignored) {
                // a holder without a (View) constructor: the plain one
            }
        }
        return (K) new BaseViewHolder(view);
    }
}
