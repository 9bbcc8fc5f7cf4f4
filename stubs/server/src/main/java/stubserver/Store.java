package stubserver;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Stand-in server part: the backend's data store. Generic tables of rows, seeded from every
 * seed/*.json file (each holds some tables; files are merged in name order), plus the SMS codes,
 * the login sessions and the uploads (kept in the data folder).
 */
public class Store {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Path dataDir;

    @SuppressWarnings("unchecked")
    Store(Path seedDir, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        List<Path> files;
        try (Stream<Path> s = Files.list(seedDir)) {
            files = s.filter(p -> p.toString().endsWith(".json")).sorted().toList();
        }
        for (Path f : files) {
            Map<String, Object> content = (Map<String, Object>) Json.parse(Files.readString(f));
            content.forEach((name, rows) -> table(name).addAll((List<Map<String, Object>>) rows));
        }
    }

    public Path dataDir() {
        return dataDir;
    }

    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows whose fields equal the given values (compared as strings): find("users", "mobile", m). */
    public synchronized List<Map<String, Object>> find(String table, Object... fieldValues) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            boolean match = true;
            for (int k = 0; k < fieldValues.length; k += 2) {
                match &= String.valueOf(fieldValues[k + 1]).equals(String.valueOf(row.get((String) fieldValues[k])));
            }
            if (match) found.add(row);
        }
        return found;
    }

    public synchronized Map<String, Object> findOne(String table, Object... fieldValues) {
        List<Map<String, Object>> found = find(table, fieldValues);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    public synchronized int count(String table, Object... fieldValues) {
        return find(table, fieldValues).size();
    }

    /** The row of table whose field is each of the comma-separated ids, in their order (ids with no row left out). */
    public synchronized List<Map<String, Object>> findEach(String table, String field, Object ids) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (String id : String.valueOf(ids).split(",")) {
            Map<String, Object> row = id.isBlank() ? null : findOne(table, field, id.trim());
            if (row != null) found.add(row);
        }
        return found;
    }

    /** Adds a row built from field/value pairs; returns it. */
    public synchronized Map<String, Object> insert(String table, Object... fieldValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        update(row, fieldValues);
        table(table).add(row);
        return row;
    }

    public synchronized void update(Map<String, Object> row, Object... fieldValues) {
        for (int k = 0; k < fieldValues.length; k += 2) row.put((String) fieldValues[k], fieldValues[k + 1]);
    }

    public synchronized void delete(String table, Object... fieldValues) {
        table(table).removeAll(find(table, fieldValues));
    }

    /** Deletes the rows with these field values when there are any (answers null), else inserts one (answers it). */
    public synchronized Map<String, Object> toggle(String table, Object... fieldValues) {
        if (findOne(table, fieldValues) == null) return insert(table, fieldValues);
        delete(table, fieldValues);
        return null;
    }

    /** One more than the largest number in that field of the table (ids are kept as strings). */
    public synchronized String nextId(String table, String field) {
        long max = 0;
        for (Map<String, Object> row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(String.valueOf(row.get(field))));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    /** Makes a 6-digit SMS code for mobile and type, records it and prints it (no phone exists here). */
    public synchronized String newCode(String mobile, String type, String uniqueId) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        insert("codes", "mobile", mobile, "type", type, "code", code, "unique_id", uniqueId);
        System.out.println("[server] SMS code for " + mobile + " (type " + type + "): " + code);
        return code;
    }

    /** True when code is the latest one made for mobile and type. */
    public synchronized boolean checkCode(String mobile, String type, String code) {
        Map<String, Object> row = findOne("codes", "mobile", mobile, "type", type);
        return row != null && row.get("code").equals(code);
    }

    /** The latest SMS code made for mobile (any type), or null. */
    public synchronized String lastCode(String mobile) {
        Map<String, Object> row = findOne("codes", "mobile", mobile);
        return row == null ? null : (String) row.get("code");
    }

    /** Starts a session for uid on device uniqueId; returns the random_key the login answer carries. */
    public synchronized String login(String uid, String uniqueId) {
        delete("sessions", "uid", uid, "unique_id", uniqueId);
        String randomKey = String.format("%016x", RANDOM.nextLong());
        insert("sessions", "uid", uid, "unique_id", uniqueId, "random_key", randomKey);
        return randomKey;
    }

    /** The session whose key the client computed from it (uid and uniqueId narrow it when given), or null. */
    public synchronized Map<String, Object> session(String uid, String uniqueId, String key) {
        for (Map<String, Object> s : table("sessions")) {
            String u = (String) s.get("uid"), d = (String) s.get("unique_id");
            if ((uid.isEmpty() || uid.equals(u)) && (uniqueId.isEmpty() || uniqueId.equals(d))
                    && key.equalsIgnoreCase(md5(md5(u) + md5(u + d) + md5(u + d + s.get("random_key"))))) {
                return s;
            }
        }
        return null;
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps uploaded bytes in the data folder; returns the URL this server serves them back under. */
    public synchronized String saveUpload(byte[] bytes, String ext) throws IOException {
        Path dir = Files.createDirectories(dataDir.resolve("upload"));
        String name = nextId("uploads", "n") + "." + ext;
        Files.write(dir.resolve(name), bytes);
        insert("uploads", "n", name.substring(0, name.indexOf('.')), "name", name);
        return "http://media.example/upload/" + name;
    }

    /** Saves a base64 image string as sent in form fields (a data: prefix and line breaks allowed). */
    public String saveImage(String base64) throws IOException {
        return saveUpload(Base64.getMimeDecoder().decode(base64.substring(base64.indexOf(',') + 1)), "jpg");
    }
}
