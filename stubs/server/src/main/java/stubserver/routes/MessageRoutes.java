package stubserver.routes;

import stubserver.Router;

/** Stand-in server part, newer program: messages, chat, reports (ui/message). */
public final class MessageRoutes {
    public static void register(Router r) {
    }
}
