package stubserver.routes;

import static stubserver.Router.fail;
import static stubserver.Router.ok;
import static stubserver.Router.page;
import static stubserver.routes.ProfileRoutes.pick;
import static stubserver.routes.ProfileRoutes.s;
import static stubserver.routes.ProfileRoutes.with;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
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
 * Stand-in server part, newer program: orders, refunds, reviews and gifts (ui/order, ui/BeauticianOrderActivity,
 * ui/PushWindowActivity). Also registers three /v3/Reserve paths the order screens call (getEditInfo, update,
 * cancel); AppointmentRoutes (the booking part) owns /v3/Reserve* (getTime among them) and builds on them.
 *
 * Table orders (seed/orders.json), one row per bought project; the buying paths insert rows through newOrder:
 *   orderId, orderno, uid (buyer), orderType ("1"; "6" an F order), itemId, itemTitle, itemPic, itemIntro, total
 *   ("198.00"), status, buyTime ("yyyy-MM-dd HH:mm"), beautyUid, beautyName, beautyAddress, beautyLng, beautyLat,
 *   beautyEdit ("1" the salon may be changed), beauticianUid, beauticianName, beauticianMobile, isBuyFromBeautician
 *   ("1" bought from that beautician, who stays fixed; else "2"), timeMark (appointment, epoch seconds; "" none),
 *   truename, mobile (contact), reserveReason, exchangeTime (service done), exchangeCode, qrcode (image URL),
 *   isPresent ("1" sent as a gift), presentEnd (gift may be claimed until), receiverUid, receiveTime (the friend
 *   who claimed it, who then holds the order), refundReasonId, refundContent, refundTime, refundDoneTime.
 *   Item, salon and beautician fields are copies taken when set (see place).
 * status: 0 awaiting payment (BuyRoutes' payBatches; left out of every list and count: listed),
 * 1 paid, 2 booking failed, 3 booking cancelled (1-3: gift, refund or book), 4 booked, 5 confirmed (4-5:
 *   change or cancel), 6 served (review), 7 reviewed, 8 refunding, 9 refunded, 10 closed, 11 to exchange, 12 done.
 * /v3/Order sends each row plus what follows from it: statusTxt, time, isReceive, receiveStatus (gift: 1 waiting,
 *   2 claimed, 3 expired), isReserveEdit ("2" from 3 hours before the appointment on), isPresentAble,
 *   isRefundAble, isReserveAble. Tables refund_reasons (reasonId, reasonContent); reviews go into evaluates
 *   (HomeRoutes' shape).
 */
public final class OrderRoutes {
    static final int PAGE = 10;
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] STATUS_TXT = {"", "待预约", "预约失败", "预约已取消", "待确认", "待服务", "待评价",
            "已评价", "退款中", "已退款", "已关闭", "待兑换", "已完成"};

    public static void register(Router r) {
        r.on("/v3/Order", OrderRoutes::orders);
        r.on("/v3/Order/confirm", OrderRoutes::confirm);
        r.on("/v3/Order/getOrderRefundInfo", OrderRoutes::refundInfo);
        r.on("/v3/Order/refund", OrderRoutes::refund);
        r.on("/v3/Order/getRefundDetail", OrderRoutes::refundDetail);
        r.on("/v3/Order/addPayWait", BuyRoutes::addPayWait);
        r.on("/v3/Present", OrderRoutes::presents);
        r.on("/v3/Present/send", OrderRoutes::sendPresent);
        r.on("/v3/Present/cancel", OrderRoutes::cancelPresent);
        r.on("/v3/Evaluate", OrderRoutes::evaluate);
        r.on("/v3/Reserve/getEditInfo", OrderRoutes::editInfo);
        r.on("/v3/Reserve/update", OrderRoutes::update);
        r.on("/v3/Reserve/cancel", OrderRoutes::cancel);
    }

    /** Inserts a paid order (status 1) of itemId for uid in the full shape; fields (name, value…) override. */
    public static Map<String, Object> newOrder(Store s, String uid, String itemId, String total, Object... fields) {
        String id = s.nextId("orders", "orderId");
        Map<String, Object> o = s.insert("orders", "orderId", id, "orderno", LocalDateTime.now(ZONE).format(DateTimeFormatter.BASIC_ISO_DATE) + id,
                "uid", uid, "orderType", "1", "itemId", itemId, "itemTitle", "", "itemPic", "", "itemIntro", "", "total", total,
                "status", "1", "buyTime", now(), "beautyUid", "", "beautyName", "", "beautyAddress", "", "beautyLng", "",
                "beautyLat", "", "beautyEdit", "1", "beauticianUid", "", "beauticianName", "", "beauticianMobile", "",
                "isBuyFromBeautician", "2", "timeMark", "", "truename", "", "mobile", "", "reserveReason", "",
                "exchangeTime", "", "exchangeCode", String.format("%08d", Long.parseLong(id) * 1733 % 100_000_000),
                "qrcode", "http://media.example/img/qrcode_" + id + ".png", "isPresent", "2", "presentEnd", "",
                "receiverUid", "", "receiveTime", "", "refundReasonId", "", "refundContent", "", "refundTime", "", "refundDoneTime", "");
        Map<String, Object> item = s.findOne("items", "itemId", itemId);
        if (item != null) s.update(o, "itemTitle", item.get("itemTitle"), "itemPic", item.get("itemPic"), "itemIntro", item.get("itemIntro"));
        s.update(o, fields);
        place(s, o, s(o.get("beautyUid")), s(o.get("beauticianUid")));
        return o;
    }

    /**
     * Sets the order's salon and beautician ("" none) with copies of their names, address and mobile (the beautician's
     * service phone, beauticianMobile, else her login mobile).
     */
    public static void place(Store s, Map<String, Object> o, String beautyUid, String beauticianUid) {
        Map<String, Object> b = s.findOne("beauty", "beautyUid", beautyUid);
        Map<String, Object> c = s.findOne("beauticians", "beauticianUid", beauticianUid);
        Map<String, Object> u = s.findOne("users", "uid", beauticianUid);
        String mobile = c != null && !s(c.get("beauticianMobile")).isEmpty() ? s(c.get("beauticianMobile")) : u == null ? "" : s(u.get("mobile"));
        s.update(o, "beautyUid", beautyUid, "beautyName", b == null ? "" : b.get("beautyName"),
                "beautyAddress", b == null ? "" : b.get("beautyAddress"), "beautyLng", b == null ? "" : b.get("beautyLng"),
                "beautyLat", b == null ? "" : b.get("beautyLat"), "beauticianUid", beauticianUid,
                "beauticianName", c == null ? "" : c.get("beauticianName"), "beauticianMobile", mobile);
    }

    /** The orders with these field values that lists and counts take in: all but those awaiting payment (status 0). */
    static List<Map<String, Object>> listed(Object... fieldValues) {
        List<Map<String, Object>> rows = new ArrayList<>(Server.store().find("orders", fieldValues));
        rows.removeIf(o -> "0".equals(o.get("status")));
        return rows;
    }

    /** The orders the user holds (bought, a gift not yet claimed included, or claimed as a gift), newest first. */
    static Object orders(Request req) {
        String uid = s(req.user().get("uid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : byNewest(listed())) {
            if (uid.equals(holder(o))) rows.add(shown(o));
        }
        return page(req, rows, PAGE);
    }

    /** The user confirms that the booked service was done (push window): the order waits for a review. */
    static Object confirm(Request req) {
        Map<String, Object> o = held(req);
        if (!is(o, "4", "5")) throw fail(1001, "该订单无需确认");
        Server.store().update(o, "status", "6", "exchangeTime", now());
        return ok();
    }

    static Object refundInfo(Request req) {
        Map<String, Object> o = held(req);
        if (!"1".equals(shown(o).get("isRefundAble"))) throw fail(1001, "该订单不可退款");
        return ok("data", Map.of("reason", Server.store().table("refund_reasons"), "refundContent", "退款金额：￥" + o.get("total")));
    }

    static Object refund(Request req) {
        Map<String, Object> o = held(req);
        if (!"1".equals(shown(o).get("isRefundAble"))) throw fail(1001, "该订单不可退款");
        String reasonId = req.get("reasonId"), content = req.get("content").trim();
        if (reasonId.isEmpty() && content.isEmpty()) throw fail(1001, "请选择或填写退款原因");
        if (!reasonId.isEmpty() && Server.store().findOne("refund_reasons", "reasonId", reasonId) == null) throw fail(1001, "退款原因不存在");
        Server.store().update(o, "status", "8", "refundReasonId", reasonId, "refundContent", content, "refundTime", now());
        return ok();
    }

    /** Refund progress (newest step first) and the reason given, for an order refunding (8) or refunded (9). */
    static Object refundDetail(Request req) {
        Map<String, Object> o = held(req);
        if (!is(o, "8", "9")) throw fail(1001, "该订单没有退款记录");
        boolean done = is(o, "9");
        String money = "￥" + o.get("total");
        List<Map<String, Object>> steps = new ArrayList<>();
        if (done) steps.add(Map.of("title", "退款成功", "content", money + " 已退回原支付账户 " + o.get("refundDoneTime")));
        steps.add(Map.of("title", done ? "平台已审核" : "平台审核中", "content", done ? "退款申请已通过" : "预计1-3个工作日内完成审核"));
        steps.add(Map.of("title", "提交退款申请", "content", s(o.get("refundTime"))));
        return ok("detail", Map.of("refundStatus", done ? "2" : "1", "content", "退款金额：" + money,
                "refundMsg", done ? "已于 " + o.get("refundDoneTime") + " 退回原支付账户" : "预计1-3个工作日内退回原支付账户",
                "refundProcess", steps, "reason", Server.store().table("refund_reasons"),
                "refundDetail", Map.of("refundContent", s(o.get("refundContent")), "refundReasonId", s(o.get("refundReasonId")))));
    }

    /** The orders the user sent as gifts, status 1 waiting, 2 claimed, 3 expired. */
    static Object presents(Request req) {
        String uid = s(req.user().get("uid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : byNewest(Server.store().find("orders", "uid", uid, "isPresent", "1"))) {
            rows.add(with(pick(o, "orderId", "orderno", "itemId", "itemTitle", "itemPic", "buyTime", "total"), "status", gift(o)));
        }
        return page(req, rows, PAGE);
    }

    /** The order was shared as a gift: a friend may claim it for seven days. */
    static Object sendPresent(Request req) {
        Map<String, Object> o = held(req);
        if (!"1".equals(shown(o).get("isPresentAble"))) throw fail(1001, "该订单不可赠送");
        Server.store().update(o, "isPresent", "1", "presentEnd", LocalDateTime.now(ZONE).plusDays(7).format(TIME));
        return ok();
    }

    /** Takes back a gift nobody claimed yet (waiting or expired). */
    static Object cancelPresent(Request req) {
        String uid = s(req.user().get("uid"));
        Map<String, Object> o = Server.store().findOne("orders", "orderId", req.need("orderId", "订单不存在"), "uid", uid, "isPresent", "1");
        if (o == null) throw fail(1001, "订单不存在");
        if ("2".equals(gift(o))) throw fail(1001, "礼物已被领取，无法取回");
        Server.store().update(o, "isPresent", "2", "presentEnd", "");
        return ok();
    }

    /** A review of a served order (five scores, text, images joined by the app's separator); the order is then reviewed. */
    static Object evaluate(Request req) throws Exception {
        Map<String, Object> o = held(req);
        if (!is(o, "6")) throw fail(1001, "该订单不可评价");
        String[] scores = {"envScore", "effectScore", "skillScore", "timeScore", "communicationScore"};
        for (String f : scores) {
            if (HomeRoutes.number(req.get(f)) <= 0) throw fail(1001, "请为每一项打分");
        }
        String content = req.need("content", "请填写评价内容");
        Store s = Server.store();
        List<String> images = req.saveImages("image");
        Map<String, Object> e = s.insert("evaluates", "evalKey", s.nextId("evaluates", "evalKey"), "evalUid", holder(o),
                "orderId", o.get("orderId"), "itemId", o.get("itemId"), "beauticianUid", o.get("beauticianUid"),
                "beautyUid", o.get("beautyUid"), "evalTime", now(), "evaluateContent", content, "evaluateImg", String.join(",", images));
        for (String f : scores) s.update(e, f, req.get(f));
        s.update(o, "status", "7");
        return ok();
    }

    static Object editInfo(Request req) {
        Map<String, Object> o = booked(req);
        return ok("data", with(pick(o, "itemId", "itemTitle", "timeMark", "beauticianUid", "beauticianName", "beautyUid",
                "beautyName", "truename", "mobile", "beautyEdit", "isBuyFromBeautician", "orderType"), "time", timeOf(o)));
    }

    /** Changes a booking (time, salon, beautician, contact) with a reason; it then waits for confirmation again. */
    static Object update(Request req) {
        Map<String, Object> o = booked(req);
        if ("2".equals(shown(o).get("isReserveEdit"))) throw fail(1001, "距预约时间不足3小时，无法更改预约");
        String mark = req.need("timeMark", "请选择预约时间"), beautician = req.need("beauticianUid", "请选择美疗师");
        String beauty = req.need("beautyUid", "请选择服务地点"), reason = req.need("reason", "原因不能为空!");
        if (!free(beautician, mark, s(o.get("orderId")))) throw fail(1001, "该时间已被预约，请重新选择");
        Store s = Server.store();
        place(s, o, beauty, beautician);
        s.update(o, "status", "4", "timeMark", mark, "truename", req.need("truename", "请选择个人信息"),
                "mobile", req.need("mobile", "请选择个人信息"), "reserveReason", reason);
        return ok();
    }

    /** Cancels a booking with a reason: the order is paid and unbooked again (status 3). */
    static Object cancel(Request req) {
        Map<String, Object> o = booked(req);
        if ("2".equals(shown(o).get("isReserveEdit"))) throw fail(1001, "距预约时间不足3小时，无法取消，请联系客服");
        String reason = req.need("reason", "原因不能为空!");
        Store s = Server.store();
        place(s, o, "1".equals(o.get("beautyEdit")) ? "" : s(o.get("beautyUid")),
                "1".equals(o.get("isBuyFromBeautician")) ? s(o.get("beauticianUid")) : "");
        s.update(o, "status", "3", "timeMark", "", "reserveReason", reason);
        return ok();
    }

    /** The row as /v3/Order sends it: the stored fields and those that follow from its state. */
    static Map<String, Object> shown(Map<String, Object> o) {
        Map<String, Object> row = new LinkedHashMap<>(o);
        boolean paid = is(o, "1", "2", "3"), received = !s(o.get("receiverUid")).isEmpty();
        boolean giving = "1".equals(o.get("isPresent")) && !received;
        String gift = gift(o);
        row.put("statusTxt", giving ? ("3".equals(gift) ? "赠送已过期" : "赠送中") : STATUS_TXT[Integer.parseInt(s(o.get("status")))]);
        row.put("time", timeOf(o));
        row.put("isReceive", received ? "1" : "2");
        row.put("receiveStatus", gift);
        row.put("isReserveEdit", is(o, "4", "5") && epoch(o) - Instant.now().getEpochSecond() < 3 * 3600 ? "2" : "1");
        row.put("isPresentAble", paid && !giving && !received ? "1" : "2");
        row.put("isRefundAble", paid && !giving && !received ? "1" : "2");
        row.put("isReserveAble", paid && !giving ? "1" : "2");
        return row;
    }

    /** Gift state: 0 none, 1 waiting to be claimed, 2 claimed, 3 expired. */
    static String gift(Map<String, Object> o) {
        if (!"1".equals(o.get("isPresent"))) return "0";
        if (!s(o.get("receiverUid")).isEmpty()) return "2";
        return now().compareTo(s(o.get("presentEnd"))) > 0 ? "3" : "1";
    }

    /** The time the list shows for the status: claimed, appointment, service or buying time. */
    static String timeOf(Map<String, Object> o) {
        if (is(o, "4", "5")) return s(o.get("timeMark")).isEmpty() ? "" : Instant.ofEpochSecond(epoch(o)).atZone(ZONE).format(TIME);
        if (is(o, "6", "7", "12")) return s(o.get("exchangeTime"));
        if (is(o, "1") && !s(o.get("receiverUid")).isEmpty()) return s(o.get("receiveTime"));
        return s(o.get("buyTime"));
    }

    /** True when the beautician has no other booked order (status 4/5) at that time. */
    static boolean free(String beauticianUid, String mark, String orderId) {
        if (beauticianUid.isEmpty()) return true;
        for (Map<String, Object> o : Server.store().find("orders", "beauticianUid", beauticianUid, "timeMark", mark)) {
            if (is(o, "4", "5") && !o.get("orderId").equals(orderId)) return false;
        }
        return true;
    }

    /** The order orderId that the logged-in user holds; error 1001 when there is none. */
    static Map<String, Object> held(Request req) {
        String uid = s(req.user().get("uid"));
        Map<String, Object> o = Server.store().findOne("orders", "orderId", req.need("orderId", "订单不存在"));
        if (o == null || !uid.equals(holder(o))) throw fail(1001, "订单不存在");
        return o;
    }

    private static Map<String, Object> booked(Request req) {
        Map<String, Object> o = held(req);
        if (!is(o, "4", "5")) throw fail(1001, "该订单没有可修改的预约");
        return o;
    }

    /** Who holds the order: the friend who claimed it, else the buyer (a gift not yet claimed stays with the buyer). */
    static String holder(Map<String, Object> o) {
        return s(o.get("receiverUid")).isEmpty() ? s(o.get("uid")) : s(o.get("receiverUid"));
    }

    static List<Map<String, Object>> byNewest(List<Map<String, Object>> rows) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((Map<String, Object> o) -> Long.parseLong(s(o.get("orderId")))).reversed());
        return sorted;
    }

    private static boolean is(Map<String, Object> o, String... statuses) {
        for (String st : statuses) if (st.equals(o.get("status"))) return true;
        return false;
    }

    private static long epoch(Map<String, Object> o) {
        try {
            return Long.parseLong(s(o.get("timeMark")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Now as the server's times are written: "yyyy-MM-dd HH:mm" in ZONE. */
    static String now() {
        return LocalDateTime.now(ZONE).format(TIME);
    }

    /** Such a time as the older program's epoch seconds ("0" for none). */
    static String secs(Object time) {
        return s(time).isEmpty() ? "0" : "" + LocalDateTime.parse(s(time), TIME).atZone(ZONE).toEpochSecond();
    }
}
