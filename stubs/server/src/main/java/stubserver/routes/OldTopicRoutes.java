package stubserver.routes;

import stubserver.Router;

/** Stand-in server part, older program: topics, discussions, the square and dynamics. */
public final class OldTopicRoutes {
    public static void register(Router r) {
    }
}
