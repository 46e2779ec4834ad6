// Part of the backend stand-in (see BackendServer): the endpoints of red packets, wallet and check-in (issue 8).
// Balances and pay passwords live on the data.users records; packets, bills, check-ins and security
// answers are kept in this object's fields for the life of the server.
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class WalletRoutes {
    static final int EXPIRE_SECONDS = 24 * 3600;
    static final BigDecimal SIGN_GOLD = new BigDecimal("1.00");
    static final List<String> QUESTIONS = Arrays.asList("您母亲的名字是？", "您的出生地是？", "您小学的校名是？");

    /** A red packet: its shares are drawn when it is given, claims take them in order. */
    static class Packet {
        int id, count, rand, createtime, lasttm, refundtime;
        String sender, target, words;
        BigDecimal amount;
        List<BigDecimal> shares = new ArrayList<>();
        List<Map<String, Object>> claims = new ArrayList<>();

        Map<String, Object> claimOf(String account) {
            for (Map<String, Object> c : claims) if (c.get("account").equals(account)) return c;
            return null;
        }

        BigDecimal taken() {
            BigDecimal sum = BigDecimal.ZERO.setScale(2);
            for (int k = 0; k < claims.size(); k++) sum = sum.add(shares.get(k));
            return sum;
        }
    }

    private final BackendServer s;
    private final Map<Integer, Packet> packets = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> bills = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> signs = new HashMap<>();
    private final Map<String, String[]> answers = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1;

    private WalletRoutes(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        new WalletRoutes(s).routes();
    }

    private void routes() {
        s.route("/api/wallet/givered", this::giveRed);
        s.route("/api/wallet/isacceptred", req -> {
            Packet p = packets.get(req.i("redid", 0));
            BackendServer.Reply refused = refuse(p, req.account);
            return refused != null ? refused : BackendServer.map("isaccept", String.valueOf(state(p, req.account)));
        });
        s.route("/api/wallet/acceptred", req -> {
            Packet p = packets.get(req.i("redid", 0));
            BackendServer.Reply refused = refuse(p, req.account);
            if (refused != null) return refused;
            int state = state(p, req.account);
            if (state != 0) return BackendServer.fail(state, new String[]{"", "您已领过该红包", "红包已过期", "红包已领完"}[state]);
            BigDecimal share = p.shares.get(p.claims.size());
            p.claims.add(BackendServer.map("account", req.account, "amount", share, "createtime", now()));
            credit(req.account, share, 4);
            return BackendServer.ok("领取成功", BackendServer.map("amount", share));
        });
        s.route("/api/wallet/reddetail", req -> {
            Packet p = packets.get(req.i("redid", 0));
            if (p == null) return BackendServer.fail(1, "红包不存在");
            refundIfExpired(p);
            JsonObject sender = s.user(p.sender);
            BigDecimal max = BigDecimal.ZERO.setScale(2);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int k = 0; k < p.claims.size(); k++) {
                Map<String, Object> c = p.claims.get(k);
                JsonObject u = s.user((String) c.get("account"));
                max = max.max(p.shares.get(k));
                if (k >= req.i("start", 0)) list.add(BackendServer.map("user_id", u.get("id").getAsInt(), "avatar", "",
                        "nickname", u.get("name").getAsString(), "amount", c.get("amount"), "createtime", c.get("createtime")));
            }
            Map<String, Object> mine = p.claimOf(req.account);
            Map<String, Object> red = BackendServer.map("id", p.id, "user_id", sender.get("id").getAsInt(),
                    "amount", p.amount, "maxamount", max, "leftamount", p.amount.subtract(p.taken()),
                    "myamount", mine == null ? null : mine.get("amount"), "words", p.words, "left", p.count - p.claims.size(),
                    "lasttm", p.lasttm, "createtime", p.createtime, "refundtime", p.refundtime, "count", p.count,
                    "rand", p.rand, "user_nickname", sender.get("name").getAsString(), "user_avatar", "");
            return BackendServer.map("red", red, "list", list);
        });
        s.route("/api/wallet/billList", req -> {
            List<Map<String, Object>> list = new ArrayList<>(bills.getOrDefault(req.account, new ArrayList<>()));
            Collections.reverse(list);
            return list;
        });
        s.route("/api/wallet/detail", req -> BackendServer.map("account", req.account,
                "balance", balance(s.user(req.account)).toPlainString()));
        s.route("/api/wallet/resetPass", req -> {
            JsonObject u = s.user(req.account);
            String old = u.has("paypass") ? u.get("paypass").getAsString() : "";
            if (!old.isEmpty() && !old.equals(req.p("oldpassword"))) return BackendServer.fail(1, "原支付密码错误");
            return setPayPass(u, req.p("password"));
        });
        s.route("/api/wallet/resetWalletPassEx", req -> {
            String[] qa = answers.get(req.account);
            if (qa == null) return BackendServer.fail(1, "未设置密保问题");
            if (!qa[1].equals(req.p("answer").trim())) return BackendServer.fail(1, "密保答案错误");
            return setPayPass(s.user(req.account), req.p("password"));
        });
        s.route("/api/wallet/questionList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String q : QUESTIONS) list.add(BackendServer.map("question", q));
            return list;
        });
        s.route("/api/wallet/setAnswer", req -> {
            if (!QUESTIONS.contains(req.p("question"))) return BackendServer.fail(1, "请选择密保问题");
            if (req.p("answer").trim().isEmpty()) return BackendServer.fail(1, "请填写密保答案");
            answers.put(req.account, new String[]{req.p("question"), req.p("answer").trim()});
            return BackendServer.ok("设置成功", null);
        });
        s.route("/api/wallet/question", req -> {
            String[] qa = answers.get(req.account);
            if (qa == null) return BackendServer.fail(1, "未设置密保问题");
            return BackendServer.map("question", qa[0]);
        });
        s.route("/api/sign/isglobalsign", req -> BackendServer.map("issign", signedToday(req.account) ? "1" : "0",
                "gold", SIGN_GOLD.stripTrailingZeros().toPlainString()));
        s.route("/api/sign/globalsign", req -> {
            if (signedToday(req.account)) return BackendServer.fail(1, "今天已签到");
            int streak = streak(req.account) + 1;
            signs.computeIfAbsent(req.account, a -> new ArrayList<>()).add(BackendServer.map("id", nextId++,
                    "user_id", s.user(req.account).get("id").getAsInt(), "day", day(0), "createtime", now(), "lianxu", streak));
            credit(req.account, SIGN_GOLD, 6);
            return BackendServer.ok("签到成功，获得1个积分", BackendServer.map("lianxu", streak));
        });
        s.route("/api/sign/signInfo", req -> {
            List<Map<String, Object>> mine = signs.getOrDefault(req.account, new ArrayList<>());
            return BackendServer.map("total", String.valueOf(mine.size()), "lianxu", String.valueOf(streak(req.account)),
                    "issign", signedToday(req.account) ? "1" : "0", "day_count", String.valueOf(thisMonth(req.account).size()),
                    "gold_count", SIGN_GOLD.multiply(BigDecimal.valueOf(mine.size())).toPlainString(),
                    "remark", "每天签到可得1个积分，1积分=1USDT", "gold_count_ex", "1");
        });
        // The check-in calendar's reply carries its records in msg, with code 1 (the app's SignDateBaseBean).
        s.route("/api/sign/monthSign", req -> new BackendServer.Reply(1, thisMonth(req.account), null));
    }

    private Object giveRed(BackendServer.Req req) {
        JsonObject u = s.user(req.account);
        String pay = u.has("paypass") ? u.get("paypass").getAsString() : "";
        if (pay.isEmpty()) return BackendServer.fail(2, "请先设置支付密码");
        if (!pay.equals(req.p("password"))) return BackendServer.fail(1, "支付密码错误");
        int count = req.i("count", 0);
        if (count < 1) return BackendServer.fail(1, "红包个数错误");
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.p("amount")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return BackendServer.fail(1, "金额错误");
        }
        if (amount.movePointRight(2).longValue() < count) return BackendServer.fail(1, "单个红包不能少于0.01");
        boolean team = "1".equals(req.p("type"));
        String target = team ? req.p("userid") : req.p("recv_id");
        if (!target.isEmpty() && s.user(target) == null) return BackendServer.fail(1, team ? "会员ID错误" : "接收人不存在");
        if (balance(u).compareTo(amount) < 0) return BackendServer.fail(3, "余额不足");
        credit(req.account, amount.negate(), 3);

        Packet p = new Packet();
        p.id = nextId++;
        p.sender = req.account;
        p.target = target;
        p.count = count;
        p.amount = amount;
        p.rand = "1".equals(req.p("rand")) ? 1 : 0;
        p.words = req.p("words").isEmpty() ? "恭喜发财" : req.p("words");
        p.createtime = now();
        p.lasttm = p.createtime + EXPIRE_SECONDS;
        long left = amount.movePointRight(2).longValue();
        for (int n = count; n > 1; n--) {
            // random: up to twice the average of what is left, always leaving a cent for each other share
            long share = p.rand == 1 ? Math.max(1, Math.min(left - (n - 1), 1 + (long) (random.nextDouble() * 2 * left / n)))
                    : amount.movePointRight(2).longValue() / count;
            p.shares.add(BigDecimal.valueOf(share, 2));
            left -= share;
        }
        p.shares.add(BigDecimal.valueOf(left, 2));
        packets.put(p.id, p);
        return BackendServer.ok("发送成功", BackendServer.map("redid", p.id, "words", p.words));
    }

    /** Why account may not open p at all (no such packet, or one meant for someone else), or null. */
    private static BackendServer.Reply refuse(Packet p, String account) {
        if (p == null) return BackendServer.fail(1, "红包不存在");
        if (!p.target.isEmpty() && !p.target.equals(account)) return BackendServer.fail(1, "这是专属红包，您不能领取");
        return null;
    }

    /** 0 open, 1 taken by this account, 2 expired, 3 all taken. */
    private int state(Packet p, String account) {
        if (p.claimOf(account) != null) return 1;
        refundIfExpired(p);
        if (p.refundtime != 0) return 2;
        return p.claims.size() >= p.count ? 3 : 0;
    }

    private void refundIfExpired(Packet p) {
        if (p.refundtime == 0 && now() >= p.lasttm && p.claims.size() < p.count) {
            p.refundtime = now();
            credit(p.sender, p.amount.subtract(p.taken()), 5);
        }
    }

    private Object setPayPass(JsonObject u, String password) {
        if (!password.matches("\\d{6}")) return BackendServer.fail(1, "支付密码须为6位数字");
        u.addProperty("paypass", password);
        return BackendServer.ok("支付密码已设置", null);
    }

    private static BigDecimal balance(JsonObject u) {
        return u.has("balance") ? new BigDecimal(u.get("balance").getAsString()) : BigDecimal.ZERO.setScale(2);
    }

    /** Adds amount (negative to take) to the balance and records the bill of this type. */
    private void credit(String account, BigDecimal amount, int type) {
        JsonObject u = s.user(account);
        u.addProperty("balance", balance(u).add(amount).setScale(2).toPlainString());
        bills.computeIfAbsent(account, a -> new ArrayList<>()).add(BackendServer.map("id", nextId++, "type", type,
                "amount", amount.abs(), "createtime", now(), "user_id", account));
    }

    private boolean signedToday(String account) {
        List<Map<String, Object>> mine = signs.getOrDefault(account, new ArrayList<>());
        return !mine.isEmpty() && day(0).equals(mine.get(mine.size() - 1).get("day"));
    }

    /** The running streak: that of the last check-in if it was today or yesterday, else 0. */
    private int streak(String account) {
        List<Map<String, Object>> mine = signs.getOrDefault(account, new ArrayList<>());
        if (mine.isEmpty()) return 0;
        Map<String, Object> last = mine.get(mine.size() - 1);
        return day(0).equals(last.get("day")) || day(1).equals(last.get("day")) ? (Integer) last.get("lianxu") : 0;
    }

    private List<Map<String, Object>> thisMonth(String account) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : signs.getOrDefault(account, new ArrayList<>())) {
            if (((String) r.get("day")).startsWith(day(0).substring(0, 6))) list.add(r);
        }
        return list;
    }

    private static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
