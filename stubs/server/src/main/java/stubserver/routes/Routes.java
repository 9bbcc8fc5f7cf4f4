package stubserver.routes;

import stubserver.Router;

/** Stand-in server part: the one list of route areas (one line per area class, each with its own paths). */
public final class Routes {
    public static void register(Router r) {
        LoginRoutes.register(r);
    }
}
