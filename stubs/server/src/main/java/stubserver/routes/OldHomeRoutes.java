package stubserver.routes;

import static stubserver.Router.fail;
import static stubserver.Router.ok;
import static stubserver.Router.slice;
import static stubserver.routes.BeauticianRoutes.isFollow;
import static stubserver.routes.BuyRoutes.beautyItemPrice;
import static stubserver.routes.OldTopicRoutes.now;
import static stubserver.routes.ProfileRoutes.pick;
import static stubserver.routes.ProfileRoutes.s;
import static stubserver.routes.ProfileRoutes.with;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import stubserver.Json;
import stubserver.Request;
import stubserver.Router;
import stubserver.Server;
import stubserver.Store;

/**
 * Stand-in server part, older program: home feeds, alerts, activities, subjects and beauty salons (fragment/home,
 * activity/All*, *Details, BeautySalon*). Times are epoch seconds, distances metres.
 * Tables (seed/oldhome.json): homeAds; flashes (alerts: flashId, uid of the company, logo, title, nickname, cate,
 * resource, content, img, addTime, pv) and branches (the company's stores by uid); activities and activityJoins
 * (uid, activityId, applyNickname, applyTel, address, time); subjects and subjectArticles (by subjectId);
 * recommends (type 1 a salon, 2 a salon project; id); beautyProtection (the salons' consumer protection text).
 * OldTopicRoutes' dynamics (type 1 a user's post, 3 a forward of parentKey; time) hold here also the salons' posts:
 * type 2, uid and beautyId the salon, readNum; its topics and discussions (topicKey) show on the guest feed.
 * What users do, by sourceType (1 dynamic, 2 alert, 3 discussion, 4 subject article, 5 activity, 6 salon project,
 * 7 order, 8 subject) and sourceId: praises (uid, time), collections (uid, time), comments (key, uid, replyUid,
 * is_reply, content, image, time; a salon project or order comment also e_scores, s_scores, x_scores: environment,
 * service, effect; "" or 0 when not rated). A salon's comments are those on its projects (beautyItems) and on orders
 * of them; its praises those of its projects and its posts. Follows (uid, followUid, userType 1 salon, 2 user) and
 * shields (uid, targetUid, role) are shared with the other areas. A user's roleType: 3 a beautician, else the row's
 * roleType (2 a talent) or 1.
 */
public final class OldHomeRoutes {
    public static void register(Router r) {
        r.on("/Home/getListWithNotLogin", OldHomeRoutes::guestHome);
        r.on("/Dynamic/getListWithInLogin", OldHomeRoutes::userHome);
        r.on("/Flash/getList", OldHomeRoutes::flashes);
        r.on("/Flash/detail", OldHomeRoutes::flashDetail);
        r.on("/Flash/getAnnexList", OldHomeRoutes::branches);
        r.on("/Activity/getActivityList", OldHomeRoutes::activities);
        r.on("/Activity/getActivityDetail", OldHomeRoutes::activityDetail);
        r.on("/Activity/attendActivity", OldHomeRoutes::attend);
        r.on("/Subject/getSubjectList", OldHomeRoutes::subjects);
        r.on("/Subject/getSubjectDetail", OldHomeRoutes::subjectDetail);
        r.on("/Subject/getSubjectArticleDetail", OldHomeRoutes::articleDetail);
        r.on("/Recommend/getList", OldHomeRoutes::recommends);
        r.on("/User/getUserList", OldHomeRoutes::users);
        r.on("/User/follow", OldHomeRoutes::follow);
        r.on("/User/shield", OldHomeRoutes::shield);
        r.on("/Dynamic/praise", OldHomeRoutes::praise);
        r.on("/Dynamic/collect", OldHomeRoutes::collect);
        r.on("/Dynamic/comment", OldHomeRoutes::comment);
        r.on("/Beauty/getBeautyList", OldHomeRoutes::beautyList);
        r.on("/Beauty/getBeautyDetail", OldHomeRoutes::beautyDetail);
        r.on("/Beauty/getConsumable", req -> ok("consumbale", st().table("beautyProtection").get(0).get("consumbale")));
        r.on("/Beauty/dynamicList", OldHomeRoutes::beautyDynamics);
        r.on("/Beauty/dynamicDetail", OldHomeRoutes::beautyDynamicDetail);
        r.on("/BeautyItem/getItemDetail", OldHomeRoutes::itemDetail);
        r.on("/BeautyItem/judgeItem", req -> ok("status", bought(req.user(), req.get("itemId")) ? "1" : "2"));
        r.on("/BeautyItem/getShoppingKnow", req -> ok("itemServiceDetail", pick(item(req.get("itemId")), "effective_start_time",
                "effective_end_time", "use_start_time", "use_end_time", "days", "days_sel", "bt_know", "no_start_time")));
        r.on("/BeautyItem/getServiceDetail", OldHomeRoutes::serviceDetail);
        r.on("/BeautyItem/getBeautyItemList", OldHomeRoutes::beautyItems);
        r.on("/BeautyItem/getBeautyMyItemList", OldHomeRoutes::myItems);
        r.on("/Comment/getBeautyCommentList", OldHomeRoutes::beautyComments);
        r.on("/Comment/beautyCommentDetail", OldHomeRoutes::beautyCommentDetail);
    }

