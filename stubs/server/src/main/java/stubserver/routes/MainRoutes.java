package stubserver.routes;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubserver.Router.fail;
import static stubserver.Router.ok;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.Request;
import stubserver.Router;
import stubserver.Server;
import stubserver.Store;

/**
 * Stand-in server part, newer program: the main screen, version check, service phone, single and share pages (ui/MainActivity, ui/WebViewActivity).
 * Tables: versions (released versions, the last is the newest; no build of a new version exists, so its download
 * is a stand-in package of the row's size in bytes), service (the service phone), pages (the H5 pages by path;
 * /Wap/Activity rows by id), page_shares (shares of an activity page, reported by its share callback).
 */
public final class MainRoutes {
    /** The /v3/Single pages the screens open in WebViewActivity. */
    private static final List<String> SINGLE = Arrays.asList("user_agreement", "return_cash", "integral_rules",
            "get_integral", "use_coupons", "get_experience", "refund_help", "hardware");

    public static void register(Router r) {
        r.on("/v3/Version/getVersion", MainRoutes::version);
        r.on("/v3/Version/download", MainRoutes::download);
        r.on("/v3/Data/getServiceTel", req -> ok("serviceTel", Server.store().table("service").get(0).get("serviceTel")));
        for (String name : SINGLE) r.on("/v3/Single/" + name, req -> page(Server.store().findOne("pages", "path", req.path)));
        r.on("/Wap/Activity", MainRoutes::activity);
        r.on("/Wap/Activity/share", MainRoutes::share);
        r.on("/Wap/User/detail", req -> detail(req, "users", "uid", "uid", "nickname", "face", "sign"));
        r.on("/Wap/Beautician/detail", req -> detail(req, "beauticians", "beauticianUid", "uid", "beauticianName", "beauticianFace", "serveZone"));
        r.on("/Wap/Beauty/detail", req -> detail(req, "beauty", "beautyUid", "uid", "beautyName", "beautyPic", "beautyAddress"));
        r.on("/Wap/Beauty/reserveDetail", req -> detail(req, "beauty", "beautyUid", "uid", "beautyName", "beautyPic", "beautyAddress"));
        r.on("/Wap/ReserveItem/detail", req -> detail(req, "items", "itemId", "key", "itemTitle", "itemPic", "itemIntro"));
        r.on("/Wap/ProjectOfBeautyItem/detail", req -> detail(req, "beautyItems", "itemId", "key", "itemTitle", "itemPic", "itemIntro"));
        r.on("/Wap/Present", req -> detail(req, "orders", "orderId", "id", "itemTitle", "itemPic", "itemIntro"));
    }

    static Object version(Request req) {
        List<Map<String, Object>> versions = Server.store().table("versions");
        Map<String, Object> v = versions.get(versions.size() - 1);
        return ok("android_code", v.get("android_code"), "version_desc", v.get("version_desc"), "upgrade", v.get("upgrade"),
                "download_url", "http://api.salonapp.example/v3/Version/download?android_code=" + v.get("android_code"));
    }

    static Object download(Request req) {
        Map<String, Object> v = Server.store().findOne("versions", "android_code", req.get("android_code"));
        if (v == null) throw fail(1001, "版本不存在");
        byte[] apk = new byte[Integer.parseInt(String.valueOf(v.get("size")))];
        Arrays.fill(apk, (byte) 'b');
        return new Router.Raw("application/vnd.android.package-archive", apk);
    }

    /** An activity page; what it offers depends on who views it (uid the app appends): login, bind a mobile, or book. */
    static Object activity(Request req) {
        Store s = Server.store();
        Map<String, Object> p = s.findOne("pages", "path", req.path, "id", req.get("id"));
        if (p == null) return page(null);
        Map<String, Object> user = s.findOne("users", "uid", req.get("uid"));
        String pics = String.valueOf(p.get("pics")), link = "http://api.salon.example/Wap/Activity?id=" + p.get("id");
        StringBuilder b = new StringBuilder();
        for (String pic : pics.split(",")) b.append("<img src=\"").append(pic).append("\" width=\"100%\">");
        b.append("<p>").append(esc(p.get("body"))).append("</p><p>已有").append(s.find("page_shares", "id", p.get("id")).size()).append("人分享</p>");
        if (user == null) b.append(button("jstoapp:activityLogin", "登录参与活动"));
        else if ("".equals(user.get("mobile"))) b.append(button("jstoapp:mobileVerify", "绑定手机参与活动"));
        else b.append("<p>").append(esc(user.get("nickname"))).append("，欢迎参与</p>").append(button("jstoapp:reserveList", "立即预约"));
        b.append(button("jstoapp:share_url==" + link + "|share_title==" + URLEncoder.encode(String.valueOf(p.get("title")), UTF_8)
                + "|share_desc==" + URLEncoder.encode(String.valueOf(p.get("body")), UTF_8) + "|share_img==" + pics.split(",")[0]
                + "|callback_url==https://api.salon.example/Wap/Activity/share?id=" + p.get("id"), "分享给好友"));
        return html(p.get("title"), b.toString());
    }

    /** The activity page's share callback (the app calls it after a share succeeded): records who shared. */
    static Object share(Request req) {
        Store s = Server.store();
        Map<String, Object> user = req.userOrNull();
        if (s.findOne("pages", "path", "/Wap/Activity", "id", req.get("id")) == null) throw fail(1001, "活动不存在");
        s.insert("page_shares", "id", req.get("id"), "uid", user == null ? "" : user.get("uid"));
        return ok("shareNum", s.find("page_shares", "id", req.get("id")).size());
    }

    static Object page(Map<String, Object> p) {
        return p == null ? html("页面不存在", "<p>页面不存在或已下线</p>") : html(p.get("title"), "<p>" + esc(p.get("body")) + "</p>");
    }

    /** The page a shared link opens: one row of table by keyField = the request's param. */
    private static Object detail(Request req, String table, String keyField, String param, String title, String pic, String text) {
        Map<String, Object> row = Server.store().findOne(table, keyField, req.get(param));
        if (row == null) return page(null);
        String first = String.valueOf(row.getOrDefault(pic, "")).split(",")[0];
        return html(row.get(title), (first.isEmpty() ? "" : "<img src=\"" + first + "\" width=\"100%\">")
                + "<p>" + esc(row.getOrDefault(text, "")) + "</p>");
    }

    private static String button(String href, String text) {
        return "<p><a href=\"" + href + "\">" + text + "</a></p>";
    }

    private static String html(Object title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static String esc(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
    }
}
