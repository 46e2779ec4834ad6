// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.api.model.session): what a chat screen adds for its session: the "more" actions.
package com.netease.nim.uikit.api.model.session;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Only the actions field; the UIKit's class has more, such as the chat background and the toolbar
 * buttons.
 */
public class SessionCustomization implements Serializable {
    /** Shown as buttons under the text box, in this order. */
    public ArrayList<BaseAction> actions;
}
