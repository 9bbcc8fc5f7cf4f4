package stubserver.routes;

import stubserver.Router;

/** Stand-in server part, newer program: booking an appointment (ui/order/appointment*). */
public final class AppointmentRoutes {
    public static void register(Router r) {
    }
}
