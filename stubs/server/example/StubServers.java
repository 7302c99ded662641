// Stand-in launcher for the servers the app reaches over HTTPS, all on 127.0.0.1:443 with one
// certificate: fieldsurvey.example (enterprise survey service, EnterpriseServer), portal.example
// (licence server, LicenceServer), eo-api.example (EO image service, EoServer) and wms.example
// (WMS server, WmsServer). stubs/hosts maps those names to this machine (-Djdk.net.hosts.file) and
// the build's keytool run writes the certificate (-Djavax.net.ssl.trustStore); see pom.xml.
package example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class StubServers {

    /** One request as the stand-ins see it. */
    public static final class Request {
        public final String method, path;
        public final Map<String, String> query = new HashMap<>();
        public final byte[] body;
        private final HttpExchange exchange;

        Request(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            // The path is kept raw, so percent-escapes stay undecoded here, unlike URI.getPath: a
            // handler comparing path pieces sees %20 rather than a space.
            this.path = exchange.getRequestURI().getRawPath();
            this.body = body;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) query.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
                }
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String param(String name) {
            String value = query.get(name);
            return value == null ? "" : value;
        }

        public JSONObject json() throws Exception {
            return new JSONObject(new String(body, StandardCharsets.UTF_8));
        }

        private static String decode(String s) {
            try {
                // Turning every + into %2B first makes URLDecoder keep a plus sign as a plus,
                // whereas form decoding reads it as a space; other %XX escapes decode as usual.
                return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }
    }

    /** One answer: status, type and bytes. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(int status, Object json) {
            return new Reply(status, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Reply info(int status, String info) {
            return json(status, "{\"info\":" + JSONObject.quote(info) + "}");
        }
    }

    public interface Host {
        Reply handle(Request request) throws Exception;
    }

    public static final String EMAIL_PROPERTY = "stubs.email";
    public static final String PASSWORD_PROPERTY = "stubs.password";

    /** The running server, kept where every class loader's copy of this class finds it. */
    private static final String RUNNING = "stubs.server.running";

    public static EnterpriseServer enterprise;
    public static EoServer eo;
    public static WmsServer wms;
    private static HttpsServer server;
    private static final Map<String, Host> hosts = new HashMap<>();
    private static String failPath, holdPath;
    private static int failStatus;
    private static long holdMillis;

    private StubServers() {
    }

    /** Starts with the account of the system properties stubs.email and stubs.password. */
    public static synchronized void start() throws Exception {
        start(System.getProperty(EMAIL_PROPERTY, "surveyor@fieldsurvey.example"),
                System.getProperty(PASSWORD_PROPERTY, "survey-pass"));
    }

    /** Starts all stand-ins once; the enterprise service accepts only this account. */
    public static synchronized void start(String email, String password) throws Exception {
        if (server != null) return;
        String dir = System.getProperty("stubs.dir", "stubs");
        wms = new WmsServer(read(dir, "wms.json"));
        eo = new EoServer(read(dir, "eo.json"), wms);
        enterprise = new EnterpriseServer(read(dir, "enterprise.json"), email, password);
        hosts.put("fieldsurvey.example", enterprise);
        hosts.put("portal.example", new LicenceServer());
        hosts.put("eo-api.example", eo);
        hosts.put("wms.example", wms);

        Object running = System.getProperties().get(RUNNING);
        if (running instanceof HttpsServer) {
            // A copy of this class in another class loader (a test runner's sandbox) holds the
            // port: from now on it serves this copy's stand-ins.
            server = (HttpsServer) running;
            server.removeContext("/");
        } else {
            // The certificate is the one the JVM trusts (pom.xml: keytool, -Djavax.net.ssl.trustStore).
            char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(Objects.requireNonNull(System.getProperty("javax.net.ssl.trustStore"),
                    "javax.net.ssl.trustStore is not set (see pom.xml)"))) {
                keyStore.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            System.getProperties().put(RUNNING, server);
        }
        server.createContext("/", StubServers::serve);
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        System.getProperties().remove(RUNNING);
        server = null;
        hosts.clear();
    }

    /** The next request for this path is answered with this status (a server fault). */
    public static void failNext(String path, int status) {
        failPath = path;
        failStatus = status;
    }

    /** The next request for this path is answered only after this many milliseconds (a slow server). */
    public static void holdNext(String path, long millis) {
        holdPath = path;
        holdMillis = millis;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange, exchange.getRequestBody().readAllBytes());
            long hold = 0;
            int fail = 0;
            synchronized (StubServers.class) {
                if (request.path.equals(holdPath)) {
                    hold = holdMillis;
                    holdPath = null;
                }
                if (request.path.equals(failPath)) {
                    fail = failStatus;
                    failPath = null;
                }
            }
            Thread.sleep(hold);
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            Host target = hosts.get(host);
            if (fail != 0) {
                reply = Reply.info(fail, "failure");
            } else if (target == null) {
                reply = Reply.info(404, "unknown host " + host);
            } else {
                reply = target.handle(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.info(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        exchange.getResponseBody().write(reply.body);
        exchange.close();
    }

    static String read(String dir, String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get(dir, name)), StandardCharsets.UTF_8);
    }

    /** Runs the stand-ins until the process ends: arguments email and password, or the properties. */
    public static void main(String[] args) throws Exception {
        if (args.length >= 2) start(args[0], args[1]);
        else start();
        System.out.println("Stand-in servers on 127.0.0.1:443 (fieldsurvey.example, portal.example, eo-api.example, wms.example)");
        Thread.currentThread().join();
    }
}
