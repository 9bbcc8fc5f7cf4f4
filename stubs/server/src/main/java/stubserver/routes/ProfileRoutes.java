package stubserver.routes;

import stubserver.Router;

/** Stand-in server part, newer program: the Profile tab, other users, wallet and addresses (ui/profile). */
public final class ProfileRoutes {
    public static void register(Router r) {
    }
}
