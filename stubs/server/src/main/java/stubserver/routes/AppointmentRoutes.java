package stubserver.routes;

import static stubserver.Router.fail;
import static stubserver.Router.ok;
import static stubserver.routes.ProfileRoutes.s;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Request;
import stubserver.Router;
import stubserver.Server;
import stubserver.Store;

/**
 * Stand-in server part, newer program: booking an appointment (ui/order/appointment*). Bookings are OrderRoutes'
 * orders: a paid order is booked through /v3/Reserve (status 4 with its time, salon, beautician and contact), a
 * quick booking is bought and booked at once through BuyRoutes.build (/v3/Reserve/quick).
 * Appointment times are on the hour 10:00-20:00 over the seven days from tomorrow; a beautician is free at a time
 * when no other order of hers is booked for it (OrderRoutes.free). Without a chosen beautician a time is offered
 * while one of the beauticians that fit the other choices is free then. The salon, beautician and project lists
 * take the booking choices sent as filters (fitsBeauty, fits, fitsItem: BeauticianRoutes and HomeRoutes call them).
 * Tables: histories (historyId, uid, truename, mobile: the booker's saved contacts); beauticianSorts (value: the
 * field the beautician list is sorted by, highest first) and beauticianConditions (key: a field, values: its least).
 */
public final class AppointmentRoutes {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM月dd日(EEE)", Locale.CHINA);

    public static void register(Router r) {
        r.on("/v3/Reserve", AppointmentRoutes::reserve);
        r.on("/v3/Reserve/getQuickInfo", AppointmentRoutes::quickInfo);
        r.on("/v3/Reserve/getTime", AppointmentRoutes::times);
        r.on("/v3/Reserve/quick", req -> BuyRoutes.build(req, "2"));
        r.on("/v3/History", AppointmentRoutes::histories);
        r.on("/v3/History/add", req -> {
            Object uid = req.user().get("uid");
            String[] c = contact(req);
            Server.store().insert("histories", "historyId", Server.store().nextId("histories", "historyId"), "uid", uid, "truename", c[0], "mobile", c[1]);
            return ok();
        });
        r.on("/v3/History/edit", req -> {
            Map<String, Object> h = history(req);
            String[] c = contact(req);
            Server.store().update(h, "truename", c[0], "mobile", c[1]);
            return ok();
        });
        r.on("/v3/History/del", req -> {
            Server.store().table("histories").remove(history(req));
            return ok();
        });
        r.on("/v3/Data/item", HomeRoutes::top);
        r.on("/v3/Data/beautician", req -> ok("sort", Server.store().table("beauticianSorts"),
                "condition", Server.store().table("beauticianConditions")));
    }

    /** Books a paid order (held by the user) at a free time with a salon, a beautician and a contact. */
    static Object reserve(Request req) {
        Map<String, Object> o = OrderRoutes.held(req);
        if (!"1".equals(OrderRoutes.shown(o).get("isReserveAble"))) throw fail(1001, "该订单不可预约");
        String mark = req.need("timeMark", "请选择预约时间"), beauty = req.need("beautyUid", "请选择服务地点");
        String beautician = req.need("beauticianUid", "请选择美疗师"), truename = req.need("truename", "请选择个人信息");
        String mobile = req.need("mobile", "请选择个人信息");
        if ("2".equals(o.get("beautyEdit")) && !beauty.equals(o.get("beautyUid"))) throw fail(1001, "该订单的服务地点不可更改");
        if ("1".equals(o.get("isBuyFromBeautician")) && !beautician.equals(o.get("beauticianUid"))) throw fail(1001, "该订单的美疗师不可更改");
        if (!OrderRoutes.free(beautician, mark, s(o.get("orderId")))) throw fail(1001, "该时间已被预约，请重新选择");
        Store st = Server.store();
        OrderRoutes.place(st, o, beauty, beautician);
        st.update(o, "status", "4", "timeMark", mark, "truename", truename, "mobile", mobile);
        return ok();
    }

    /**
     * What a quick booking screen starts from (type 1 home, 2 a project, 3 a beautician, 4 a salon, 5 a project of a
     * beautician): the project, salon and beautician sent, with their names, and the user's latest saved contact.
     */
    static Object quickInfo(Request req) {
        Map<String, Object> u = req.user();
        String type = req.get("type"), itemId = req.get("itemId"), beauticianUid = req.get("beauticianUid"), beautyUid = req.get("beautyUid");
        Map<String, Object> item = itemId.isEmpty() ? Map.of() : HomeRoutes.item(itemId);
        Map<String, Object> beautician = beauticianUid.isEmpty() ? Map.of() : Server.store().findOne("beauticians", "beauticianUid", beauticianUid);
        Map<String, Object> beauty = beautyUid.isEmpty() ? Map.of() : Server.store().findOne("beauty", "beautyUid", beautyUid);
        if (beautician == null) throw fail(1001, "美疗师不存在");
        if (beauty == null) throw fail(1001, "美容院不存在");
        List<Map<String, Object>> contacts = Server.store().find("histories", "uid", u.get("uid"));
        Map<String, Object> contact = contacts.isEmpty() ? Map.of() : contacts.get(contacts.size() - 1);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("itemId", itemId);
        d.put("itemTitle", s(item.get("itemTitle")));
        d.put("timeMark", "");
        d.put("time", "");
        d.put("beauticianUid", beauticianUid);
        d.put("beauticianName", s(beautician.get("beauticianName")));
        d.put("beautyUid", beautyUid);
        d.put("beautyName", s(beauty.get("beautyName")));
        d.put("truename", s(contact.get("truename")));
        d.put("mobile", s(contact.get("mobile")));
        d.put("beautyEdit", type.equals("4") ? "2" : "1");
        d.put("isBuyFromBeautician", type.equals("3") || type.equals("5") ? "1" : "2");
        return ok("data", d);
    }

