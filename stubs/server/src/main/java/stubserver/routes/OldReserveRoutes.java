package stubserver.routes;

import static stubserver.Router.fail;
import static stubserver.Router.ok;
import static stubserver.Router.page;
import static stubserver.Router.slice;
import static stubserver.routes.BuyRoutes.itemPrice;
import static stubserver.routes.OrderRoutes.secs;
import static stubserver.routes.ProfileRoutes.pick;
import static stubserver.routes.ProfileRoutes.s;
import static stubserver.routes.ProfileRoutes.with;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import stubserver.Request;
import stubserver.Router;
import stubserver.Server;
import stubserver.Store;

/**
 * Stand-in server part, older program: appointments, orders and refunds (activity/Appointment*, *Refund*, Order*,
 * MyBeautican, fragment/*Appointment*, RefundFragment, ProjectServiceOrderFragment). Times are epoch seconds.
 * The orders are OrderRoutes' (one table, its status codes and its checks: booking, cancelling, refunds, reviews):
 * an order of a catalog project (items) is a reserve order, booked with a time, salon and beautician as
 * AppointmentRoutes books (free times and fitting beauticians and salons are its); an order of a salon's project
 * (beautyItems) is a salon order, used at the salon and commented there (OldHomeRoutes' comments, sourceType 7).
 * The older program buys without a pay screen: the price, less a coupon, comes from the wallet (ProfileRoutes).
 * Reserve orders the user holds by list type / as the screens show them (orderStation): 1 to book (status 1-3, bookable) / "1"; 2 booked
 * (4-5) / "1" awaiting confirmation, "2" confirmed; 3 to review (6) / "3"; 4 reviewed (7) / "4", done (12) / "2";
 * 5 refunds (8-9) / "5" refunding, "6" refunded. Salon orders: 1 to use (1), 2 to comment (6), 3 commented (7),
 * 4 refunding (8), 5 refunded (9). Reviews (evaluates) score e environment (envScore), s service (skillScore,
 * timeScore, communicationScore), x effect (effectScore). Chats with beauticians are MessageRoutes' messages.
 */
public final class OldReserveRoutes {
    private static final String[] TYPES = {"", "1,2,3", "4,5", "6", "7,12", "8,9"};
    private static final Map<String, String> STATION = Map.of("1", "1", "2", "1", "3", "1", "4", "1", "5", "2", "6", "3",
            "7", "4", "12", "2", "8", "5", "9", "6");
    private static final Map<String, String> SALON_STATUS = Map.of("1", "1", "6", "2", "7", "3", "8", "4", "9", "5");
    private static final String[] SALON_TYPES = {"1,6,7,8,9", "1", "6", "8,9"};

    public static void register(Router r) {
        r.on("/ReserveItem/getList", OldReserveRoutes::items);
        r.on("/ReserveItem/detail", OldReserveRoutes::itemDetail);
        r.on("/ReserveOrder/submitOrder", OldReserveRoutes::buyItem);
        r.on("/ReserveOrder/detail", req -> ok("detail", orderDetail(OrderRoutes.held(req.alias("order_id", "orderId")))));
        r.on("/ReserveOrder/getUserOrderList", OldReserveRoutes::userOrders);
        r.on("/ReserveOrder/refund", req -> OrderRoutes.refund(req.alias("order_id", "orderId", "reason", "reasonId")));
        r.on("/ReserveOrder/getRefundDetail", req -> {
            Map<String, Object> refund = refund(req.alias("order_id", "orderId"));
            return ok("detail", refund, "refund", refund);
        });
        r.on("/ReserveOrder/evaluate", req -> OrderRoutes.evaluate(req.alias("order_id", "orderId", "e_scores", "envScore", "x_scores",
                "effectScore", "s_scores", "skillScore", "s_scores", "timeScore", "s_scores", "communicationScore")));
        r.on("/ReserveOrder/getEvaluateList", OldReserveRoutes::evaluates);
        r.on("/Reserve/getBeautyList", OldReserveRoutes::salons);
        r.on("/Reserve/getBeauticianList", OldReserveRoutes::beauticians);
        r.on("/Reserve/getBeautyDetail", OldReserveRoutes::salon);
        r.on("/Reserve/getTime", req -> AppointmentRoutes.times(req.alias("order_id", "orderId", "beautician_uid", "beauticianUid", "item_id", "itemId")));
        r.on("/Reserve", OldReserveRoutes::reserve);
        r.on("/Reserve/detail", OldReserveRoutes::booking);
        r.on("/Reserve/cancel", req -> OrderRoutes.cancel(req.alias("order_id", "orderId")));
        r.on("/Refund/getRefundReasonList", req -> ok("refundReasonList", OldHomeRoutes.listOf(st().table("refund_reasons"),
                x -> with(new LinkedHashMap<>(), "reasonID", x.get("reasonId"), "reasonContent", x.get("reasonContent")))));
        r.on("/Refund/applyRefund", req -> OrderRoutes.refund(req.alias("reason", "reasonId")));
        r.on("/Refund/getRefundStatusDetail", req -> ok("refund", refund(req)));
        r.on("/Order/submitOrder", OldReserveRoutes::buySalonItem);
        r.on("/Order/getUserOrderList", OldReserveRoutes::salonOrders);
        r.on("/Order/getOrderDetail", OldReserveRoutes::salonOrder);
        r.on("/Comment/myOrderCommentDetail", OldReserveRoutes::myComment);
        r.on("/Letter/getMyBeauticianList", OldReserveRoutes::myBeauticians);
    }

