package stubserver.routes;

import static stubserver.Router.fail;
import static stubserver.Router.ok;
import static stubserver.routes.ProfileRoutes.s;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Request;
import stubserver.Router;
import stubserver.Server;
import stubserver.Store;

/**
 * Stand-in server part, older program: topics, discussions, the square and dynamics.
 * Tables (times in seconds, ids kept as strings):
 * dynamics (key, uid, type 1 a post / 3 a forward, content, img comma-separated URLs, video, thumb, client, parentKey
 * the dynamic a forward passes on, time); topics (key, uid, subject, content, face, img, video, thumb, tag_id from
 * tags (id, title), readNum, time); topicFollows (uid, topicKey); discussions (key, topicKey, uid, content, img,
 * video, thumb, isRecommend 1/2, parentKey as for dynamics, time); praises (uid, sourceId, sourceType, time) and
 * comments (key, uid, sourceId, sourceType, content, image, is_reply, replyUid, time), sourceType 1 dynamic,
 * 2 alert, 3 discussion, 4 article, 5 activity, 6 salon project, 7 order; follows (userType 2 for users) and
 * shields (uid, targetUid) as the other areas keep them; reports and reportReasons are MessageRoutes'.
 */
public final class OldTopicRoutes {
    public static void register(Router r) {
        r.on("/Dynamic/getSquareList", OldTopicRoutes::squareList);
        r.on("/Dynamic/detail", OldTopicRoutes::dynamicDetail);
        r.on("/Dynamic/publish", OldTopicRoutes::publishDynamic);
        r.on("/Dynamic/transmit", req -> forward(req, "dynamics", dynamic(req.get("dynamicKey"))));
        r.on("/Dynamic/getTransmitList", OldTopicRoutes::transmitList);
        r.on("/Dynamic/del", OldTopicRoutes::deleteDynamic);
        r.on("/Dynamic/getCommentList", OldTopicRoutes::commentList);
        r.on("/Dynamic/getPraiseList", OldTopicRoutes::praiseList);
        r.on("/Praise/getBeautyPraiseList", OldTopicRoutes::salonPraiseList);
        r.on("/Report/reportReasonList", OldTopicRoutes::reportReasons);
        r.on("/Dynamic/report", OldTopicRoutes::report);
        r.on("/Home/getTags", req -> ok("data", tags()));
        r.on("/Topic/getTopicList", OldTopicRoutes::topicList);
        r.on("/Topic/getTopicDetail", OldTopicRoutes::topicDetail);
        r.on("/Topic/follow", OldTopicRoutes::followTopic);
        r.on("/Topic/publish", OldTopicRoutes::publishTopic);
        r.on("/Topic/edit", OldTopicRoutes::editTopic);
        r.on("/Topic/getDiscussList", OldTopicRoutes::discussList);
        r.on("/Topic/getDiscussDetail", OldTopicRoutes::discussDetail);
        r.on("/Topic/discuss", OldTopicRoutes::discuss);
        r.on("/Topic/transmit", req -> forward(req, "discussions", discussion(req.get("discuss_key"))));
        r.on("/Topic/recommend", OldTopicRoutes::recommend);
    }

    // ---- the square and dynamics ----

