// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.business.session.actions): an action that lets the user pick an image file
// (PickImageActivity) and hands it to onPicked.
package com.netease.nim.uikit.business.session.actions;

import android.content.Intent;

import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;

import java.io.File;

public abstract class PickImageAction extends BaseAction {
    private static final int PICK_IMAGE_REQUEST = 1;
    private final boolean multiSelect;

    protected PickImageAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
        this.multiSelect = multiSelect;
    }

    protected abstract void onPicked(File file);

    @Override
    public void onClick() {
        // Opens the picker screen directly; the UIKit's action first offers a choice between
        // taking a photo and the album.
        Intent intent = new Intent(getActivity(), PickImageActivity.class);
        intent.putExtra(PickImageActivity.EXTRA_MULTI_SELECT, multiSelect);
        getActivity().startActivityForResult(intent, makeRequestCode(PICK_IMAGE_REQUEST));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_IMAGE_REQUEST && data != null) {
            String path = data.getStringExtra(PickImageHelper.EXTRA_FILE_PATH);
            if (path != null) {
                onPicked(new File(path));
            }
        }
    }
}
