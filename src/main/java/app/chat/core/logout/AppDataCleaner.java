/*
 * Runs the logout steps in a fixed order: the IM SDK's AuthService logout, then KitHelper.clear,
 * then clearing UIKit's account by passing null.
 */
package app.chat.core.logout;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import app.avatar.KitHelper;

/** Logout cleanup: signs out of IM and forgets the session here and in UIKit. */
public class AppDataCleaner {

    public static void clean() {
        NIMClient.getService(AuthService.class).logout();
        KitHelper.clear();
        // KitHelper.clear leaves the kits' copy of the account; UIKit's own session state goes too
        NimUIKit.setAccount(null);
    }
}
