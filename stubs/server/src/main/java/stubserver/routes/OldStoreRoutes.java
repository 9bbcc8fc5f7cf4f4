package stubserver.routes;

import static stubserver.Router.fail;
import static stubserver.Router.ok;
import static stubserver.Router.slice;
import static stubserver.routes.ProfileRoutes.pick;
import static stubserver.routes.ProfileRoutes.s;
import static stubserver.routes.ProfileRoutes.with;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Request;
import stubserver.Router;
import stubserver.Server;
import stubserver.Store;

/**
 * Stand-in server part, older program: the points store, settings, areas and media screens (activity/Intefral*,
 * SubmitIntefralOrder, LogisticsStation, AccountSafe, ReplaceMobile*, ModifyPassword, NoticeSetting, General, Shielding,
 * SuggestionsAndFeedback, Area*). Tables (seed/oldstore.json): goods (goodId, goodTitle, goodPrice, goodScore: the points
 * one costs, goodPic: its pictures comma-separated, content, params, serviceType: "1" refund any time, "2" refund when
 * expired), integralOrders (orderId, orderNum, uid, goodId, num, score: points paid, addressId, mobile, status 1 not yet
 * sent, 2 sent, 3 signed for, time in epoch seconds) and logistics (orderId, time, content: the courier's steps).
 * Points are the integral of ProfileRoutes' finance rows; an exchange takes them. The others: users (qq/sina accounts as
 * LoginRoutes keeps them, pushStatus as the newer program's push setting; renew and guard, "2" when turned off),
 * shields (uid, targetUid; a target that is a salon of the catalog's beauty table shows as one), feedback, areas.
 */
public final class OldStoreRoutes {
    public static void register(Router r) {
        r.on("/Good/getGoodsList", OldStoreRoutes::goods);
        r.on("/Good/goodDetail", OldStoreRoutes::goodDetail);
        r.on("/ExchangeOrder/submitOrder", OldStoreRoutes::submitOrder);
        r.on("/ExchangeOrder/getExchangeOrderList", OldStoreRoutes::orders);
        r.on("/ExchangeOrder/logistics", OldStoreRoutes::logistics);
        r.on("/UserCenter/getUserBindList", OldStoreRoutes::bindList);
        r.on("/UserCenter/bind", req -> {
            req.params.put("thirdId", req.get("third_id"));
            return LoginRoutes.bind(req);
        });
        r.on("/UserCenter/unBind", LoginRoutes::unbind);
        r.on("/UserCenter/updatePassword", OldStoreRoutes::updatePassword);
        r.on("/UserCenter/firstGetVerify", req -> {
            Map<String, Object> u = req.user();
            st().newCode(s(u.get("mobile")), "6", req.get("unique_id"));
            return ok();
        });
        r.on("/UserCenter/checkFirst", req -> {
            if (!st().checkCode(s(req.user().get("mobile")), "6", req.get("verify"))) throw fail(1004, "验证码错误");
            return ok();
        });
        r.on("/UserCenter/twoGetVerify", req -> OldAccountRoutes.sendCode(req, "2"));
        r.on("/UserCenter/updateMobile", OldAccountRoutes::bindMobile);
        r.on("/Setting/getSetting", OldStoreRoutes::setting);
        r.on("/Setting/addSetting", OldStoreRoutes::addSetting);
        r.on("/Shield/getShieldTotal", req -> ok("shieldTotal", "" + st().find("shields", "uid", req.user().get("uid")).size()));
        r.on("/Shield/getUserShieldList", OldStoreRoutes::shields);
        r.on("/Advice/submitAdvice", LoginRoutes::feedback);
        r.on("/Area", req -> ok("area", areas(req.get("code").isEmpty() ? "0" : req.get("code"))));
        r.on("/Area/getCity", OldStoreRoutes::city);
    }

