package stubserver.routes;

import static stubserver.Router.fail;
import static stubserver.Router.ok;
import static stubserver.Router.slice;
import static stubserver.routes.ProfileRoutes.pick;
import static stubserver.routes.ProfileRoutes.s;
import static stubserver.routes.ProfileRoutes.with;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Request;
import stubserver.Router;
import stubserver.Server;
import stubserver.Store;

/**
 * Stand-in server part, older program: the profile, other users, addresses, wallet and messages (activity/Profile*,
 * TaHome, *Address, SystemMessage and their fragments). Times are epoch seconds. It works on the other areas' tables:
 * users, follows (userType 1 salon, 2 user), addresses, finance and records (ProfileRoutes; finance also keeps the
 * withdrawal account, alipay_truename and alipay_account), the catalog's coupons (type 2 for all, 3 for new users),
 * levels, notices (MessageRoutes), dynamics, praises, comments, collections, topics, discussions, activities and
 * activityJoins (OldTopicRoutes, OldHomeRoutes). Its own: experiences (uid, id, title, experience, time: how a user
 * gained experience) and activityReports (uid, activityId, content, pic, score, time).
 */
public final class OldProfileRoutes {
    /** /UpdateInfo/updateInfo's types (1 sex, 2 signature, 3 area code, 4 nickname, 5 face) as ProfileRoutes.update's. */
    private static final Map<String, String> INFO_TYPES = Map.of("1", "2", "2", "3", "3", "5", "4", "1", "5", "4");
    private static final List<String> SINGLE = List.of("members_rules", "use_coupons", "integral_rules", "get_integral");

    public static void register(Router r) {
        r.on("/UserCenter/getUserHomePageInfo", OldProfileRoutes::homePage);
        r.on("/UpdateInfo/updateInfo", OldProfileRoutes::updateInfo);
        r.on("/Attention/getUserAttentionList", OldProfileRoutes::attentions);
        r.on("/Attention/getUserFansList", OldProfileRoutes::fans);
        r.on("/Dynamic/getDynamicList", OldProfileRoutes::dynamics);
        r.on("/Dynamic/getUserPraiseDynamicList", OldProfileRoutes::praised);
        r.on("/Dynamic/getCollectionList", OldProfileRoutes::collections);
        r.on("/Dynamic/getTrackList", OldProfileRoutes::track);
        r.on("/Activity/getUserActivityList", OldProfileRoutes::myActivities);
        r.on("/Activity/submitReport", OldProfileRoutes::submitReport);
        r.on("/Address/getUserAddressList", OldProfileRoutes::addresses);
        r.on("/Address/addAddress", req -> ProfileRoutes.saveAddress(address(req), null));
        r.on("/Address/saveAddress", req -> ProfileRoutes.saveAddress(address(req), ProfileRoutes.mine(req)));
        r.on("/Address/delete", ProfileRoutes::deleteAddress);
        r.on("/Finance/getWalletInfo", req -> ok("wallet", pick(ProfileRoutes.wallet(req.user()), "remain", "alipay_account", "alipay_truename")));
        r.on("/Finance/setAlipayInfo", OldProfileRoutes::setAlipay);
        r.on("/Finance/getRecordList", OldProfileRoutes::records);
        r.on("/Finance/getCouponsList", OldProfileRoutes::coupons);
        r.on("/MyLevel/getMyLevel", OldProfileRoutes::level);
        r.on("/Notice/getNoticeList", OldProfileRoutes::notices);
        for (String name : SINGLE) r.on("/Single/" + name, OldProfileRoutes::single);
    }

    /** A rules page: its own row in pages, else the newer program's page of that name. */
    static Object single(Request req) {
        Map<String, Object> p = st().findOne("pages", "path", req.path);
        return MainRoutes.page(p != null ? p : st().findOne("pages", "path", "/v3" + req.path));
    }

