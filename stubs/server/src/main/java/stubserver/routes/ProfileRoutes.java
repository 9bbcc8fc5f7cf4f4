package stubserver.routes;

import static stubserver.Router.fail;
import static stubserver.Router.ok;
import static stubserver.Router.page;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubserver.Request;
import stubserver.Router;
import stubserver.Server;
import stubserver.Store;

/**
 * Stand-in server part, newer program: the Profile tab, other users, wallet and addresses (ui/profile).
 * A user's level name and the experience each level starts at are in levels (users carry level
 * and exp); the wallet is one finance row per uid (remain, integral, minWithdraw, tradePass),
 * its history records (wallet signed, remain after it), cash-back coupons returnCash, coupons the
 * catalog's coupons (is_out 2 used; minMoney the least order they serve). Addresses name their
 * district by areacode (areas). A recharge through WeChat stays unpaid (recharges) until WeChat
 * confirms it, which the stand-in never does. Its times are written in the JVM's zone (OldProfileRoutes turns
 * the records' times into seconds in that zone).
 */
public final class ProfileRoutes {
    private static final int PAGE = 10;
    private static final String[] SEX = {"", "男", "女"};

    public static void register(Router r) {
        r.on("/v3/Info/me", ProfileRoutes::me);
        r.on("/v3/Info/user", ProfileRoutes::user);
        r.on("/v3/Info/update", ProfileRoutes::update);
        r.on("/v3/Info/beautician", ProfileRoutes::myBeauticians);
        r.on("/v3/Attention/getList", ProfileRoutes::follows);
        r.on("/v3/Collect/getList", ProfileRoutes::collects);
        r.on("/v3/Address", ProfileRoutes::addresses);
        r.on("/v3/Address/detail", req -> ok("detail", shown(mine(req))));
        r.on("/v3/Address/add", req -> saveAddress(req, null));
        r.on("/v3/Address/update", req -> saveAddress(req, mine(req)));
        r.on("/v3/Address/del", ProfileRoutes::deleteAddress);
        r.on("/v3/Finance", ProfileRoutes::finance);
        r.on("/v3/Finance/record", ProfileRoutes::records);
        r.on("/v3/Finance/coupons", ProfileRoutes::coupons);
        r.on("/v3/Finance/returnCash", ProfileRoutes::returnCash);
        r.on("/v3/Finance/withdraw", ProfileRoutes::withdraw);
        r.on("/v3/Finance/password", ProfileRoutes::password);
        r.on("/v3/Finance/recharge", ProfileRoutes::recharge);
    }

    static Object me(Request req) {
        Map<String, Object> u = req.user(), level = Server.store().findOne("levels", "level", u.get("level"));
        Map<String, Object> next = Server.store().findOne("levels", "level", Integer.parseInt(s(u.get("level"))) + 1);
        String exp = u.containsKey("exp") ? s(u.get("exp")) : level == null ? "0" : s(level.get("exp"));
        Map<String, Object> info = profile(u);
        info.putAll(Map.of("level", s(u.get("level")), "tagName", level == null ? "" : s(level.get("tagName")),
                "currentExp", exp, "nextExp", next == null ? exp : s(next.get("exp")),
                "qrcode", "http://media.example/img/qrcode_" + u.get("uid") + ".png",
                "beautyNo", u.containsKey("beautyNo") ? s(u.get("beautyNo")) : s(u.get("uid"))));
        return ok("info", info);
    }

    /** Another user's card; isFollow "1" when the viewer follows them (type 2), else "2". */
    static Object user(Request req) {
        Map<String, Object> u = Server.store().findOne("users", "uid", req.need("targetUid", "用户不存在")), me = req.userOrNull();
        if (u == null) throw fail(1001, "用户不存在");
        Map<String, Object> info = profile(u);
        info.put("isFollow", BeauticianRoutes.isFollow(me, u.get("uid"), "2"));
        return ok("info", info);
    }

    /** type 1 nickname, 2 sex (1 man, 2 woman), 3 signature, 4 face (a base64 image), 5 city; the value in params. */
    static Object update(Request req) throws Exception {
        Map<String, Object> u = req.user();
        String type = req.get("type"), value = req.get("params").trim();
        String field = switch (type) {
            case "1" -> "nickname";
            case "2" -> "sex";
            case "3" -> "sign";
            case "4" -> "face";
            case "5" -> "city";
            default -> throw fail(1001, "修改类型错误");
        };
        if (value.isEmpty()) throw fail(1001, "修改内容不能为空");
        if (type.equals("2") && !value.matches("[12]")) throw fail(1001, "性别错误");
        Server.store().update(u, field, type.equals("4") ? req.saveImage("params") : value);
        return ok();
    }

