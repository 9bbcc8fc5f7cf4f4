package stubserver.routes;

import static stubserver.Router.fail;
import static stubserver.Router.ok;

import java.util.Map;

import stubserver.Request;
import stubserver.Router;
import stubserver.Server;
import stubserver.Store;

/**
 * Stand-in server part, older program: login, registration, passwords, mobile binding, the tab host (activity/, fragment/).
 * The logins and the new password itself are LoginRoutes' (/Login/index, /Login/third; /Password as /v3/Password).
 * SMS code types: "register" (a new account), "4" (reset password) and "2" (bind a mobile), as in LoginRoutes.
 */
public final class OldAccountRoutes {
    public static void register(Router r) {
        r.on("/Register/getVerify", req -> sendCode(req, "register"));
        r.on("/Register/checkVeiry", req -> checkCode(req, "register"));
        r.on("/Register/index", OldAccountRoutes::registerUser);
        r.on("/Register/completeInfo", OldAccountRoutes::completeInfo);
        r.on("/Password/getVerify", req -> sendCode(req, "4"));
        r.on("/Password/checkVeiry", req -> checkCode(req, "4"));
        r.on("/Password", LoginRoutes::resetPassword);
        r.on("/BindMobile/bindMobile", req -> sendCode(req, "2"));
        r.on("/BindMobile/updateMobile", OldAccountRoutes::bindMobile);
        r.on("/UserCenter/getUserInfo", OldAccountRoutes::userInfo);
        r.on("/ReserveOrder/getReserveAboutNum", OldAccountRoutes::reserveAboutNum);
    }

    /** A new account needs a free mobile, a password reset a registered one; binding is for a logged-in user. */
    static Object sendCode(Request req, String type) {
        Store s = Server.store();
        Map<String, Object> user = type.equals("2") ? req.user() : null;
        String mobile = req.need("mobile", "请输入手机号码");
        if (!mobile.matches("1\\d{10}")) throw fail(1002, "手机号码格式不正确");
        Map<String, Object> owner = s.findOne("users", "mobile", mobile);
        if (type.equals("4") && owner == null) throw fail(1003, "该手机号码尚未注册");
        if (type.equals("register") && owner != null) throw fail(1003, "该手机号码已注册");
        if (type.equals("2") && owner != null && owner != user) throw fail(1003, "该手机号码已被绑定");
        s.newCode(mobile, type, req.get("unique_id"));
        return ok();
    }

    static Object checkCode(Request req, String type) {
        if (!Server.store().checkCode(req.need("mobile", "请输入手机号码"), type, req.need("verify", "请输入验证码"))) {
            throw fail(1004, "验证码错误");
        }
        return ok();
    }

    /** Makes the account and logs it in (uid, random_key), so step 3 can send the user's key. */
    static Object registerUser(Request req) {
        Store s = Server.store();
        checkCode(req, "register");
        String mobile = req.get("mobile");
        if (s.findOne("users", "mobile", mobile) != null) throw fail(1003, "该手机号码已注册");
        Map<String, Object> user = LoginRoutes.newUser(s, "mobile", mobile, "password", req.need("password", "请输入密码"),
                "nickname", "用户" + mobile.substring(7));
        return LoginRoutes.loggedIn(req, user, true);
    }

    static Object completeInfo(Request req) throws Exception {
        Map<String, Object> user = req.user();
        String nickname = req.need("nickname", "请输入昵称");
        String face = req.saveImage("face");
        Server.store().update(user, "nickname", nickname, "face", face.isEmpty() ? user.get("face") : face);
        return ok();
    }

    static Object bindMobile(Request req) {
        Map<String, Object> user = req.user();
        checkCode(req, "2");
        Server.store().update(user, "mobile", req.get("mobile"));
        return ok();
    }

    /**
     * The profile tab's card. beautician_status: 3 a beautician, else the user's field (2 applied, under review;
     * 1, the default, not applied). Counts: the user's dynamics, follows both ways, orders served and not yet
     * reviewed (orders status 6), unread notices, joined activities, points-store orders not yet sent.
     */
    static Object userInfo(Request req) {
        Map<String, Object> u = req.user();
        Object uid = u.get("uid");
        return ok("userInfo", Map.ofEntries(
                Map.entry("userFace", u.get("face")),
                Map.entry("userName", u.get("nickname")),
                Map.entry("userSign", u.get("sign")),
                Map.entry("userNum", u.get("beautyNo")),
                Map.entry("level", u.get("level")),
                Map.entry("beautician_status", "1".equals(u.get("isBeautician")) ? "3" : u.getOrDefault("beautician_status", "1")),
                Map.entry("publishNum", count("dynamics", "uid", uid)),
                Map.entry("attentionNum", count("follows", "uid", uid)),
                Map.entry("fansNum", count("follows", "followUid", uid)),
                Map.entry("orderWaitNum", count("orders", "uid", uid, "status", "6")),
                Map.entry("unReaderNoticeNum", count("notices", "uid", uid, "isRead", "1")),
                Map.entry("partNum", count("activityJoins", "uid", uid)),
                Map.entry("waitDeliveryNum", count("integralOrders", "uid", uid, "status", "1"))));
    }

    /**
     * The reservation tab: its ads (table reserveAds), the user's reserve orders (0 when logged out) not yet booked (status
     * 1-3), booked (4-5) and to review (6), unread notices, and what can be booked: projects, beauticians, salon beds.
     */
    static Object reserveAboutNum(Request req) {
        Store s = Server.store();
        Map<String, Object> u = req.userOrNull();
        Object uid = u == null ? "" : u.get("uid");
        int beds = 0;
        for (Map<String, Object> b : s.table("beauty")) beds += Integer.parseInt(String.valueOf(b.get("bedNum")));
        return ok("data", Map.of("ad", s.table("reserveAds"),
                "waitReserveNum", OldReserveRoutes.reserveOrders(uid, "1", "2", "3"),
                "reservedNum", OldReserveRoutes.reserveOrders(uid, "4", "5"),
                "waitEvaluateNum", OldReserveRoutes.reserveOrders(uid, "6"),
                "itemNum", String.valueOf(s.table("items").size()),
                "beauticianNum", String.valueOf(s.table("beauticians").size()),
                "bedNum", String.valueOf(beds),
                "isUnReader", count("notices", "uid", uid, "isRead", "1") > 0 ? "1" : "0"));
    }

    private static int count(String table, Object... fieldValues) {
        return Server.store().count(table, fieldValues);
    }
}
