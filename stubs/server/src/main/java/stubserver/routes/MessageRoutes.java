package stubserver.routes;

import static stubserver.Router.fail;
import static stubserver.Router.ok;
import static stubserver.Router.page;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.Request;
import stubserver.Router;
import stubserver.Server;
import stubserver.Store;

/**
 * Stand-in server part, newer program: messages, chat, reports (ui/message).
 * Tables: notices (system notices per uid, isRead 1 unread / 2 read), messages (chat between two
 * uids, in send order; isRead for the receiver; delFrom/delTo "1" once the sender/receiver deleted
 * the conversation, delTo also when the receiver had shielded the sender), shields (uid shields
 * targetUid), reportReasons, reports.
 */
public final class MessageRoutes {
    public static void register(Router r) {
        r.on("/v3/Notice", MessageRoutes::conversations);
        r.on("/v3/Notice/notice", MessageRoutes::notices);
        r.on("/v3/Notice/dialog", MessageRoutes::dialog);
        r.on("/v3/Notice/send", MessageRoutes::send);
        r.on("/v3/Notice/getSetting", MessageRoutes::setting);
        r.on("/v3/Notice/delDialog", MessageRoutes::delDialog);
        r.on("/v3/Shield", MessageRoutes::shield);
        r.on("/v3/Data/getReportReason", req -> ok("reason", Server.store().table("reportReasons")));
        r.on("/v3/Report", MessageRoutes::report);
    }

    /** Unread system notices and chat messages of the user (for the home/profile message badge). */
    public static int unreadNum(Map<String, Object> user) {
        Store s = Server.store();
        return s.find("notices", "uid", user.get("uid"), "isRead", "1").size()
                + s.find("messages", "toUid", user.get("uid"), "isRead", "1", "delTo", "0").size();
    }

    /** The conversation list: the system notices' row first, then one row per chat partner, latest first. */
    static Object conversations(Request req) {
        Store s = Server.store();
        String me = (String) req.user().get("uid");
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Map<String, Object>> notices = s.find("notices", "uid", me);
        if (!notices.isEmpty()) {
            Map<String, Object> last = notices.get(notices.size() - 1);
            rows.add(row("", "", "系统消息", last.get("sendTime"), last.get("title"),
                    s.find("notices", "uid", me, "isRead", "1").size(), "1"));
        }
        Map<String, Map<String, Object>> lastByTarget = new LinkedHashMap<>();
        for (Map<String, Object> m : visible(me, null)) {
            lastByTarget.remove(other(m, me));
            lastByTarget.put(other(m, me), m);
        }
        List<String> targets = new ArrayList<>(lastByTarget.keySet());
        for (int i = targets.size() - 1; i >= 0; i--) {
            Map<String, Object> m = lastByTarget.get(targets.get(i)), target = s.findOne("users", "uid", targets.get(i));
            rows.add(row(targets.get(i), target.get("face"), target.get("nickname"), m.get("sendTime"),
                    "2".equals(m.get("type")) ? "[图片]" : m.get("content"),
                    s.find("messages", "fromUid", targets.get(i), "toUid", me, "isRead", "1", "delTo", "0").size(), "0"));
        }
        return page(req, rows, 10);
    }

    private static Map<String, Object> row(Object targetUid, Object face, Object name, Object time, Object content,
                                           int unRead, String isSys) {
        return Map.of("targetUid", targetUid, "targetFace", face, "targetName", name, "lastTime", time,
                "lastContent", content, "unReadNum", String.valueOf(unRead), "isSysNotice", isSys);
    }