    /**
     * Users' posts and forwards (not salons' posts, type 2) but those of users the viewer shields: type 1 newest,
     * 2 most praised, commented and forwarded, 3 by the users the viewer follows; p pages by limit.
     */
    static Object squareList(Request req) {
        String viewer = viewer(req);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : newest(Server.store().table("dynamics"))) {
            if ("2".equals(d.get("type")) || shielded(viewer, d.get("uid"))) continue;
            if (req.get("type").equals("3") && !isFollow(viewer, d.get("uid")).equals("1")) continue;
            rows.add(d);
        }
        if (req.get("type").equals("2")) rows.sort(Comparator.comparingInt(d -> -heat(d)));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> d : Router.rows(rows, req.getInt("p", 1), req.getInt("limit", 10))) data.add(squareRow(d, viewer));
        return ok("data", data);
    }

    static Object dynamicDetail(Request req) {
        String viewer = viewer(req);
        Map<String, Object> d = dynamic(req.get("dynamicKey")), detail = squareRow(d, viewer);
        detail.put("addTime", d.get("time"));
        detail.put("username", detail.get("nickname"));
        if ("3".equals(d.get("type"))) {
            detail.put("transmitContent", chain("dynamics", d));
            Map<String, Object> o = origin("dynamics", d), author = user(o.get("uid"));
            detail.put("origin", map("key", o.get("key"), "addTime", o.get("time"), "client", o.get("client"),
                    "content", o.get("content"), "video", o.get("video"), "thumb", o.get("thumb"), "uid", o.get("uid"),
                    "username", author.get("nickname"), "img", o.get("img")));
        }
        return ok("detail", detail);
    }

    /** A post of text and/or pictures or one video, from the signed-in user. */
    static Object publishDynamic(Request req) throws Exception {
        Store s = Server.store();
        Map<String, Object> me = req.user();
        Map<String, Object> d = media(req);
        s.update(d, "key", s.nextId("dynamics", "key"), "uid", me.get("uid"), "type", "1", "content", req.get("content"),
                "client", req.get("client"), "parentKey", "", "time", now());
        s.table("dynamics").add(d);
        return ok("msg", "发布成功");
    }

    /** Forwards a dynamic or a discussion: a new row of its table with the reason as content. */
    static Object forward(Request req, String table, Map<String, Object> source) {
        Store s = Server.store();
        Map<String, Object> me = req.user();
        String reason = req.need("content", "请输入转发理由");
        Map<String, Object> row = s.insert(table, "key", s.nextId(table, "key"), "uid", me.get("uid"), "content", reason,
                "img", "", "video", "", "thumb", "", "parentKey", source.get("key"), "time", now());
        if (table.equals("dynamics")) s.update(row, "type", "3", "client", req.get("client"));
        else s.update(row, "topicKey", source.get("topicKey"), "isRecommend", "2");
        return ok();
    }

    static Object transmitList(Request req) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> d : page(req, newest(Server.store().find("dynamics", "parentKey", req.get("dynamicKey"))), "time", "lastTime")) {
            Map<String, Object> u = user(d.get("uid"));
            data.add(map("uid", d.get("uid"), "key", d.get("key"), "face", u.get("face"), "addTime", d.get("time"),
                    "content", d.get("content"), "nickname", u.get("nickname")));
        }
        return ok("data", data);
    }

    static Object deleteDynamic(Request req) {
        Map<String, Object> me = req.user(), d = dynamic(req.get("dynamicKey"));
        if (!me.get("uid").equals(d.get("uid"))) throw fail(1001, "只能删除自己的动态");
        Server.store().delete("dynamics", "key", d.get("key"));
        return ok();
    }

    static Object commentList(Request req) {
        List<Object> data = new ArrayList<>();
        List<Map<String, Object>> all = Server.store().find("comments", "sourceId", req.get("sourceId"), "sourceType", req.get("sourceType"));
        for (Map<String, Object> c : page(req, newest(all), "time", "lastTime")) {
            Map<String, Object> u = user(c.get("uid")), row = map("key", c.get("key"), "time", c.get("time"),
                    "sourceId", c.get("sourceId"), "sourceType", c.get("sourceType"), "is_reply", c.get("is_reply"),
                    "uid", c.get("uid"), "replyUid", c.get("replyUid"), "content", c.get("content"), "face", u.get("face"),
                    "username", u.get("nickname"), "image", c.get("image"));
            for (String score : new String[]{"e_scores", "s_scores", "x_scores"}) row.put(score, s(c.get(score)));
            data.add(row);
        }
        return ok("data", data);
    }

    static Object praiseList(Request req) {
        List<Map<String, Object>> all = Server.store().find("praises", "sourceId", req.get("sourceId"), "sourceType", req.get("sourceType"));
        return ok("data", praisers(page(req, newest(all), "time", "lastTime"), "username"));
    }

    /** Who praised what a salon shows: its dynamics and its projects. */
    static Object salonPraiseList(Request req) {
        Store s = Server.store();
        String salon = req.get("beautyId");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> p : s.table("praises")) {
            Map<String, Object> d = "1".equals(p.get("sourceType")) ? s.findOne("dynamics", "key", p.get("sourceId")) : null;
            Map<String, Object> item = "6".equals(p.get("sourceType")) ? s.findOne("beautyItems", "itemId", p.get("sourceId")) : null;
            if (d != null && salon.equals(d.get("uid")) || item != null && salon.equals(item.get("beautyUid"))) all.add(p);
        }
        List<Map<String, Object>> rows = after(newest(all), "time", req.get("endTime"));
        return ok("data", praisers(rows.subList(0, Math.min(rows.size(), req.getInt("showPagNum", 5))), "nickname"));
    }

    static Object reportReasons(Request req) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> r : Server.store().table("reportReasons")) {
            list.add(map("reasonId", r.get("reasonId"), "content", r.get("reasonContent")));
        }
        return ok("reasonList", list);
    }

    /** type 1 a dynamic (or user), 2 a topic; object_id its key: MessageRoutes' report. */
    static Object report(Request req) {
        return MessageRoutes.report(req.alias("object_id", "targetObject"));
    }

    // ---- topics and their discussions ----

    /** type 1 the topics most discussed, 2 the ones the viewer follows; lastTime is the last publishTime shown. */
    static Object topicList(Request req) {
        String viewer = viewer(req);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : newest(Server.store().table("topics"))) {
            if (req.get("type").equals("2") && !followsTopic(viewer, t.get("key"))) continue;
            rows.add(t);
        }
        if (req.get("type").equals("1")) rows.sort(Comparator.comparingInt(t -> -discussions(t).size()));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> t : page(req, rows, "time", "lastTime")) {
            list.add(map("key", t.get("key"), "face", face(t), "subject", t.get("subject"), "content", t.get("content"),
                    "publishTime", t.get("time"), "isFollow", followsTopic(viewer, t.get("key")) ? "1" : "2",
                    "discussNum", "" + discussions(t).size(), "readNum", t.get("readNum")));
        }
        return ok("topicList", list);
    }

    /** Counts the reading; recommendList holds the discussions the owner recommends, discussList the newest ten. */
    static Object topicDetail(Request req) {
        Store s = Server.store();
        String viewer = viewer(req);
        Map<String, Object> t = topic(req.get("topic_key")), author = user(t.get("uid")), tag = s.findOne("tags", "id", t.get("tag_id"));
        s.update(t, "readNum", "" + (Integer.parseInt(s(t.get("readNum"))) + 1));
        List<Object> recommended = new ArrayList<>(), latest = new ArrayList<>();
        for (Map<String, Object> d : newest(discussions(t))) {
            if ("1".equals(d.get("isRecommend"))) recommended.add(discussRow(d, viewer));
            if (latest.size() < 10) latest.add(discussRow(d, viewer));
        }
        return ok("topicDetail", map("isFollow", followsTopic(viewer, t.get("key")) ? "1" : "2", "publishUid", t.get("uid"),
                "publishFace", face(t), "subject", t.get("subject"), "content", t.get("content"),
                "tag", tag == null ? "" : tag.get("title"), "tag_id", s(t.get("tag_id")),
                "publishNickname", author.get("nickname"), "publishTime", t.get("time"), "readNum", t.get("readNum"),
                "fansNum", "" + s.find("topicFollows", "topicKey", t.get("key")).size(), "topicPic", t.get("img"),
                "recommendList", recommended, "discussList", latest));
    }

    static Object followTopic(Request req) {
        Server.store().toggle("topicFollows", "uid", req.user().get("uid"), "topicKey", topic(req.get("topic_key")).get("key"));
        return ok();
    }

    /** A topic needs its name (typed between the screen's "#" marks); its picture is the first one sent. */
    static Object publishTopic(Request req) throws Exception {
        Store s = Server.store();
        Map<String, Object> me = req.user();
        String subject = req.get("subject").replaceAll("^#+|#+$", "").trim();
        if (subject.isEmpty()) throw fail(1001, "请输入话题名称");
        Map<String, Object> t = media(req);
        s.update(t, "key", s.nextId("topics", "key"), "uid", me.get("uid"), "subject", subject, "content", req.get("content"),
                "face", s(t.get("img")).split(",")[0], "tag_id", req.get("tag_id"), "readNum", "0", "time", now());
        s.table("topics").add(t);
        return ok("msg", "发布成功");
    }

    /** The owner renames the topic, changes its tag (an empty tag_id keeps it) or its picture (base64, or its URL unchanged). */
    static Object editTopic(Request req) throws Exception {
        Map<String, Object> me = req.user(), t = topic(req.get("topic_key"));
        if (!me.get("uid").equals(t.get("uid"))) throw fail(1001, "只有话题发起人可以设置话题");
        String subject = req.need("subject", "请输入话题名称");
        String face = req.get("face").startsWith("http") ? req.get("face") : req.saveImage("face");
        Server.store().update(t, "subject", subject, "face", face.isEmpty() ? t.get("face") : face,
                "tag_id", req.get("tag_id").isEmpty() ? t.get("tag_id") : req.get("tag_id"));
        return ok();
    }

    static Object discussList(Request req) {
        String viewer = viewer(req);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> d : page(req, newest(discussions(topic(req.get("topic_key")))), "time", "lastTime")) {
            list.add(discussRow(d, viewer));
        }
        return ok("discussList", list);
    }

    static Object discussDetail(Request req) {
        Map<String, Object> detail = discussRow(discussion(req.get("discuss_key")), viewer(req));
        detail.put("isTransmit", "1");
        return ok("detail", detail);
    }

    static Object discuss(Request req) throws Exception {
        Store s = Server.store();
        Map<String, Object> me = req.user(), t = topic(req.get("topic_key"));
        Map<String, Object> d = media(req);
        s.update(d, "key", s.nextId("discussions", "key"), "topicKey", t.get("key"), "uid", me.get("uid"),
                "content", req.get("content"), "isRecommend", "2", "parentKey", "", "time", now());
        s.table("discussions").add(d);
        return ok();
    }

    /** The topic's owner recommends a discussion, or takes the recommendation back. */
    static Object recommend(Request req) {
        Map<String, Object> me = req.user(), d = discussion(req.get("discuss_key"));
        if (!me.get("uid").equals(topic(s(d.get("topicKey"))).get("uid"))) throw fail(1001, "只有话题发起人可以推荐");
        Server.store().update(d, "isRecommend", "1".equals(d.get("isRecommend")) ? "2" : "1");
        return ok();
    }

    // ---- rows as the screens read them ----

    private static Map<String, Object> squareRow(Map<String, Object> d, String viewer) {
        Store s = Server.store();
        Map<String, Object> u = user(d.get("uid"));
        String praised = praised(viewer, "1", d.get("key"));
        return map("key", d.get("key"), "type", d.get("type"), "uid", d.get("uid"), "face", u.get("face"),
                "client", d.get("client"), "content", d.get("content"), "hasPraise", praised, "roleType", role(u),
                "img", d.get("img"), "isFollow", isFollow(viewer, d.get("uid")), "video", d.get("video"), "thumb", d.get("thumb"),
                "praiseNum", "" + s.find("praises", "sourceType", "1", "sourceId", d.get("key")).size(),
                "commentNum", "" + s.find("comments", "sourceType", "1", "sourceId", d.get("key")).size(),
                "transmitNum", "" + s.find("dynamics", "parentKey", d.get("key")).size(),
                "isTransmit", s.findOne("dynamics", "uid", viewer, "parentKey", d.get("key")) != null ? "1" : "2",
                "isComment", s.findOne("comments", "uid", viewer, "sourceType", "1", "sourceId", d.get("key")) != null ? "1" : "2",
                "isPraise", praised, "time", d.get("time"), "nickname", u.get("nickname"));
    }

    private static Map<String, Object> discussRow(Map<String, Object> d, String viewer) {
        Store s = Server.store();
        Map<String, Object> u = user(d.get("uid"));
        String praised = praised(viewer, "3", d.get("key"));
        Map<String, Object> row = map("key", d.get("key"), "content", d.get("content"), "video", d.get("video"),
                "thumb", d.get("thumb"), "uid", d.get("uid"), "face", u.get("face"),
                "praiseNum", "" + s.find("praises", "sourceType", "3", "sourceId", d.get("key")).size(),
                "isPraise", praised, "isComment", "1", "isShare", "1", "isRecommend", d.get("isRecommend"), "time", d.get("time"),
                "nickname", u.get("nickname"), "isFollow", isFollow(viewer, d.get("uid")), "hasPraise", praised,
                "img", d.get("img"), "transmitContent", List.of(),
                "commentNum", "" + s.find("comments", "sourceType", "3", "sourceId", d.get("key")).size(),
                "transmitNum", "" + s.find("discussions", "parentKey", d.get("key")).size());
        if (!s(d.get("parentKey")).isEmpty()) {
            Map<String, Object> o = origin("discussions", d), author = user(o.get("uid"));
            row.put("transmitContent", chain("discussions", d));
            row.put("original", map("org_nickname", author.get("nickname"), "org_face", author.get("face"),
                    "org_content", o.get("content"), "org_key", o.get("key"), "org_img", o.get("img")));
        }
        return row;
    }

    /** A forward's reason first, then the reasons of the forwards it passes on, back to the first post. */
    private static List<Object> chain(String table, Map<String, Object> d) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f = d; f != null && !s(f.get("parentKey")).isEmpty();
                f = Server.store().findOne(table, "key", f.get("parentKey"))) {
            out.add(map("uid", f.get("uid"), "content", f.get("content"), "username", user(f.get("uid")).get("nickname")));
        }
        return out;
    }

    /** The first post a forward goes back to (blank when it was deleted). */
    private static Map<String, Object> origin(String table, Map<String, Object> d) {
        Map<String, Object> f = d;
        while (f != null && !s(f.get("parentKey")).isEmpty()) f = Server.store().findOne(table, "key", f.get("parentKey"));
        return f != null ? f : map("key", "", "uid", "", "time", "0", "client", "", "content", "", "video", "", "thumb", "", "img", "");
    }

    private static List<Object> praisers(List<Map<String, Object>> praises, String nameField) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> p : praises) {
            Map<String, Object> u = user(p.get("uid"));
            data.add(map("uid", p.get("uid"), nameField, u.get("nickname"), "face", u.get("face"), "time", p.get("time")));
        }
        return data;
    }

    /** The pictures (sourceType 1, base64 joined by the screens' separator) or the video (2, with its videoImg) sent. */
    private static Map<String, Object> media(Request req) throws Exception {
        Store s = Server.store();
        List<String> urls = req.get("sourceType").equals("1") ? req.saveImages("source") : List.of();
        String video = "", thumb = "";
        if (req.get("sourceType").equals("2")) {
            video = s.saveUpload(Base64.getMimeDecoder().decode(req.get("source")), "mp4");
            thumb = req.saveImage("videoImg");
        }
        if (urls.isEmpty() && video.isEmpty() && req.get("content").isEmpty()) throw fail(1001, "发布内容不能为空");
        return map("img", String.join(",", urls), "video", video, "thumb", thumb);
    }

    // ---- small helpers ----

    private static Map<String, Object> dynamic(String key) {
        Map<String, Object> d = Server.store().findOne("dynamics", "key", key);
        if (d == null) throw fail(1001, "动态不存在或已删除");
        return d;
    }

    private static Map<String, Object> topic(String key) {
        Map<String, Object> t = Server.store().findOne("topics", "key", key);
        if (t == null) throw fail(1001, "话题不存在");
        return t;
    }

    private static Map<String, Object> discussion(String key) {
        Map<String, Object> d = Server.store().findOne("discussions", "key", key);
        if (d == null) throw fail(1001, "讨论不存在或已删除");
        return d;
    }

    private static List<Map<String, Object>> discussions(Map<String, Object> topic) {
        return Server.store().find("discussions", "topicKey", topic.get("key"));
    }

    private static List<Map<String, Object>> tags() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : Server.store().table("tags")) out.add(map("id", t.get("id"), "title", t.get("title")));
        return out;
    }

    /** The topic's picture, else its author's face. */
    private static Object face(Map<String, Object> t) {
        return s(t.get("face")).isEmpty() ? user(t.get("uid")).get("face") : t.get("face");
    }

    /** The signed-in viewer's uid, "" for a guest (or an expired login). */
    private static String viewer(Request req) {
        Map<String, Object> u = req.userOrNull();
        return u == null ? "" : (String) u.get("uid");
    }

    private static Map<String, Object> user(Object uid) {
        Map<String, Object> u = Server.store().findOne("users", "uid", uid);
        return u != null ? u : map("uid", uid, "nickname", "", "face", "", "isBeautician", "0");
    }

    /** 1 a user, 2 a beauty talent (users' roleType), 3 a beautician. */
    private static String role(Map<String, Object> u) {
        return "1".equals(u.get("isBeautician")) ? "3" : s(u.getOrDefault("roleType", "1"));
    }

    private static String isFollow(String viewer, Object uid) {
        return Server.store().findOne("follows", "uid", viewer, "followUid", uid, "userType", "2") != null ? "1" : "2";
    }

    private static boolean followsTopic(String viewer, Object topicKey) {
        return Server.store().findOne("topicFollows", "uid", viewer, "topicKey", topicKey) != null;
    }

    private static String praised(String viewer, String sourceType, Object sourceId) {
        return Server.store().findOne("praises", "uid", viewer, "sourceType", sourceType, "sourceId", sourceId) != null ? "1" : "2";
    }

    private static boolean shielded(String viewer, Object uid) {
        return Server.store().findOne("shields", "uid", viewer, "targetUid", uid) != null;
    }

    private static int heat(Map<String, Object> d) {
        Store s = Server.store();
        return s.find("praises", "sourceType", "1", "sourceId", d.get("key")).size()
                + s.find("comments", "sourceType", "1", "sourceId", d.get("key")).size()
                + s.find("dynamics", "parentKey", d.get("key")).size();
    }

    /** Newest first (later keys first within one second). */
    private static List<Map<String, Object>> newest(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingLong((Map<String, Object> m) -> s(m.get("time")).isEmpty() ? 0 : Long.parseLong(s(m.get("time")))).reversed());
        return out;
    }

    /** The rows after the one whose field equals cursor ("" or "0": from the start), at most limit of them. */
    private static List<Map<String, Object>> page(Request req, List<Map<String, Object>> rows, String field, String cursorParam) {
        List<Map<String, Object>> rest = after(rows, field, req.get(cursorParam));
        return rest.subList(0, Math.min(rest.size(), req.getInt("limit", 10)));
    }

    private static List<Map<String, Object>> after(List<Map<String, Object>> rows, String field, String cursor) {
        if (cursor.isEmpty() || cursor.equals("0")) return rows;
        int last = -1;
        for (int i = 0; i < rows.size(); i++) if (cursor.equals(s(rows.get(i).get(field)))) last = i;
        return rows.subList(last + 1, rows.size());
    }

    private static Map<String, Object> map(Object... fieldValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < fieldValues.length; i += 2) m.put((String) fieldValues[i], fieldValues[i + 1] == null ? "" : fieldValues[i + 1]);
        return m;
    }

    /** Now as the older program's epoch seconds. */
    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
