package stubserver.routes;

import stubserver.Router;

/** Stand-in server part, older program: appointments, orders and refunds. */
public final class OldReserveRoutes {
    public static void register(Router r) {
    }
}
