package stubserver.routes;

import static stubserver.Router.fail;
import static stubserver.Router.ok;

import java.util.Map;

import stubserver.Request;
import stubserver.Router;
import stubserver.Server;
import stubserver.Store;

/**
 * Stand-in server part: SMS codes and logins of both programs (ui/login/*, activity/LoginActivity),
 * passwords, the newer program's account settings (ui/profile/set/*) and its feedback (ui/profile/feedback).
 * A login answers uid, random_key and isBeautician; the app then sends
 * key = md5(md5(uid) + md5(uid + unique_id) + md5(uid + unique_id + random_key)), checked by Request.user().
 * Passwords are kept as the app sends them (plain text).
 */
public final class LoginRoutes {
    public static void register(Router r) {
        r.on("/v3/Verify", LoginRoutes::verify);
        r.on("/v3/Verify/confirm", LoginRoutes::confirm);
        r.on("/v3/Login", LoginRoutes::login);
        r.on("/Login/index", LoginRoutes::login);
        r.on("/v3/Login/vlogin", LoginRoutes::vlogin);
        r.on("/v3/Login/third", LoginRoutes::third);
        r.on("/Login/third", LoginRoutes::third);
        r.on("/v3/Login/logout", LoginRoutes::logout);
        r.on("/v3/Password", LoginRoutes::resetPassword);
        r.on("/v3/Password/password", LoginRoutes::setPassword);
        r.on("/v3/Setting", LoginRoutes::setting);
        r.on("/v3/Setting/setPushStatus", LoginRoutes::togglePush);
        r.on("/v3/Setting/safe", LoginRoutes::safe);
        r.on("/v3/Setting/bind", LoginRoutes::bind);
        r.on("/v3/Setting/unbind", LoginRoutes::unbind);
        r.on("/v3/Feedback", LoginRoutes::feedback);
    }

    /** type 1 login, 2 new mobile to bind, 3 withdrawal, 4 reset password, 5 pay password, 6 verify own mobile. */
    static Object verify(Request req) {
        Store s = Server.store();
        String mobile = req.need("mobile", "请输入手机号码"), type = req.get("type");
        if (!mobile.matches("1\\d{10}")) throw fail(1002, "手机号码格式不正确");
        Map<String, Object> owner = s.findOne("users", "mobile", mobile);
        if ((type.equals("4") || type.equals("6")) && owner == null) throw fail(1003, "该手机号码尚未注册");
        if (type.equals("2") && owner != null) throw fail(1003, "该手机号码已被绑定");
        return ok("verify", s.newCode(mobile, type, req.get("unique_id")));
    }

    /** Checks the code last sent to this device for the type (type 6: to the user's own mobile); type 2 then binds that new mobile to the user. */
    static Object confirm(Request req) {
        Map<String, Object> user = req.user();
        Store s = Server.store();
        String type = req.get("type");
        Map<String, Object> sent = s.findOne("codes", "unique_id", req.get("unique_id"), "type", type);
        if (sent == null || !s.checkCode((String) sent.get("mobile"), type, req.get("verify"))
                || type.equals("6") && !sent.get("mobile").equals(user.get("mobile"))) throw fail(1004, "验证码错误");
        if (type.equals("2")) s.update(user, "mobile", sent.get("mobile"));
        return ok();
    }

    static Object login(Request req) {
        Map<String, Object> user = Server.store().findOne("users", "mobile", req.need("account", "请输入账号"));
        if (user == null || !req.need("password", "请输入密码").equals(user.get("password"))) throw fail(1005, "账号或密码错误");
        return loggedIn(req, user, false);
    }

    /** Mobile + SMS code (type 1); a mobile without account gets a new one (is_new = 1). */
    static Object vlogin(Request req) {
        Store s = Server.store();
        String mobile = req.need("mobile", "请输入手机号码");
        if (!s.checkCode(mobile, "1", req.get("verify"))) throw fail(1004, "验证码错误");
        Map<String, Object> user = s.findOne("users", "mobile", mobile);
        if (user != null) return loggedIn(req, user, false);
        return loggedIn(req, newUser(s, "mobile", mobile, "nickname", "用户" + mobile.substring(7)), true);
    }

    /** QQ (type 2) or Sina Weibo (type 1) user id from ShareSDK; the first login makes the account. */
    static Object third(Request req) {
        Store s = Server.store();
        String thirdId = req.need("thirdId", "授权信息不完整"), third = third(req.get("type"));
        Map<String, Object> user = s.findOne("users", third + "Id", thirdId);
        if (user != null) return loggedIn(req, user, false);
        return loggedIn(req, newUser(s, third + "Id", thirdId, third + "Name", req.get("nickname"), "nickname", req.get("nickname"),
                "face", req.get("faceurl"), "sex", req.get("gender")), true);
    }