    /** Bookable projects in the area (of a salon there), popular first (isMoods 2) or as listed; currentPageNum/showPageNum. */
    static Object items(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> i : st().table("items")) {
            for (Map<String, Object> salon : st().findEach("beauty", "beautyUid", i.get("beautyUids"))) {
                if (AppointmentRoutes.inArea(req, salon)) {
                    rows.add(with(new LinkedHashMap<>(), "item_id", i.get("itemId"), "title", i.get("itemTitle"), "intro", i.get("itemIntro"),
                            "price", itemPrice(i), "use_num", i.get("serveNum"), "img", i.get("itemPic")));
                    break;
                }
            }
        }
        if (req.get("isMoods").equals("2")) rows.sort(Comparator.comparing((Map<String, Object> x) -> Integer.parseInt(s(x.get("use_num")))).reversed());
        return ok("itemList", slice(req, rows));
    }

    /** A bookable project: price, salons, category, reviews, pictures, what to know (valid 90 days from today) and its steps. */
    static Object itemDetail(Request req) {
        Map<String, Object> i = HomeRoutes.item(req.get("item_id"));
        List<String> salons = new ArrayList<>();
        for (Map<String, Object> salon : st().findEach("beauty", "beautyUid", i.get("beautyUids"))) salons.add(s(salon.get("beautyName")));
        @SuppressWarnings("unchecked")
        Map<String, List<Object>> steps = (Map<String, List<Object>>) i.get("opear");
        LocalDateTime now = LocalDateTime.now(OrderRoutes.ZONE);
        return ok("detail", with(new LinkedHashMap<>(), "title", i.get("itemTitle"), "price", itemPrice(i), "store", String.join("，", salons),
                "cate", i.get("cateName"), "eval_num", "" + st().find("evaluates", "itemId", i.get("itemId")).size(), "use_num", i.get("serveNum"),
                "score", i.get("evalScore"), "intro", i.get("itemIntro"), "img", i.get("itemPic"),
                "notice", Map.of("use_start_time", now.toLocalDate().toString(), "use_end_time", now.toLocalDate().plusDays(90).toString(),
                        "content", s(i.get("basic"))),
                "service", Map.of("content", s(i.get("service")), "service_cate", join(steps.get("step")), "service_time", join(steps.get("times")))));
    }

    /** Buys num of a bookable project (from the beautician sent, who then serves it): paid orders to book. */
    static Object buyItem(Request req) {
        Map<String, Object> i = HomeRoutes.item(req.get("item_id"));
        String beautician = req.get("beautician_uid");
        List<Map<String, Object>> orders = buy(req, i, itemPrice(i), "isBuyFromBeautician", beautician.isEmpty() ? "2" : "1", "beauticianUid", beautician);
        Map<String, Object> o = orders.get(0);
        return ok("detail", with(orderDetail(o), "num", "" + orders.size(), "total", ProfileRoutes.money(Double.parseDouble(s(o.get("total"))) * orders.size())));
    }

    /** Buys num of a salon's project: paid orders to use at that salon, with the code and QR code to show there. */
    static Object buySalonItem(Request req) {
        Map<String, Object> i = st().findOne("beautyItems", "itemId", req.get("itemId"));
        if (i == null) throw fail(1001, "项目不存在");
        Map<String, Object> o = buy(req, i, BuyRoutes.beautyItemPrice(i), "itemTitle", i.get("itemTitle"),
                "itemPic", i.get("itemPic"), "itemIntro", i.get("itemIntro"), "beautyUid", i.get("beautyUid"), "beautyEdit", "2").get(0);
        return ok("data", Map.of("itemPassword", o.get("exchangeCode"), "itemQrcode", o.get("qrcode"), "beautyId", o.get("beautyUid"),
                "beautyTel", s(salonOf(o).get("beautyTel"))));
    }

    /**
     * num orders (at least 1) of the project at price for the logged-in user, with the mobile sent and the fields given;
     * paid from the wallet less the coupon sent (the user's, usable for that total: ProfileRoutes.couponState).
     */
    private static List<Map<String, Object>> buy(Request req, Map<String, Object> item, String price, Object... fields) {
        Store s = st();
        Map<String, Object> u = req.user();
        int num = Math.max(1, req.getInt("num", 1));
        double total = Double.parseDouble(price) * num;
        Map<String, Object> coupon = req.get("coupons_id").isEmpty() ? null : s.findOne("coupons", "voucherId", req.get("coupons_id"), "uid", u.get("uid"));
        if (coupon != null && !ProfileRoutes.couponState(coupon, ProfileRoutes.money(total)).equals("0")) throw fail(1001, "该优惠券不可用");
        double pay = coupon == null ? total : Math.max(0, total - Double.parseDouble(s(coupon.get("denomination"))));
        if (Double.parseDouble(s(ProfileRoutes.wallet(u).get("remain"))) < pay) throw fail(1001, "余额不足");
        List<Map<String, Object>> orders = new ArrayList<>();
        for (int n = 0; n < num; n++) {
            orders.add(OrderRoutes.newOrder(s, s(u.get("uid")), s(item.get("itemId")), price, fields));
            s.update(orders.get(n), "mobile", req.get("mobile"));
        }
        ProfileRoutes.pay(u, -pay, "购买项目：" + item.get("itemTitle"));
        if (coupon != null) s.update(coupon, "is_out", "2");
        return orders;
    }

    private static Map<String, Object> orderDetail(Map<String, Object> o) {
        return with(pick(o, "orderno", "total"), "order_id", o.get("orderId"), "time", secs(o.get("buyTime")), "num", "1");
    }

    /** The reserve orders I hold of a list type (TYPES), as counted (listedFor), newest first, p and limit. */
    static Object userOrders(Request req) {
        String uid = s(req.user().get("uid"));
        int type = req.getInt("type", 1);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : OrderRoutes.byNewest(OrderRoutes.listed())) {
            if (type < 1 || type >= TYPES.length || !listedFor(o, uid, TYPES[type].split(","))) continue;
            Map<String, Object> i = st().findOne("items", "itemId", o.get("itemId"));
            rows.add(with(new LinkedHashMap<>(), "type", type == 2 ? "2" : "1", "order_id", o.get("orderId"), "item_id", o.get("itemId"),
                    "status", STATION.get(s(o.get("status"))), "beautician_uid", o.get("beauticianUid"), "beautician", o.get("beauticianName"),
                    "img", o.get("itemPic"), "title", o.get("itemTitle"), "price", itemPrice(i), "total", o.get("total"),
                    "expense_time", secs(s(o.get("exchangeTime")).isEmpty() ? o.get("buyTime") : o.get("exchangeTime")),
                    "item_title", o.get("itemTitle"), "reserve_time", s(o.get("timeMark")), "beauty", o.get("beautyName")));
        }
        return page(req, rows, req.getInt("limit", 10));
    }

    /** How many reserve orders the user holds in one of the statuses, as listed (listedFor): the reservation tab's counts. */
    static int reserveOrders(Object uid, String... statuses) {
        int n = 0;
        for (Map<String, Object> o : OrderRoutes.listed()) if (listedFor(o, uid, statuses)) n++;
        return n;
    }

    /**
     * True for a reserve order in one of the statuses that uid holds (OrderRoutes.held: a claimed gift is its receiver's);
     * an unbooked one (1-3) only when it can be booked (OrderRoutes.shown's isReserveAble: not a gift being given).
     */
    private static boolean listedFor(Map<String, Object> o, Object uid, String... statuses) {
        String status = s(o.get("status"));
        return s(uid).equals(OrderRoutes.holder(o)) && reserveOrder(o) && Arrays.asList(statuses).contains(status)
                && (!Arrays.asList(TYPES[1].split(",")).contains(status) || "1".equals(OrderRoutes.shown(o).get("isReserveAble")));
    }

    /** True for an order of a catalog project (a reserve order), false for one of a salon's project. */
    static boolean reserveOrder(Map<String, Object> o) {
        return st().findOne("items", "itemId", o.get("itemId")) != null;
    }

    /** Books a paid order (order_id) as AppointmentRoutes does; a booked one (not within 3 hours) is booked anew. */
    static Object reserve(Request req) {
        Map<String, Object> o = OrderRoutes.held(req.alias("order_id", "orderId", "reserve_time", "timeMark", "beauty_uid", "beautyUid", "beautician_uid", "beauticianUid"));
        String was = s(o.get("status"));
        if (was.equals("4") || was.equals("5")) {
            if ("2".equals(OrderRoutes.shown(o).get("isReserveEdit"))) throw fail(1001, "距预约时间不足3小时，无法更改预约");
            st().update(o, "status", "3");
        }
        try {
            AppointmentRoutes.reserve(req);
        } catch (RuntimeException e) {
            st().update(o, "status", was);
            throw e;
        }
        return ok("detail", Map.of("order_id", o.get("orderId"), "beauty", o.get("beautyName"), "beautician", o.get("beauticianName"),
                "orderPassword", o.get("exchangeCode"), "qrcode", o.get("qrcode")));
    }

    /** A booking: the project, time, salon, beautician (scores, orders served, certificates) and the code to show. */
    static Object booking(Request req) {
        Map<String, Object> o = OrderRoutes.held(req.alias("order_id", "orderId"));
        Map<String, Object> b = beautician(s(o.get("beauticianUid")));
        List<String> certs = new ArrayList<>();
        for (Map<String, Object> c : st().find("beauticianCerts", "beauticianUid", o.get("beauticianUid"))) certs.add(s(c.get("certIntro")));
        return ok("detail", with(pick(o, "beautyUid", "beautyAddress", "beautyLng", "beautyLat", "beauticianUid", "beauticianMobile", "itemId",
                        "qrcode", "truename", "mobile"), "beauty", o.get("beautyName"), "reserve_time", s(o.get("timeMark")),
                "beautician", o.get("beauticianName"), "beauticianFace", s(b.get("beauticianFace")), "beauticianScore", score(b),
                "beauticianServiceNum", s(b.get("serveNum")), "beauticianCertName", certs.toString(), "item", o.get("itemTitle"),
                "order_password", o.get("exchangeCode")));
    }

    /** Salons (with a beautician free at reserve_time and fit for the order's project, when sent) in the area, nearest or busiest first. */
    static Object salons(Request req) {
        req.alias("reserve_time", "timeMark", "order_id", "orderId");
        if (!req.get("orderId").isEmpty()) req.params.put("itemId", s(OrderRoutes.held(req).get("itemId")));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> b : st().table("beauty")) {
            if (!AppointmentRoutes.inArea(req, b) || !AppointmentRoutes.fitsBeauty(req, b)) continue;
            rows.add(with(new LinkedHashMap<>(), "beautyUId", b.get("beautyUid"), "beautyPic", b.get("beautyPic"), "beautyTitle", b.get("beautyName"),
                    "beautyAddress", b.get("beautyAddress"), "beautyScore", b.get("beautyEvalScore"), "longitude", b.get("beautyLng"),
                    "latitude", b.get("beautyLat"), "distance", OldHomeRoutes.metres(req, b.get("beautyLat"), b.get("beautyLng")), "areCode", b.get("areacode")));
        }
        rows.sort(Comparator.comparing((Map<String, Object> x) -> req.get("isMoods").equals("2")
                ? -OrderRoutes.listed("beautyUid", x.get("beautyUId")).size() : Long.parseLong(s(x.get("distance")))));
        return ok("beautyList", slice(req, rows));
    }

    /** Beauticians fit for the salon, project, area and time sent (AppointmentRoutes.fits), best scored or busiest first. */
    static Object beauticians(Request req) {
        req.alias("item_id", "itemId", "reserve_time", "timeMark");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> b : st().table("beauticians")) {
            if (AppointmentRoutes.fits(req, b)) {
                rows.add(with(new LinkedHashMap<>(), "uid", b.get("beauticianUid"), "username", b.get("beauticianName"), "face", b.get("beauticianFace"),
                        "score", score(b), "serviceNum", b.get("serveNum"), "serviceZone", b.get("serveZone")));
            }
        }
        String key = req.get("isMoods").equals("2") ? "serviceNum" : "score";
        rows.sort(Comparator.comparing((Map<String, Object> x) -> Double.parseDouble(s(x.get(key)))).reversed());
        return ok("beauticianList", slice(req, rows));
    }

    static Object salon(Request req) {
        Map<String, Object> b = st().findOne("beauty", "beautyUid", req.get("beautyUid"));
        if (b == null) throw fail(1001, "美容院不存在");
        return ok("beautyDetail", with(pick(b, "beautyAddress", "beautyPic"), "beautyLogo", s(b.get("beautyPic")).split(",")[0],
                "beautyTitle", b.get("beautyName"), "beautyDesc", b.get("beautyIntro"), "beautyScore", b.get("beautyEvalScore"),
                "evalNum", "" + st().find("evaluates", "beautyUid", b.get("beautyUid")).size(), "latitude", b.get("beautyLat"), "longitude", b.get("beautyLng")));
    }

    /** Reviews of a project (type 1), beautician (2) or salon (3), newest first below lastTime, with their average score. */
    static Object evaluates(Request req) {
        String type = req.get("type"), field = type.equals("2") ? "beauticianUid" : type.equals("3") ? "beautyUid" : "itemId";
        String scoreField = type.equals("2") ? "skillScore" : type.equals("3") ? "envScore" : "effectScore";
        long before = req.get("lastTime").isEmpty() || req.get("lastTime").equals("0") ? Long.MAX_VALUE : Long.parseLong(req.get("lastTime"));
        List<Map<String, Object>> all = st().find("evaluates", field, req.get("sourceId")), rows = new ArrayList<>();
        double sum = 0;
        for (Map<String, Object> e : all) sum += Double.parseDouble(s(e.get(scoreField)));
        List<Map<String, Object>> sorted = new ArrayList<>(all);
        sorted.sort(Comparator.comparing((Map<String, Object> e) -> Long.parseLong(secs(e.get("evalTime")))).reversed());
        for (Map<String, Object> e : sorted) {
            if (Long.parseLong(secs(e.get("evalTime"))) >= before || rows.size() >= req.getInt("limit", 10)) continue;
            Map<String, Object> u = st().findOne("users", "uid", e.get("evalUid")), i = st().findOne("items", "itemId", e.get("itemId"));
            rows.add(with(pick(e, "evaluateContent", "evaluateImg"), "key", e.get("evalKey"), "item_id", e.get("itemId"), "uid", e.get("evalUid"),
                    "customerName", u == null ? "" : u.get("nickname"), "customerFace", u == null ? "" : u.get("face"), "eval_time", secs(e.get("evalTime")),
                    "e_score", stars(e.get("envScore")), "s_score", stars(e.get("skillScore")), "x_score", stars(e.get("effectScore")),
                    "itemTitle", i == null ? "" : i.get("itemTitle"), "itemIntro", i == null ? "" : i.get("itemIntro"), "itemImg", i == null ? "" : i.get("itemPic")));
        }
        return ok("eval", Map.of("score", String.format(Locale.US, "%.1f", all.isEmpty() ? 0 : sum / all.size()), "num", "" + all.size()), "data", rows);
    }

    /** Progress and reason of a refunding/refunded order (OrderRoutes' steps), in both shapes the refund screens read. */
    private static Map<String, Object> refund(Request req) {
        @SuppressWarnings("unchecked")
        Map<String, Object> d = (Map<String, Object>) ((Map<String, Object>) OrderRoutes.refundDetail(req)).get("detail");
        Map<String, Object> o = OrderRoutes.held(req), u = st().findOne("users", "uid", req.user().get("uid"));
        return with(new LinkedHashMap<>(), "refundMoney", "￥" + o.get("total"), "refundType", d.get("refundMsg"), "refundLog", d.get("refundProcess"),
                "userFace", u.get("face"), "userName", u.get("nickname"), "refundTime", secs(o.get("refundTime")),
                "refundContent", o.get("refundContent"), "refundReason", o.get("refundReasonId"));
    }

    /** My salon orders of a type (SALON_TYPES), newest first, with how many are unused, to comment and refunds. */
    static Object salonOrders(Request req) {
        String uid = s(req.user().get("uid"));
        int type = Math.max(0, Math.min(SALON_TYPES.length - 1, req.getInt("type", 0)));
        List<Map<String, Object>> rows = new ArrayList<>();
        int[] totals = new int[6];
        for (Map<String, Object> o : OrderRoutes.byNewest(st().find("orders", "uid", uid))) {
            String status = SALON_STATUS.get(s(o.get("status")));
            if (status == null || reserveOrder(o)) continue;
            totals[Integer.parseInt(status)]++;
            if (!Arrays.asList(SALON_TYPES[type].split(",")).contains(s(o.get("status")))) continue;
            rows.add(with(pick(o, "orderId", "itemPic", "itemTitle"), "totalPrice", o.get("total"), "num", "1", "status", status,
                    "beautyTel", s(salonOf(o).get("beautyTel"))));
        }
        return ok("total", Map.of("unConsumptionTotal", "" + totals[1], "waitCommentTotal", "" + totals[2], "refundCommentTotal", "" + (totals[4] + totals[5])),
                "userOrderList", slice(req, rows));
    }

    /** A salon order: the project, salon, code and QR code, and the scores of my comment once commented. */
    static Object salonOrder(Request req) {
        Map<String, Object> o = OrderRoutes.held(req), i = st().findOne("beautyItems", "itemId", o.get("itemId")), b = salonOf(o);
        if (i == null || SALON_STATUS.get(s(o.get("status"))) == null) throw fail(1001, "订单不存在");
        Map<String, Object> c = comment(o);
        return ok("orderDetail", with(pick(o, "itemId", "itemTitle", "itemPic", "mobile"), "itemDesc", i.get("itemIntro"),
                "itemPrice", BuyRoutes.beautyItemPrice(i), "totalPrice", o.get("total"),
                "status", SALON_STATUS.get(s(o.get("status"))), "orderNum", o.get("orderno"), "payTime", secs(o.get("buyTime")), "num", "1",
                "beautyTitle", s(b.get("beautyName")), "beautyTel", s(b.get("beautyTel")), "beautyAddress", s(b.get("beautyAddress")),
                "longitude", s(b.get("beautyLng")), "latitude", s(b.get("beautyLat")), "orderQrCode", o.get("qrcode"), "orderPassword", o.get("exchangeCode"),
                "isUse", "1".equals(o.get("status")) ? "0" : "1", "refundType", "1,2", "beautyId", o.get("beautyUid"),
                "environmentScore", s(c.getOrDefault("e_scores", "0")), "serviceScore", s(c.getOrDefault("s_scores", "0")),
                "effectScore", s(c.getOrDefault("x_scores", "0"))));
    }

    static Object myComment(Request req) {
        Map<String, Object> o = OrderRoutes.held(req), c = comment(o);
        if (c.isEmpty()) throw fail(1001, "暂无评价");
        Map<String, Object> u = st().findOne("users", "uid", c.get("uid"));
        return ok("commentDetail", with(new LinkedHashMap<>(), "userFace", u.get("face"), "userName", u.get("nickname"), "commentTime", c.get("time"),
                "commentContent", c.get("content"), "environmentScore", c.get("e_scores"), "serviceScore", c.get("s_scores"),
                "effectScore", c.get("x_scores"), "commentPic", c.get("image")));
    }

    /** The beauticians of my orders or letters, latest first: what was said last and how many of theirs I have not read. */
    static Object myBeauticians(Request req) {
        return contacts(req, s(req.user().get("uid")), "uid", "beauticianUid", uid -> {
            Map<String, Object> b = st().findOne("beauticians", "beauticianUid", uid);
            return b == null ? null : with(new LinkedHashMap<>(), "listid", uid, "beauticianUid", uid, "beauticianFace", b.get("beauticianFace"),
                    "beauticianName", b.get("beauticianName"));
        });
    }

    /**
     * The people me has orders with (me in the orders' mine field, they in its other field; not those awaiting payment)
     * or letters with, latest first, p and limit: each as rowOf makes it (null: left out), with the time and content of
     * the last order or letter and unReader, how many of their letters me has not read.
     */
    static Object contacts(Request req, String me, String mine, String other, Function<String, Map<String, Object>> rowOf) {
        Map<String, Map<String, Object>> byUid = new LinkedHashMap<>();
        for (Map<String, Object> o : OrderRoutes.listed(mine, me)) talk(byUid, rowOf, s(o.get(other)), o.get("buyTime"), "");
        for (Map<String, Object> m : MessageRoutes.visible(me, null)) {
            talk(byUid, rowOf, MessageRoutes.other(m, me), m.get("sendTime"), "2".equals(m.get("type")) ? "[图片]" : m.get("content"));
        }
        byUid.forEach((uid, row) -> row.put("unReader", "" + st().count("messages", "fromUid", uid, "toUid", me, "isRead", "1", "delTo", "0")));
        List<Map<String, Object>> rows = new ArrayList<>(byUid.values());
        rows.sort(Comparator.comparing((Map<String, Object> x) -> Long.parseLong(s(x.get("time")))).reversed());
        return page(req, rows, req.getInt("limit", 10));
    }

    /** Keeps uid's row at its latest time (an order or a letter) with what was said then. */
    private static void talk(Map<String, Map<String, Object>> byUid, Function<String, Map<String, Object>> rowOf, String uid, Object time, Object content) {
        Map<String, Object> row = byUid.computeIfAbsent(uid, k -> {
            Map<String, Object> made = rowOf.apply(k);
            return made == null ? null : with(made, "time", "0", "content", "");
        });
        if (row != null && Long.parseLong(secs(time)) >= Long.parseLong(s(row.get("time")))) with(row, "time", secs(time), "content", content);
    }

    private static Map<String, Object> comment(Map<String, Object> o) {
        Map<String, Object> c = st().findOne("comments", "sourceType", "7", "sourceId", o.get("orderId"));
        return c == null ? Map.of() : c;
    }

    private static Map<String, Object> salonOf(Map<String, Object> o) {
        Map<String, Object> b = st().findOne("beauty", "beautyUid", o.get("beautyUid"));
        return b == null ? Map.of() : b;
    }

    private static Map<String, Object> beautician(String uid) {
        Map<String, Object> b = st().findOne("beauticians", "beauticianUid", uid);
        return b == null ? Map.of() : b;
    }

    /** A beautician's stars: the mean of her three scores, one decimal ("0" for none). */
    static String score(Map<String, Object> b) {
        if (b.isEmpty()) return "0";
        double sum = 0;
        for (String f : new String[]{"skillScore", "timeScore", "communicationScore"}) sum += Double.parseDouble(s(b.get(f)));
        return String.format(Locale.US, "%.1f", sum / 3);
    }

    /** A score as the rows' whole stars "0"-"5". */
    private static String stars(Object score) {
        return s(score).isEmpty() ? "0" : "" + Math.round(Double.parseDouble(s(score)));
    }

    private static String join(List<Object> values) {
        List<String> out = new ArrayList<>();
        for (Object v : values) out.add(s(v));
        return String.join(",", out);
    }

    private static Store st() {
        return Server.store();
    }
}