    /** System notices, latest first; the page shown is then read. */
    static Object notices(Request req) {
        Map<String, Object> answer = page(req, ProfileRoutes.reversed(Server.store().find("notices", "uid", req.user().get("uid"))), 10);
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Object o : (List<?>) answer.get("data")) {
            @SuppressWarnings("unchecked") Map<String, Object> n = (Map<String, Object>) o;
            shown.add(new LinkedHashMap<>(n));
            n.put("isRead", "2");
        }
        answer.put("data", shown);
        return answer;
    }

    /** The chat with targetUid, latest first (the app turns it round); the target's messages are then read. */
    static Object dialog(Request req) {
        Store s = Server.store();
        Map<String, Object> me = req.user(), target = target(req, me);
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Map<String, Object>> messages = visible((String) me.get("uid"), (String) target.get("uid"));
        for (int i = messages.size() - 1; i >= 0; i--) {
            Map<String, Object> m = messages.get(i), sender = s.findOne("users", "uid", m.get("fromUid"));
            rows.add(Map.of("content", m.get("content"), "senderFace", sender.get("face"), "sendTime", m.get("sendTime"),
                    "senderUid", m.get("fromUid"), "senderRole", role(sender), "type", m.get("type"),
                    "width", m.get("width"), "height", m.get("height")));
        }
        Map<String, Object> answer = page(req, rows, 20);
        for (Map<String, Object> m : s.find("messages", "fromUid", target.get("uid"), "toUid", me.get("uid"))) {
            s.update(m, "isRead", "2");
        }
        answer.put("targetNickname", target.get("nickname"));
        answer.put("selfFace", me.get("face"));
        return answer;
    }

    /** type 1 text, 2 picture (content in base64, kept as an upload); not delivered while the target shields the sender. */
    static Object send(Request req) throws Exception {
        Store s = Server.store();
        Map<String, Object> me = req.user(), target = target(req, me);
        String type = req.get("type"), content = req.need("content", "消息内容不能为空"), width = "", height = "";
        if (type.equals("2")) {
            content = req.saveImage("content");
            BufferedImage image = ImageIO.read(s.dataDir().resolve("upload").resolve(Path.of(content).getFileName()).toFile());
            if (image == null) throw fail(1001, "图片格式不正确");
            width = String.valueOf(image.getWidth());
            height = String.valueOf(image.getHeight());
        } else if (!type.equals("1")) {
            throw fail(1001, "消息类型不正确");
        }
        String time = OrderRoutes.now();
        boolean shielded = s.findOne("shields", "uid", target.get("uid"), "targetUid", me.get("uid")) != null;
        s.insert("messages", "msgId", s.nextId("messages", "msgId"), "fromUid", me.get("uid"), "toUid", target.get("uid"),
                "type", type, "content", content, "width", width, "height", height, "sendTime", time, "isRead", "1",
                "delFrom", "0", "delTo", shielded ? "1" : "0");
        return ok("data", Map.of("content", content, "nickname", me.get("nickname"), "face", me.get("face"), "time", time,
                "role", role(me), "uid", me.get("uid"), "type", type));
    }

    static Object setting(Request req) {
        Map<String, Object> me = req.user(), target = target(req, me);
        boolean shielded = Server.store().findOne("shields", "uid", me.get("uid"), "targetUid", target.get("uid")) != null;
        return ok("setting", Map.of("nickname", target.get("nickname"), "face", target.get("face"),
                "sign", target.getOrDefault("sign", ""), "isShield", shielded ? "1" : "2"));
    }

    /** type 1 shields the target's messages, 2 lifts it. */
    static Object shield(Request req) {
        Store s = Server.store();
        Map<String, Object> me = req.user(), target = target(req, me);
        s.delete("shields", "uid", me.get("uid"), "targetUid", target.get("uid"));
        if (req.get("type").equals("1")) {
            s.insert("shields", "uid", me.get("uid"), "targetUid", target.get("uid"), "role", req.get("role"));
        } else if (!req.get("type").equals("2")) {
            throw fail(1001, "操作类型不正确");
        }
        return ok();
    }

    /** Deletes the conversation for the user only; the other side keeps it. */
    static Object delDialog(Request req) {
        Map<String, Object> me = req.user(), target = target(req, me);
        for (Map<String, Object> m : visible((String) me.get("uid"), (String) target.get("uid"))) {
            Server.store().update(m, me.get("uid").equals(m.get("fromUid")) ? "delFrom" : "delTo", "1");
        }
        return ok();
    }

    static Object report(Request req) {
        Store s = Server.store();
        Map<String, Object> me = req.user();
        String targetObject = req.need("targetObject", "举报对象不存在");
        if (s.findOne("reportReasons", "reasonId", req.get("reason")) == null) throw fail(1001, "请选择举报原因");
        s.insert("reports", "reportId", s.nextId("reports", "reportId"), "uid", me.get("uid"), "targetObject", targetObject,
                "type", req.get("type"), "reason", req.get("reason"),
                "time", OrderRoutes.now());
        return ok();
    }

    /** The user named by targetUid: error 1001 when there is none or it is the user self. */
    static Map<String, Object> target(Request req, Map<String, Object> me) {
        Map<String, Object> target = Server.store().findOne("users", "uid", req.need("targetUid", "对方不存在"));
        if (target == null || target.get("uid").equals(me.get("uid"))) throw fail(1001, "对方不存在");
        return target;
    }

    /** Messages me has not deleted, in send order; with whom null, with everyone. */
    static List<Map<String, Object>> visible(String me, String whom) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : Server.store().table("messages")) {
            boolean mine = me.equals(m.get("fromUid")) && "0".equals(m.get("delFrom"));
            boolean toMe = me.equals(m.get("toUid")) && "0".equals(m.get("delTo"));
            if ((mine || toMe) && (whom == null || whom.equals(other(m, me)))) out.add(m);
        }
        return out;
    }

    /** The other side of message m for me. */
    static String other(Map<String, Object> m, String me) {
        return (String) (me.equals(m.get("fromUid")) ? m.get("toUid") : m.get("fromUid"));
    }

    /** senderRole as the app sends it: 1 user, 2 beautician. */
    private static String role(Map<String, Object> user) {
        return "1".equals(user.get("isBeautician")) ? "2" : "1";
    }
}