    /** A user's third-party accounts are kept as qqId/qqName (type 2) and sinaId/sinaName (type 1). */
    private static String third(String type) {
        if (!type.equals("1") && !type.equals("2")) throw fail(1001, "不支持的登录方式");
        return type.equals("2") ? "qq" : "sina";
    }

    static Object logout(Request req) {
        Server.store().delete("sessions", "uid", req.user().get("uid"), "unique_id", req.get("unique_id"));
        return ok();
    }

    /** Forgotten or changed password: the SMS code (type 4) sent to the account's mobile. */
    static Object resetPassword(Request req) {
        Store s = Server.store();
        String mobile = req.need("mobile", "请输入手机号码");
        if (!s.checkCode(mobile, "4", req.get("verify"))) throw fail(1004, "验证码错误");
        Map<String, Object> user = s.findOne("users", "mobile", mobile);
        if (user == null) throw fail(1003, "该手机号码尚未注册");
        s.update(user, "password", password(req));
        return ok();
    }

    /** A new user's first password. */
    static Object setPassword(Request req) {
        Server.store().update(req.user(), "password", password(req));
        return ok();
    }

    private static String password(Request req) {
        String password = req.need("password", "请输入密码");
        if (password.length() < 6) throw fail(1006, "密码长度不能少于6位");
        return password;
    }

    /** pushStatus 1 receives pushes (the default), 0 not. */
    static Object setting(Request req) {
        return ok("data", Map.of("pushStatus", String.valueOf(req.user().getOrDefault("pushStatus", "1"))));
    }

    /** The app sends no value: each call turns pushes the other way. */
    static Object togglePush(Request req) {
        Map<String, Object> user = req.user();
        Server.store().update(user, "pushStatus", "0".equals(user.get("pushStatus")) ? "1" : "0");
        return ok();
    }

    static Object safe(Request req) {
        Map<String, Object> u = req.user();
        return ok("data", Map.of("beautyNo", String.valueOf(u.getOrDefault("beautyNo", "")), "mobile", u.get("mobile"),
                "bindQQ", String.valueOf(u.getOrDefault("qqName", "")), "bindSina", String.valueOf(u.getOrDefault("sinaName", ""))));
    }

    /** Binds the authorised QQ/Weibo account (account = its nickname) unless another user has it. */
    static Object bind(Request req) {
        Store s = Server.store();
        Map<String, Object> user = req.user();
        String third = third(req.get("type")), thirdId = req.need("thirdId", "授权信息不完整");
        Map<String, Object> owner = s.findOne("users", third + "Id", thirdId);
        if (owner != null && owner != user) throw fail(1003, "该账号已绑定其他用户");
        s.update(user, third + "Id", thirdId, third + "Name", req.get("account"));
        return ok();
    }

    static Object unbind(Request req) {
        String third = third(req.get("type"));
        Server.store().update(req.user(), third + "Id", "", third + "Name", "");
        return ok();
    }

    /** Suggestions, from a logged-in user or a visitor (uid ""). */
    static Object feedback(Request req) {
        Map<String, Object> user = req.userOrNull();
        Server.store().insert("feedback", "uid", user == null ? "" : user.get("uid"),
                "content", req.need("content", "请输入反馈内容"), "unique_id", req.get("unique_id"));
        return ok();
    }

    static Map<String, Object> newUser(Store s, Object... fields) {
        Map<String, Object> user = s.insert("users", "uid", s.nextId("users", "uid"), "mobile", "", "password", "",
                "nickname", "", "face", "", "sex", "0", "isBeautician", "0", "level", "1", "sign", "");
        s.update(user, "beautyNo", "66" + user.get("uid"));
        s.update(user, fields);
        return user;
    }

    /** isBindMobile: 1 bound, 2 not yet (the old program then offers to bind one). */
    static Map<String, Object> loggedIn(Request req, Map<String, Object> user, boolean isNew) {
        String uid = String.valueOf(user.get("uid"));
        return ok("uid", uid, "random_key", Server.store().login(uid, req.get("unique_id")),
                "isBeautician", user.get("isBeautician"), "isBindMobile", "".equals(user.get("mobile")) ? "2" : "1",
                "is_new", isNew ? "1" : "0");
    }
}
