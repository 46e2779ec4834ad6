// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.common.activity): what UI.setToolBar puts on the toolbar.
package com.netease.nim.uikit.common.activity;

public class ToolBarOptions {
    public int titleId = 0;
    public String titleString;
    /** The back arrow shown when isNeedNavigate is set. */
    public int navigateId = com.netease.nim.uikit.R.drawable.abc_ic_ab_back_material;
    public boolean isNeedNavigate = true;
}
