/*
 * Shows the user agreement: onCreate reveals the shared layout's text view, posts a signed request
 * to the agreement endpoint and, on code 0, renders the returned string as HTML into that view.
 */
package com.norvarex.app1;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.entity.BaseRequsetBean;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nim.uikit.widget.ImageGetter;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The user agreement: the server's HTML shown in a TextView, its images loaded by ImageGetter.
 */
public class AgreementActivity extends UI {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_simple);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "用户协议";
        setToolBar(R.id.toolbar, options);
        final TextView text = findView(R.id.contacts_text);
        text.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("os", "android");
        map.put("v", "1.02");
        // Signing must come after every other parameter is in the map, since the signature covers
        // only what is there at this point.
        SignUtil.genParams(map);
        OkHttpUtils.post().url(Host.getApi_Agreement()).params(map).build().execute(new JsonCallback<BaseRequsetBean>() {
            @Override
            public void onResponse(BaseRequsetBean bean) {
                // A non-zero code shows the server's msg and leaves the text empty.
                if (bean.getCode() != 0) {
                    toast(bean.getMsg());
                    return;
                }
                // The screen width in pixels goes to ImageGetter together with the text view.
                int width = getResources().getDisplayMetrics().widthPixels;
                text.setText(Html.fromHtml(bean.getData().getAsString(), Html.FROM_HTML_MODE_LEGACY,
                        new ImageGetter(text, AgreementActivity.this, width), null));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network or parsing failures only show a toast; the text view stays empty.
                toast("加载失败");
            }
        });
    }
}
