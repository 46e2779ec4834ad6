/*
 * Builds the tab list once the activity exists. Each added fragment takes the next child of the
 * tab bar and the next pager page, so tab index, bar child and page stay matched. Tab clicks and
 * back go through the pager, whose onPageSelected calls onTabSelected; that marks the bar, sets
 * the activity's title and tells the fragments which one is shown. The unread badge follows
 * ReminderManager, which the IM SDK's recent-contact observer feeds. Both are registered in
 * onActivityCreated and dropped in onDestroyView.
 */
package app.chat.core.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.norvarex.app1.AppConstant;
import com.norvarex.app1.ExploreContentFragment;
import com.norvarex.app1.R;
import com.norvarex.app1.main.ViewPagerSlide;
import com.norvarex.app1.main.fragment.DiscoverSubFragment;
import com.norvarex.app1.main.fragment.ProfileSubFragment;

import java.util.ArrayList;
import java.util.List;

import chat.client.app.main.reminder.ReminderManager;

/**
 * The main screen's tabs: sessions, Discover, Explore (when shown) and Profile, in a ViewPagerSlide
 * switched from the bottom bar. The sessions tab carries the unread badge of ReminderManager.
 */
public class MainTabFragment extends TFragment implements ReminderManager.ReminderListener {

    /** Customer-service link from /api/other/systemSetting (AppUtils.loadAllSettings). */
    public static String servicer = "";

    /**
     * Fragments in page order; index i is also index i of tabViews and child i of the tab bar.
     */
    private final List<Fragment> tabs = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    private ViewPagerSlide pager;
    private TextView unreadBadge;
    /**
     * Index of the shown tab; it is -1 before the first onTabSelected, so no earlier tab gets
     * hidden.
     */
    private int current = -1;

    public MainTabFragment() {
        setContainerId(R.id.main_tab_container);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tab, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bar children are used in order, so the bar needs at least as many TextViews as tabs;
        // with SHOW_FIND off and SHOW_EXPLORER on, Explore takes child 1 and Profile child 2.
        LinearLayout tabBar = findView(R.id.main_tab_bar);
        addTab(tabBar, new RecentContactsFragment(), R.string.main_tab_session);
        if (AppConstant.SHOW_FIND) {
            addTab(tabBar, new DiscoverSubFragment(), R.string.main_tab_discover);
        }
        if (AppConstant.SHOW_EXPLORER) {
            addTab(tabBar, new ExploreContentFragment(), R.string.main_tab_explore);
        }
        addTab(tabBar, new ProfileSubFragment(), R.string.main_tab_profile);
        // Found before registering with ReminderManager below, which calls onReminderChanged at
        // once and so needs the badge.
        unreadBadge = findView(R.id.main_tab_unread);

        pager = findView(R.id.main_tab_pager);
        // A limit equal to the tab count keeps every page's fragment and view alive, so switching
        // tabs does not rebuild them.
        pager.setOffscreenPageLimit(tabs.size());
        // Only the shown tab is resumed; the tabs' own visibility hooks are called in onPageSelected
        // once their views exist.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position);
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }
        });
        // The pager does not report its initial page through onPageSelected, so the first tab is
        // marked here; if its view is not created yet, only the bar and title change.
        onTabSelected(0);
        ReminderManager.getInstance().registerListener(this, true);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        // Seeds the badge with the current total, since the observer reports only later changes.
        ReminderManager.getInstance().updateReminder(NIMClient.getService(MsgService.class).getTotalUnreadCount());
    }

    /** Any change of the recent sessions recounts the unread messages for the badge. */
    private final Observer<List<RecentContact>> recentObserver = contacts ->
            ReminderManager.getInstance().updateReminder(NIMClient.getService(MsgService.class).getTotalUnreadCount());

    private void addTab(LinearLayout tabBar, Fragment fragment, int titleRes) {
        final int index = tabs.size();
        tabs.add(fragment);
        TextView tab = (TextView) tabBar.getChildAt(index);
        tab.setText(titleRes);
        tab.setVisibility(View.VISIBLE);
        // The index is captured per tab, so a click always shows that tab's page.
        tab.setOnClickListener(v -> switchTab(index, null));
        tabViews.add(tab);
    }

    /** Shows tab index; data is not used by any tab. */
    public void switchTab(int index, Intent data) {
        // Out-of-range indexes and calls before onActivityCreated are ignored; false switches
        // pages without the slide animation.
        if (pager != null && index >= 0 && index < tabs.size()) {
            pager.setCurrentItem(index, false);
        }
    }

    private void onTabSelected(int position) {
        // The old tab is hidden only on a real change, and only if its view exists.
        if (current >= 0 && current != position) {
            Fragment old = tabs.get(current);
            if (old.getView() != null) {
                old.setUserVisibleHint(false);
            }
        }
        current = position;
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == position);
        }
        // The title repeats the selected bar label and lives in the activity's main_title view.
        TextView title = getActivity().findViewById(R.id.main_title);
        title.setText(tabViews.get(position).getText());
        Fragment tab = tabs.get(position);
        // A tab without a view gets neither the visibility hint nor onCurrent yet.
        if (tab.getView() == null) {
            return;
        }
        tab.setUserVisibleHint(true);
        if (tab instanceof DiscoverSubFragment) {
            ((DiscoverSubFragment) tab).onCurrent();
        } else if (tab instanceof ProfileSubFragment) {
            ((ProfileSubFragment) tab).onCurrent();
        }
    }

    /** Back from another tab returns to the first; on the first tab the activity decides. */
    public boolean onBackPressed() {
        // On any tab but the first, back switches to tab 0 and returns true, so the activity does
        // nothing more.
        if (current > 0) {
            switchTab(0, null);
            return true;
        }
        return false;
    }

    @Override
    public void onReminderChanged(int unread) {
        // Zero hides the badge; above 99 it reads 99+, so 150 shows 99+ and 7 shows 7.
        unreadBadge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        unreadBadge.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }

    @Override
    public void onDestroyView() {
        // Both sources are unregistered so that no callback reaches the badge view after it is
        // gone.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        ReminderManager.getInstance().registerListener(this, false);
        super.onDestroyView();
    }
}
