package stubserver.routes;

import stubserver.Router;

/** Stand-in server part, older program: the points store, settings, areas and media screens. */
public final class OldStoreRoutes {
    public static void register(Router r) {
    }
}
