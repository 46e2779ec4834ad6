// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.business.session.module): what the chat screen offers its actions and rows.
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ModuleProxy {
    /** Sends the message in the open session and shows it in the list; false when the screen refused it. */
    boolean sendMessage(IMMessage msg);
}
