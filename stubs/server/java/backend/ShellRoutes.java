// Part of the backend stand-in (see BackendServer): the endpoints of the main screen, Discover and Profile (issue 7).
package backend;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

class ShellRoutes {
    static void register(BackendServer s) {
        JsonObject shell = s.data.getAsJsonObject("shell");
        Set<String> ranBefore = new HashSet<>();

        // first start of the app per account: answers whether this was the first
        s.route("/api/other/firstrun", req -> BackendServer.map("first", ranBefore.add(req.account) ? 1 : 0));

        // speaking limit (group chat interval) and whether the account still has to bind a mobile
        s.route("/api/user/ismustmobile", req -> {
            JsonObject set = shell.getAsJsonObject("settings");
            JsonObject u = s.user(req.account);
            boolean noMobile = !u.has("mobile") || u.get("mobile").getAsString().isEmpty();
            return BackendServer.map(
                    "ismustmobile", set.get("mustmobile").getAsInt() == 1 && noMobile ? 1 : 0,
                    "isspeakingtime", set.get("isspeakingtime").getAsInt(),
                    "speakingspace", set.get("speakingspace").getAsString());
        });

        // creating teams: open to all when the createteam switch is on, else only to "sup" accounts
        s.route("/api/user/checkcreateteam", req -> {
            boolean open = shell.getAsJsonObject("settings").get("createteam").getAsInt() == 1;
            if (!open && s.user(req.account).get("issup").getAsInt() != 1) {
                return BackendServer.fail(1, "您没有创建群的权限");
            }
            return BackendServer.ok("可以创建", null);
        });

        // the client wiped its history as told: the account's isclear flag goes back to 0
        s.route("/api/other/setClearStatus", req -> {
            JsonObject u = s.user(req.p("uid"));
            if (u == null || !u.get("account").getAsString().equals(req.account)) {
                return BackendServer.fail(1, "用户不存在");
            }
            u.addProperty("isclear", 0);
            return BackendServer.ok("已清除", null);
        });

        s.route("/api/discovery/sites", req -> shell.getAsJsonArray("sites"));
        s.route("/api/discovery/explorer", req -> shell.get("explorer").getAsString());
        s.route("/api/other/onlineserver", req -> shell.getAsJsonObject("settings").get("servicer").getAsString());

        // the feature switches, the latest app version and the account's own state flags
        s.route("/api/other/systemSetting", req -> {
            JsonObject out = shell.getAsJsonObject("settings").deepCopy();
            JsonObject u = s.user(req.account);
            out.addProperty("appversion", s.data.getAsJsonObject("version").get("currVersion").getAsString());
            out.addProperty("islogin", flag(u, "islogin", 1));
            out.addProperty("isapp", flag(u, "isapp", 1));
            out.addProperty("isclear", flag(u, "isclear", 0));
            out.addProperty("issup", u.get("issup").getAsInt());
            out.remove("mustmobile");
            return out;
        });
    }

    private static int flag(JsonObject u, String name, int dflt) {
        return u.has(name) ? u.get(name).getAsInt() : dflt;
    }
}
