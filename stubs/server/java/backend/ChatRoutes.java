// Part of the backend stand-in (see BackendServer): the endpoints of chat extensions and stickers (issue 5).
// Custom stickers ("liked pictures") per account and uploaded images, kept in memory for this server.
package backend;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ChatRoutes {
    static void register(BackendServer s) {
        Map<String, List<Map<String, Object>>> emoji = new HashMap<>();
        int[] nextId = {1};
        s.route("/api/other/uploadimage", req -> {
            File f = req.files.get("image");
            if (f == null || f.length() == 0) return BackendServer.fail(1, "请选择图片");
            String path = "/upload/img/" + f.getName();
            s.openRoute(path, r -> f);
            String url = "http://127.0.0.1:" + s.port() + path;
            // the stand-in keeps one copy: the "compressed" path is the stored image itself
            return BackendServer.map("image", url, "imgCompPath", url);
        });
        s.route("/api/emoji/search", req -> emoji.getOrDefault(req.account, new ArrayList<>()));
        s.route("/api/emoji/save", req -> {
            if (req.p("imgpath").isEmpty()) return BackendServer.fail(1, "图片地址不能为空");
            String id = String.valueOf(nextId[0]++);
            emoji.computeIfAbsent(req.account, a -> new ArrayList<>()).add(BackendServer.map(
                    "id", id, "imgpath", req.p("imgpath"), "imgCompPath", req.p("imgCompPath")));
            return BackendServer.ok("添加成功", BackendServer.map("imgId", id));
        });
        s.route("/api/emoji/delete", req -> {
            for (Iterator<Map<String, Object>> it = emoji.getOrDefault(req.account, new ArrayList<>()).iterator(); it.hasNext(); ) {
                if (it.next().get("id").equals(req.p("imgId"))) {
                    it.remove();
                    return BackendServer.ok("删除成功", null);
                }
            }
            return BackendServer.fail(1, "表情不存在");
        });
    }
}
