// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.business.recent): the recent-sessions list of the main screen, from the IM SDK,
// pinned sessions (tag 1) first, then the newest; it reloads on IM changes and on the app's RefreshEvent.
// A row opens its session through the app's SessionHelper (MethodUtil.startP2P / startTeam).
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.recent.holder.CommonRecentViewHolder;
import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.entity.RefreshEvent;
import com.netease.nim.uikit.utils.MethodUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecentContactsFragment extends TFragment {
    private static final long TAG_STICK_ON_TOP = 1L;
    private final List<RecentContact> items = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setId(R.id.uikit_recent_list);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View row, ViewGroup parent) {
                if (row == null) {
                    row = LayoutInflater.from(parent.getContext()).inflate(R.layout.uikit_recent_item, parent, false);
                    row.setTag(new CommonRecentViewHolder(row));
                }
                ((CommonRecentViewHolder) row.getTag()).bind(items.get(position));
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecentContact recent = items.get(position);
                if (recent.getSessionType() == SessionTypeEnum.Team) {
                    MethodUtil.startTeam(getActivity(), recent.getContactId());
                } else {
                    MethodUtil.startP2P(getActivity(), recent.getContactId());
                }
            }
        });
        registerObservers(true);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void onDestroyView() {
        registerObservers(false);
        super.onDestroyView();
    }

    private void reload() {
        List<RecentContact> list = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        Collections.sort(list, (a, b) -> {
            boolean pa = CommonUtil.isTagSet(a, TAG_STICK_ON_TOP), pb = CommonUtil.isTagSet(b, TAG_STICK_ON_TOP);
            return pa != pb ? (pa ? -1 : 1) : Long.compare(b.getTime(), a.getTime());
        });
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        reload();
    }

    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            reload();
        }
    };

    private final Observer<RecentContact> deletedObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recentContact) {
            reload();
        }
    };

    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeRecentContact(recentObserver, register);
        service.observeRecentContactDeleted(deletedObserver, register);
        if (register) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }
}