    /** My page: my card as others see it (OldBeauticianRoutes), with my number, default address, level, praises and points. */
    @SuppressWarnings("unchecked")
    static Object homePage(Request req) {
        Map<String, Object> me = req.user(), b = st().findOne("beauticians", "beauticianUid", me.get("uid"));
        req.params.put("otherUid", s(me.get("uid")));
        Map<String, Object> info = (Map<String, Object>) ((Map<String, Object>) OldBeauticianRoutes.otherUser(req)).get("otherUserInfo");
        String address = "";
        for (Object a : (List<?>) ((Map<String, Object>) ProfileRoutes.addresses(req)).get("data")) {
            Map<String, Object> row = (Map<String, Object>) a;
            if ("1".equals(row.get("isDefault"))) address = s(row.get("zone")) + row.get("address");
        }
        with(info, "userNumber", s(me.get("beautyNo")), "userAddress", address, "userLevel", s(me.get("level")),
                "userPraisePublishNum", count("praises", "uid", me.get("uid"), "sourceType", "1"), "integral", info.get("userIntegral"));
        if (b != null) with(info, "beauticianMobile", s(b.get("beauticianMobile")), "service_zone_code", s(b.get("areacode")));
        return ok("homePageInfo", info);
    }

    /** The old types and an area code (kept as its city and district names) handed to ProfileRoutes.update. */
    static Object updateInfo(Request req) throws Exception {
        String type = INFO_TYPES.get(req.get("type"));
        if (type == null) throw fail(1001, "修改类型错误");
        if (type.equals("5")) {
            Map<String, Object> area = st().findOne("areas", "code", req.get("params"));
            if (area == null) throw fail(1001, "请选择所在地区");
            Map<String, Object> parent = st().findOne("areas", "code", area.get("parent"));
            req.params.put("params", (parent == null ? "" : s(parent.get("name"))) + area.get("name"));
        }
        req.params.put("type", type);
        return ProfileRoutes.update(req);
    }

