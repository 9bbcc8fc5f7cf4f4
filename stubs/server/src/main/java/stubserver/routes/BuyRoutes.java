package stubserver.routes;

import stubserver.Router;

/** Stand-in server part, newer program: buying and paying (ui/home/buy, ui/order/appointment_buy, ui/find/scan/buy). */
public final class BuyRoutes {
    public static void register(Router r) {
    }
}
