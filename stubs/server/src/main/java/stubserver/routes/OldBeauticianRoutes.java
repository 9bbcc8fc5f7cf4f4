package stubserver.routes;

import static stubserver.Router.fail;
import static stubserver.Router.ok;
import static stubserver.Router.page;
import static stubserver.routes.AppointmentRoutes.offers;
import static stubserver.routes.BuyRoutes.itemPrice;
import static stubserver.routes.HomeRoutes.number;
import static stubserver.routes.OrderRoutes.secs;
import static stubserver.routes.ProfileRoutes.money;
import static stubserver.routes.ProfileRoutes.pick;
import static stubserver.routes.ProfileRoutes.s;
import static stubserver.routes.ProfileRoutes.with;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Json;
import stubserver.Request;
import stubserver.Router;
import stubserver.Server;
import stubserver.Store;

/**
 * Stand-in server part, older program: the beautician's own screens (activity/Beautican*, AppointmentManager*, Abnormal,
 * ChartNotice, ProfileBeautican*, RegisterBeautican*) and the other user's page both programs' home screens open
 * (/UserCenter/getOtherUserInfo, also TaHomeActivity's). Times are epoch seconds.
 * Bookings are OrderRoutes' orders: the beautician's tabs show hers booked (status 4), confirmed (5) and served (6, 7,
 * 12); she confirms (4 → 5) or reports one abnormal (booking failed, 2, with the reason; the buyer books again).
 * Letters are MessageRoutes' messages, so both programs show one conversation. Her projects are the beauticians row's
 * itemIds; tables: promotes (id, beauticianUid, itemId, desc, favorable (hers; the platform adds the project's minus),
 * isPromote 1 on / 2 off), itemApplies and consumableApplies (what she asked for, staff answer within a day),
 * serviceTimes (uid, day yyyy-MM-dd, type 1-4: the day's slots 10-12, 13-15, 16-18, 20-22 she serves in),
 * beauticianApplications (a user's application: status 1 under review, 2 rejected; the user's beautician_status is
 * then "2"). Taking on projects or service times needs DEPOSIT in her wallet (error 1086, the app opens the wallet).
 * Her service phone is the beauticians row's beauticianMobile, changed with an SMS code of type "beautician".
 */
public final class OldBeauticianRoutes {
    private static final double DEPOSIT = 500;
    private static final int[] SLOTS = {10, 13, 16, 20};
    private static final String[][] TABS = {{}, {"4"}, {"5"}, {"6", "7", "12"}};

