package stubserver.routes;

import static stubserver.Router.fail;
import static stubserver.Router.ok;
import static stubserver.Router.page;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Request;
import stubserver.Router;
import stubserver.Server;
import stubserver.Store;

/**
 * Stand-in server part, newer program: the Home tab, search and project details (ui/home, ui/home/project).
 * Tables: items/cates/beauty/beauticians (catalog.json; an item names its salons in beautyUids and its
 * products in productIds), banners, popups (an activity pop-up shows while now is within startTime..endTime),
 * sorts (the list is sorted by the row's field), conditions (key = item field; value "lo-hi" is a number
 * range, else equality), products, evaluates (one row per review, found by itemId / beauticianUid /
 * beautyUid for type 1 / 2 / 3), collects (uid, itemId), searches (owner = uid or unique_id, keywords).
 */
public final class HomeRoutes {
    static final int PAGE = 4;
    private static final String[] EVAL_FIELDS = {"itemId", "beauticianUid", "beautyUid"};
    private static final String[] EVAL_SCORES = {"effectScore", "skillScore", "envScore"};

    public static void register(Router r) {
        r.on("/v3", HomeRoutes::top);
        r.on("/v3/Item", HomeRoutes::items);
        r.on("/v3/Item/detail", HomeRoutes::detail);
        r.on("/v3/Item/product", HomeRoutes::products);
        r.on("/v3/Item/productDetail", HomeRoutes::productDetail);
        r.on("/v3/Item/beauty", HomeRoutes::itemBeauty);
        r.on("/v3/Activity/item", HomeRoutes::activityItems);
        r.on("/v3/Search", HomeRoutes::search);
        r.on("/v3/Search/history", HomeRoutes::history);
        r.on("/v3/Search/del", HomeRoutes::deleteHistory);
        r.on("/v3/Collect", HomeRoutes::collect);
        r.on("/v3/Evaluate/getList", HomeRoutes::evaluates);
        r.on("/v3/Index/activity", HomeRoutes::popup);
        r.on("/v3/Index/getUnReadNoticeNum", HomeRoutes::unread);
    }

    /** Banners, categories (first "all", id 0), sort orders and filters of the home page. */
    static Object top(Request req) {
        Store s = Server.store();
        List<Map<String, Object>> cates = new ArrayList<>();
        cates.add(Map.of("cateId", "0", "cateName", "全部"));
        cates.addAll(s.table("cates"));
        return ok("activity", s.table("banners"), "cate", cates, "sort", s.table("sorts"), "condition", s.table("conditions"));
    }

    /** The projects of an area, by category, filters and sort order (and the booking screens' choices), a page at a time. */
    static Object items(Request req) {
        Store s = Server.store();
        String cateId = req.get("cateId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> item : s.find("items", "areacode", req.get("areacode"))) {
            if ((cateId.isEmpty() || cateId.equals("0") || cateId.equals(item.get("cateId"))) && passes(item, req) && AppointmentRoutes.fitsItem(req, item)) rows.add(item);
        }
        Map<String, Object> sort = s.findOne("sorts", "value", req.get("sortType"));
        if (sort != null) {
            Comparator<Map<String, Object>> by = Comparator.comparingDouble(i -> number(i.get(sort.get("field"))));
            rows.sort("1".equals(sort.get("desc")) ? by.reversed() : by);
        }
        return page(req, rows, PAGE);
    }

    private static boolean passes(Map<String, Object> item, Request req) {
        for (Map<String, Object> condition : Server.store().table("conditions")) {
            String key = (String) condition.get("key"), value = req.get(key);
            if (value.isEmpty()) continue;
            if (value.matches("[\\d.]*-[\\d.]*")) {
                String[] range = value.split("-", -1);
                double v = number(item.get(key));
                if (!range[0].isEmpty() && v < number(range[0]) || !range[1].isEmpty() && v > number(range[1])) return false;
            } else if (!value.equals(String.valueOf(item.get(key)))) {
                return false;
            }
        }
        return true;
    }

    /** A project's detail, its three nearest salons and whether the user collected it. */
    static Object detail(Request req) {
        Map<String, Object> item = item(req.get("itemId"));
        Map<String, Object> user = req.userOrNull();
        Map<String, Object> detail = new LinkedHashMap<>(item);
        List<Map<String, Object>> salons = salons(item, req);
        detail.put("beauty", salons.subList(0, Math.min(3, salons.size())));
        detail.put("isCollect", user != null && Server.store().findOne("collects", "uid", user.get("uid"), "itemId", item.get("itemId")) != null ? "1" : "0");
        return ok("detail", detail);
    }

    /** The salons offering a project, nearest to latitude/longitude first. */
    static Object itemBeauty(Request req) {
        return page(req, salons(item(req.get("itemId")), req), PAGE);
    }

    private static List<Map<String, Object>> salons(Map<String, Object> item, Request req) {
        List<Map<String, Object>> salons = new ArrayList<>();
        for (Map<String, Object> beauty : Server.store().findEach("beauty", "beautyUid", item.get("beautyUids"))) {
            Map<String, Object> row = new LinkedHashMap<>(beauty);
            row.put("distance", BeauticianRoutes.distance(req, beauty));
            salons.add(row);
        }
        salons.sort(Comparator.comparingDouble(b -> req.km(b.get("beautyLat"), b.get("beautyLng"))));
        return salons;
    }

