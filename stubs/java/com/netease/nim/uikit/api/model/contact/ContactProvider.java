// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.api.model.contact): friend data from the IM SDK.
package com.netease.nim.uikit.api.model.contact;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.Friend;

/**
 * Only getAlias; the UIKit's ContactProvider also lists and counts the user's friends.
 */
public class ContactProvider {
    /** The alias the signed-in user gave this friend, or null. */
    public String getAlias(String account) {
        Friend friend = NIMClient.getService(FriendService.class).getFriendByAccount(account);
        return friend == null ? null : friend.getAlias();
    }
}