    /** All goods (type 0) or those I have exchanged (type 1), newest first, as currentPageNum/showPageNum. */
    static Object goods(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        Object uid = req.get("type").equals("1") ? req.user().get("uid") : null;
        for (Map<String, Object> g : ProfileRoutes.reversed(st().table("goods"))) {
            if (uid == null || !st().find("integralOrders", "uid", uid, "goodId", g.get("goodId")).isEmpty()) rows.add(shown(g));
        }
        return ok("goodList", slice(req, rows));
    }

    static Object goodDetail(Request req) {
        Map<String, Object> g = goodOf(req.get("goodId"));
        return ok("goodDetail", with(shown(g), "firstPic", OldHomeRoutes.first(g.get("goodPic")), "content", s(g.get("content")),
                "params", s(g.get("params")), "serviceType", s(g.get("serviceType"))));
    }

    /** Exchanges num of the good for my points, to be sent to my address; the points are taken at once. */
    static Object submitOrder(Request req) {
        Store s = st();
        Map<String, Object> u = req.user(), g = goodOf(req.get("goodId")), wallet = ProfileRoutes.wallet(u);
        int num = req.getInt("num", 0), score = num * Integer.parseInt(s(g.get("goodScore")));
        int integral = Integer.parseInt(s(wallet.get("integral")));
        if (num < 1) throw fail(1001, "请选择兑换数量");
        if (s.findOne("addresses", "addressId", req.get("addressId"), "uid", u.get("uid")) == null) throw fail(1001, "请选择收货地址");
        if (score > integral) throw fail(1001, "积分不足，当前积分" + integral);
        s.update(wallet, "integral", "" + (integral - score));
        long now = Instant.now().getEpochSecond();
        String id = s.nextId("integralOrders", "orderId"), orderNum = "JF" + now + id;
        s.insert("integralOrders", "orderId", id, "orderNum", orderNum, "uid", u.get("uid"), "goodId", g.get("goodId"), "num", "" + num,
                "score", "" + score, "addressId", req.get("addressId"), "mobile", req.get("mobile"), "status", "1", "time", "" + now);
        return ok("goodTitle", s(g.get("goodTitle")), "orderNum", orderNum, "goodPic", OldHomeRoutes.first(g.get("goodPic")));
    }

    /** My exchanges, newest first; goodScore is what one of the good costs. Page 0 (asked for before the first refresh) has none. */
    static Object orders(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Map<String, Object>> mine = new ArrayList<>(st().find("integralOrders", "uid", req.user().get("uid")));
        mine.sort(Comparator.comparing((Map<String, Object> o) -> Long.parseLong(s(o.get("time")))).reversed());
        for (Map<String, Object> o : mine) {
            Map<String, Object> g = goodOf(o.get("goodId"));
            rows.add(with(pick(o, "orderId", "num", "status"), "goodId", s(g.get("goodId")), "goodTitle", s(g.get("goodTitle")),
                    "goodScore", s(g.get("goodScore")), "goodPrice", s(g.get("goodPrice")), "goodPic", OldHomeRoutes.first(g.get("goodPic"))));
        }
        return ok("exchangeOrderList", req.getInt("currentPageNum", 1) < 1 ? List.of() : slice(req, rows));
    }

    /** The order number, then the courier's steps of my order, latest first. */
    static Object logistics(Request req) {
        Map<String, Object> o = st().findOne("integralOrders", "orderId", req.get("orderId"), "uid", req.user().get("uid"));
        if (o == null) throw fail(1001, "订单不存在");
        List<Object> log = new ArrayList<>(List.of(Map.of("order_num", s(o.get("orderNum")))));
        for (Map<String, Object> step : ProfileRoutes.reversed(st().find("logistics", "orderId", o.get("orderId")))) {
            log.add(Map.of("time", Instant.ofEpochSecond(Long.parseLong(s(step.get("time")))).atZone(ZoneId.systemDefault()).format(OrderRoutes.TIME),
                    "content", s(step.get("content"))));
        }
        return ok("log", log);
    }

    /** My mobile, beauty number and bound QQ/Weibo accounts ("" when none). */
    static Object bindList(Request req) {
        Map<String, Object> u = req.user();
        return ok("bindList", with(pick(u, "mobile"), "number", s(u.get("beautyNo")), "qq", s(u.get("qqName")),
                "qq_third_id", s(u.get("qqId")), "sina", s(u.get("sinaName")), "sina_third_id", s(u.get("sinaId"))));
    }

