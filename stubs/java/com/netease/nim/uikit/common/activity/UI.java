// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.common.activity): the base activity of UIKit screens, with the app's additions
// toast / showProgressDialog / hideProgressDialog.
package com.netease.nim.uikit.common.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.netease.nim.uikit.common.fragment.TFragment;

public abstract class UI extends AppCompatActivity {
    private static Handler handler;
    private ProgressDialog progressDialog;
    private boolean destroyed;

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
        destroyed = true;
    }

    /** Puts the layout's Toolbar (toolBarId) up as the action bar with the options' title and back arrow. */
    public void setToolBar(int toolBarId, ToolBarOptions options) {
        Toolbar toolbar = findViewById(toolBarId);
        if (options.titleId != 0) {
            toolbar.setTitle(options.titleId);
        }
        if (!TextUtils.isEmpty(options.titleString)) {
            toolbar.setTitle(options.titleString);
        }
        setSupportActionBar(toolbar);
        if (options.isNeedNavigate && displayHomeAsUpEnabled()) {
            toolbar.setNavigationIcon(options.navigateId);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /** Whether setToolBar shows the back arrow. */
    public boolean displayHomeAsUpEnabled() {
        return true;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    /** Puts the fragment into its own container id (TFragment.setContainerId). */
    public TFragment switchFragmentContent(TFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(fragment.getContainerId(), fragment)
                .commitAllowingStateLoss();
        return fragment;
    }

    public boolean isDestroyedCompatible() {
        return destroyed || isDestroyed();
    }

    protected final Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
