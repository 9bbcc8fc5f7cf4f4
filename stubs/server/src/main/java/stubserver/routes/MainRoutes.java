package stubserver.routes;

import stubserver.Router;

/** Stand-in server part, newer program: the main screen, version check, service phone, single and share pages (ui/MainActivity, ui/WebViewActivity). */
public final class MainRoutes {
    public static void register(Router r) {
    }
}
