/*
 * Loads the moments feed once, with a signed POST, when the screen is created. Each entry becomes
 * a two-line row: the name with a relative time, and the content with an image count. The list and
 * its empty text are set up before the request, so the empty text shows while loading, on error
 * and on an empty feed. There is no paging or refresh here.
 */
package com.norvarex.app1.moments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvarex.app1.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.entity.BaseRequsetBean;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;

import app.avatar2.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 朋友圈: the moments of the user and their friends from /api/friend/shareList, newest first.
 */
public class MomentsActivity extends UI {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_simple);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "朋友圈";
        setToolBar(R.id.toolbar, options);
        final ListView list = findView(R.id.contacts_list);
        list.setVisibility(View.VISIBLE);
        TextView empty = findView(R.id.contacts_text);
        empty.setText("暂无动态");
        list.setEmptyView(empty);
        Map<String, String> map = new HashMap<>();
        map.put("os", "android");
        map.put("v", "1.02");
        // Called after the other parameters are in, so it works on the full map.
        SignUtil.genParams(map);
        OkHttpUtils.post().url(Host.getApi_FriendShareList()).params(map).build().execute(new JsonCallback<BaseRequsetBean>() {
            @Override
            public void onResponse(BaseRequsetBean bean) {
                // On a non-zero code the toast shows the server message, and the list keeps no
                // adapter, so the empty text stays.
                if (bean.getCode() != 0) {
                    toast(bean.getMsg());
                    return;
                }
                List<Map<String, String>> rows = new ArrayList<>();
                // data is read as a JSON array of objects, each with name, time, content and
                // images.
                for (JsonElement e : bean.getData().getAsJsonArray()) {
                    JsonObject m = e.getAsJsonObject();
                    Map<String, String> row = new HashMap<>();
                    // AppUtils.timeAgo turns the time string into a label, which is added after
                    // two spaces following the name.
                    row.put("name", m.get("name").getAsString() + "  " + AppUtils.timeAgo(m.get("time").getAsString()));
                    // Example: content "hi" with 3 images gives "hi  [图片×3]"; with no images
                    // nothing is added.
                    row.put("content", m.get("content").getAsString()
                            + (m.getAsJsonArray("images").size() > 0 ? "  [图片×" + m.getAsJsonArray("images").size() + "]" : ""));
                    rows.add(row);
                }
                // The keys "name" and "content" map to text1 and text2 of the two-line platform
                // row.
                list.setAdapter(new SimpleAdapter(MomentsActivity.this, rows, android.R.layout.simple_list_item_2,
                        new String[]{"name", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed load leaves the empty text shown.
                toast("加载失败");
            }
        });
    }
}
