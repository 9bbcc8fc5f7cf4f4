package stubserver.routes;

import stubserver.Router;

/** Stand-in server part, older program: the profile, other users, addresses, wallet and messages. */
public final class OldProfileRoutes {
    public static void register(Router r) {
    }
}
