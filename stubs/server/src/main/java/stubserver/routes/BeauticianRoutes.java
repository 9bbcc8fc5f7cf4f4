package stubserver.routes;

import static stubserver.Router.fail;
import static stubserver.Router.ok;
import static stubserver.Router.page;
import static stubserver.routes.ProfileRoutes.pick;
import static stubserver.routes.ProfileRoutes.s;
import static stubserver.routes.ProfileRoutes.with;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Request;
import stubserver.Router;
import stubserver.Server;

/**
 * Stand-in server part, newer program: beauticians, salons, map and scan (ui/beautician, ui/find).
 * Beauticians and salons are the catalog's beauticians and beauty rows; their certificates
 * (beauticianCerts), the salons' own projects (beautyItems) and the salon list's sort and filter
 * options (beautySorts, beautyConditions) come from seed/beautician.json. Follows are kept in
 * follows (uid, followUid, userType: 1 salon, 2 beautician or user). Reviews are HomeRoutes'
 * evaluates; bookings are OrderRoutes' orders.
 */
public final class BeauticianRoutes {
    private static final int PAGE = 10;
    private static final String[] DAY_NAMES = {"今天", "明天", "后天"};

    public static void register(Router r) {
        r.on("/v3/Beautician", BeauticianRoutes::beauticians);
        r.on("/v3/Beautician/info", BeauticianRoutes::beauticianInfo);
        r.on("/v3/Beautician/detail", BeauticianRoutes::beauticianDetail);
        r.on("/v3/Beautician/item", BeauticianRoutes::beauticianItems);
        r.on("/v3/Beautician/certDetail", BeauticianRoutes::certDetail);
        r.on("/v3/Beautician/userScore", BeauticianRoutes::userScore);
        r.on("/v3/Attention", BeauticianRoutes::attention);
        r.on("/v3/Data/beauty", BeauticianRoutes::beautyOptions);
        r.on("/v3/Beauty", BeauticianRoutes::beauties);
        r.on("/v3/Beauty/info", BeauticianRoutes::beautyInfo);
        r.on("/v3/Beauty/detail", BeauticianRoutes::beautyDetail);
        r.on("/v3/Beauty/item", BeauticianRoutes::beautyItems);
        r.on("/v3/Beauty/itemDetail", BeauticianRoutes::beautyItemDetail);
        r.on("/v3/Beauty/buildOrder", req -> BuyRoutes.build(req, "3"));
    }