    /**
     * Free appointment times by day ({title, time: [{title, mark}]}), days with none left out: the hours at which
     * the beautician sent, or else one of the beauticians that fit the salon, project and area sent, is free.
     */
    static Object times(Request req) {
        String orderId = req.get("orderId");
        List<Map<String, Object>> beauticians = new ArrayList<>();
        for (Map<String, Object> b : Server.store().table("beauticians")) {
            if (req.get("beauticianUid").isEmpty() ? fits(req, b) : req.get("beauticianUid").equals(b.get("beauticianUid"))) beauticians.add(b);
        }
        List<Map<String, Object>> days = new ArrayList<>();
        LocalDateTime first = LocalDateTime.now(OrderRoutes.ZONE).toLocalDate().plusDays(1).atTime(10, 0);
        for (int d = 0; d < 7; d++) {
            List<Map<String, Object>> hours = new ArrayList<>();
            for (int h = 0; h <= 10; h++) {
                LocalDateTime t = first.plusDays(d).plusHours(h);
                String mark = String.valueOf(t.atZone(OrderRoutes.ZONE).toEpochSecond());
                for (Map<String, Object> b : beauticians) {
                    if (OrderRoutes.free(s(b.get("beauticianUid")), mark, orderId)) {
                        hours.add(Map.of("title", t.format(DateTimeFormatter.ofPattern("HH:mm")), "mark", mark));
                        break;
                    }
                }
            }
            if (!hours.isEmpty()) days.add(Map.of("title", first.plusDays(d).format(DAY), "time", hours));
        }
        return ok("data", days);
    }

    /** True when the beautician fits the booking choices sent: salon, project, area, free at timeMark (each when sent). */
    static boolean fits(Request req, Map<String, Object> b) {
        String beauty = req.get("beautyUid"), item = req.get("itemId"), mark = req.get("timeMark");
        return (beauty.isEmpty() || beauty.equals(b.get("beautyUid"))) && (item.isEmpty() || offers(b, item))
                && inArea(req, b)
                && (mark.isEmpty() || OrderRoutes.free(s(b.get("beauticianUid")), mark, req.get("orderId")));
    }

    /** True when the salon offers the project sent and, when a beautician or time is sent, one of its beauticians fits. */
    static boolean fitsBeauty(Request req, Map<String, Object> salon) {
        String item = req.get("itemId"), beautician = req.get("beauticianUid");
        if (!item.isEmpty() && !Arrays.asList(s(HomeRoutes.item(item).get("beautyUids")).split(",")).contains(s(salon.get("beautyUid")))) return false;
        if (beautician.isEmpty() && req.get("timeMark").isEmpty()) return true;
        for (Map<String, Object> b : Server.store().find("beauticians", "beautyUid", salon.get("beautyUid"))) {
            if ((beautician.isEmpty() || beautician.equals(b.get("beauticianUid"))) && (item.isEmpty() || offers(b, item))
                    && (req.get("timeMark").isEmpty() || OrderRoutes.free(s(b.get("beauticianUid")), req.get("timeMark"), req.get("orderId")))) {
                return true;
            }
        }
        return false;
    }

    /** True when the project fits the choices sent: bookable at once (isQuick 1), offered by the beautician, holding the keywords. */
    static boolean fitsItem(Request req, Map<String, Object> item) {
        String beautician = req.get("beauticianUid"), words = req.get("keywords").trim();
        Map<String, Object> b = beautician.isEmpty() ? null : Server.store().findOne("beauticians", "beauticianUid", beautician);
        return (!req.get("isQuick").equals("1") || "1".equals(item.get("quickSupport")))
                && (beautician.isEmpty() || b != null && offers(b, s(item.get("itemId"))))
                && (words.isEmpty() || s(item.get("itemTitle")).contains(words) || s(item.get("itemIntro")).contains(words));
    }

    /** True when the beautician serves the project (her itemIds). */
    static boolean offers(Map<String, Object> beautician, String itemId) {
        return Arrays.asList(s(beautician.get("itemIds")).split(",")).contains(itemId);
    }

    /** True when the row's areacode lies in the areacode sent (a district, or a city or province by its code's prefix). */
    static boolean inArea(Request req, Map<String, Object> row) {
        return s(row.get("areacode")).startsWith(req.get("areacode").replaceAll("(00)+$", ""));
    }

    /** The user's saved contacts, newest first. */
    static Object histories(Request req) {
        return ok("data", ProfileRoutes.reversed(Server.store().find("histories", "uid", req.user().get("uid"))));
    }

    /** The saved contact historyId of the user; error 1001 when there is none. */
    private static Map<String, Object> history(Request req) {
        Map<String, Object> h = Server.store().findOne("histories", "historyId", req.need("historyId", "信息不存在"), "uid", req.user().get("uid"));
        if (h == null) throw fail(1001, "信息不存在");
        return h;
    }

    /** The name and mobile sent (a mobile is 11 digits from 1 on); error 1001 when one is missing or wrong. */
    private static String[] contact(Request req) {
        String name = req.need("truename", "请输入姓名").trim(), mobile = req.need("mobile", "请输入手机号码").trim();
        if (name.isEmpty()) throw fail(1001, "请输入姓名");
        if (!mobile.matches("1\\d{10}")) throw fail(1001, "手机号码格式不正确");
        return new String[]{name, mobile};
    }
}
