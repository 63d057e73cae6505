package com.minebex.jiu_minebex.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Security;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend (test code, small working replacement): http on 127.0.0.1:80 and https on
 * 127.0.0.1:443, so the app's own URLs (https://api.service.example/jwlcWeb/..., http://www.agreement-site.example/...) reach
 * it unchanged. The names resolve to 127.0.0.1 through -Djdk.net.hosts.file and the certificate (SubjectAltName =
 * every name in stubs/hosts) is trusted through -Djavax.net.ssl.trustStore; the build writes both into
 * target/fake-backend. It routes by the path after the context root (jwlcWeb, appWeb, web, shopWeb), whatever the
 * host; an endpoint answers from the state and the request; a path it doesn't serve answers 404.
 * To add endpoints: a class with {@code static void register(Map<String, Endpoint> routes)} putting
 * "path/after/root" -> handler, called from the static block below.
 */
public final class Backend {
    static final List<String> ROOTS = List.of("jwlcWeb", "appWeb", "web", "shopWeb");
    private static final Map<String, Endpoint> ROUTES = new HashMap<>();

    static {
        AccountEndpoints.register(ROUTES);
        ReleaseEndpoints.register(ROUTES);
        MeEndpoints.register(ROUTES);
        ProfileEndpoints.register(ROUTES);
        VersionEndpoints.register(ROUTES);
        PicksEndpoints.register(ROUTES);
        CourseEndpoints.register(ROUTES); CommentEndpoints.register(ROUTES);
        MeExtraEndpoints.register(ROUTES);
        PartnerEndpoints.register(ROUTES);
        NoticeEndpoints.register(ROUTES);
    }

    private static final String STOP = "/__backend__/stop";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final State STATE = new State(loadSeed());
    private static HttpServer http;
    private static HttpsServer https;
    private static CountDownLatch stopped = new CountDownLatch(1);

    private Backend() {}

    /** Runs the stand-in alone until another copy takes its ports over. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in: http on 127.0.0.1:80, https on 127.0.0.1:443");
        stopped.await();
    }

    public static State state() {
        return STATE;
    }

    /** Forgets users and codes (the seed stays). */
    public static void reset() {
        STATE.reset();
    }

    /**
     * Starts both servers once per class loader. Each Robolectric sandbox loads its own copy of this class: a copy
     * that finds the ports taken asks the running one to stop and takes them over.
     */
    public static synchronized void start() throws Exception {
        if (http != null) return;
        // Robolectric puts Conscrypt first among the security providers, after which the JDK's own TLS (SunJSSE)
        // fails to initialise: the server speaks TLS through Conscrypt whenever it is installed
        SSLContext tls = SSLContext.getInstance("TLS", Security.getProvider("Conscrypt") != null ? "Conscrypt" : "SunJSSE");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        String file = System.getProperty("javax.net.ssl.trustStore", "target/fake-backend/backend.p12");
        try (InputStream in = new FileInputStream(file)) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm(), "SunJSSE");
        kmf.init(ks, pw);
        tls.init(kmf.getKeyManagers(), null, null);

        http = (HttpServer) bind(false);
        https = (HttpsServer) bind(true);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer s : new HttpServer[] {http, https}) {
            String scheme = s == https ? "https" : "http";
            s.createContext("/", ex -> handle(ex, scheme));
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
        stopped = new CountDownLatch(1);
    }

    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        https.stop(0);
        http = null;
        https = null;
        stopped.countDown();
    }

    private static HttpServer bind(boolean tls) throws Exception {
        InetSocketAddress addr = new InetSocketAddress(InetAddress.getLoopbackAddress(), tls ? 443 : 80);
        for (int i = 0; ; i++) {
            try {
                return tls ? HttpsServer.create(addr, 50) : HttpServer.create(addr, 50);
            } catch (BindException e) {
                if (i == 40) throw e;
                if (i == 0 && !tls) {
                    try { // another copy's server (another sandbox, or the stand-in run alone): ask it to stop
                        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + STOP).openConnection();
                        c.getResponseCode();
                        c.disconnect();
                    } catch (IOException ignored) {
                    }
                }
                Thread.sleep(50);
            }
        }
    }

    /** When the stand-in last answered (ms), for waiting until the app's requests have quieted down. */
    static volatile long lastServed;

    private static void handle(HttpExchange ex, String scheme) throws IOException {
        try {
            String fullPath = ex.getRequestURI().getPath();
            if (fullPath.equals(STOP)) {
                ex.sendResponseHeaders(204, -1);
                new Thread(Backend::stop).start();
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String[] parts = fullPath.replaceFirst("^/+", "").split("/", 2);
            Endpoint endpoint = parts.length == 2 && ROOTS.contains(parts[0]) ? ROUTES.get(parts[1]) : null;
            if (endpoint == null) {
                send(ex, 404, "{\"status\":\"404\",\"message\":\"not served: " + fullPath + "\"}");
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Request request = new Request(ex.getRequestMethod(), scheme, host == null ? null : host.replaceFirst(":\\d+$", ""),
                    parts[0], parts[1], ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body);
            Object answer;
            synchronized (STATE) {
                answer = endpoint.answer(request, STATE);
            }
            send(ex, 200, answer instanceof String ? (String) answer : GSON.toJson(answer));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "{\"status\":\"500\",\"message\":\"" + e.getClass().getSimpleName() + "\"}");
        } finally {
            ex.close();
            lastServed = System.currentTimeMillis();
        }
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static JsonObject loadSeed() {
        InputStream in = Backend.class.getResourceAsStream("/backend-seed.json");
        if (in == null) throw new IllegalStateException("backend-seed.json is not on the class path (stubs/backend)");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
