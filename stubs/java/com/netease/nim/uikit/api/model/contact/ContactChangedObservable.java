// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.api.model.contact): passes the IM SDK's friend and blacklist
// notifications on to the registered ContactChangedObservers.
package com.netease.nim.uikit.api.model.contact;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;

import java.util.ArrayList;
import java.util.List;

public class ContactChangedObservable {
    private final List<ContactChangedObserver> observers = new ArrayList<>();

    private final Observer<FriendChangedNotify> friendObserver = new Observer<FriendChangedNotify>() {
        @Override
        public void onEvent(FriendChangedNotify notify) {
            List<String> added = new ArrayList<>();
            for (Friend f : notify.getAddedOrUpdatedFriends()) {
                added.add(f.getAccount());
            }
            for (ContactChangedObserver o : new ArrayList<>(observers)) {
                if (!added.isEmpty()) o.onAddedOrUpdatedFriends(added);
                if (!notify.getDeletedFriends().isEmpty()) o.onDeletedFriends(notify.getDeletedFriends());
            }
        }
    };

    private final Observer<BlackListChangedNotify> blackListObserver = new Observer<BlackListChangedNotify>() {
        @Override
        public void onEvent(BlackListChangedNotify notify) {
            for (ContactChangedObserver o : new ArrayList<>(observers)) {
                if (!notify.getAddedAccounts().isEmpty()) o.onAddUserToBlackList(notify.getAddedAccounts());
                if (!notify.getRemovedAccounts().isEmpty()) o.onRemoveUserFromBlackList(notify.getRemovedAccounts());
            }
        }
    };

    public synchronized void registerObserver(ContactChangedObserver observer, boolean register) {
        boolean wasEmpty = observers.isEmpty();
        if (register) {
            if (!observers.contains(observer)) observers.add(observer);
        } else {
            observers.remove(observer);
        }
        if (wasEmpty != observers.isEmpty()) {
            FriendServiceObserve service = NIMClient.getService(FriendServiceObserve.class);
            service.observeFriendChangedNotify(friendObserver, !observers.isEmpty());
            service.observeBlackListChangedNotify(blackListObserver, !observers.isEmpty());
        }
    }
}
