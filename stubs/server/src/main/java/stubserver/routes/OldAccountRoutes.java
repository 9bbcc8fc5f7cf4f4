package stubserver.routes;

import stubserver.Router;

/** Stand-in server part, older program: login, registration, passwords, mobile binding, the tab host (activity/, fragment/). */
public final class OldAccountRoutes {
    public static void register(Router r) {
    }
}
