package stubserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import stubserver.routes.Routes;

/**
 * Stand-in for the backend both generations of the app call over HTTP and HTTPS at their many
 * *.example host names (and the image hosts): a server on 127.0.0.1:80 and :443 that routes by
 * path whatever the host, answers from its own data store (seeded from stubs/server/seed/*.json)
 * and does the work: accounts, login keys, SMS codes, uploads, placeholder images.
 *
 * Tests: Server.start() (one per JVM, kept across tests), start().reset() for fresh seed data,
 * Server.store() for the data (e.g. store().lastCode(mobile); table "cleartext" holds the paths
 * that got a login key, password or SMS code over plain HTTP). Standalone, from the project root
 * (root rights for ports 80/443; HTTPS uses app/target/tls/server.p12 made by the build):
 *   javac -d /tmp/srv $(find stubs/server/src/main/java -name '*.java') && java -cp /tmp/srv stubserver.Server
 * System properties: server.seed (seed folder), server.data (data folder), server.tls.keystore.
 */
public final class Server {
    private static Server running;
    private final Router router = new Router();
    private final Path seedDir = seedDir();
    private final Path dataDir = Path.of(System.getProperty("server.data", seedDir.resolveSibling("target/server-data").toString()));
    private volatile Store store;
    private boolean verbose;

    private Server() {
        Routes.register(router);
    }

    /** Starts the server once per JVM (later calls answer the running one). */
    public static synchronized Server start() throws Exception {
        if (running != null) return running;
        Server s = new Server();
        s.reset();
        ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        InetAddress local = InetAddress.getByName("127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 50);
        http.createContext("/", s::handle);
        http.setExecutor(pool);
        http.start();
        Path keystore = Path.of(System.getProperty("server.tls.keystore", "app/target/tls/server.p12"));
        if (Files.isRegularFile(keystore)) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
            https.createContext("/", s::handle);
            https.setExecutor(pool);
            https.start();
        } else {
            System.out.println("[server] no keystore at " + keystore + ": HTTPS not started");
        }
        return running = s;
    }

    /** The running server's data store. */
    public static Store store() {
        return running.store;
    }

    /** Empties the data folder and reloads the seed into a fresh store. */
    public synchronized Server reset() throws IOException {
        if (Files.exists(dataDir)) {
            try (Stream<Path> files = Files.walk(dataDir)) {
                for (Path p : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
            }
        }
        store = new Store(seedDir, Files.createDirectories(dataDir));
        return this;
    }

    public static void main(String[] args) throws Exception {
        Server s = start();
        s.verbose = true;
        System.out.println("[server] listening on 127.0.0.1:80 and :443, seed " + s.seedDir + ", data " + s.dataDir);
        Thread.currentThread().join();
    }

    /** Inside Robolectric the default providers must make the context (SunJSSE fails there). */
    private static SSLContext sslContext(Path keystore) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** server.seed, else the module's seed folder seen from the project root or from app/. */
    private static Path seedDir() {
        String given = System.getProperty("server.seed");
        for (String p : given != null ? new String[]{given} : new String[]{"stubs/server/seed", "../stubs/server/seed", "seed"}) {
            if (Files.isDirectory(Path.of(p))) return Path.of(p).toAbsolutePath().normalize();
        }
        throw new IllegalStateException("seed folder not found (set -Dserver.seed)");
    }

    private void handle(HttpExchange ex) {
        try {
            Request req = new Request(ex);
            Router.Handler handler = router.find(req.path);
            Store s = store;
            if (!(ex instanceof HttpsExchange) && !(req.get("key") + req.get("password") + req.get("verify")).isEmpty()) {
                s.insert("cleartext", "path", req.path);
            }
            int status = 200;
            Object answer;
            if (handler == null && Images.isImage(req.path)) {
                answer = Images.serve(s, req.path);
            } else if (handler == null) {
                System.out.println("[server] 404 no route for " + req.method + " " + req.path);
                status = 404;
                answer = Map.of("error", 404, "msg", "no route " + req.path);
            } else {
                try {
                    synchronized (s) {
                        answer = handler.handle(req);
                    }
                } catch (Router.Fail f) {
                    answer = Map.of("error", f.code, "msg", f.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    status = 500;
                    answer = Map.of("error", 500, "msg", String.valueOf(e));
                }
            }
            if (verbose) System.out.println(cut("[server] " + req.method + " " + req.path + " " + req.params)
                    + " -> " + cut(answer instanceof Router.Raw || answer instanceof String ? "HTTP " + status : Json.write(answer)));
            send(ex, status, answer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static String cut(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "…" : s;
    }

    private static void send(HttpExchange ex, int status, Object answer) throws IOException {
        Router.Raw raw = answer instanceof Router.Raw r ? r
                : answer instanceof String html ? new Router.Raw("text/html; charset=utf-8", html.getBytes(UTF_8))
                : new Router.Raw("application/json; charset=utf-8", Json.write(answer).getBytes(UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.contentType());
        ex.sendResponseHeaders(status, raw.body().length == 0 ? -1 : raw.body().length);
        ex.getResponseBody().write(raw.body());
    }
}
