package stubserver.routes;

import stubserver.Router;

/** Stand-in server part, older program: the beautician's own screens. */
public final class OldBeauticianRoutes {
    public static void register(Router r) {
    }
}
