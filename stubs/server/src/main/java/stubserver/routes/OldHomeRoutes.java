package stubserver.routes;

import stubserver.Router;

/** Stand-in server part, older program: home feeds, alerts, activities, subjects and beauty salons. */
public final class OldHomeRoutes {
    public static void register(Router r) {
    }
}
