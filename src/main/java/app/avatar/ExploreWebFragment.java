/*
 * Hosts a web page in a tab, takes tab commands through EventBus, reports keyboard state on it,
 * and connects the page's file chooser to an image picker. onCreateView registers with the bus,
 * reads the page address from the arguments and starts the WebView. Tab-select events then go
 * back, go home or reload, but only while the fragment is visible. A chooser request keeps its
 * callback in a field until the activity result or the picker's dismissal answers and clears it. A
 * layout listener posts a KeyboardEvent on every layout pass.
 */
package app.avatar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norvarex.app1.ExploreContentFragment;
import com.norvarex.app1.R;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nim.uikit.widget.H5WebListener;
import com.netease.nim.uikit.widget.H5WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExploreWebFragment extends Fragment {

    /**
     * Page address from the "url" argument, reloaded by tab index 1; it stays null when no
     * arguments were given.
     */
    private String url;

    /**
     * Gate for tab commands, so a hidden fragment ignores clicks meant for the visible one; it is
     * seeded from the visibility hint in onCreateView and updated in onHiddenChanged.
     */
    private boolean userVisible = false;

    private H5WebView webView;

    /**
     * Request code passed to the image picker and matched in onActivityResult, whose parameter of
     * the same name shadows it.
     */
    private final int requestCode = 200;

    /**
     * Pending chooser callback. Every path that answers it sets it back to null, so it is answered
     * at most once even when both a result and a dismissal arrive.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Posted on the bus by the layout listener; as an inner class, each instance keeps a reference
     * to this fragment.
     */
    public class KeyboardEvent{
        public boolean visible;

        public KeyboardEvent(boolean visible){
            this.visible = visible;
        }

        public boolean getVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }

    private Uri toFileUri(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * Wraps the picker's "file_path" extra as a single file Uri and passes it to the waiting
     * callback; returns quietly when no chooser is pending.
     */
    private void handleFileResult(Intent data) {
        if (filePathCallback == null) {
            return;
        }
        String cameraFile = data.getStringExtra("file_path");
        Uri res = toFileUri(cameraFile);
        Uri[] uris = new Uri[1];
        uris[0] = res;
        filePathCallback.onReceiveValue(uris);
        filePathCallback = null;
    }

    /**
     * Runs on the main thread because it drives the WebView. Index 0 goes back in history or shows
     * a toast on the first page, 1 loads the starting address again, 2 reloads the current page,
     * and any other index is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getExploreClick(ExploreContentFragment.TabSelectEvent payload){
        if (userVisible) {
            switch (payload.getTabIndex()) {
                case 0:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        Toast.makeText(getContext(), "已到首页", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    webView.loadUrl(url);
                    break;
                case 2:
                    webView.reload();
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            handleFileResult(data);
        } else if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The check avoids a second registration when the view is recreated while the fragment
        // itself lives on; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        View parentView = inflater.inflate(R.layout.layout_explore_fragment, container, false);
        userVisible = this.getUserVisibleHint();
        webView = parentView.findViewById(R.id.explore_webview);

        webView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!isAdded()) return; // the listener outlives a removed fragment
                        Rect rect = new Rect();
                        //获取主窗体的布局
                        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                        //获取屏幕的高度
                        int screenHeight =
                                getActivity().getWindow().getDecorView().getRootView().getHeight();
                        //高度差
                        int heightDifference = screenHeight - rect.bottom;
                        // The gap between the root view height and the bottom of the visible frame
                        // counts as the keyboard once it exceeds the dp_50 dimension in pixels;
                        // e.g. height 2000 with frame bottom 2000 gives 0 and posts false, while
                        // frame bottom 1200 gives 800, which is tested against that dimension.
                        if(heightDifference > getResources().getDimension(R.dimen.dp_50)) {
                            EventBus.getDefault().post(new KeyboardEvent(true));
                        }else{
                            EventBus.getDefault().post(new KeyboardEvent(false));
                        }
                    }
                });

        // Without arguments the WebView is never initialised and url stays null.
        if (getArguments() != null) {
            url = getArguments().getString("url");
            webView.init(getActivity(), url, new H5WebListener() {
                @Override
                public void onChooseFile(ValueCallback<Uri[]> filePathCallback) {
                    // Stored before the picker opens so that onActivityResult or onDismiss can
                    // answer it later.
                    ExploreWebFragment.this.filePathCallback = filePathCallback;
                    PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
                    option.titleResId = R.string.set_customer_picture;
                    option.crop = false;
                    option.multiSelectMaxCount = 1;
                    option.multiSelect = false;
                    // Opens a picker for one image without cropping; the dismiss listener answers
                    // with null unless a result has already cleared the callback.
                    PickImageHelper.pickImage(ExploreWebFragment.this, requestCode, option, new PickImageHelper.PickOnDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (ExploreWebFragment.this.filePathCallback != null) {
                                ExploreWebFragment.this.filePathCallback.onReceiveValue(null);
                                ExploreWebFragment.this.filePathCallback = null;
                            }
                        }
                    });
                }

                @Override
                public void onUrlLoading(WebView view, String url) {

                }
            });

        }

        return parentView;
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onCreateView so the bus stops delivering tab events to a
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Keeps the tab-command gate in step when a transaction shows or hides the fragment.
        userVisible = !hidden;
        super.onHiddenChanged(hidden);
    }
}