    /** Beauticians of my orders (not those awaiting payment) or whom I follow. */
    static Object myBeauticians(Request req) {
        Store s = Server.store();
        Object uid = req.user().get("uid");
        Set<Object> uids = new LinkedHashSet<>();
        for (Map<String, Object> o : OrderRoutes.listed("uid", uid)) uids.add(o.get("beauticianUid"));
        for (Map<String, Object> f : s.find("follows", "uid", uid, "userType", "2")) uids.add(f.get("followUid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object b : uids) {
            Map<String, Object> row = s.findOne("beauticians", "beauticianUid", b);
            if (row != null) rows.add(pick(row, "beauticianUid", "beauticianFace", "beauticianName"));
        }
        return ok("data", rows);
    }

    /** Salons (type 1) and users (type 2) I follow, latest first. */
    static Object follows(Request req) {
        Store s = Server.store();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> f : reversed(s.find("follows", "uid", req.user().get("uid")))) {
            if ("1".equals(f.get("userType"))) {
                Map<String, Object> b = s.findOne("beauty", "beautyUid", f.get("followUid"));
                if (b != null) rows.add(with(new LinkedHashMap<>(), "type", "1", "beautyUid", s(b.get("beautyUid")),
                        "beautyName", s(b.get("beautyName")), "beautyLogo", s(b.get("beautyPic")), "beautyDesc", s(b.get("beautyIntro")),
                        "beautyEvalScore", s(b.get("beautyEvalScore")), "beautyEvalNum", "" + s.find("evaluates", "beautyUid", b.get("beautyUid")).size()));
            } else {
                Map<String, Object> u = s.findOne("users", "uid", f.get("followUid"));
                if (u != null) rows.add(with(new LinkedHashMap<>(), "type", "2", "userUid", s(u.get("uid")),
                        "isBeautician", s(u.get("isBeautician")), "userFace", s(u.get("face")), "userName", s(u.get("nickname")),
                        "userSign", s(u.get("sign")), "fansNum", "" + s.find("follows", "followUid", u.get("uid"), "userType", "2").size()));
            }
        }
        return page(req, rows, PAGE);
    }

    /** The projects I keep, latest first. */
    static Object collects(Request req) {
        Store s = Server.store();
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Map<String, Object>> kept = new ArrayList<>(s.find("collects", "uid", req.user().get("uid")));
        kept.sort(Comparator.comparing((Map<String, Object> c) -> s(c.get("time"))).reversed());
        for (Map<String, Object> c : kept) {
            Map<String, Object> item = s.findOne("items", "itemId", c.get("itemId"));
            if (item != null) rows.add(item);
        }
        return page(req, rows, PAGE);
    }