    static Object products(Request req) {
        return page(req, Server.store().findEach("products", "productId", item(req.get("itemId")).get("productIds")), 10);
    }

    static Object productDetail(Request req) {
        Map<String, Object> product = Server.store().findOne("products", "productId", req.get("productId"));
        if (product == null) throw fail(1001, "产品不存在");
        return ok("detail", product);
    }

    /** value 1: the new-user projects, value 2: the special offers of the area. */
    static Object activityItems(Request req) {
        String field = req.get("value").equals("1") ? "isNew" : "isSpecial";
        return page(req, Server.store().find("items", "areacode", req.get("areacode"), field, "1"), PAGE);
    }

    /** Projects (type 1) and beauticians (type 2) whose texts hold the keywords; the keywords join the history. */
    static Object search(Request req) {
        Store s = Server.store();
        String words = req.need("keywords", "关键词不能为空哟");
        s.delete("searches", "owner", owner(req), "keywords", words);
        s.insert("searches", "owner", owner(req), "keywords", words, "time", OrderRoutes.now());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> item : s.table("items")) {
            if (holds(words, item, "itemTitle", "itemIntro", "cateName")) rows.add(typed(item, "1"));
        }
        for (Map<String, Object> beautician : s.table("beauticians")) {
            if (holds(words, beautician, "beauticianName", "serveZone")) rows.add(typed(beautician, "2"));
        }
        return page(req, rows, PAGE);
    }

    /** The latest ten distinct keywords of this user (or device), newest first. */
    static Object history(Request req) {
        List<Map<String, Object>> mine = Server.store().find("searches", "owner", owner(req));
        LinkedHashSet<Object> words = new LinkedHashSet<>();
        for (int i = mine.size() - 1; i >= 0 && words.size() < 10; i--) words.add(mine.get(i).get("keywords"));
        return ok("data", new ArrayList<>(words));
    }

    static Object deleteHistory(Request req) {
        Server.store().delete("searches", "owner", owner(req));
        return ok();
    }

    private static String owner(Request req) {
        Map<String, Object> user = req.userOrNull();
        return user != null ? (String) user.get("uid") : req.get("unique_id");
    }

    private static boolean holds(String words, Map<String, Object> row, String... fields) {
        for (String f : fields) {
            if (String.valueOf(row.get(f)).contains(words)) return true;
        }
        return false;
    }

    private static Map<String, Object> typed(Map<String, Object> row, String type) {
        Map<String, Object> copy = new LinkedHashMap<>(row);
        copy.put("type", type);
        return copy;
    }

    /** Collects the project, or takes it out of the user's collection when it is in. */
    static Object collect(Request req) {
        Store s = Server.store();
        Map<String, Object> kept = s.toggle("collects", "uid", req.user().get("uid"), "itemId", item(req.get("itemId")).get("itemId"));
        if (kept != null) s.update(kept, "time", OrderRoutes.now());
        return ok();
    }

    /** Reviews of a project (type 1), beautician (2) or salon (3), newest first, with the score summary. */
    static Object evaluates(Request req) {
        Store s = Server.store();
        int type = Math.max(1, Math.min(3, req.getInt("type", 1)));
        List<Map<String, Object>> rows = new ArrayList<>();
        double total = 0;
        int[] num = new int[5];
        for (Map<String, Object> e : s.find("evaluates", EVAL_FIELDS[type - 1], req.get("sourceId"))) {
            Map<String, Object> user = s.findOne("users", "uid", e.get("evalUid"));
            Map<String, Object> row = new LinkedHashMap<>(e);
            row.put("evalUserName", user == null ? "" : user.get("nickname"));
            row.put("evalUserFace", user == null ? "" : user.get("face"));
            rows.add(row);
            double score = number(e.get(EVAL_SCORES[type - 1]));
            total += score;
            num[(int) Math.max(1, Math.min(5, Math.round(score))) - 1]++;
        }
        rows.sort(Comparator.comparing((Map<String, Object> e) -> String.valueOf(e.get("evalTime"))).reversed());
        Map<String, Object> answer = page(req, rows, PAGE);
        answer.put("score", Map.of("score", String.format(Locale.US, "%.1f", rows.isEmpty() ? 0 : total / rows.size()),
                "num", Arrays.stream(num).boxed().toList()));
        return answer;
    }

    /** The activity pop-up: status 1 with its page while an activity runs, else status 0. */
    static Object popup(Request req) {
        String now = OrderRoutes.now();
        for (Map<String, Object> p : Server.store().table("popups")) {
            if (now.compareTo((String) p.get("startTime")) >= 0 && now.compareTo((String) p.get("endTime")) <= 0) {
                return ok("status", "1", "url", p.get("url"));
            }
        }
        return ok("status", "0", "url", "");
    }

    /** The user's unread notices and chat messages. */
    static Object unread(Request req) {
        return ok("num", String.valueOf(MessageRoutes.unreadNum(req.user())));
    }

    static Map<String, Object> item(String itemId) {
        Map<String, Object> item = Server.store().findOne("items", "itemId", itemId);
        if (item == null) throw fail(1001, "项目不存在");
        return item;
    }

    /** The number v holds; 0 when it holds none. */
    static double number(Object v) {
        try {
            return Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
