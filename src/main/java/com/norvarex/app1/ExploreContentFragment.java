/*
 * Builds its three buttons in onCreateView, then in onActivityCreated asks the server for the
 * explore page URL. When the URL arrives, it puts an ExploreWebFragment for it into the child
 * container. The buttons don't touch the web view; they only post TabSelectEvent on the default
 * EventBus for whoever is registered.
 */
package com.norvarex.app1;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.entity.BaseRequsetBean;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.avatar.ExploreWebFragment;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * The Explore tab: the page from /api/discovery/explorer in an ExploreWebFragment, with back, home
 * and refresh buttons that reach it as TabSelectEvent 0, 1 and 2.
 */
public class ExploreContentFragment extends TFragment {

    /** Which explore button was pressed: 0 back, 1 home, 2 refresh. */
    public static class TabSelectEvent {
        private final int tabIndex;

        public TabSelectEvent(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        public int getTabIndex() {
            return tabIndex;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore_content, container, false);
        view.findViewById(R.id.explore_back).setOnClickListener(v -> EventBus.getDefault().post(new TabSelectEvent(0)));
        view.findViewById(R.id.explore_home).setOnClickListener(v -> EventBus.getDefault().post(new TabSelectEvent(1)));
        view.findViewById(R.id.explore_refresh).setOnClickListener(v -> EventBus.getDefault().post(new TabSelectEvent(2)));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("v", "1.02");
        // Signed after os and v are added, so both are covered.
        SignUtil.genParams(params);
        OkHttpUtils.post().url(Host.getApi_Tansuo()).params(params).build()
                .execute(new JsonCallback<BaseRequsetBean>() {
                    @Override
                    public void onResponse(BaseRequsetBean response) {
                        // isAdded guards against a reply that arrives after the fragment has left
                        // its activity, when getChildFragmentManager can no longer be used; a
                        // non-zero code or missing data leaves the container empty.
                        if (response.getCode() != 0 || response.getData() == null || !isAdded()) {
                            return;
                        }
                        String url = response.getData().getAsString();
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        // The URL reaches ExploreWebFragment through its arguments under "url".
                        ExploreWebFragment web = new ExploreWebFragment();
                        Bundle args = new Bundle();
                        args.putString("url", url);
                        web.setArguments(args);
                        // replace keeps at most one web fragment in the container, and
                        // commitAllowingStateLoss lets the commit go through even if the reply
                        // lands after the state was saved.
                        getChildFragmentManager().beginTransaction()
                                .replace(R.id.explore_web_container, web).commitAllowingStateLoss();
                    }
                });
    }
}
