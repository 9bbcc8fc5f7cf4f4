package stubserver;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in server part: one request as android-async-http 1.4.4 sends it. GET query and POST
 * form fields (url-encoded or multipart) are merged into one parameter map; multipart files are
 * kept by field name. Every getter answers "" for a missing field.
 */
public class Request {
    private static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"(?:; *filename=\"([^\"]*)\")?");
    public final String method, path;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileNames = new HashMap<>();

    Request(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        String p = ex.getRequestURI().getRawPath();
        path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
        form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(new String(body, ISO_8859_1), type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else {
            form(new String(body, UTF_8));
        }
    }

    private void form(String encoded) {
        if (encoded == null) return;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(k, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /** body holds the raw bytes one char each (ISO-8859-1), so file parts keep their bytes. */
    private void multipart(String body, String boundary) {
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher m = DISPOSITION.matcher(part.substring(0, Math.max(split, 0)));
            if (split < 0 || !m.find()) continue;
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (m.group(2) != null) {
                files.put(m.group(1), content.getBytes(ISO_8859_1));
                fileNames.put(m.group(1), m.group(2));
            } else {
                params.put(m.group(1), new String(content.getBytes(ISO_8859_1), UTF_8));
            }
        }
    }

    public String get(String name) {
        return params.getOrDefault(name, "");
    }

    public int getInt(String name, int fallback) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The field's value; a missing or empty field answers error 1001. */
    public String need(String name, String msgIfMissing) {
        if (get(name).isEmpty()) throw Router.fail(1001, msgIfMissing);
        return get(name);
    }

    /** The user the request's uid/unique_id/key belong to, or null when not logged in. */
    public Map<String, Object> userOrNull() {
        Store store = Server.store();
        Map<String, Object> s = get("key").isEmpty() ? null : store.session(get("uid"), get("unique_id"), get("key"));
        return s == null ? null : store.findOne("users", "uid", s.get("uid"));
    }

    /** The logged-in user; error 1062 (the app's "login expired") when the key is missing or wrong. */
    public Map<String, Object> user() {
        Map<String, Object> u = userOrNull();
        if (u == null) throw Router.fail(1062, "登录已过期，请重新登录");
        return u;
    }

    /** Copies each from field to its to field (from, to, …), so the older program's names reach the shared handlers. */
    public Request alias(String... fromTo) {
        for (int k = 0; k < fromTo.length; k += 2) params.put(fromTo[k + 1], get(fromTo[k]));
        return this;
    }

    /** Great-circle distance in km from the request's latitude/longitude to the point; NaN when no position was sent. */
    public double km(Object lat, Object lng) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(get("latitude"))), la2 = Math.toRadians(Double.parseDouble(String.valueOf(lat)));
            double dLng = Math.toRadians(Double.parseDouble(String.valueOf(lng)) - Double.parseDouble(get("longitude")));
            double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
            return 6371 * 2 * Math.asin(Math.sqrt(a));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Stores the base64 images sent in field, joined by the app's separator ("@#$" 20 times); their URLs. */
    public List<String> saveImages(String field) throws IOException {
        List<String> urls = new ArrayList<>();
        for (String image : get(field).split(Pattern.quote("@#$".repeat(20)))) {
            if (!image.isBlank()) urls.add(Server.store().saveImage(image));
        }
        return urls;
    }

    /** Stores the image sent in field name (a multipart file or a base64 string); its URL, or "" when none. */
    public String saveImage(String name) throws IOException {
        if (files.containsKey(name)) {
            String f = fileNames.get(name);
            return Server.store().saveUpload(files.get(name), f.contains(".") ? f.substring(f.lastIndexOf('.') + 1) : "jpg");
        }
        return get(name).isEmpty() ? "" : Server.store().saveImage(get(name));
    }
}