    /**
     * Beauticians whose name or service zone holds the keywords (all when none), that fit the booking screens'
     * choices and filters (beauticianConditions), sorted as sortType says.
     */
    static Object beauticians(Request req) {
        String keywords = req.get("keywords").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> b : Server.store().table("beauticians")) {
            if ((keywords.isEmpty() || s(b.get("beauticianName")).contains(keywords) || s(b.get("serveZone")).contains(keywords))
                    && AppointmentRoutes.fits(req, b) && meets(req, b, "beauticianConditions")) {
                rows.add(b);
            }
        }
        sort(req, rows);
        return page(req, rows, PAGE);
    }

    static Object beauticianInfo(Request req) {
        Map<String, Object> b = beautician(req);
        return ok("detail", with(pick(b, "beauticianUid", "beauticianName", "beauticianFace", "workYears", "serveNum"),
                "isFollow", isFollow(req.userOrNull(), b.get("beauticianUid"), "2")));
    }

    static Object beauticianDetail(Request req) {
        Map<String, Object> b = beautician(req);
        List<Map<String, Object>> certs = new ArrayList<>();
        for (Map<String, Object> c : Server.store().find("beauticianCerts", "beauticianUid", b.get("beauticianUid"))) {
            certs.add(pick(c, "certId", "certPic"));
        }
        Map<String, Object> detail = with(pick(b, "beauticianIntro", "skillScore", "timeScore", "communicationScore",
                "beauticianPhoto", "grant"), "cert", certs);
        detail.putAll(timetable(b, "beauticianUid", 1));
        return ok("detail", detail);
    }

    /** The catalog items the beautician offers (itemIds), a page at a time. */
    static Object beauticianItems(Request req) {
        return page(req, Server.store().findEach("items", "itemId", beautician(req).get("itemIds")), PAGE);
    }

    static Object certDetail(Request req) {
        Map<String, Object> cert = Server.store().findOne("beauticianCerts", "certId", req.get("certId"));
        if (cert == null) throw fail(1001, "证书不存在");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> item : Server.store().findEach("items", "itemId", cert.get("itemIds"))) items.add(pick(item, "itemId", "itemTitle"));
        return ok("data", with(pick(cert, "certIntro", "certPic"), "item", items));
    }

    /** The beautician's three scores, each with how many reviews (evaluates) gave 1, 2, 3, 4 and 5 stars. */
    static Object userScore(Request req) {
        Map<String, Object> b = beautician(req);
        List<Map<String, Object>> evals = Server.store().find("evaluates", "beauticianUid", b.get("beauticianUid"));
        Map<String, Object> data = pick(b, "beauticianName", "beauticianFace");
        String[][] scores = {{"skill", "skillScore"}, {"time", "timeScore"}, {"communication", "communicationScore"}};
        for (String[] score : scores) {
            int[] num = new int[5];
            for (Map<String, Object> e : evals) {
                int stars = (int) Math.round(Double.parseDouble(s(e.get(score[1]))));
                if (stars >= 1 && stars <= 5) num[stars - 1]++;
            }
            data.put(score[0], Map.of("score", s(b.get(score[1])), "num", Arrays.toString(num)));
        }
        return ok("data", data);
    }

    /** Follows followUid (userType 1 salon, 2 beautician or user), or unfollows it when already followed. */
    static Object attention(Request req) {
        Map<String, Object> user = req.user();
        Server.store().toggle("follows", "uid", user.get("uid"), "followUid", req.need("followUid", "关注对象不能为空"), "userType", req.get("userType"));
        return ok();
    }

    /** The salon list's sort choices and filters. */
    static Object beautyOptions(Request req) {
        return ok("sort", Server.store().table("beautySorts"), "condition", Server.store().table("beautyConditions"));
    }

    /**
     * Salons in areacode (a city or province code takes in its districts) whose name or address
     * holds the keywords; each filter of beautyConditions sent with a value keeps the salons whose
     * field of that name is at least the value; sortType names the field to sort by (distance
     * nearest first, others highest first). distance is in km from longitude/latitude ("" when unknown).
     */
    static Object beauties(Request req) {
        String keywords = req.get("keywords").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> b : Server.store().table("beauty")) {
            if (!AppointmentRoutes.inArea(req, b)) continue;
            if (!keywords.isEmpty() && !s(b.get("beautyName")).contains(keywords) && !s(b.get("beautyAddress")).contains(keywords)) continue;
            if (!meets(req, b, "beautyConditions") || !AppointmentRoutes.fitsBeauty(req, b)) continue;
            Map<String, Object> row = new LinkedHashMap<>(b);
            row.put("distance", distance(req, b));
            row.put("isFollow", isFollow(req.userOrNull(), b.get("beautyUid"), "1"));
            rows.add(row);
        }
        sort(req, rows);
        return page(req, rows, PAGE);
    }

    /** True when, for each filter of the conditions table sent with a value, the row's field of that name is at least the value. */
    private static boolean meets(Request req, Map<String, Object> row, String conditions) {
        for (Map<String, Object> c : Server.store().table(conditions)) {
            String min = req.get(s(c.get("key")));
            if (!min.isEmpty() && Double.parseDouble(s(row.get(c.get("key")))) < Double.parseDouble(min)) return false;
        }
        return true;
    }

    /** Sorts by the field sortType names: distance nearest first, others highest first (unsorted when none). */
    private static void sort(Request req, List<Map<String, Object>> rows) {
        String sort = req.get("sortType");
        if (!sort.isEmpty()) {
            Comparator<Map<String, Object>> by = Comparator.comparingDouble(m -> s(m.get(sort)).isEmpty() ? 0 : Double.parseDouble(s(m.get(sort))));
            rows.sort(sort.equals("distance") ? by : by.reversed());
        }
    }

    static Object beautyInfo(Request req) {
        Map<String, Object> b = beauty(req);
        return ok("detail", with(pick(b, "beautyUid", "beautyName", "beautyBackPic"), "isFollow", isFollow(req.userOrNull(), b.get("beautyUid"), "1")));
    }

    static Object beautyDetail(Request req) {
        Map<String, Object> b = beauty(req);
        Map<String, Object> detail = with(pick(b, "beautyName", "beautyIntro", "beautyPic", "beautyBackPic", "bedNum", "beautyAddress",
                "beautyLng", "beautyLat", "beautyEvalScore"),
                "beautyEvalNum", String.valueOf(Server.store().find("evaluates", "beautyUid", b.get("beautyUid")).size()),
                "isFollow", isFollow(req.userOrNull(), b.get("beautyUid"), "1"));
        detail.putAll(timetable(b, "beautyUid", Integer.parseInt(s(b.get("bedNum")))));
        return ok("detail", detail);
    }

    static Object beautyItems(Request req) {
        return page(req, Server.store().find("beautyItems", "beautyUid", beauty(req).get("beautyUid")), PAGE);
    }

    static Object beautyItemDetail(Request req) {
        Map<String, Object> item = Server.store().findOne("beautyItems", "itemId", req.get("itemId"));
        if (item == null) throw fail(1001, "项目不存在");
        Map<String, Object> salon = Server.store().findOne("beauty", "beautyUid", item.get("beautyUid"));
        Map<String, Object> detail = with(pick(item, "itemId", "itemTitle", "itemPic", "itemIntro", "itemCateName", "currentPrice",
                "originalPrice", "columnType"),
                "beautyMobile", salon == null ? "" : s(salon.get("beautyTel")),
                "firstPic", OldHomeRoutes.first(item.get("itemPic")),
                "serviceDetail", pick(item, "service_cate", "service_time", "service_desc"),
                "shopKnow", pick(item, "effective_start_time", "effective_end_time", "no_start_time", "use_start_time",
                        "use_end_time", "days", "days_sel", "bt_know"));
        return ok("itemDetail", detail);
    }

    private static Map<String, Object> beautician(Request req) {
        Map<String, Object> b = Server.store().findOne("beauticians", "beauticianUid", req.get("beauticianUid"));
        if (b == null) throw fail(1001, "美疗师不存在");
        return b;
    }

    private static Map<String, Object> beauty(Request req) {
        Map<String, Object> b = Server.store().findOne("beauty", "beautyUid", req.get("beautyUid"));
        if (b == null) throw fail(1001, "美容院不存在");
        return b;
    }

    /** "1" when the user (null: a visitor) follows followUid as userType (1 salon, 2 beautician or user), else "2". */
    static String isFollow(Map<String, Object> user, Object followUid, String userType) {
        return user != null && Server.store().findOne("follows", "uid", user.get("uid"), "followUid", followUid,
                "userType", userType) != null ? "1" : "2";
    }

    /** The salon's distance in km from the request's position, as "0.00" ("" when no position was sent). */
    static String distance(Request req, Map<String, Object> b) {
        double km = req.km(b.get("beautyLat"), b.get("beautyLng"));
        return Double.isNaN(km) ? "" : String.format(Locale.US, "%.2f", km);
    }

    /**
     * day (the next four days) and timePlan: per hour 10:00-20:00 (AppointmentRoutes' booking hours),
     * one entry per day, booked (status 2) when capacity orders of the beautician or salon are booked
     * (status 4/5) for it, else free (1).
     */
    private static Map<String, Object> timetable(Map<String, Object> owner, String ownerField, int capacity) {
        List<Map<String, Object>> days = new ArrayList<>(), plan = new ArrayList<>();
        LocalDate today = LocalDate.now(OrderRoutes.ZONE);
        for (int d = 0; d < 4; d++) {
            LocalDate day = today.plusDays(d);
            days.add(Map.of("day", day.toString(), "txt", d < DAY_NAMES.length ? DAY_NAMES[d] : day.getMonthValue() + "月" + day.getDayOfMonth() + "日"));
        }
        for (int hour = 10; hour <= 20; hour++) {
            for (int d = 0; d < 4; d++) {
                String mark = String.valueOf(today.plusDays(d).atTime(hour, 0).atZone(OrderRoutes.ZONE).toEpochSecond());
                int booked = 0;
                for (Map<String, Object> o : Server.store().find("orders", ownerField, owner.get(ownerField), "timeMark", mark)) {
                    if ("4".equals(o.get("status")) || "5".equals(o.get("status"))) booked++;
                }
                plan.add(Map.of("time", String.format("%02d:00", hour), "type", "1", "status", booked >= capacity ? "2" : "1"));
            }
        }
        return Map.of("day", days, "timePlan", plan);
    }
}