    static Object updatePassword(Request req) {
        Map<String, Object> u = req.user();
        String password = req.get("newPassword");
        if (!req.get("oldPassword").equals(u.get("password"))) throw fail(1005, "原密码错误");
        if (password.length() < 6) throw fail(1006, "密码长度不能少于6位");
        if (!password.equals(req.get("comPassword"))) throw fail(1007, "两次输入的密码不一致");
        st().update(u, "password", password);
        return ok();
    }

    /** push (the pushes the newer program turns on and off too), renew and guard: "1" on, "2" off. */
    static Object setting(Request req) {
        Map<String, Object> u = req.user();
        return ok("setting", Map.of("push", "0".equals(u.get("pushStatus")) ? "2" : "1",
                "renew", "2".equals(u.get("renew")) ? "2" : "1", "guard", "2".equals(u.get("guard")) ? "2" : "1"));
    }

    /** type 1 push, 2 renew; _param "1" on, "2" off. */
    static Object addSetting(Request req) {
        Map<String, Object> u = req.user();
        String on = req.get("_param");
        if (!on.matches("[12]")) throw fail(1001, "参数错误");
        switch (req.get("type")) {
            case "1" -> st().update(u, "pushStatus", on.equals("1") ? "1" : "0");
            case "2" -> st().update(u, "renew", on);
            default -> throw fail(1001, "参数错误");
        }
        return ok();
    }

    /** Who I shield, latest first: salons (shieldType 1) and users (2). /User/shield (OldHomeRoutes) lifts a shield. */
    static Object shields(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> sh : ProfileRoutes.reversed(st().find("shields", "uid", req.user().get("uid")))) {
            Map<String, Object> b = st().findOne("beauty", "beautyUid", sh.get("targetUid")), u = st().findOne("users", "uid", sh.get("targetUid"));
            if (b != null) {
                rows.add(with(new LinkedHashMap<>(), "shieldType", "1", "shieldId", s(b.get("beautyUid")), "beautyId", s(b.get("beautyUid")),
                        "beautyTitle", s(b.get("beautyName")), "beautyLog", OldHomeRoutes.first(b.get("beautyPic"))));
            } else if (u != null) {
                rows.add(with(new LinkedHashMap<>(), "shieldType", "2", "shieldId", s(u.get("uid")), "userUid", s(u.get("uid")),
                        "userName", s(u.get("nickname")), "userFace", s(u.get("face")), "userSing", s(u.get("sign"))));
            }
        }
        return ok("shieldList", slice(req, rows));
    }

    /** The city whose name starts with the two characters sent (its code) and its districts. */
    static Object city(Request req) {
        String name = req.need("city", "定位失败");
        for (Map<String, Object> a : st().table("areas")) {
            if (s(a.get("name")).startsWith(name) && !areas(a.get("code")).isEmpty()) {
                return ok("citycode", s(a.get("code")), "area", areas(a.get("code")));
            }
        }
        throw fail(1001, "暂未开通" + name + "的服务");
    }

    /** The areas within the one of that code (provinces for "0"), as name and code. */
    private static List<Map<String, Object>> areas(Object parent) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : st().find("areas", "parent", parent)) rows.add(pick(a, "code", "name"));
        return rows;
    }

    private static Map<String, Object> goodOf(Object goodId) {
        Map<String, Object> g = st().findOne("goods", "goodId", goodId);
        if (g == null) throw fail(1001, "商品不存在");
        return g;
    }

    /** A good as the lists show it; exchangeNum is how many exchanges of it were made. */
    private static Map<String, Object> shown(Map<String, Object> g) {
        return with(pick(g, "goodId", "goodTitle", "goodPrice", "goodScore", "goodPic"),
                "exchangeNum", "" + st().find("integralOrders", "goodId", g.get("goodId")).size());
    }

    private static Store st() {
        return Server.store();
    }
}
