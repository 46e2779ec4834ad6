package com.norvarex.app1.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimpleListViewTest extends AppTestBase {

    @Test
    public void pullRefreshesAndFooterLoadsMore() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleListView list = new SimpleListView(activity);
        activity.setContentView(list);
        List<Boolean> loads = new ArrayList<>();
        list.setOnLoadListener(loads::add);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        ListView listView = list.getListView();
        assertEquals(R.id.my_listview, listView.getId());
        TextView footer = (TextView) listView.getAdapter().getView(3, null, listView);

        // The pull gesture ends in the layout's refresh listener.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) f.get(list);
        pull.onRefresh();
        list.finishLoad(false);
        assertEquals(Arrays.asList(true), loads);

        footer.performClick();
        assertEquals("正在加载...", footer.getText().toString());
        pull.onRefresh(); // a pull during load-more is cancelled
        footer.performClick(); // and so is a second click
        assertEquals(Arrays.asList(true, false), loads);

        list.finishLoad(false);
        assertEquals("点击加载更多", footer.getText().toString());
        list.finishLoad(true);
        assertEquals(0, listView.getFooterViewsCount());
    }
}
