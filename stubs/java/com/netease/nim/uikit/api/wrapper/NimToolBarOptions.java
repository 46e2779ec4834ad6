// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.api.wrapper): the default toolbar options (title plus back arrow).
package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.common.activity.ToolBarOptions;

public class NimToolBarOptions extends ToolBarOptions {
    public NimToolBarOptions() {
        // Only the back-arrow flag is set; the UIKit's class also sets its logo and back-arrow
        // images.
        isNeedNavigate = true;
    }
}
