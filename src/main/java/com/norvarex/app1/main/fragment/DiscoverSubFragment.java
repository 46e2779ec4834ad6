/*
 * Shows a discover screen that lists entries and opens each one, either as a native screen or as a
 * page in an embedded web view inside the same fragment. The list starts with built-in native
 * entries, and a signed POST request then appends sites returned by the server. The list and the
 * web container swap visibility as the user moves between them. The host activity's title bar is
 * hidden while a page is shown and restored on return to the list. Results from the QR scanner and
 * the image picker come back through onActivityResult. That method routes them to profile or team
 * screens, to an external viewer, or to the page's pending file-chooser callback.
 */
package com.norvarex.app1.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvarex.app1.AppConstant;
import com.norvarex.app1.Entity.DiscoverBean;
import com.norvarex.app1.R;
import com.norvarex.app1.common.SimpleListView;
import com.norvarex.app1.contact.activity.UserProfileActivity;
import com.norvarex.app1.moments.MomentsActivity;
import com.norvarex.app1.team.activity.AdvancedTeamJoinActivity;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nim.uikit.common.ui.EaseTitleBar;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.impl.preference.Preferences2;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nim.uikit.widget.H5WebListener;
import com.netease.nim.uikit.widget.H5WebView;
import com.yzq.zxinglibrary.android.CaptureActivity;

import androidx.annotation.Nullable;

