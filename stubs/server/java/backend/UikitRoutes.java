// Part of the backend stand-in (see BackendServer): the endpoints of the app's UIKit screens (issue 4): report a user.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UikitRoutes {
    /** Reports received, as {reporter, account, content, contact}. */
    public static final List<Map<String, Object>> reports = new ArrayList<>();

    static void register(BackendServer s) {
        reports.clear();
        s.route("/api/other/report", req -> {
            if (req.p("content").trim().isEmpty()) return BackendServer.fail(1, "举报内容不能为空");
            if (s.user(req.p("account")) == null) return BackendServer.fail(2, "被举报的用户不存在");
            reports.add(BackendServer.map("reporter", req.account, "account", req.p("account"),
                    "content", req.p("content"), "contact", req.p("contact")));
            return BackendServer.ok("举报成功，我们会尽快处理", null);
        });
    }
}