    /** Salons and users I follow, latest first. */
    static Object attentions(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> f : ProfileRoutes.reversed(st().find("follows", "uid", req.user().get("uid")))) {
            if ("1".equals(f.get("userType"))) {
                Map<String, Object> b = st().findOne("beauty", "beautyUid", f.get("followUid"));
                if (b != null) rows.add(with(new LinkedHashMap<>(), "type", "1", "beautyLogo", OldHomeRoutes.first(b.get("beautyPic")),
                        "beautyName", b.get("beautyName"), "beautyDesc", b.get("beautyIntro"), "beautyUid", b.get("beautyUid"),
                        "beautyScore", b.get("beautyEvalScore"), "beautyCommentNum", OldHomeRoutes.salonComments(s(b.get("beautyUid"))).size()));
            } else {
                Map<String, Object> u = st().findOne("users", "uid", f.get("followUid"));
                if (u != null) rows.add(with(userRow(u), "type", "2"));
            }
        }
        return ok("attentionList", slice(req, rows));
    }

    /** Users who follow me, latest first; isAttention "1" when I follow them back. */
    static Object fans(Request req) {
        Map<String, Object> me = req.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> f : ProfileRoutes.reversed(st().find("follows", "followUid", me.get("uid"), "userType", "2"))) {
            Map<String, Object> u = st().findOne("users", "uid", f.get("uid"));
            if (u != null) rows.add(with(userRow(u), "isAttention", BeauticianRoutes.isFollow(me, u.get("uid"), "2")));
        }
        return ok("fansList", slice(req, rows));
    }

    /** otherUid's posts and forwards, newest first below lastTime. */
    static Object dynamics(Request req) {
        Map<String, Object> viewer = req.userOrNull();
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> d : OldHomeRoutes.newest(posts(req.get("otherUid")), "time", req.get("lastTime"), req.getInt("limit", 10))) {
            data.add(dynamicRow(d, viewer));
        }
        return ok("data", data);
    }

    /** The dynamics I praised (type 1 a user's, 2 a salon's), latest praise first below lastTime (score). */
    static Object praised(Request req) {
        Map<String, Object> me = req.user();
        List<Map<String, Object>> praises = new ArrayList<>();
        for (Map<String, Object> p : st().find("praises", "uid", me.get("uid"), "sourceType", "1")) {
            if (st().findOne("dynamics", "key", p.get("sourceId")) != null) praises.add(p);
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> p : OldHomeRoutes.newest(praises, "time", req.get("lastTime"), req.getInt("limit", 10))) {
            Map<String, Object> d = st().findOne("dynamics", "key", p.get("sourceId"));
            data.add(with(dynamicRow(d, me), "type", "2".equals(d.get("type")) ? "2" : "1", "time", d.get("time"), "score", p.get("time"),
                    "beautyUid", s(d.get("beautyId"))));
        }
        return ok("data", data);
    }

    /** What I keep: dynamics (type 2), subjects (1) and subject articles (3), latest first below lastTime (score). */
    static Object collections(Request req) {
        Map<String, Object> me = req.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : st().find("collections", "uid", me.get("uid"))) {
            Map<String, Object> row = collected(c, me);
            if (row != null) rows.add(with(row, "time", c.get("time"), "score", c.get("time")));
        }
        return ok("data", OldHomeRoutes.newest(rows, "score", req.get("lastTime"), req.getInt("limit", 10)));
    }

    private static Map<String, Object> collected(Map<String, Object> c, Map<String, Object> me) {
        Object id = c.get("sourceId");
        Map<String, Object> d = "1".equals(c.get("sourceType")) ? st().findOne("dynamics", "key", id) : null;
        Map<String, Object> sub = "8".equals(c.get("sourceType")) ? st().findOne("subjects", "subjectId", id) : null;
        Map<String, Object> a = "4".equals(c.get("sourceType")) ? st().findOne("subjectArticles", "articleId", id) : null;
        if (d != null) return with(dynamicRow(d, me), "type", "2");
        if (sub != null) return with(new LinkedHashMap<>(), "type", "1", "title", sub.get("subjectTitle"), "desc", sub.get("subjectDesc"),
                "specialId", sub.get("subjectId"), "pic", sub.get("subjectPic"), "tagName", sub.get("tagTitle"));
        return a == null ? null : with(new LinkedHashMap<>(), "type", "3", "title", a.get("articleTitle"), "content", a.get("articleDesc"),
                "articleId", a.get("articleId"), "specialId", a.get("subjectId"), "pic", a.get("articlePic"));
    }

    /**
     * otherUid's trail, newest first below lastTime: posts (type 1), forwards (4), topics (2), discussions (3),
     * praises (7) and comments (15) of dynamics; operate says what was done.
     */
    static Object track(Request req) {
        Map<String, Object> u = st().findOne("users", "uid", req.get("otherUid"));
        if (u == null) throw fail(1001, "用户不存在");
        Object uid = u.get("uid");
        List<Map<String, Object>> acts = new ArrayList<>();
        for (Map<String, Object> d : posts(uid)) {
            boolean forward = "3".equals(d.get("type"));
            acts.add(act(forward ? "4" : "1", forward ? "转发了动态" : "发布了动态", d.get("time"), dynamicRow(d, null)));
        }
        for (Map<String, Object> t : st().find("topics", "uid", uid)) {
            acts.add(act("2", "发起了话题", t.get("time"), pick(t, "key", "subject", "content", "img", "video", "thumb")));
        }
        for (Map<String, Object> t : st().find("discussions", "uid", uid)) {
            acts.add(act("3", "参与了话题讨论", t.get("time"), pick(t, "key", "content", "img", "video", "thumb")));
        }
        for (String[] did : new String[][]{{"praises", "7", "赞了动态"}, {"comments", "15", "评论了动态"}}) {
            for (Map<String, Object> p : st().find(did[0], "uid", uid, "sourceType", "1")) {
                Map<String, Object> d = st().findOne("dynamics", "key", p.get("sourceId"));
                if (d != null && !"2".equals(d.get("type"))) acts.add(act(did[1], did[2], p.get("time"), dynamicRow(d, null)));
            }
        }
        return ok("userInfo", pick(u, "face", "nickname"),
                "data", OldHomeRoutes.newest(acts, "time", req.get("lastTime"), req.getInt("limit", 10)));
    }

    private static Map<String, Object> act(String type, String operate, Object time, Map<String, Object> detail) {
        detail.put("transmit", detail.getOrDefault("transmitContent", List.of()));
        return with(new LinkedHashMap<>(), "type", type, "operate", operate, "time", time, "detail", detail);
    }

    /** The activities I joined, latest first; isSubmit "1" once my trial report on one is in. */
    static Object myActivities(Request req) {
        Map<String, Object> me = req.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> j : ProfileRoutes.reversed(st().find("activityJoins", "uid", me.get("uid")))) {
            Map<String, Object> a = st().findOne("activities", "activityId", j.get("activityId"));
            if (a != null) rows.add(with(new LinkedHashMap<>(), "activityId", a.get("activityId"), "activityPic", OldHomeRoutes.first(a.get("activityPic")),
                    "activityTime", a.get("activityEndTime"), "isSubmit", report(me, a.get("activityId")) != null ? "1" : "2"));
        }
        return ok("activityList", slice(req, rows));
    }

    /** One trial report per joined activity: text, a score of 1 to 5 stars and pictures (base64, joined by the screen's flag). */
    static Object submitReport(Request req) throws Exception {
        Store s = st();
        Map<String, Object> me = req.user(), a = s.findOne("activities", "activityId", req.get("activityId"));
        if (a == null) throw fail(1001, "活动不存在");
        if (s.findOne("activityJoins", "uid", me.get("uid"), "activityId", a.get("activityId")) == null) throw fail(1001, "您没有参加该活动");
        if (report(me, a.get("activityId")) != null) throw fail(1001, "您已提交过试用报告");
        String content = req.need("content", "请填写试用报告");
        int score = req.getInt("score", 0);
        if (score < 1 || score > 5) throw fail(1001, "请为活动评分");
        s.insert("activityReports", "uid", me.get("uid"), "activityId", a.get("activityId"), "content", content,
                "pic", String.join(",", req.saveImages("pic")), "score", String.valueOf(score), "time", OldTopicRoutes.now());
        return ok();
    }

    static Object addresses(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object o : (List<?>) ((Map<?, ?>) ProfileRoutes.addresses(req)).get("data")) {
            Map<?, ?> a = (Map<?, ?>) o;
            rows.add(with(new LinkedHashMap<>(), "addressId", a.get("addressId"), "userName", a.get("receiver"), "area", a.get("zone"),
                    "code", a.get("areacode"), "address", a.get("address"), "contactWay", a.get("contacts"), "isDefault", a.get("isDefault")));
        }
        return ok("addressList", rows);
    }

    /** The address form's fields under ProfileRoutes.saveAddress's names. */
    private static Request address(Request req) {
        return req.alias("nickname", "receiver", "area", "areacode", "contact", "contacts");
    }

    /** The Alipay account withdrawals go to: real name and account. */
    static Object setAlipay(Request req) {
        Map<String, Object> f = ProfileRoutes.wallet(req.user());
        String name = req.need("alipay_truename", "请输入真实姓名").trim(), account = req.need("alipay_account", "请输入支付宝账号").trim();
        if (account.length() < 2) throw fail(1001, "请输入正确的支付宝账号");
        st().update(f, "alipay_truename", name, "alipay_account", account);
        return ok();
    }

    /** ProfileRoutes' balance history, its times in seconds. */
    @SuppressWarnings("unchecked")
    static Object records(Request req) {
        Map<String, Object> answer = (Map<String, Object>) ProfileRoutes.records(req);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : (List<Map<String, Object>>) answer.get("record")) {
            rows.add(with(pick(r, "wallet", "remark"), "time", seconds(LocalDateTime.parse(s(r.get("time")), OrderRoutes.TIME))));
        }
        answer.put("record", rows);
        return answer;
    }

    /** My coupons still usable, p and limit; endTime the end of their last day. */
    static Object coupons(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : st().find("coupons", "uid", req.user().get("uid"))) {
            if (!ProfileRoutes.couponState(c, "").equals("0")) continue;
            rows.add(with(new LinkedHashMap<>(), "id", c.get("voucherId"), "denomination", c.get("denomination"), "itemTitle", "",
                    "endTime", seconds(LocalDate.parse(s(c.get("endTime"))).atTime(23, 59)), "type", s(c.getOrDefault("type", "2"))));
        }
        return Router.page(req, rows, req.getInt("limit", 20));
    }

    /** My level and experience, what the next level still needs, today's gain and how I gained it, latest first. */
    static Object level(Request req) {
        Map<String, Object> me = req.user();
        int level = Integer.parseInt(s(me.get("level"))), exp = Integer.parseInt(s(me.getOrDefault("exp", "0"))), today = 0;
        Map<String, Object> next = st().findOne("levels", "level", level + 1);
        long midnight = Long.parseLong(seconds(LocalDate.now().atStartOfDay()));
        List<Map<String, Object>> history = ProfileRoutes.reversed(st().find("experiences", "uid", me.get("uid")));
        for (Map<String, Object> e : history) if (Long.parseLong(s(e.get("time"))) >= midnight) today += Integer.parseInt(s(e.get("experience")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> e : history) list.add(pick(e, "id", "title", "experience", "time"));
        return ok("levelInfo", Map.of("currentLevel", String.valueOf(level), "currentExperience", String.valueOf(exp),
                "nextLevel", String.valueOf(next == null ? level : level + 1),
                "nextExperience", String.valueOf(next == null ? 0 : Math.max(0, Integer.parseInt(s(next.get("exp"))) - exp)),
                "todayExperienceTotal", String.valueOf(today)), "experienceList", list);
    }

    /** My system notices, latest first, currentPageNum/showPageNum; isReader "1" once read. The page shown is then read. */
    static Object notices(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> n : slice(req, ProfileRoutes.reversed(st().find("notices", "uid", req.user().get("uid"))))) {
            rows.add(with(pick(n, "noticeId", "title", "content"), "addTime", seconds(LocalDateTime.parse(s(n.get("sendTime")), OrderRoutes.TIME)),
                    "isReader", "2".equals(n.get("isRead")) ? "1" : "2"));
            st().update(n, "isRead", "2");
        }
        return ok("noticeList", rows);
    }

    // ---- helpers ----

    /** A dynamic as the profile lists read it: the home feed's row with nickname, and no topic. */
    private static Map<String, Object> dynamicRow(Map<String, Object> d, Map<String, Object> viewer) {
        Map<String, Object> row = OldHomeRoutes.dynamic(d, viewer);
        row.putIfAbsent("transmitContent", List.of());
        return with(row, "nickname", row.get("username"), "topicId", "", "subject", "");
    }

    /** The user's own posts and forwards (salons' posts left out). */
    private static List<Map<String, Object>> posts(Object uid) {
        List<Map<String, Object>> rows = new ArrayList<>(st().find("dynamics", "uid", uid));
        rows.removeIf(d -> "2".equals(d.get("type")));
        return rows;
    }

    private static Map<String, Object> userRow(Map<String, Object> u) {
        return with(new LinkedHashMap<>(), "userType", OldHomeRoutes.roleType(u), "userFace", s(u.get("face")), "userName", s(u.get("nickname")),
                "userSign", s(u.get("sign")), "userUid", u.get("uid"), "fansNum", String.valueOf(count("follows", "followUid", u.get("uid"), "userType", "2")));
    }

    private static Map<String, Object> report(Map<String, Object> me, Object activityId) {
        return st().findOne("activityReports", "uid", me.get("uid"), "activityId", activityId);
    }

    /**
     * A time as epoch seconds in the JVM's zone, the zone ProfileRoutes writes the records' times in (and the seeded
     * notices' times are shown in); the orders' times are in OrderRoutes.ZONE (OrderRoutes.secs).
     */
    private static String seconds(LocalDateTime time) {
        return String.valueOf(time.atZone(ZoneId.systemDefault()).toEpochSecond());
    }

    private static int count(String table, Object... fieldValues) {
        return st().count(table, fieldValues);
    }

    private static Store st() {
        return Server.store();
    }
}