    /** The guest home: top users by fans, ads, latest alerts, the latest recommended salon with its projects, activity, subject, topics. */
    static Object guestHome(Request req) {
        Store s = st();
        List<Map<String, Object>> beauty = new ArrayList<>(), items = new ArrayList<>();
        for (Map<String, Object> r : newest(s.find("recommends", "type", "1"), "time", "", 1)) {
            Map<String, Object> b = beauty(s(r.get("id")));
            beauty.add(with(new LinkedHashMap<>(), "uid", b.get("beautyUid"), "logo", first(b.get("beautyPic")), "title", b.get("beautyName"),
                    "source", r.get("source"), "desc", b.get("beautyIntro"), "img", b.get("beautyPic"), "add_time", r.get("time")));
            for (Map<String, Object> ri : s.find("recommends", "type", "2")) {
                Map<String, Object> i = s.findOne("beautyItems", "itemId", ri.get("id"));
                if (i != null && b.get("beautyUid").equals(i.get("beautyUid"))) {
                    items.add(with(new LinkedHashMap<>(), "beauty_id", i.get("beautyUid"), "key", i.get("itemId"), "title", i.get("itemTitle"),
                            "img", i.get("itemPic"), "intro", i.get("itemIntro"), "cate", i.get("itemCateName")));
                }
            }
        }
        List<Map<String, Object>> special = new ArrayList<>(), topics = new ArrayList<>();
        for (Map<String, Object> sub : newest(s.table("subjects"), "subjectTime", "", 1)) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : s.find("subjectArticles", "subjectId", sub.get("subjectId"))) {
                list.add(with(new LinkedHashMap<>(), "key", a.get("articleId"), "img", a.get("articlePic"), "title", a.get("articleTitle"),
                        "content", a.get("articleDesc"), "praiseNum", praises("4", a.get("articleId")),
                        "commentNum", comments("4", a.get("articleId"))));
            }
            special.add(with(new LinkedHashMap<>(), "key", sub.get("subjectId"), "img", first(sub.get("subjectPic")), "tag", sub.get("tagTitle"),
                    "title", sub.get("subjectTitle"), "list", list));
        }
        for (Map<String, Object> t : s.table("topics")) {
            topics.add(with(new LinkedHashMap<>(), "key", t.get("key"), "title", t.get("subject"),
                    "discussNum", count("discussions", "topicKey", t.get("key"))));
        }
        topics.sort(Comparator.comparing((Map<String, Object> t) -> (Integer) t.get("discussNum")).reversed());
        return ok("data", Map.of("user", users(null, "3", "0", 3), "ad", s.table("homeAds"),
                "flash", listOf(newest(s.table("flashes"), "addTime", "", 2), f -> flash(f, null)),
                "beauty", beauty, "item", items, "activity", listOf(newest(s.table("activities"), "time", "", 1), a -> with(new LinkedHashMap<>(),
                        "key", a.get("activityId"), "img", first(a.get("activityPic")), "tryNum", a.get("activityTryNum"),
                        "joinNum", count("activityJoins", "activityId", a.get("activityId")), "deadline", a.get("activityEndTime"),
                        "startTime", a.get("activityStartTime"), "jump_type", a.get("jump_type"), "jump_location", a.get("jump_location"))),
                "special", special, "topic", topics.subList(0, Math.min(3, topics.size()))));
    }

    /**
     * The logged-in home: dynamics newest first without those of the users and salons the user shields (limit, below
     * lastTime), the p-th recommendation (alerts and activities newest first) and the next ad after lastAdId.
     */
    static Object userHome(Request req) {
        Store s = st();
        Map<String, Object> me = req.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : s.table("dynamics")) {
            if (s.findOne("shields", "uid", me.get("uid"), "targetUid", d.get("uid")) == null) rows.add(d);
        }
        List<Map<String, Object>> recommend = new ArrayList<>();
        for (Map<String, Object> f : s.table("flashes")) {
            recommend.add(with(flash(f, me), "type", "3", "id", f.get("flashId"), "time", f.get("addTime"), "source", f.get("resource")));
        }
        for (Map<String, Object> a : s.table("activities")) {
            recommend.add(with(new LinkedHashMap<>(), "type", "4", "id", a.get("activityId"), "img", first(a.get("activityPic")),
                    "tryNum", a.get("activityTryNum"), "joinNum", count("activityJoins", "activityId", a.get("activityId")),
                    "deadline", a.get("activityEndTime"), "startTime", a.get("activityStartTime"), "jump_type", a.get("jump_type"),
                    "jump_location", a.get("jump_location"), "time", a.get("time")));
        }
        recommend = newest(recommend, "time", "", recommend.size());
        int p = req.getInt("p", 1), lastAd = req.getInt("lastAdId", 0);
        List<Map<String, Object>> ad = new ArrayList<>();
        for (Map<String, Object> a : s.table("homeAds")) {
            if (ad.isEmpty() && Integer.parseInt(s(a.get("id"))) > lastAd) ad.add(a);
        }
        return ok("dynamic", listOf(newest(rows, "time", req.get("lastTime"), req.getInt("limit", 10)), d -> dynamic(d, me)),
                "recommend", p >= 1 && p <= recommend.size() ? List.of(recommend.get(p - 1)) : List.of(), "ad", ad);
    }

    static Object flashes(Request req) {
        Map<String, Object> me = req.userOrNull();
        return ok("data", listOf(newest(st().table("flashes"), "addTime", req.get("lastTime"), req.getInt("limit", 10)),
                f -> with(flash(f, me), "resource", f.get("resource"), "score", f.get("addTime"))));
    }

    /** One alert; each reading counts one view (pv). */
    static Object flashDetail(Request req) {
        Map<String, Object> f = found(st().findOne("flashes", "flashId", req.get("id")), "快讯不存在");
        st().update(f, "pv", String.valueOf(Integer.parseInt(s(f.get("pv"))) + 1));
        return ok("detail", with(flash(f, req.userOrNull()), "resource", f.get("resource"), "nickname", f.get("nickname")));
    }

    /** The stores of the alert's company, nearest first from latitude/longitude ("0" when no position was sent). */
    static Object branches(Request req) {
        Map<String, Object> f = found(st().findOne("flashes", "flashId", req.get("id")), "快讯不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> b : st().find("branches", "uid", f.get("uid"))) {
            rows.add(with(pick(b, "id", "name", "tel", "address", "longitude", "latitude"),
                    "distance", metres(req, b.get("latitude"), b.get("longitude"))));
        }
        rows.sort(Comparator.comparingDouble(b -> Double.parseDouble(s(b.get("distance")))));
        return ok("data", rows);
    }

    static Object activities(Request req) {
        return ok("activityList", listOf(newest(st().table("activities"), "time", req.get("endTime"), req.getInt("limit", 10)),
                a -> with(pick(a, "activityId", "activityTitle", "activityPic", "activityTryNum", "activityStartTime", "activityEndTime",
                        "time", "jump_type", "jump_location"), "activityParticipationNum", count("activityJoins", "activityId", a.get("activityId")))));
    }

    static Object activityDetail(Request req) {
        Map<String, Object> a = activity(req), me = req.userOrNull();
        return ok("activityDetail", with(pick(a, "activityTitle", "activityTryNum", "activityEndTime", "activityStartTime", "activityDesc",
                        "activityPic"), "activityParticipationNum", count("activityJoins", "activityId", a.get("activityId")),
                "firstPic", first(a.get("activityPic")), "isApply", me != null && st().findOne("activityJoins", "uid", me.get("uid"),
                        "activityId", a.get("activityId")) != null ? "1" : "2",
                "commentTotal", comments("5", a.get("activityId")),
                "praiseTotal", praises("5", a.get("activityId")), "hasPraise", hasPraise(me, "5", a.get("activityId"))));
    }

    /** Applies the user to an activity that has not ended, once, with a name and a phone. */
    static Object attend(Request req) {
        Map<String, Object> me = req.user(), a = activity(req);
        if (st().findOne("activityJoins", "uid", me.get("uid"), "activityId", a.get("activityId")) != null) throw fail(1001, "您已申请过该活动");
        if (Long.parseLong(s(a.get("activityEndTime"))) < Long.parseLong(now())) throw fail(1001, "活动已结束");
        st().insert("activityJoins", "uid", me.get("uid"), "activityId", a.get("activityId"), "applyNickname", req.need("applyNickname", "请输入姓名"),
                "applyTel", req.need("applyTel", "请输入联系电话"), "address", req.get("addressId"), "time", now());
        return ok();
    }

    static Object subjects(Request req) {
        Map<String, Object> me = req.userOrNull();
        return ok("subjectList", listOf(newest(st().table("subjects"), "subjectTime", req.get("lastTime"), req.getInt("limit", 10)),
                sub -> with(pick(sub, "subjectId", "subjectTitle", "subjectPic", "subjectTime", "tagTitle"), "score", sub.get("subjectTime"),
                        "subjectArticleList", articles(sub, me))));
    }

    static Object subjectDetail(Request req) {
        Map<String, Object> sub = found(st().findOne("subjects", "subjectId", req.get("subjectId")), "专题不存在");
        return ok("subjectDetail", pick(sub, "subjectTitle", "subjectPic", "subjectDesc"), "subjectArticleList", articles(sub, req.userOrNull()));
    }

    static Object articleDetail(Request req) {
        Map<String, Object> a = found(st().findOne("subjectArticles", "articleId", req.get("articleId")), "文章不存在");
        return ok("articleDetail", with(pick(a, "articleTitle", "articleDesc", "isComment", "isDel", "isPraise", "articlePic"),
                "commonTotal", comments("4", a.get("articleId")),
                "praiseTotal", praises("4", a.get("articleId")), "hasPraise", hasPraise(req.userOrNull(), "4", a.get("articleId"))));
    }

    /** Recommended salons (type 1) and salon projects (type 2), newest first, 6 a page. */
    static Object recommends(Request req) {
        Map<String, Object> me = req.userOrNull();
        List<Map<String, Object>> rows = newest(st().table("recommends"), "time", "", st().table("recommends").size());
        return ok("data", listOf(Router.rows(rows, req.getInt("page", 1), 6), r -> {
            if ("1".equals(r.get("type"))) {
                Map<String, Object> b = beauty(s(r.get("id")));
                return with(new LinkedHashMap<>(), "type", "1", "id", b.get("beautyUid"), "logo", first(b.get("beautyPic")), "img", b.get("beautyPic"),
                        "source", r.get("source"), "name", b.get("beautyName"), "desc", b.get("beautyIntro"), "isFollow", isFollow(me, b.get("beautyUid"), "1"));
            }
            Map<String, Object> i = item(s(r.get("id")));
            return with(new LinkedHashMap<>(), "type", "2", "id", i.get("itemId"), "beauty_id", i.get("beautyUid"), "img", i.get("itemPic"),
                    "cate", i.get("itemCateName"), "title", i.get("itemTitle"), "intro", i.get("itemIntro"));
        }));
    }

    static Object users(Request req) {
        return ok("data", users(req.userOrNull(), req.get("type"), req.get("lastUid"), req.getInt("limit", 10)));
    }

    /** Follows followUid (userType 1 salon, 2 user), or unfollows it when already followed (as /v3/Attention), not oneself. */
    static Object follow(Request req) {
        if (req.get("followUid").equals(req.user().get("uid"))) throw fail(1001, "不能关注自己");
        return BeauticianRoutes.attention(req);
    }

    /** Hides the user's or salon's (userType as role) dynamics from the home feed; for one shielded already (the shield list), shows them again. */
    static Object shield(Request req) {
        Map<String, Object> me = req.user();
        String target = req.need("shieldUid", "屏蔽对象不能为空");
        if (target.equals(me.get("uid"))) throw fail(1001, "不能屏蔽自己");
        Map<String, Object> shield = st().toggle("shields", "uid", me.get("uid"), "targetUid", target);
        if (shield != null) st().update(shield, "role", req.get("userType"));
        return ok();
    }

    /** Praises the source, or takes the praise back; num is the praise count after it. */
    static Object praise(Request req) {
        Map<String, Object> me = req.user();
        Object[] key = {"uid", me.get("uid"), "sourceType", req.need("sourceType", "参数错误"), "sourceId", req.need("sourceId", "参数错误")};
        Map<String, Object> praise = st().toggle("praises", key);
        if (praise != null) st().update(praise, "time", now());
        return ok("num", String.valueOf(praises(key[3], key[5])));
    }

    static Object collect(Request req) {
        Map<String, Object> me = req.user();
        Object[] key = {"uid", me.get("uid"), "sourceType", req.need("sourceType", "参数错误"), "sourceId", req.need("sourceId", "参数错误")};
        if (st().findOne("collections", key) == null) st().update(st().insert("collections", key), "time", now());
        return ok();
    }

    /**
     * A comment with its pictures (base64, joined by the app's separator) and, on a salon project or order, the three
     * scores; an order of the user waiting for review (status 6) is reviewed by it (status 7).
     */
    static Object comment(Request req) throws Exception {
        Store s = st();
        Map<String, Object> me = req.user();
        String type = req.need("sourceType", "参数错误"), id = req.need("sourceId", "参数错误");
        List<String> images = req.saveImages("image");
        if (req.get("content").isBlank() && images.isEmpty()) throw fail(1001, "评论内容不能为空");
        s.insert("comments", "key", s.nextId("comments", "key"), "sourceType", type, "sourceId", id, "uid", me.get("uid"), "replyUid", "",
                "is_reply", "2", "content", req.get("content"), "image", String.join(",", images), "time", now(),
                "e_scores", req.get("e_scores"), "s_scores", req.get("s_scores"), "x_scores", req.get("x_scores"));
        Map<String, Object> order = type.equals("7") ? s.findOne("orders", "orderId", id, "uid", me.get("uid"), "status", "6") : null;
        if (order != null) s.update(order, "status", "7");
        return ok();
    }

    /**
     * Salons (findType 1) or salon projects (2) in area_path whose name holds the keywords, sorted by isMoods: 1 popular
     * (salon followers, project buyers), 2 newest, 3 nearest (the project's salon), 4 most comments;
     * currentPageNum/showPageNum. type (a category the app never sets) is not looked at.
     */
    static Object beautyList(Request req) {
        Store s = st();
        String words = req.get("keywords").trim(), moods = req.get("isMoods");
        boolean salons = !"2".equals(req.get("findType"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : s.table(salons ? "beauty" : "beautyItems")) {
            Map<String, Object> b = salons ? row : beauty(s(row.get("beautyUid")));
            if (!words.isEmpty() && !s(row.get(salons ? "beautyName" : "itemTitle")).contains(words)) continue;
            if (!s(b.get("areacode")).startsWith(req.get("area_path"))) continue;
            String distance = metres(req, b.get("beautyLat"), b.get("beautyLng"));
            if (salons) {
                rows.add(with(new LinkedHashMap<>(), "beautyId", b.get("beautyUid"), "beautyPic", b.get("beautyPic"), "beautyTitle", b.get("beautyName"),
                        "beautyDesc", b.get("beautyIntro"), "beautyScore", b.get("beautyEvalScore"), "longitude", b.get("beautyLng"),
                        "latitude", b.get("beautyLat"), "beautyCommentNum", salonComments(s(b.get("beautyUid"))).size(), "distance", distance,
                        "sort", sortKey(moods, count("follows", "followUid", b.get("beautyUid"), "userType", "1"), b.get("beautyUid"),
                                salonComments(s(b.get("beautyUid"))).size(), distance)));
            } else {
                rows.add(with(itemRow(row), "itemShopNum", sold(row.get("itemId")),
                        "sort", sortKey(moods, sold(row.get("itemId")), row.get("itemId"), comments("6", row.get("itemId")), distance)));
            }
        }
        rows.sort(Comparator.comparingDouble((Map<String, Object> m) -> Double.parseDouble(s(m.get("sort")))).reversed());
        for (Map<String, Object> row : rows) row.remove("sort");
        return ok(salons ? "beautyList" : "beautyItemList", slice(req, rows));
    }

    /** What isMoods sorts by, highest first: 1 popularity, 2 the id (newest), 4 comments, else nearness. */
    private static double sortKey(String moods, int popularity, Object id, int comments, String distance) {
        switch (moods) {
            case "1": return popularity;
            case "2": return Double.parseDouble(s(id));
            case "4": return comments;
            default: return -Double.parseDouble(distance);
        }
    }

    static Object beautyDetail(Request req) {
        Map<String, Object> b = beauty(req.get("beautyUid"));
        int likes = 0;
        for (Map<String, Object> i : st().find("beautyItems", "beautyUid", b.get("beautyUid"))) likes += praises("6", i.get("itemId"));
        for (Map<String, Object> d : st().find("dynamics", "uid", b.get("beautyUid"))) likes += praises("1", d.get("key"));
        return ok("beautyDetail", with(new LinkedHashMap<>(), "backPic", b.get("beautyBackPic"), "beautyPic", b.get("beautyPic"),
                "beautyLog", first(b.get("beautyPic")), "beautyTitle", b.get("beautyName"), "beautyDesc", b.get("beautyIntro"),
                "beautyScore", b.get("beautyEvalScore"), "beautyTel", b.get("beautyTel"), "beautyAddress", b.get("beautyAddress"),
                "longitude", b.get("beautyLng"), "latitude", b.get("beautyLat"), "isAttetion", isFollow(req.userOrNull(), b.get("beautyUid"), "1"),
                "commentTotal", salonComments(s(b.get("beautyUid"))).size(), "praiseTotal", likes));
    }

    /** The salon's own dynamics (buid), newest first below time, limit. */
    static Object beautyDynamics(Request req) {
        return ok("dynamicList", listOf(newest(st().find("dynamics", "type", "2", "beautyId", req.get("buid")), "time", req.get("time"),
                req.getInt("limit", 10)), d -> Map.of("time", d.get("time"), "detail", pick(d, "key", "content", "img"))));
    }

    /** One salon dynamic; each reading counts one (read_num). */
    static Object beautyDynamicDetail(Request req) {
        Map<String, Object> d = found(st().findOne("dynamics", "key", req.get("dynamicKey"), "type", "2"), "动态不存在");
        Map<String, Object> b = beauty(s(d.get("beautyId")));
        Map<String, Object> me = req.userOrNull();
        st().update(d, "readNum", String.valueOf(Integer.parseInt(s(d.get("readNum"))) + 1));
        return ok("dynamicDetail", with(pick(d, "key", "content", "time"), "praiseNum", praises("1", d.get("key")),
                "commentNum", comments("1", d.get("key")), "is_comment", "1", "is_praise", "1", "is_share", "1",
                "beautyUid", b.get("beautyUid"), "beautyLogo", first(b.get("beautyPic")), "beautyName", b.get("beautyName"),
                "isAttetion", isFollow(me, b.get("beautyUid"), "1"), "source", d.get("img"), "read_num", d.get("readNum")));
    }

    /** A salon project; each reading counts one visit (visitNum). The price is BuyRoutes': current when columnType is 1. */
    static Object itemDetail(Request req) {
        Map<String, Object> i = item(req.get("itemId")), b = beauty(s(i.get("beautyUid")));
        st().update(i, "visitNum", String.valueOf(Integer.parseInt(s(i.getOrDefault("visitNum", "0"))) + 1));
        return ok("itemDetail", with(pick(i, "itemTitle", "itemCateName", "originalPrice", "itemPic"), "beautyUid", b.get("beautyUid"),
                "firstPic", first(i.get("itemPic")), "currentPrice", beautyItemPrice(i), "beautyTitle", b.get("beautyName"), "shoppingNum", sold(i.get("itemId")),
                "itemDesc", i.get("itemIntro"), "commentTotal", comments("6", i.get("itemId")),
                "praiseTotal", praises("6", i.get("itemId")), "hasPraise", hasPraise(req.userOrNull(), "6", i.get("itemId")),
                "visit_num", i.get("visitNum")));
    }

    static Object serviceDetail(Request req) {
        Map<String, Object> i = item(req.get("itemId"));
        return ok("itemServiceDetail", Map.of("service_cate", Json.parse(s(i.get("service_cate"))), "service_time", Json.parse(s(i.get("service_time"))),
                "service_desc", s(i.get("service_desc"))));
    }

    static Object beautyItems(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> i : st().find("beautyItems", "beautyUid", beauty(req.get("beautyId")).get("beautyUid"))) {
            rows.add(with(itemRow(i), "itemApplyNum", sold(i.get("itemId"))));
        }
        return ok("itemList", slice(req, rows));
    }

    /** The salon's projects the user has bought (to comment on one). */
    static Object myItems(Request req) {
        Map<String, Object> me = req.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> i : st().find("beautyItems", "beautyUid", beauty(req.get("beautyUid")).get("beautyUid"))) {
            if (bought(me, i.get("itemId"))) {
                rows.add(with(pick(i, "itemId", "itemTitle"), "beautyId", i.get("beautyUid"), "itemPic", first(i.get("itemPic")), "price", beautyItemPrice(i),
                        "shopPeopleNum", sold(i.get("itemId")), "itemType", i.get("columnType")));
            }
        }
        return ok("routineList", slice(req, rows));
    }

    /** The salon's comments newest first below endTime (showPagNum), with the average of all their scores. */
    static Object beautyComments(Request req) {
        List<Map<String, Object>> all = salonComments(s(beauty(req.get("beautyId")).get("beautyUid"))), rows = new ArrayList<>();
        for (Map<String, Object> c : newest(all, "time", req.get("endTime"), req.getInt("showPagNum", 5))) {
            Map<String, Object> u = st().findOne("users", "uid", c.get("uid")), i = item(s(c.get("itemId")));
            rows.add(with(new LinkedHashMap<>(), "commentUid", c.get("uid"), "commentFace", u == null ? "" : u.get("face"),
                    "commentNickname", u == null ? "" : u.get("nickname"), "commentTime", c.get("time"), "commentContent", c.get("content"),
                    "conditionScore", c.get("e_scores"), "serviceScore", c.get("s_scores"), "effetScore", c.get("x_scores"), "itemId", i.get("itemId"),
                    "itemTitle", i.get("itemTitle"), "itemDesc", i.get("itemIntro"), "itemPic", i.get("itemPic"), "commentPic", c.get("image")));
        }
        return ok("commentList", rows, "totalScore", average(all, "e_scores", "s_scores", "x_scores"), "commentTotal", String.valueOf(all.size()));
    }

    /** How many of the salon's comments gave 1 to 5 stars for environment, service and effect. */
    static Object beautyCommentDetail(Request req) {
        List<Map<String, Object>> all = salonComments(s(beauty(req.get("beautyId")).get("beautyUid")));
        List<Map<String, Object>> scores = new ArrayList<>();
        for (String field : new String[]{"e_scores", "s_scores", "x_scores"}) {
            int[] num = new int[5];
            for (Map<String, Object> c : all) {
                int stars = (int) Math.round(score(c.get(field)));
                if (stars >= 1 && stars <= 5) num[stars - 1]++;
            }
            scores.add(Map.of("score", List.of(num[0], num[1], num[2], num[3], num[4])));
        }
        return ok("allScore", average(all, "e_scores", "s_scores", "x_scores"), "commentTotal", String.valueOf(all.size()), "scoreList", scores);
    }

    /** The salon's comments (on its projects and orders of them), each with the project's itemId. */
    static List<Map<String, Object>> salonComments(String beautyUid) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : st().table("comments")) {
            Map<String, Object> order = "7".equals(c.get("sourceType")) ? st().findOne("orders", "orderId", c.get("sourceId")) : null;
            Object itemId = "6".equals(c.get("sourceType")) ? c.get("sourceId") : order == null ? null : order.get("itemId");
            if (itemId != null && st().findOne("beautyItems", "itemId", itemId, "beautyUid", beautyUid) != null) {
                rows.add(with(new LinkedHashMap<>(c), "itemId", itemId));
            }
        }
        return rows;
    }

    private static String average(List<Map<String, Object>> rows, String... fields) {
        double sum = 0;
        for (Map<String, Object> r : rows) for (String f : fields) sum += score(r.get(f));
        return rows.isEmpty() ? "0" : String.format(Locale.US, "%.1f", sum / rows.size() / fields.length);
    }

    /** The first of comma-separated pictures. */
    static String first(Object pics) {
        return s(pics).split(",")[0];
    }

    private static double score(Object value) {
        return s(value).isEmpty() ? 0 : Double.parseDouble(s(value));
    }

    /** A dynamic as the home feed reads it, whatever its type; a forward carries its chain and the original. */
    static Map<String, Object> dynamic(Map<String, Object> d, Map<String, Object> me) {
        Map<String, Object> row = poster(d);
        with(row, "key", d.get("key"), "type", d.get("type"), "addTime", d.get("time"), "client", d.get("client"), "content", d.get("content"),
                "img", d.get("img"), "video", d.get("video"), "thumb", d.get("thumb"), "beautyId", d.get("beautyId"), "isShield", "2",
                "isTransmit", "1", "isComment", "1", "isShare", "1", "isPraise", "1", "hasPraise", hasPraise(me, "1", d.get("key")),
                "isFollow", isFollow(me, d.get("uid"), "2".equals(d.get("type")) ? "1" : "2"),
                "praiseNum", praises("1", d.get("key")), "commentNum", comments("1", d.get("key")),
                "transmitNum", count("dynamics", "parentKey", d.get("key")));
        if ("3".equals(d.get("type"))) {
            List<Map<String, Object>> chain = new ArrayList<>();
            Map<String, Object> origin = d;
            while ("3".equals(origin.get("type"))) {
                chain.add(with(pick(poster(origin), "uid", "username"), "content", origin.get("content")));
                origin = found(st().findOne("dynamics", "key", origin.get("parentKey")), "原动态不存在");
            }
            row.put("transmitContent", chain);
            Map<String, Object> o = with(pick(origin, "key", "client", "img", "content", "video", "thumb"), "addTime", origin.get("time"));
            o.putAll(pick(poster(origin), "uid", "username"));
            row.put("origin", o);
        }
        return row;
    }

    /** Who posted the dynamic: uid, username, face, roleType (a salon: its name and logo). */
    private static Map<String, Object> poster(Map<String, Object> d) {
        if ("2".equals(d.get("type"))) {
            Map<String, Object> b = beauty(s(d.get("beautyId")));
            return with(new LinkedHashMap<>(), "uid", d.get("uid"), "username", b.get("beautyName"), "face", first(b.get("beautyPic")),
                    "logo", first(b.get("beautyPic")), "roleType", "1");
        }
        Map<String, Object> u = found(st().findOne("users", "uid", d.get("uid")), "用户不存在");
        return with(new LinkedHashMap<>(), "uid", u.get("uid"), "username", u.get("nickname"), "face", u.get("face"), "roleType", roleType(u));
    }

    private static Map<String, Object> flash(Map<String, Object> f, Map<String, Object> me) {
        return with(pick(f, "uid", "logo", "title", "cate", "content", "img", "pv", "addTime"), "key", f.get("flashId"),
                "hasPraise", hasPraise(me, "2", f.get("flashId")), "commentNum", comments("2", f.get("flashId")),
                "praiseNum", praises("2", f.get("flashId")));
    }

    private static List<Map<String, Object>> articles(Map<String, Object> sub, Map<String, Object> me) {
        return listOf(st().find("subjectArticles", "subjectId", sub.get("subjectId")), a -> with(pick(a, "articleId", "articleTitle", "articleDesc", "articlePic"),
                "articlePraiseNum", praises("4", a.get("articleId")),
                "articleCommentNum", comments("4", a.get("articleId")), "hasPraise", hasPraise(me, "4", a.get("articleId"))));
    }

    /** Users by fans, most first, after lastUid: type 1 talents, 2 beauticians, else all. */
    private static List<Map<String, Object>> users(Map<String, Object> me, String type, String lastUid, int limit) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> u : st().table("users")) {
            String role = roleType(u);
            if (type.equals("1") && !role.equals("2") || type.equals("2") && !role.equals("3")) continue;
            rows.add(with(pick(u, "uid", "face", "sign"), "roleType", role, "username", u.get("nickname"),
                    "fans", count("follows", "followUid", u.get("uid"), "userType", "2"), "isFollow", isFollow(me, u.get("uid"), "2")));
        }
        rows.sort(Comparator.comparing((Map<String, Object> u) -> (Integer) u.get("fans")).reversed());
        int from = 0;
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).get("uid").equals(lastUid)) from = i + 1;
        return rows.subList(from, Math.min(rows.size(), from + limit));
    }

    static String roleType(Map<String, Object> u) {
        return "1".equals(u.get("isBeautician")) ? "3" : s(u.getOrDefault("roleType", "1"));
    }

    private static Map<String, Object> itemRow(Map<String, Object> i) {
        return with(pick(i, "itemId", "itemTitle", "itemPic"), "itemDesc", i.get("itemIntro"), "itemPrice", beautyItemPrice(i));
    }

    /** How many orders of the project there are (not those awaiting payment). */
    private static int sold(Object itemId) {
        return OrderRoutes.listed("itemId", itemId).size();
    }

    /** True when the user has an order of the project that was paid and not refunded or closed. */
    private static boolean bought(Map<String, Object> me, Object itemId) {
        for (Map<String, Object> o : OrderRoutes.listed("uid", me.get("uid"), "itemId", itemId)) {
            if (!"9".equals(o.get("status")) && !"10".equals(o.get("status"))) return true;
        }
        return false;
    }

    private static Map<String, Object> activity(Request req) {
        return found(st().findOne("activities", "activityId", req.get("activityId")), "活动不存在");
    }

    private static Map<String, Object> beauty(String beautyUid) {
        return found(st().findOne("beauty", "beautyUid", beautyUid), "美容院不存在");
    }

    private static Map<String, Object> item(String itemId) {
        return found(st().findOne("beautyItems", "itemId", itemId), "项目不存在");
    }

    private static Map<String, Object> found(Map<String, Object> row, String msgIfMissing) {
        if (row == null) throw fail(1001, msgIfMissing);
        return row;
    }

    private static String hasPraise(Map<String, Object> me, String type, Object id) {
        return me != null && st().findOne("praises", "uid", me.get("uid"), "sourceType", type, "sourceId", id) != null ? "1" : "2";
    }

    /** Rows by field highest first, those below cursor when one is given ("" or "0" from the top), at most limit. */
    static List<Map<String, Object>> newest(List<Map<String, Object>> rows, String field, String cursor, int limit) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            if (cursor.isEmpty() || cursor.equals("0") || Long.parseLong(s(r.get(field))) < Long.parseLong(cursor)) out.add(r);
        }
        out.sort(Comparator.comparingLong((Map<String, Object> r) -> Long.parseLong(s(r.get(field)))).reversed());
        return out.subList(0, Math.min(limit, out.size()));
    }

    static List<Map<String, Object>> listOf(List<Map<String, Object>> rows, Function<Map<String, Object>, Map<String, Object>> each) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) out.add(each.apply(r));
        return out;
    }

    /** Metres from the request's latitude/longitude to the point, as a whole number; "0" when no position was sent. */
    static String metres(Request req, Object lat, Object lng) {
        double km = req.km(lat, lng);
        return Double.isNaN(km) ? "0" : String.valueOf(Math.round(km * 1000));
    }

    /** How many praised / commented on the source. */
    private static int praises(Object sourceType, Object sourceId) {
        return count("praises", "sourceType", sourceType, "sourceId", sourceId);
    }

    private static int comments(Object sourceType, Object sourceId) {
        return count("comments", "sourceType", sourceType, "sourceId", sourceId);
    }

    private static int count(String table, Object... fieldValues) {
        return st().count(table, fieldValues);
    }

    private static Store st() {
        return Server.store();
    }
}