    public static void register(Router r) {
        r.on("/ReserveOrder/getBeauticianOrderList", OldBeauticianRoutes::orders);
        r.on("/Reserve/confirm", req -> {
            Map<String, Object> o = order(req, "4");
            st().update(o, "status", "5");
            return ok();
        });
        r.on("/Reserve/setAbnormal", OldBeauticianRoutes::abnormal);
        r.on("/UserCenter/getOtherUserInfo", OldBeauticianRoutes::otherUser);
        r.on("/Letter/getLetterList", OldBeauticianRoutes::letters);
        r.on("/Letter/sendPm", OldBeauticianRoutes::sendPm);
        r.on("/Letter/getLetterSetting", req -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> set = (Map<String, Object>) ((Map<String, Object>) MessageRoutes.setting(req.alias("target_uid", "targetUid"))).get("setting");
            return ok("info", with(pick(set, "nickname", "face", "sign"), "is_shield", set.get("isShield")));
        });
        r.on("/Letter/del", req -> MessageRoutes.delDialog(req.alias("target_uid", "targetUid")));
        r.on("/Letter/shieldLetter", req -> MessageRoutes.shield(req.alias("target_uid", "targetUid")));
        r.on("/Letter/getCustomerList", OldBeauticianRoutes::customers);
        r.on("/Beautician/getPromoteList", OldBeauticianRoutes::promotes);
        r.on("/Beautician/addPromote", OldBeauticianRoutes::addPromote);
        r.on("/Beautician/getPromoteDetail", OldBeauticianRoutes::promoteDetail);
        r.on("/Beautician/setPromote", req -> {
            Map<String, Object> p = promote(req);
            st().update(p, "isPromote", "1".equals(p.get("isPromote")) ? "2" : "1");
            return ok();
        });
        r.on("/Beautician/getReserveItem", OldBeauticianRoutes::reserveItems);
        r.on("/Beautician/getApplyItem", OldBeauticianRoutes::applyItems);
        r.on("/Beautician/applyItem", OldBeauticianRoutes::applyItem);
        r.on("/Beautician/applyConsumable", OldBeauticianRoutes::applyConsumable);
        r.on("/Beautician/getServiceTime", OldBeauticianRoutes::serviceTime);
        r.on("/Beautician/setServiceTime", OldBeauticianRoutes::setServiceTime);
        r.on("/Beautician/update", OldBeauticianRoutes::update);
        r.on("/Beautician/getVerify", req -> {
            beautician(req);
            String mobile = req.need("mobile", "请输入手机号码");
            if (!mobile.matches("1\\d{10}")) throw fail(1002, "手机号码格式不正确");
            st().newCode(mobile, "beautician", req.get("unique_id"));
            return ok();
        });
        r.on("/Beautician/updateMobile", req -> {
            Map<String, Object> b = beautician(req);
            if (!st().checkCode(req.need("mobile", "请输入手机号码"), "beautician", req.need("verify", "请输入验证码"))) throw fail(1004, "验证码错误");
            st().update(b, "beauticianMobile", req.get("mobile"));
            return ok();
        });
        r.on("/Beautician/apply", OldBeauticianRoutes::apply);
        r.on("/Beautician/rinfo", OldBeauticianRoutes::applyInfo);
    }

    /** Her orders of a tab (type 1-3), by appointment time, p and limit. */
    static Object orders(Request req) {
        String me = s(beautician(req).get("beauticianUid"));
        String type = String.valueOf(Math.max(1, Math.min(3, req.getInt("type", 1))));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : st().find("orders", "beauticianUid", me)) {
            if (!Arrays.asList(TABS[Integer.parseInt(type)]).contains(s(o.get("status")))) continue;
            Map<String, Object> u = st().findOne("users", "uid", o.get("uid")), salon = row("beauty", "beautyUid", o.get("beautyUid"));
            rows.add(with(new LinkedHashMap<>(), "order_id", o.get("orderId"), "uid", o.get("uid"), "username", u.get("nickname"),
                    "face", u.get("face"), "user_mobile", o.get("mobile"), "beauty_mobile", s(salon.get("beautyTel")),
                    "item_title", o.get("itemTitle"), "reserve_time", s(o.get("timeMark")).isEmpty() ? secs(o.get("exchangeTime")) : o.get("timeMark"),
                    "beauty", o.get("beautyName"), "status", type, "latitude", o.get("beautyLat"), "longitude", o.get("beautyLng")));
        }
        rows.sort(Comparator.comparing((Map<String, Object> x) -> Long.parseLong(s(x.get("reserve_time")))));
        return page(req, rows, req.getInt("limit", 10));
    }

    /** A booking she cannot serve: it fails (status 2) with her reason, and its time is free again. */
    static Object abnormal(Request req) {
        Map<String, Object> o = order(req, "4", "5");
        if (req.get("reason").replace(";", "").isBlank()) throw fail(1001, "请选择或填写异常原因");
        st().update(o, "status", "2", "timeMark", "", "reserveReason", req.get("reason"));
        return ok();
    }

    /** A user's card (anyone may look); for a beautician also her scores, intro, zone, certificates and photos. */
    static Object otherUser(Request req) {
        Map<String, Object> u = st().findOne("users", "uid", req.get("otherUid")), me = req.userOrNull();
        if (u == null) throw fail(1001, "用户不存在");
        Map<String, Object> f = row("finance", "uid", u.get("uid")), b = row("beauticians", "beauticianUid", u.get("uid"));
        Map<String, Object> info = with(new LinkedHashMap<>(), "userFace", u.get("face"), "userName", u.get("nickname"), "userSex", u.get("sex"),
                "userArea", s(u.get("city")), "userSign", s(u.get("sign")), "attentionNum", "" + st().find("follows", "uid", u.get("uid")).size(),
                "fansNum", "" + st().find("follows", "followUid", u.get("uid")).size(), "userIntegral", s(f.getOrDefault("integral", "0")),
                "isMyAttentionOther", me != null && st().findOne("follows", "uid", me.get("uid"), "followUid", u.get("uid")) != null ? "1" : "2");
        if (!b.isEmpty()) {
            List<Map<String, Object>> certs = new ArrayList<>();
            for (Map<String, Object> c : st().find("beauticianCerts", "beauticianUid", u.get("uid"))) {
                certs.add(Map.of("name", c.get("certIntro"), "img", s(c.get("certPic")).split(",")[0]));
            }
            with(info, "serviceNum", b.get("serveNum"), "score", OldReserveRoutes.score(b), "beauticianIntro", b.get("beauticianIntro"),
                    "serviceZone", b.get("serveZone"), "cert", certs, "beauticianPhoto", b.get("beauticianPhoto"));
        }
        return ok("otherUserInfo", info);
    }

    /** The talk with target_uid, newest first (the app turns it round), p and limit; the other side's letters are then read. */
    static Object letters(Request req) {
        Map<String, Object> me = req.user(), other = MessageRoutes.target(req.alias("target_uid", "targetUid"), me);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : MessageRoutes.visible(s(me.get("uid")), s(other.get("uid")))) {
            Map<String, Object> from = me.get("uid").equals(m.get("fromUid")) ? me : other;
            rows.add(0, with(pick(m, "content", "type", "width", "height"), "role", "1".equals(from.get("isBeautician")) ? "2" : "1",
                    "nickname", from.get("nickname"), "face", from.get("face"), "time", secs(m.get("sendTime")), "uid", from.get("uid")));
            if (from == other) st().update(m, "isRead", "2");
        }
        Map<String, Object> answer = page(req, rows, req.getInt("limit", 10));
        return with(answer, "pmList", answer.remove("data"), "face", me.get("face"));
    }

    /** MessageRoutes' send (text, or a base64 picture), answered with the time in seconds. */
    static Object sendPm(Request req) throws Exception {
        @SuppressWarnings("unchecked")
        Map<String, Object> sent = new LinkedHashMap<>((Map<String, Object>) ((Map<String, Object>) MessageRoutes.send(req.alias("receiveUid", "targetUid"))).get("data"));
        return ok("data", with(sent, "time", secs(sent.get("time"))));
    }

    /** Who booked her or wrote to her (not beauticians), latest first: the last letter and how many of theirs she has not read. */
    static Object customers(Request req) {
        return OldReserveRoutes.contacts(req, s(beautician(req).get("beauticianUid")), "beauticianUid", "uid", uid -> {
            Map<String, Object> u = st().findOne("users", "uid", uid);
            return u == null || "1".equals(u.get("isBeautician")) ? null
                    : with(new LinkedHashMap<>(), "listid", uid, "uid", uid, "face", u.get("face"), "username", u.get("nickname"));
        });
    }

    /** Her promotions after lastId, limit of them. */
    static Object promotes(Request req) {
        String me = s(beautician(req).get("beauticianUid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : st().find("promotes", "beauticianUid", me)) {
            Map<String, Object> i = HomeRoutes.item(s(p.get("itemId")));
            if (Long.parseLong(s(p.get("id"))) > Long.parseLong("0" + req.get("lastId")) && rows.size() < req.getInt("limit", 10)) {
                rows.add(with(pick(p, "id"), "item_id", p.get("itemId"), "item_title", i.get("itemTitle"),
                        "favorable", money(number(i.get("minus")) + number(p.get("favorable")))));
            }
        }
        return ok("data", rows);
    }

    /** A promotion of one of her projects: a description and her own discount (less than the price), one per project. */
    static Object addPromote(Request req) {
        Map<String, Object> b = beautician(req);
        String itemId = req.need("item_id", "请选择促销项目"), desc = req.need("desc", "请填写促销描述");
        if (!offers(b, itemId)) throw fail(1001, "只能促销自己的服务项目");
        double favorable = number(req.get("favorable"));
        if (favorable <= 0 || favorable >= number(itemPrice(HomeRoutes.item(itemId)))) throw fail(1001, "请填写正确的优惠金额");
        if (st().findOne("promotes", "beauticianUid", b.get("beauticianUid"), "itemId", itemId) != null) throw fail(1001, "该项目已有促销");
        st().insert("promotes", "id", st().nextId("promotes", "id"), "beauticianUid", b.get("beauticianUid"), "itemId", itemId,
                "desc", desc.trim(), "favorable", money(favorable), "isPromote", "1");
        return ok();
    }

    static Object promoteDetail(Request req) {
        Map<String, Object> p = promote(req), i = HomeRoutes.item(s(p.get("itemId")));
        return ok("detail", with(pick(p, "id"), "item_title", i.get("itemTitle"), "item_intro", i.get("itemIntro"), "item_price", itemPrice(i),
                "promote_desc", p.get("desc"), "p_favorable", i.get("minus"), "b_favorable", p.get("favorable"), "is_promote", p.get("isPromote"),
                "img", i.get("itemPic")));
    }

    /** The projects a beautician serves (otherUid, else her own), after lastId, limit of them. */
    static Object reserveItems(Request req) {
        Map<String, Object> b = req.get("otherUid").isEmpty() ? beautician(req) : row("beauticians", "beauticianUid", req.get("otherUid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> i : st().table("items")) {
            if (offers(b, s(i.get("itemId"))) && Long.parseLong(s(i.get("itemId"))) > Long.parseLong("0" + req.get("lastId")) && rows.size() < req.getInt("limit", 10)) {
                rows.add(with(item(i), "id", i.get("itemId"), "item_id", i.get("itemId"), "use_num", i.get("serveNum")));
            }
        }
        return ok("data", rows);
    }

    /** The projects she does not serve yet, is_apply 1 once she asked for one; p and limit. */
    static Object applyItems(Request req) {
        Map<String, Object> b = beautician(req);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> i : st().table("items")) {
            if (!offers(b, s(i.get("itemId")))) rows.add(with(item(i), "id", i.get("itemId"),
                    "is_apply", st().findOne("itemApplies", "uid", b.get("beauticianUid"), "itemId", i.get("itemId")) == null ? "2" : "1"));
        }
        return page(req, rows, req.getInt("limit", 10));
    }

    static Object applyItem(Request req) {
        Map<String, Object> b = deposited(req);
        Map<String, Object> i = HomeRoutes.item(req.get("item_id"));
        if (offers(b, s(i.get("itemId")))) throw fail(1001, "您已开通该项目");
        if (st().findOne("itemApplies", "uid", b.get("beauticianUid"), "itemId", i.get("itemId")) != null) throw fail(1001, "您已申请过该项目");
        st().insert("itemApplies", "uid", b.get("beauticianUid"), "itemId", i.get("itemId"), "time", OrderRoutes.now());
        return ok();
    }

    /** consumable: [{"item_id": n, "num": n}] of her own projects. */
    @SuppressWarnings("unchecked")
    static Object applyConsumable(Request req) {
        Map<String, Object> b = beautician(req);
        List<Object> asked = (List<Object>) Json.parse(req.need("consumable", "请选择耗材"));
        for (Object a : asked) {
            Map<String, Object> c = (Map<String, Object>) a;
            if (!offers(b, s(c.get("item_id"))) || number(c.get("num")) < 1) throw fail(1001, "耗材申请不正确");
        }
        for (Object a : asked) {
            st().insert("consumableApplies", "uid", b.get("beauticianUid"), "itemId", s(((Map<String, Object>) a).get("item_id")),
                    "num", s(((Map<String, Object>) a).get("num")), "time", OrderRoutes.now());
        }
        return ok();
    }

    /** Today and the next three days, four slots each: 0 not served, 1 served, 2 booked (an order of hers, 4 or 5, then). */
    static Object serviceTime(Request req) {
        String me = s(beautician(req).get("beauticianUid"));
        List<Integer> slots = new ArrayList<>();
        LocalDate today = LocalDate.now(OrderRoutes.ZONE);
        for (int d = 0; d < 4; d++) {
            for (int t = 1; t <= 4; t++) {
                long from = today.plusDays(d).atTime(SLOTS[t - 1], 0).atZone(OrderRoutes.ZONE).toEpochSecond();
                boolean booked = false;
                for (Map<String, Object> o : st().find("orders", "beauticianUid", me)) {
                    booked |= ("4".equals(o.get("status")) || "5".equals(o.get("status"))) && !s(o.get("timeMark")).isEmpty()
                            && Long.parseLong(s(o.get("timeMark"))) >= from && Long.parseLong(s(o.get("timeMark"))) < from + 7200;
                }
                slots.add(booked ? 2 : st().findOne("serviceTimes", "uid", me, "day", today.plusDays(d).toString(), "type", t) != null ? 1 : 0);
            }
        }
        return ok("data", slots);
    }

    /** time: [{"day": "yyyy-MM-dd", "type": 1-4}] (or nothing) replaces her slots from today on. */
    @SuppressWarnings("unchecked")
    static Object setServiceTime(Request req) {
        String me = s(deposited(req).get("beauticianUid")), today = LocalDate.now(OrderRoutes.ZONE).toString();
        List<Object> slots = req.get("time").isEmpty() ? List.of() : (List<Object>) Json.parse(req.get("time"));
        for (Object o : slots) {
            Map<String, Object> t = (Map<String, Object>) o;
            if (!s(t.get("day")).matches("\\d{4}-\\d\\d-\\d\\d") || s(t.get("day")).compareTo(today) < 0 || !s(t.get("type")).matches("[1-4]")) {
                throw fail(1001, "服务时间不正确");
            }
        }
        st().table("serviceTimes").removeIf(t -> me.equals(t.get("uid")) && s(t.get("day")).compareTo(today) >= 0);
        for (Object o : slots) st().insert("serviceTimes", "uid", me, "day", ((Map<String, Object>) o).get("day"), "type", s(((Map<String, Object>) o).get("type")));
        return ok();
    }

    /** Her intro, service zone (an area code) and, when pictures are sent, her work photos. */
    static Object update(Request req) throws Exception {
        Map<String, Object> b = beautician(req);
        if (!req.get("service_zone").isEmpty()) {
            Map<String, Object> area = st().findOne("areas", "code", req.get("service_zone"));
            if (area == null) throw fail(1001, "服务区域不存在");
            st().update(b, "areacode", area.get("code"), "serveZone", area.get("name"));
        }
        String photos = String.join(",", req.saveImages("photo"));
        st().update(b, "beauticianIntro", req.get("intro").trim(), "beauticianPhoto", photos.isEmpty() ? b.get("beauticianPhoto") : photos);
        return ok();
    }

    /** A user's application (again, after a rejection): name, ID card, mobile, sex, years, area, own and licence photos. */
    static Object apply(Request req) throws Exception {
        Map<String, Object> u = req.user();
        if ("1".equals(u.get("isBeautician"))) throw fail(1001, "您已是美容师");
        String name = req.need("nickname", "请填写姓名"), idcard = req.need("idcard", "请填写身份证号"), mobile = req.need("mobile", "请填写手机号");
        if (!mobile.matches("1\\d{10}")) throw fail(1002, "手机号码格式不正确");
        String years = req.need("work_years", "请填写从业年限"), zone = req.need("zone", "请选择区域");
        if (st().findOne("areas", "code", zone) == null) throw fail(1001, "区域不存在");
        String photo = String.join(",", req.saveImages("face")), grant = String.join(",", req.saveImages("grant"));
        if (photo.isEmpty()) throw fail(1001, "请上传本人照片");
        st().delete("beauticianApplications", "uid", u.get("uid"));
        st().insert("beauticianApplications", "uid", u.get("uid"), "status", "1", "nickname", name, "gender", req.get("gender").equals("1") ? "1" : "2",
                "mobile", mobile, "idcard", idcard, "work_years", years, "zone", zone, "photo", photo, "grant", grant, "time", OrderRoutes.now());
        st().update(u, "beautician_status", "2");
        return ok();
    }

    static Object applyInfo(Request req) {
        Map<String, Object> a = st().findOne("beauticianApplications", "uid", req.user().get("uid"));
        if (a == null) throw fail(1001, "暂无申请记录");
        return ok("data", Map.of("status", a.get("status"), "info", with(pick(a, "nickname", "mobile", "idcard", "work_years", "photo", "grant"),
                "gender", "1".equals(a.get("gender")) ? "男" : "女", "zone", st().findOne("areas", "code", a.get("zone")).get("name"))));
    }

    /** The logged-in user's beauticians row; error 1001 for a user who is none. */
    private static Map<String, Object> beautician(Request req) {
        Map<String, Object> b = st().findOne("beauticians", "beauticianUid", req.user().get("uid"));
        if (b == null) throw fail(1001, "您还不是美容师");
        return b;
    }

    /** Her row when her wallet holds the deposit; error 1086 else. */
    private static Map<String, Object> deposited(Request req) {
        Map<String, Object> b = beautician(req), f = row("finance", "uid", b.get("beauticianUid"));
        if (number(f.get("remain")) < DEPOSIT) throw fail(1086, "账户余额不足" + money(DEPOSIT) + "元保证金，请先充值");
        return b;
    }

    /** Her order order_id in one of the statuses; error 1001 else. */
    private static Map<String, Object> order(Request req, String... statuses) {
        Map<String, Object> o = st().findOne("orders", "orderId", req.need("order_id", "订单不存在"), "beauticianUid", beautician(req).get("beauticianUid"));
        if (o == null || !Arrays.asList(statuses).contains(s(o.get("status")))) throw fail(1001, "该预约不可操作");
        return o;
    }

    private static Map<String, Object> promote(Request req) {
        Map<String, Object> p = st().findOne("promotes", "beauticianUid", beautician(req).get("beauticianUid"), "itemId", req.get("item_id"));
        if (p == null) throw fail(1001, "促销不存在");
        return p;
    }

    private static Map<String, Object> item(Map<String, Object> i) {
        return with(new LinkedHashMap<>(), "title", i.get("itemTitle"), "intro", i.get("itemIntro"), "price", itemPrice(i), "cate", i.get("cateName"), "img", i.get("itemPic"));
    }

    private static Map<String, Object> row(String table, Object field, Object value) {
        Map<String, Object> r = st().findOne(table, field, value);
        return r == null ? Map.of() : r;
    }

    private static Store st() {
        return Server.store();
    }
}
