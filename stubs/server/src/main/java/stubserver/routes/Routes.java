package stubserver.routes;

import stubserver.Router;

/** Stand-in server part: the one list of route areas (one line per area class, each with its own paths). */
public final class Routes {
    public static void register(Router r) {
        LoginRoutes.register(r);
        HomeRoutes.register(r);
        BeauticianRoutes.register(r);
        MessageRoutes.register(r);
        OrderRoutes.register(r);
        AppointmentRoutes.register(r);
        BuyRoutes.register(r);
        ProfileRoutes.register(r);
        MainRoutes.register(r);
        OldAccountRoutes.register(r);
        OldHomeRoutes.register(r);
        OldReserveRoutes.register(r);
        OldBeauticianRoutes.register(r);
        OldTopicRoutes.register(r);
        OldProfileRoutes.register(r);
        OldStoreRoutes.register(r);
    }
}
