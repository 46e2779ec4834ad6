// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): in-memory, single process.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.StubServer;
import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A team as the stand-in server keeps it, members included. */
public class Team implements Serializable {
    private final String id;
    private final TeamTypeEnum type;
    private final String creator;
    private String name;
    private String icon;
    private String introduce;
    private int memberLimit;
    private TeamBeInviteModeEnum beInviteMode = TeamBeInviteModeEnum.NeedAuth;
    private final Map<String, TeamMember> members = new LinkedHashMap<>();

    public Team(String id, TeamTypeEnum type, String creator, String name, int memberLimit) {
        this.id = id;
        this.type = type;
        this.creator = creator;
        this.name = name;
        this.memberLimit = memberLimit;
    }

    public String getId() {
        return id;
    }

    public TeamTypeEnum getType() {
        return type;
    }

    public String getCreator() {
        return creator;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getMemberLimit() {
        return memberLimit;
    }

    public void setMemberLimit(int memberLimit) {
        this.memberLimit = memberLimit;
    }

    public TeamBeInviteModeEnum getTeamBeInviteMode() {
        return beInviteMode;
    }

    public void setTeamBeInviteMode(TeamBeInviteModeEnum beInviteMode) {
        this.beInviteMode = beInviteMode;
    }

    public synchronized int getMemberCount() {
        return members.size();
    }

    /** Whether the signed-in account is a member. */
    public synchronized boolean isMyTeam() {
        return members.containsKey(StubServer.getSignedInAccount());
    }

    public synchronized TeamMember getMember(String account) {
        return members.get(account);
    }

    public synchronized List<TeamMember> getMembers() {
        return new ArrayList<>(members.values());
    }

    public synchronized void addMember(String account) {
        if (!members.containsKey(account)) {
            members.put(account, new TeamMember(id, account, account.equals(creator), System.currentTimeMillis()));
        }
    }
}
