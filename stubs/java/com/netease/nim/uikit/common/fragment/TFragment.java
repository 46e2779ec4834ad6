// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.common.fragment): the base fragment, placed by UI.switchFragmentContent into its container id.
package com.netease.nim.uikit.common.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;

public abstract class TFragment extends Fragment {
    private static Handler handler;
    private int containerId;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    protected final Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) getView().findViewById(resId);
    }

    /** Hides the host screen's progress dialog (UI.showProgressDialog), or DialogMaker's. */
    public void hideProgressDialog() {
        if (getActivity() instanceof UI) {
            ((UI) getActivity()).hideProgressDialog();
        } else {
            DialogMaker.dismissProgressDialog();
        }
    }
}