    static Object addresses(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : Server.store().find("addresses", "uid", req.user().get("uid"))) rows.add(shown(a));
        return ok("data", rows);
    }

    /** Fills address a from the form (a new one when a is null); isDefault "1" makes it the only default one. */
    static Object saveAddress(Request req, Map<String, Object> a) {
        Store s = Server.store();
        Object uid = req.user().get("uid");
        String receiver = req.get("receiver").trim(), areacode = req.get("areacode"), address = req.get("address").trim();
        String contacts = req.get("contacts").trim(), isDefault = req.get("isDefault").equals("1") ? "1" : "2";
        String problem = receiver.isEmpty() ? "请填写收货人" : s.findOne("areas", "code", areacode) == null ? "请选择所在地区"
                : address.isEmpty() ? "请填写详细地址" : !contacts.matches("1\\d{10}") ? "请填写正确的手机号码" : null;
        if (problem != null) throw fail(1001, problem);
        if (isDefault.equals("1")) {
            for (Map<String, Object> other : s.find("addresses", "uid", uid)) s.update(other, "isDefault", "2");
        }
        if (a == null) a = s.insert("addresses", "addressId", s.nextId("addresses", "addressId"), "uid", uid);
        s.update(a, "receiver", receiver, "areacode", areacode, "address", address, "contacts", contacts, "isDefault", isDefault);
        return ok("addressId", a.get("addressId"));
    }

    static Object deleteAddress(Request req) {
        Server.store().table("addresses").remove(mine(req));
        return ok();
    }

    static Object finance(Request req) {
        Map<String, Object> u = req.user(), f = wallet(u);
        int usable = 0;
        for (Map<String, Object> c : Server.store().find("coupons", "uid", u.get("uid"))) if (couponState(c, "").equals("0")) usable++;
        return ok("data", with(pick(f, "remain", "integral", "minWithdraw"), "couponsNum", "" + usable, "mobile", s(u.get("mobile")),
                "hasSetTradePwd", s(f.get("tradePass")).isEmpty() ? "2" : "1"));
    }

    /** Balance history, latest first, as "record". */
    static Object records(Request req) {
        Map<String, Object> m = page(req, reversed(Server.store().find("records", "uid", req.user().get("uid"))), PAGE);
        m.put("record", m.remove("data"));
        return m;
    }

    /**
     * My coupons: normal (is_out 0, or 3 when money is given and below the coupon's minMoney) and
     * abnormal (1 expired, 2 used).
     */
    static Object coupons(Request req) {
        List<Map<String, Object>> normal = new ArrayList<>(), abnormal = new ArrayList<>();
        for (Map<String, Object> c : Server.store().find("coupons", "uid", req.user().get("uid"))) {
            String state = couponState(c, req.get("money"));
            Map<String, Object> row = with(pick(c, "voucherId", "denomination", "startTime", "endTime", "descTitle", "descIntro", "moneyTxt"),
                    "is_out", state, "remaindays", remainDays(c, state));
            (state.matches("[03]") ? normal : abnormal).add(row);
        }
        normal.sort(Comparator.comparing(row -> s(row.get("is_out"))));
        return ok("normal", normal, "abnormal", abnormal);
    }

    static Object returnCash(Request req) {
        Store s = Server.store();
        List<Map<String, Object>> normal = new ArrayList<>(), abnormal = new ArrayList<>();
        for (Map<String, Object> c : s.find("returnCash", "uid", req.user().get("uid"))) {
            String state = couponState(c, "");
            Map<String, Object> item = s.findOne("items", "itemId", c.get("itemId"));
            Map<String, Object> row = with(pick(c, "promoteId", "itemId", "beauticianUid", "desc", "favorable", "startTime", "endTime",
                    "moneyTxt"), "itemTitle", item == null ? "" : s(item.get("itemTitle")), "is_out", state, "remaindays", remainDays(c, state));
            (state.equals("0") ? normal : abnormal).add(row);
        }
        return ok("normal", normal, "abnormal", abnormal);
    }

    /** Takes money from the balance to the given account once the SMS code (type 3) sent to my mobile checks. */
    static Object withdraw(Request req) {
        Store s = Server.store();
        Map<String, Object> u = req.user(), f = wallet(u);
        if (!s.checkCode(s(u.get("mobile")), "3", req.get("verify"))) throw fail(1004, "验证码错误");
        String account = req.need("account", "请填写提现账号"), truename = req.need("truename", "请填写真实姓名");
        double money = amount(req), remain = Double.parseDouble(s(f.get("remain")));
        if (money < Double.parseDouble(s(f.get("minWithdraw")))) throw fail(1001, "最小提现金额为" + f.get("minWithdraw") + "元");
        if (money > remain) throw fail(1001, "余额不足");
        s.insert("withdrawals", "uid", u.get("uid"), "money", money(money), "account", account, "truename", truename,
                "time", LocalDateTime.now().format(OrderRoutes.TIME), "status", "0");
        pay(u, -money, "提现");
        return ok();
    }

    /** Sets the pay password once the SMS code (type 5) sent to my mobile checks. */
    static Object password(Request req) {
        Store s = Server.store();
        Map<String, Object> u = req.user();
        if (!s.checkCode(s(u.get("mobile")), "5", req.get("verify"))) throw fail(1004, "验证码错误");
        String password = req.get("password");
        if (!password.matches("\\d{6}")) throw fail(1001, "支付密码为6位数字");
        s.update(wallet(u), "tradePass", password);
        return ok();
    }

    /** A recharge order through WeChat (payType 1): unpaid, answered with its prepayId. */
    static Object recharge(Request req) {
        Store s = Server.store();
        Map<String, Object> u = req.user();
        if (!req.get("payType").equals("1")) throw fail(1001, "请选择微信支付");
        String id = s.nextId("recharges", "rechargeId"), prepayId = "wx" + Store.md5(u.get("uid") + "/" + id).substring(0, 24);
        s.insert("recharges", "rechargeId", id, "uid", u.get("uid"), "money", money(amount(req)), "prepayId", prepayId,
                "isPay", "0", "time", LocalDateTime.now().format(OrderRoutes.TIME));
        return ok("detail", Map.of("isPay", "0", "prepayId", prepayId));
    }

    /** Adds amount (negative: takes it) to the user's balance and writes it in the history. */
    static void pay(Map<String, Object> u, double amount, String remark) {
        Store s = Server.store();
        Map<String, Object> f = wallet(u);
        String remain = money(Double.parseDouble(s(f.get("remain"))) + amount);
        s.update(f, "remain", remain);
        s.insert("records", "recordId", s.nextId("records", "recordId"), "uid", u.get("uid"),
                "wallet", (amount < 0 ? "-" : "+") + money(Math.abs(amount)), "remain", remain, "remark", remark,
                "time", LocalDateTime.now().format(OrderRoutes.TIME));
    }

    /** The user's finance row, made empty on first use. */
    static Map<String, Object> wallet(Map<String, Object> u) {
        Store s = Server.store();
        Map<String, Object> f = s.findOne("finance", "uid", u.get("uid"));
        return f != null ? f : s.insert("finance", "uid", u.get("uid"), "remain", "0.00", "integral", "0", "minWithdraw", "10", "tradePass", "");
    }

    /** face, nickname, sex (as a word), city and sign of a user. */
    private static Map<String, Object> profile(Map<String, Object> u) {
        Map<String, Object> info = pick(u, "face", "nickname", "city", "sign");
        info.put("sex", s(u.get("sex")).matches("[12]") ? SEX[Integer.parseInt(s(u.get("sex")))] : "");
        return info;
    }

    /** My address named by the request's addressId; error 1001 when it is not mine. */
    static Map<String, Object> mine(Request req) {
        Map<String, Object> a = Server.store().findOne("addresses", "addressId", req.get("addressId"), "uid", req.user().get("uid"));
        if (a == null) throw fail(1001, "地址不存在");
        return a;
    }

    /** An address as the app reads it, its zone the city and district of its areacode. */
    private static Map<String, Object> shown(Map<String, Object> a) {
        Map<String, Object> area = Server.store().findOne("areas", "code", a.get("areacode"));
        Map<String, Object> city = area == null ? null : Server.store().findOne("areas", "code", area.get("parent"));
        return with(pick(a, "addressId", "receiver", "areacode", "address", "contacts", "isDefault"),
                "zone", (city == null ? "" : s(city.get("name"))) + (area == null ? "" : s(area.get("name"))));
    }

    /** 2 used, 1 expired, 3 not for an order of money (below minMoney), else 0. */
    static String couponState(Map<String, Object> c, String money) {
        if ("2".equals(c.get("is_out"))) return "2";
        if ("1".equals(c.get("is_out")) || LocalDate.parse(s(c.get("endTime"))).isBefore(LocalDate.now())) return "1";
        if (!money.isEmpty() && Double.parseDouble(money) < Double.parseDouble(c.getOrDefault("minMoney", "0").toString())) return "3";
        return "0";
    }

    private static String remainDays(Map<String, Object> c, String state) {
        if (state.equals("1")) return "已过期";
        if (state.equals("2")) return "已使用";
        return "还剩" + ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(s(c.get("endTime")))) + "天";
    }

    /** The request's money, more than 0. */
    private static double amount(Request req) {
        try {
            double money = Double.parseDouble(req.get("money"));
            if (money > 0) return money;
        } catch (NumberFormatException ignored) {
        }
        throw fail(1001, "请输入正确的金额");
    }

    static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    static List<Map<String, Object>> reversed(List<Map<String, Object>> rows) {
        List<Map<String, Object>> copy = new ArrayList<>(rows);
        Collections.reverse(copy);
        return copy;
    }

    static Map<String, Object> pick(Map<String, Object> row, String... fields) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String f : fields) m.put(f, s(row.get(f)));
        return m;
    }

    static Map<String, Object> with(Map<String, Object> m, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    static String s(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
