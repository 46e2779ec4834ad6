// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.api.model.user): user info from the IM SDK; getUserInfoNew is the app's addition.
package com.netease.nim.uikit.api.model.user;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * Only single synchronous lookups; the UIKit's provider also takes lists of accounts and can load
 * user info asynchronously.
 */
public class UserInfoProvider {
    public UserInfo getUserInfo(String account) {
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }

    /** The app's fresh lookup; the IM stand-in holds every user in this process, so it reads the same store. */
    public UserInfo getUserInfoNew(String account) {
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }
}
