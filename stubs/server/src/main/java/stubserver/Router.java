package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server part: maps exact request paths (case as the app sends them, any host) to
 * handlers, and holds the answer helpers the route files use (import static stubserver.Router.*).
 * A handler returns a Map/List (sent as JSON), a String (sent as an HTML page) or a Raw body.
 */
public class Router {
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** A non-JSON answer, e.g. an image. */
    public record Raw(String contentType, byte[] body) {
    }

    /** Thrown by a handler (or by Request.need/user) to answer {"error": code, "msg": msg}. */
    public static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();

    public void on(String path, Handler handler) {
        if (routes.put(path, handler) != null) throw new IllegalStateException("path registered twice: " + path);
    }

    Handler find(String path) {
        return routes.get(path);
    }

    /** {"error": 0, "msg": "", field1: value1, …} — the answer shape both programs read. */
    public static Map<String, Object> ok(Object... fieldValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", 0);
        m.put("msg", "");
        for (int i = 0; i < fieldValues.length; i += 2) m.put((String) fieldValues[i], fieldValues[i + 1]);
        return m;
    }

    /** Use as: throw fail(code, msg). Codes 1 and -1 mean "no answer" to the app; 1062 means "login expired". */
    public static Fail fail(int code, String msg) {
        return new Fail(code, msg);
    }

    /** One page of rows by the request's p (from 1), as {"totalPages": n, "data": [...]}. */
    public static Map<String, Object> page(Request req, List<?> rows, int size) {
        return ok("totalPages", (rows.size() + size - 1) / size, "data", rows(rows, req.getInt("p", 1), size));
    }

    /** The page-th (from 1) size rows. */
    public static <T> List<T> rows(List<T> rows, int page, int size) {
        size = Math.max(1, size);
        int from = Math.min(rows.size(), (Math.max(1, page) - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** The older program's page: currentPageNum (from 1) of showPageNum rows (10 when not sent). */
    public static <T> List<T> slice(Request req, List<T> rows) {
        return rows(rows, req.getInt("currentPageNum", 1), req.getInt("showPageNum", 10));
    }
}
