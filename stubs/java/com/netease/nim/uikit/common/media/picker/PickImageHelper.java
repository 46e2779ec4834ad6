// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.common.media.picker): image picking for a fragment, in the app's form:
// the picked file's path comes back to the fragment's onActivityResult as the "file_path" extra; leaving the picker
// without a pick calls the PickOnDismissListener instead.
package com.netease.nim.uikit.common.media.picker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;

public class PickImageHelper {
    public static final String EXTRA_FILE_PATH = "file_path";

    public static class PickImageOption {
        public int titleResId = 0;
        public boolean multiSelect = true;
        public int multiSelectMaxCount = 9;
        public boolean crop = false;
    }

    public interface PickOnDismissListener {
        void onDismiss();
    }

    private static PickOnDismissListener pendingDismiss;

    public static void pickImage(Fragment fragment, int requestCode, PickImageOption option, PickOnDismissListener listener) {
        pendingDismiss = listener;
        Intent intent = new Intent(fragment.getActivity(), PickImageActivity.class);
        intent.putExtra(PickImageActivity.EXTRA_TITLE, option.titleResId);
        intent.putExtra(PickImageActivity.EXTRA_MULTI_SELECT, option.multiSelect);
        // This stub never passes option.crop or option.multiSelectMaxCount to the picker, so
        // nothing is cropped and no pick count is capped, unlike the UIKit option, which controls
        // both.
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Called by PickImageActivity when it closes; without a pick the waiting listener is told. */
    public static void onPickerClosed(boolean picked) {
        PickOnDismissListener listener = pendingDismiss;
        pendingDismiss = null;
        if (!picked && listener != null) {
            listener.onDismiss();
        }
    }
}
