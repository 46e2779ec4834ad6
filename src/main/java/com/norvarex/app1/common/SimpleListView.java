/*
 * Puts a ListView inside a swipe-to-refresh container and adds a tappable load-more footer below
 * it. Pulling down, scrolling to the bottom, and tapping the footer all call one
 * LoadListener.onLoad(isRefresh) callback. The loadMoreStatus field keeps a refresh and a
 * load-more from running at once. The footer only exists after setAdapter, and callers must call
 * finishLoad after each onLoad to stop the spinner and reset the status.
 */
package com.norvarex.app1.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvarex.app1.R;

public class SimpleListView extends SwipeRefreshLayout {

    /**
     * Turned into a no-op so callers cannot replace the internal refresh listener; the class
     * registers its own through super.setOnRefreshListener.
     */
    @Deprecated
    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
    }

    /**
     * A no-op for callers; the spinner is stopped only through super.setRefreshing in finishLoad
     * and the refresh guard.
     */
    @Deprecated
    @Override
    public void setRefreshing(boolean refreshing) {
    }


    public SimpleListView(Context context) {
        super(context);
        initView(context, null);
    }

    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private ListView listView;
    private TextView loadMoreView;
    private View emptyView;
    private ListAdapter adapter;
    private DataSetObserver adapterObserver;

    private LoadMoreStatus loadMoreStatus = LoadMoreStatus.CLICK_TO_LOAD;

    private OnScrollListener scrollListener;
    private LoadListener loadListener;
    private ScrollStateListener floatListener;

    private void initView(Context context, AttributeSet attrs) {
        setColorSchemeResources(
                R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);

        // The same XML attributes are passed to the inner ListView, so list attributes set on this
        // view in a layout reach the list.
        listView = new ListView(context, attrs);
        listView.setId(R.id.my_listview);
        this.addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        listView.setOnScrollListener(new OnScrollListener() {

            // Set on every onScroll and read only when scrolling goes idle, so a fling that passes
            // the bottom does not trigger a load.
            private boolean atBottom = false;

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (loadMoreView != null) {
                    // The footer shows only when the list overflows the screen; for example, 8
                    // items with 8 visible hides it.
                    if (totalItemCount > visibleItemCount) {
                        loadMoreView.setVisibility(View.VISIBLE);
                    } else {
                        loadMoreView.setVisibility(View.GONE);
                    }
                }

                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                // Counts as the bottom when the last visible position is within one of the end;
                // for example, first 15 plus visible 5 gives 20, and total 21 minus 1 is 20, so it
                // is true.
                this.atBottom = (visibleItemCount + firstVisibleItem >= totalItemCount - 1);

                // Called on every scroll event, not only on change, so listeners get repeated
                // onScrolledAway or onScrolledToTop calls.
                if (firstVisibleItem >= 1) {
                    if (floatListener != null)
                        floatListener.onScrolledAway();
                } else {
                    if (floatListener != null)
                        floatListener.onScrolledToTop();
                }

            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && atBottom) {
                    if (loadMoreStatus == LoadMoreStatus.CLICK_TO_LOAD) {
                        // Skips load-more while a pull-to-refresh is running; onRefresh below
                        // guards the opposite case.
                        if (!isRefreshing()) {
                            setLoadMoreStatus(LoadMoreStatus.LOADING);
                            if (loadListener != null) {
                                loadListener.onLoad(false);
                            }
                        }
                    }
                }
            }
        });
        super.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull during a load-more is dropped at once, with no callback, so the two loads
                // never overlap.
                if (loadMoreStatus == LoadMoreStatus.LOADING) {
                    SimpleListView.super.setRefreshing(false);
                    return;
                }
                if (loadListener != null) {
                    loadListener.onLoad(true);
                }
            }
        });
    }

    /**
     * 设置更多的状态：点击加载更多，加载中..., 已加载全部
     */
    private void setLoadMoreStatus(LoadMoreStatus status) {
        // The status is stored even before the footer exists, so the scroll and click guards still
        // work without an adapter.
        this.loadMoreStatus = status;
        if (loadMoreView != null) {
            if (status == LoadMoreStatus.LOADED_ALL) {
                // LOADED_ALL takes the footer off the list instead of hiding it.
                listView.removeFooterView(loadMoreView);
            } else if (status == LoadMoreStatus.LOADING) {
                loadMoreView.setVisibility(View.VISIBLE);
                loadMoreView.setText("正在加载...");
            } else {
                loadMoreView.setVisibility(View.VISIBLE);
                loadMoreView.setText("点击加载更多");
            }
        }
    }


    public void addFooterView(View v) {
        listView.addFooterView(v);
    }

    public void addFooterViewWithData(View v, Object data, boolean isSelectable) {
        listView.addFooterView(v, data, isSelectable);
    }

    public void addHeaderView(View v) {
        listView.addHeaderView(v);
    }

    public void addHeaderViewWithData(View v, Object data, boolean isSelectable) {
        listView.addHeaderView(v, data, isSelectable);
    }

    /**
     * Ends either kind of load; passing true removes the footer, and false re-enables load-more.
     */
    public void finishLoad(boolean loadedAll) {
        super.setRefreshing(false);
        this.setLoadMoreStatus(loadedAll ? LoadMoreStatus.LOADED_ALL : LoadMoreStatus.CLICK_TO_LOAD);
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * 仅支持通过此方法设置listview的adapter
     */
    public void setAdapter(final ListAdapter adapter) {
        // A null adapter is ignored, so the previous adapter and its observer stay in place.
        if (adapter == null)
            return;
        // Unregistering first stops the old adapter from changing footer and empty-view
        // visibility.
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(adapterObserver);
        this.adapter = adapter;

        // The footer is built once, on the first adapter, and reused for later adapters.
        if (loadMoreView == null) {
            loadMoreView = new TextView(getContext());
            loadMoreView.setTextColor(0xFF333333);
            loadMoreView.setTextSize(14);
            loadMoreView.setGravity(Gravity.CENTER);
            int count = adapter.getCount();
            loadMoreView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            if (emptyView != null) {
                emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
            }
            loadMoreView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (loadMoreStatus == LoadMoreStatus.CLICK_TO_LOAD) {
                        if (!isRefreshing()) {
                            setLoadMoreStatus(LoadMoreStatus.LOADING);
                            if (loadListener != null) {
                                loadListener.onLoad(false);
                            }
                        }
                    }
                }
            });
            loadMoreView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp10) * 4));
            // The footer is added before listView.setAdapter below.
            listView.addFooterView(loadMoreView);
        }

        listView.setAdapter(adapter);
        // The observer is kept in adapterObserver so the next setAdapter can unregister it.
        adapter.registerDataSetObserver(adapterObserver = new DataSetObserver() {

            @Override
            public void onChanged() {
                int count = adapter.getCount();
                loadMoreView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                if (emptyView != null) {
                    emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
                }
            }

        });
    }

    /**
     * 设置listview为空时显示的视图（建议在setAdapter后调用）
     *
     * @param v 可为空
     */
    public void setEmptyView(View v) {
        // A null view is ignored and any earlier empty view stays set.
        if (v != null) {
            this.emptyView = v;

            // With no adapter yet, the empty view starts visible.
            if (adapter != null && adapter.getCount() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setFloatListener(ScrollStateListener floatListener) {
        this.floatListener = floatListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    /**
     * Receives events passed on from the internal scroll listener; calling setOnScrollListener on
     * getListView() directly would replace that listener and stop load-more.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public interface ScrollStateListener {
        void onScrolledAway();

        void onScrolledToTop();
    }

    /**
     * isRefresh is true for a pull-down and false for a bottom scroll or a footer tap.
     */
    public interface LoadListener {
        /**
         * @param isRefresh 是否是刷新
         */
        void onLoad(boolean isRefresh);
    }

    public enum LoadMoreStatus {
        /* 点击加载更多 */
        CLICK_TO_LOAD,

        /* 正在加载 */
        LOADING,

        /* 已加载全部 */
        LOADED_ALL
    }

}
