// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): in-memory, single process.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.StubServer;

public class AuthService {
    /** Fails with 302 for an empty account/token or a token other than the account's; an unknown account is created. */
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        int code = StubServer.login(info == null ? null : info.getAccount(), info == null ? null : info.getToken());
        return code == 200 ? StubServer.success(info) : StubServer.<LoginInfo>failure(code);
    }

    public void logout() {
        StubServer.logout();
    }
}