import app.avatar.ui.adapter.DiscoverAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DiscoverSubFragment extends TFragment {

    private View rootView;

    public SimpleListView listView;
    private RelativeLayout webContainer;
    public H5WebView webView;
    private SwipeRefreshLayout swipeRefresh;
    private EaseTitleBar titleBar;// 页面内标题栏
    private LinearLayout titleBarLayout;// 所在Activity的标题栏


    public DiscoverAdapter adapter;
    /**
     * Backing list shared with the adapter: native entries first, then server entries. Item clicks
     * index into it by position, so it must be changed in place and never replaced after the
     * adapter is built.
     */
    public List<DiscoverBean.DataBean> beans;
    private boolean isCache;
    /**
     * Starts as whether a stick URL is stored when the view is created; after that only the right
     * title button flips it, together with its label.
     */
    private boolean isSticky;

    /**
     * The request codes below tell results apart in onActivityResult; a pick result with
     * pickRequestCode is handed to the page's file input.
     */
    private static final int scanRequestCode = 111;// 扫码界面跳转requestCode
    private static final int cacheRequestCode = 112;// 读取isCache的requestCode
    private final int pickRequestCode = 233;
    /**
     * Pending answer for the web page's file input. Each path that finishes a pick calls it once
     * and then sets it to null, so a later result or dismiss does not answer again.
     */
    private ValueCallback<Uri[]> filePathCallback; // 保存打开文件路径回调
    /**
     * Name and URL of the last entry loaded while the network was up. A tap on the same entry
     * skips reloading, and the home button reloads currentUrl.
     */
    private String currentName = "";
    private String currentUrl = "";


    /**
     * Sends os and version params, passing the map through SignUtil.genParams before the request
     * is built. On success the list is rebuilt from the native entries and the server data is
     * appended, so repeated loads do not duplicate rows. For example, with both native flags on
     * and three sites returned, there are five rows, and the native ones sit at positions 0 and 1.
     */
    private void loadDiscoverSites() {

        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("v", "1.02");
        SignUtil.genParams(params);
        OkHttpUtils.post()
                .url(Host.getApi_DiscoverySites())
                .params(params).build()
                .execute(new JsonCallback<DiscoverBean>(){
                    @Override
                    public void onResponse(DiscoverBean response) {
                        if (!isAdded()) return; // the reply outlives a fragment the user has left
                        //请求成功，更新显示
                        buildEntries();
                        // Null or empty data leaves only the native entries, but the adapter is
                        // still notified so the cleared rows disappear.
                        if (response.getData() != null && response.getData().size() > 0) {
                            beans.addAll(response.getData());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the list keeps whatever it showed before.
                        super.onError(call, e, id);
                        //请求失败
                    }

                });
    }

    private Uri toFileUri(String path) {
        File file = new File(path);
        return Uri.fromFile(file);
    }

    private void initListView() {

        // The host activity's title bar, not the one inside this layout. Until this line runs it
        // is null, which setUserVisibleHint checks for.
        titleBarLayout = getActivity().findViewById(R.id.title_bar);

        // 下拉刷新区域
        swipeRefresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        // Pull-to-refresh here reloads the web page only. The spinner is stopped at once rather
        // than when the page finishes loading.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
                swipeRefresh.setRefreshing(false);
            }
        });
        // Pulling starts a refresh only when the child is at its top: any scrollY above 0 lets the
        // child scroll instead.
        swipeRefresh.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                return child.getScrollY() > 0;
            }
        });

        adapter = new DiscoverAdapter(beans, getContext());

        // A pull on the list re-requests the sites. finishLoad is called right away, without
        // waiting for the reply.
        listView.setOnLoadListener(new SimpleListView.LoadListener() {
            @Override
            public void onLoad(boolean isUpRefresh) {
                if (isUpRefresh) {
                    //下拉刷新
                    loadDiscoverSites();
                    listView.finishLoad(true);//结束刷新动作
                }
            }
        });
        listView.setAdapter(adapter);
        listView.finishLoad(true);
        listView.setRefreshing(true);

        /**
         * 原生入口跳转对应页面，其他入口在网页中打开
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position is used directly as an index into beans, the same list the adapter
                // displays.
                DiscoverBean.DataBean bean = beans.get(position);

                // Type 2 marks native entries, which are matched by their localized names; a
                // native entry with any other name does nothing. Every other type opens bean.url
                // in the web view.
                if (bean.type == 2) {// 原生
                    if (getString(R.string.friends_loop).equals(bean.name)) {// 朋友圈

                        startActivity(new Intent(getActivity(), MomentsActivity.class));

                    } else if (getString(R.string.str_scan).equals(bean.name)) {// 扫一扫

                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                        startActivityForResult(intent, scanRequestCode);
                    }
                } else {

                    // Shows the page area and hides both the list and the host title bar; the back
                    // and title buttons reverse this.
                    webContainer.setVisibility(View.VISIBLE);
                    titleBarLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);

                    // Tapping the entry already open just shows its page as it was left, with no
                    // reload and no history clearing.
                    if (!currentName.equals(bean.name)) {

                        // 切换到新的入口，新页面加载后清除网页历史
                        webView.clearHistoryOnLoad();

                        // 检查网络
                        if (NetworkUtil.isNetAvailable(getActivity())) {
                            webView.load(bean.url);
                            currentName = bean.name;
                            currentUrl = bean.url;
                        } else {
                            // Offline, currentName is not updated, so a later tap on the same
                            // entry retries the real URL.
                            webView.load("file:///android_asset/error.html");
                        }
                    }
                }
            }
        });
    }

    /**
     * The picker returns the chosen path in the "file_path" extra, which is sent to the page as a
     * one-element array. When no callback is pending, the result is dropped.
     */
    private void handleFileChooserResult(Intent data) {
        if (filePathCallback == null) {
            return;
        }
        String path = data.getStringExtra("file_path");
        Uri[] results = new Uri[]{toFileUri(path)};
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }

    /**
     * Resets beans to the native entries enabled by the AppConstant flags. These entries have type
     * 2 and a resource icon, and no URL is set.
     */
    private void buildEntries() {
        beans.clear();
        // 原生入口定义
        if (AppConstant.SHOW_FIND_MOMENT) {
            DiscoverBean.DataBean bean = new DiscoverBean.DataBean();
            bean.type = 2;
            bean.name = getString(R.string.friends_loop);
            bean.iconResId = R.drawable.friend_loop;
            beans.add(bean);
        }
        if (AppConstant.SHOW_FIND_SCAN) {
            DiscoverBean.DataBean bean = new DiscoverBean.DataBean();
            bean.type = 2;
            bean.name = getString(R.string.str_scan);
            bean.iconResId = R.drawable.scan;
            beans.add(bean);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: beans must exist before buildEntries fills it and initListView builds the
        // adapter on it, and the server load runs last.
        beans = new ArrayList<>();
        buildEntries();
        initListView();
        loadDiscoverSites();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored entirely, including those for the file chooser.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case pickRequestCode://采集图像

                    handleFileChooserResult(data);
                    break;

                case scanRequestCode:

                    if (data != null) {

                        // QR content of the form "imim-user-abc" splits into {"imim","user","abc"}
                        // and opens the profile for abc; "imim-team-42" opens the join screen for
                        // team 42. With "imim-user-a-b" only "a" is used, and other second parts
                        // do nothing.
                        String content = data.getStringExtra("codedContent");
                        // 用户或群二维码
                        String[] tags = content.split("-");
                        if (content.startsWith("imim") && tags.length > 2) {
                            if (tags[1].equals("user")) {

                                UserProfileActivity.start(this.getContext(), tags[2]);

                            } else if (tags[1].equals("team")) {

                                AdvancedTeamJoinActivity.start(this.getContext(), tags[2]);
                            }
                        }
                        // 匹配网址
                        else if (Patterns.WEB_URL.matcher(content).matches() || URLUtil.isValidUrl(content)) {

                            Uri uri = Uri.parse(content);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } else
                        {
                            Toast.makeText(this.getContext(), content, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case cacheRequestCode:

                    // The flag is read from the host activity's intent, not from the returned
                    // data.
                    isCache = getActivity().getIntent().getBooleanExtra("isCache", false);
                    break;

                default:
                    // Any other OK result answers a still-pending file chooser with null and
                    // clears it.
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // titleBarLayout is not set here; the click handlers below use the value that initListView
        // finds later.
        rootView = inflater.inflate(R.layout.fragment_discover_sub, container, false);

        listView = rootView.findViewById(R.id.flow_slv);
        webContainer = rootView.findViewById(R.id.rl_webview);

        webView = rootView.findViewById(R.id.baseweb_webview);
        // The web view is set up with the activity before its listener is attached.
        webView.init(getActivity());
        webView.setListener(new H5WebListener() {
            @Override
            public void onChooseFile(ValueCallback<Uri[]> filePathCallback) {

                // The callback is kept in the field so onActivityResult can answer it. The picker
                // is limited to one image without cropping.
                DiscoverSubFragment.this.filePathCallback = filePathCallback;
                PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
                option.titleResId = R.string.set_customer_picture;
                option.crop = false;
                option.multiSelectMaxCount = 1;
                option.multiSelect = false;
                PickImageHelper.pickImage(DiscoverSubFragment.this, pickRequestCode, option, new PickImageHelper.PickOnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // If handleFileChooserResult already cleared the field, nothing more is
                        // sent; otherwise the page is told nothing was chosen.
                        if (DiscoverSubFragment.this.filePathCallback != null) {
                            DiscoverSubFragment.this.filePathCallback.onReceiveValue(null);
                            DiscoverSubFragment.this.filePathCallback = null;
                        }
                    }
                });
            }

            @Override
            public void onUrlLoading(WebView view, String url) {
            }
        });

        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);

        titleBar = rootView.findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Walks back through the page history. Once none is left, the page area becomes
                // INVISIBLE, not GONE, and the list and host title bar come back.
                if (webView.canGoBack()) {
                    webView.goBack();// 有可返回的历史记录，返回到上一页

                } else {
                    webContainer.setVisibility(View.INVISIBLE);
                    titleBarLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Reloads the entry's starting URL; offline, the local error page is shown instead.
        titleBar.leftHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //回主页
                if (currentName != null) {

                    if (NetworkUtil.isNetAvailable(getActivity())) {
                        webView.load(currentUrl);
                    } else {
                        webView.load("file:///android_asset/error.html");
                    }
                }
            }
        });
        // Returns to the list at once without walking the history, and the page is kept. Tapping
        // the same entry again shows it where it was.
        titleBar.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //回列表页
                webContainer.setVisibility(View.INVISIBLE);
                titleBarLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
            }
        });

        // 根据是否保存了置顶地址显示按钮文字
        if (TextUtils.isEmpty(Preferences2.getKeyStickUrl())) {
            titleBar.rightTextView.setText("置顶");
            isSticky = false;
        } else {
            titleBar.rightTextView.setText("取消置顶");
            isSticky = true;
        }
        titleBar.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSticky) {
                    titleBar.rightTextView.setText("置顶");
                    isSticky = false;
                } else {
                    titleBar.rightTextView.setText("取消置顶");
                    isSticky = true;
                }
            }
        });

        // Shows the extra icon, which opens the refresh / open-in-browser menu.
        titleBar.right2ImageView.setVisibility(View.VISIBLE);
        titleBar.right2ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPopupMenu(titleBar.right2ImageView);
            }
        });


        return rootView;
    }

    /**
     * 弹出的PopupMenu菜单点击
     *
     * @param view
     */
    private void showPopupMenu(View view) {
        // 这里的view代表popupMenu需要依附的view
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        // 获取布局文件
        popupMenu.getMenuInflater().inflate(R.menu.web_menu, popupMenu.getMenu());
        // Refresh reloads, or shows the error page when offline. Open hands the current page URL
        // to an outside viewer via ACTION_VIEW. Returning false leaves the click unconsumed.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (R.id.web_refresh == item.getItemId()) {

                    if (NetworkUtil.isNetAvailable(getActivity())) {
                        webView.reload();
                    } else {
                        webView.load("file:///android_asset/error.html");
                    }
                } else if (R.id.web_openurl == item.getItemId()) {

                    Uri uri = Uri.parse(webView.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(intent);
                }
                return false;
            }
        });
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
        // 一定要调用show()方法，否则看不到效果
        popupMenu.show();
    }

    /**
     * 以浏览器方式打开intent地址，并关闭当前页面
     *
     * @param uri
     */
    private void openIntentUri(String uri) {
        // Parses an intent: URI, adds the BROWSABLE category and clears any explicit component, so
        // the target is resolved only from action, data and categories. The host activity is then
        // finished. Any parse or launch exception is printed, and the activity stays open.
        try {
            Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            startActivity(intent);
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Redraws the list; the adapter exists only after onActivityCreated has run.
     */
    public void onCurrent() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        // A GONE list means a page is being shown. After the back or title button the list is
        // VISIBLE, so the title bar is not hidden again.
        if (isVisibleToUser) {

            //当前Fragment可见且正在显示网页时，隐藏标题栏
            if (listView != null && listView.getVisibility() == View.GONE) {

                // The hide is posted through getHandler(), so it runs on a later pass of the
                // message loop rather than inside this call.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        titleBarLayout.setVisibility(View.GONE);
                    }
                });
            }

        } else if (titleBarLayout != null) {

            // Other pages of the host need its title bar, so it is restored when this fragment is
            // left (once it has been looked up in onActivityCreated).
            titleBarLayout.setVisibility(View.VISIBLE);
        }
    }
}
