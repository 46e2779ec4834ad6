// Part of the backend stand-in (see BackendServer): the endpoints of profile, friends, teams, password, feedback (issue 6).
// Seeded from data.json's "contacts" key (agreement HTML, moments); feedback and teams are kept in memory; friendships are the IM stand-in's.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ContactRoutes {
    /** Feedback received, as {account, content, contact}. */
    static final List<Map<String, Object>> feedback = new ArrayList<>();
    /** Teams the app reported as created: id -> {id, name, owner}. */
    static final Map<String, Map<String, Object>> teams = new java.util.LinkedHashMap<>();

    static void register(BackendServer s) {
        feedback.clear();
        teams.clear();
        JsonObject own = s.data.getAsJsonObject("contacts");
        s.route("/api/user/detail", req -> {
            JsonObject u = s.user(req.p("user_id"));
            if (u == null) return BackendServer.fail(1, "用户不存在");
            List<String> album = new ArrayList<>();
            for (JsonElement m : own.getAsJsonArray("moments")) {
                JsonObject o = m.getAsJsonObject();
                if (o.get("account").getAsString().equals(req.p("user_id"))) {
                    for (JsonElement img : o.getAsJsonArray("images")) album.add(img.getAsString());
                }
            }
            return BackendServer.map("account", u.get("account").getAsString(), "id", u.get("id").getAsInt(),
                    "name", u.get("name").getAsString(), "userLastAlbum", album);
        });
        s.route("/api/user/checkAddFriendEx", req -> {
            if (s.user(req.p("tuid")) == null) return BackendServer.fail(1, "用户不存在");
            if (req.p("tuid").equals(req.account)) return BackendServer.fail(2, "不能加自己为好友");
            if (StubServer.friendsOf(req.account).containsKey(req.p("tuid"))) return BackendServer.fail(3, "对方已是您的好友");
            return BackendServer.ok("可以添加", null);
        });
        // Friendships are the IM stand-in's: both sides lose this one (the app may have removed its own side already).
        s.route("/api/user/deleteFriend", req -> {
            if (s.user(req.p("fuid")) == null) return BackendServer.fail(1, "用户不存在");
            StubServer.unlinkFriends(req.account, req.p("fuid"));
            return BackendServer.ok("删除成功", null);
        });
        s.route("/api/user/search", req -> {
            for (JsonElement e : s.data.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("account").getAsString().equals(req.p("account"))
                        || u.get("mobile").getAsString().equals(req.p("account"))) {
                    return BackendServer.map("account", u.get("account").getAsString(), "id", u.get("id").getAsInt(),
                            "name", u.get("name").getAsString());
                }
            }
            return BackendServer.fail(1, "用户不存在");
        });
        s.route("/api/user/modifyPass", req -> {
            JsonObject u = s.user(req.account);
            if (!u.get("password").getAsString().equals(req.p("oldpass"))) return BackendServer.fail(1, "原密码错误");
            if (!req.p("newpass").equals(req.p("renewpass"))) return BackendServer.fail(2, "两次密码输入不一致");
            if (req.p("newpass").length() < 6) return BackendServer.fail(3, "新密码至少6位");
            u.addProperty("password", req.p("newpass"));
            s.tokens.values().remove(req.account);
            return BackendServer.ok("密码修改成功，请重新登录", null);
        });
        s.route("/api/other/feedback", req -> {
            if (req.p("content").trim().isEmpty()) return BackendServer.fail(1, "反馈内容不能为空");
            feedback.add(BackendServer.map("account", req.account, "content", req.p("content"), "contact", req.p("contact")));
            return BackendServer.ok("感谢您的反馈", null);
        });
        s.route("/api/team/create", req -> {
            if (req.p("id").isEmpty()) return BackendServer.fail(1, "群号为空");
            teams.put(req.p("id"), BackendServer.map("id", req.p("id"), "name", req.p("name"), "owner", req.account));
            return BackendServer.ok("成功", null);
        });
        s.openRoute("/api/other/agreement", req -> own.get("agreement").getAsString());
        s.route("/api/friend/shareList", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement m : own.getAsJsonArray("moments")) {
                String a = m.getAsJsonObject().get("account").getAsString();
                if (a.equals(req.account) || StubServer.friendsOf(req.account).containsKey(a)) {
                    JsonObject o = m.getAsJsonObject().deepCopy();
                    o.addProperty("name", s.user(a).get("name").getAsString());
                    list.add(o);
                }
            }
            list.sort((x, y) -> Long.compare(y.get("time").getAsLong(), x.get("time").getAsLong()));
            return list;
        });
    }
}
