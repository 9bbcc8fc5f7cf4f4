package stubserver.routes;

import stubserver.Router;

/** Stand-in server part, newer program: the Home tab, search and project details (ui/home, ui/home/project). */
public final class HomeRoutes {
    public static void register(Router r) {
    }
}
