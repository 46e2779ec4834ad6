// Part of the backend stand-in (see BackendServer): sign-in and the version check.
package backend;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.StubServer;

import java.util.Map;
import java.util.UUID;

class CoreRoutes {
    static void register(BackendServer s) {
        // The backend opens an IM account for each of its users (name, gender, mobile), and keeps their friendships there.
        for (com.google.gson.JsonElement e : s.data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            com.netease.nimlib.sdk.uinfo.model.NimUserInfo info = StubServer.registerUser(u.get("account").getAsString(),
                    u.get("name").getAsString(), u.get("nimtoken").getAsString());
            info.setGender(com.netease.nimlib.sdk.uinfo.constant.GenderEnum.genderOfValue(u.get("gender").getAsInt()));
            info.setMobile(u.get("mobile").getAsString());
        }
        for (com.google.gson.JsonElement pair : s.data.getAsJsonArray("friends")) {
            StubServer.makeFriends(pair.getAsJsonArray().get(0).getAsString(), pair.getAsJsonArray().get(1).getAsString());
        }
        s.openRoute("/api/user/login", req -> {
            JsonObject u = s.user(req.p("account"));
            if (u == null || !u.get("password").getAsString().equals(req.p("password"))) {
                return BackendServer.fail(1, "账号或密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            s.tokens.values().remove(u.get("account").getAsString());
            s.tokens.put(token, u.get("account").getAsString());
            Map<String, Object> d = BackendServer.map(
                    "account", u.get("account").getAsString(),
                    "id", u.get("id").getAsInt(),
                    "nimtoken", u.get("nimtoken").getAsString(),
                    "token", token,
                    "issup", u.get("issup").getAsInt(),
                    "redpacket", 1,
                    "friendcover", "");
            return BackendServer.ok("登录成功", d);
        });
        s.route("/api/other/checkupdate", req -> {
            JsonObject v = s.data.getAsJsonObject("version");
            if (compare(req.p("version"), v.get("currVersion").getAsString()) >= 0) {
                return BackendServer.fail(1, "已是最新版本");
            }
            return v;
        });
    }

    /** Compares dotted version numbers part by part. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length && !x[k].isEmpty() ? Integer.parseInt(x[k]) : 0;
            int q = k < y.length && !y[k].isEmpty() ? Integer.parseInt(y[k]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
