// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): in-memory, single process.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StubServer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserService {
    /** null for an unknown account. */
    public NimUserInfo getUserInfo(String account) {
        return StubServer.getUser(account);
    }

    /** The known ones among accounts. */
    public List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String a : accounts) {
            NimUserInfo u = StubServer.getUser(a);
            if (u != null) {
                list.add(u);
            }
        }
        return list;
    }

    public List<NimUserInfo> getAllUserInfo() {
        return StubServer.allUsers();
    }

    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        return StubServer.success(getUserInfoList(accounts));
    }
}
