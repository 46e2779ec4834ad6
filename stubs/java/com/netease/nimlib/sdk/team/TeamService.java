// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): in-memory, single process.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StubServer;
import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Teams on the stand-in server; anyone may join a team (failure codes: see StubServer). */
public class TeamService {
    /** Default member limit when the fields give none. */
    private static final int DEFAULT_MEMBER_LIMIT = 200;

    /** Invitees join at once. 404 if an invitee is unknown; 801 if creator + invitees exceed MaxMemberCount. */
    public InvocationFuture<CreateTeamResult> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type,
                                                         String postscript, List<String> members) {
        String me = StubServer.getSignedInAccount();
        if (me == null) {
            return StubServer.failure(StubServer.NOT_SIGNED_IN);
        }
        Set<String> invitees = new LinkedHashSet<>(members == null ? new ArrayList<String>() : members);
        invitees.remove(me);
        for (String a : invitees) {
            if (StubServer.getUser(a) == null) {
                return StubServer.failure(StubServer.NOT_FOUND);
            }
        }
        Serializable max = fields.get(TeamFieldEnum.MaxMemberCount);
        int limit = max instanceof Integer ? (Integer) max : DEFAULT_MEMBER_LIMIT;
        if (invitees.size() + 1 > limit) {
            return StubServer.failure(StubServer.TEAM_MEMBER_LIMIT);
        }
        Team t;
        synchronized (StubServer.class) {
            t = new Team(String.valueOf(StubServer.newTeamId()), type, me, (String) fields.get(TeamFieldEnum.Name), limit);
            t.setIcon((String) fields.get(TeamFieldEnum.ICON));
            t.setIntroduce((String) fields.get(TeamFieldEnum.Introduce));
            if (fields.get(TeamFieldEnum.BeInviteMode) != null) {
                t.setTeamBeInviteMode((TeamBeInviteModeEnum) fields.get(TeamFieldEnum.BeInviteMode));
            }
            t.addMember(me);
            for (String a : invitees) {
                t.addMember(a);
            }
            StubServer.teams().put(t.getId(), t);
        }
        // The failed-invite list is always empty here, because an unknown invitee fails the whole
        // call with 404; the SDK instead fills it with invitees it could not add.
        return StubServer.success(new CreateTeamResult(t, new ArrayList<String>()));
    }

    /** null if there is no such team. */
    public Team queryTeamBlock(String teamId) {
        synchronized (StubServer.class) {
            return StubServer.teams().get(teamId);
        }
    }

    /** 803 if there is no such team. */
    public InvocationFuture<Team> queryTeam(String teamId) {
        Team t = queryTeamBlock(teamId);
        return t == null ? StubServer.<Team>failure(StubServer.NO_TEAM) : StubServer.success(t);
    }

    /** Any team by id, member or not; 803 if there is none. */
    public InvocationFuture<Team> searchTeam(String teamId) {
        return queryTeam(teamId);
    }

    /** The teams the signed-in account is in. */
    public List<Team> queryTeamListBlock() {
        List<Team> list = new ArrayList<>();
        synchronized (StubServer.class) {
            for (Team t : StubServer.teams().values()) {
                if (t.isMyTeam()) {
                    list.add(t);
                }
            }
        }
        return list;
    }

    public InvocationFuture<List<Team>> queryTeamList() {
        return StubServer.success(queryTeamListBlock());
    }

    /** 803 if there is no such team. */
    public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        Team t = queryTeamBlock(teamId);
        return t == null ? StubServer.<List<TeamMember>>failure(StubServer.NO_TEAM) : StubServer.success(t.getMembers());
    }

    /** null if not a member. */
    public TeamMember queryTeamMemberBlock(String teamId, String account) {
        Team t = queryTeamBlock(teamId);
        return t == null ? null : t.getMember(account);
    }

    /** Joins at once. 803 no such team; 809 already in it; 801 the team is full. */
    public InvocationFuture<Team> applyJoinTeam(String teamId, String postscript) {
        String me = StubServer.getSignedInAccount();
        if (me == null) {
            return StubServer.failure(StubServer.NOT_SIGNED_IN);
        }
        Team t = queryTeamBlock(teamId);
        if (t == null) {
            return StubServer.failure(StubServer.NO_TEAM);
        }
        if (t.getMember(me) != null) {
            return StubServer.failure(StubServer.ALREADY_IN_TEAM);
        }
        if (t.getMemberCount() >= t.getMemberLimit()) {
            return StubServer.failure(StubServer.TEAM_MEMBER_LIMIT);
        }
        t.addMember(me);
        return StubServer.success(t);
    }
}
