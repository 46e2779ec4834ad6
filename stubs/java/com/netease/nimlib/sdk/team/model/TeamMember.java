// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): in-memory, single process.
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

public class TeamMember implements Serializable {
    private final String tid;
    private final String account;
    private final boolean owner;
    private final long joinTime;

    public TeamMember(String tid, String account, boolean owner, long joinTime) {
        this.tid = tid;
        this.account = account;
        this.owner = owner;
        this.joinTime = joinTime;
    }

    public String getTid() {
        return tid;
    }

    public String getAccount() {
        return account;
    }

    public boolean isOwner() {
        return owner;
    }

    public long getJoinTime() {
        return joinTime;
    }
}
