package stubserver.routes;

import stubserver.Router;

/** Stand-in server part, newer program: beauticians, salons, map and scan (ui/beautician, ui/find). */
public final class BeauticianRoutes {
    public static void register(Router r) {
    }
}
