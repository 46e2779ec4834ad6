// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.common.ui.widget): an on/off switch; only a user's toggle reaches the
// OnChangedListener, setCheck changes the state silently.
package com.netease.nim.uikit.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

public class SwitchButton extends Switch {
    public interface OnChangedListener {
        void OnChanged(android.view.View v, boolean checkState);
    }

    private OnChangedListener listener;
    private boolean silent;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!silent && listener != null) {
                    listener.OnChanged(SwitchButton.this, isChecked);
                }
            }
        });
    }

    public void setCheck(boolean check) {
        silent = true;
        setChecked(check);
        silent = false;
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }
}
