package stubserver.routes;

import stubserver.Router;

/** Stand-in server part, newer program: orders, refunds, reviews and pushes (ui/order, ui/BeauticianOrderActivity). */
public final class OrderRoutes {
    public static void register(Router r) {
    }
}
