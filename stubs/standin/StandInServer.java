/*
 * Stand-in for every server the program calls (the platform API /osApp/*, the open gateway /app/proxy/*,
 * the sso login config, lighthouse, bury, update, and the modules' APIs): the real servers can't be had here.
 * One HTTP server on port 80 and one HTTPS server on port 443 of the loopback address the hosts file gives, in the program's own JVM. The code's
 * host names reach it through stubs/standin/hosts (-Djdk.net.hosts.file); the HTTPS certificate is made at
 * start for those names and the JVM is told to trust it (javax.net.ssl.trustStore) before the first request.
 * State lives in memory, seeded from stubs/standin/data.json; each area's handlers (AccountApi, ...) compute
 * their answers from the request and that state.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    private static final String DIR = "stubs/standin";
    private static final char[] PASS = "standin".toCharArray();
    /** JVM-wide: the servers of an earlier copy of this class (another Robolectric sandbox) and the key store. */
    private static final String SERVERS_KEY = "standin.servers";
    private static final String KEYSTORE_KEY = "standin.keystore";

    /** path prefix -> handler; the longest matching prefix answers. */
    private static final TreeMap<String, HttpHandler> ROUTES = new TreeMap<>();
    private static JsonObject data;
    private static boolean started;

    private StandInServer() {
    }

    /** Starts both servers once per class copy; loads the hosts check and the trust store first. */
    public static synchronized void start() {
        if (started) return;
        try {
            checkHosts();
            File keyStore = keyStore();
            data = JsonParser.parseString(new String(Files.readAllBytes(file("data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
            ROUTES.clear();
            // Each area registers its paths here.
            AccountApi.register();
            for (String p : PosApi.PATHS) route(p, new PosApi(state("pos")));
            HomeApi.register();
            WarehouseApi.register();
            WarehouseWebApi.register();
            WarehouseSowApi.register();
            WarehouseReturnApi.register();
            WarehousePsiApi.register();
            WarehousePickApi.register();
            WarehouseShipApi.register();
            StandInServer.route("/lighthouse/", RnApi.HANDLER);
            ToolsApi.register();

            Object old = System.getProperties().get(SERVERS_KEY);
            if (old instanceof HttpServer[]) for (HttpServer s : (HttpServer[]) old) s.stop(0);
            InetAddress loopback = InetAddress.getByName(hostNames().get(0));
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(serverContext(keyStore)));
            for (HttpServer s : new HttpServer[] {http, https}) {
                s.createContext("/", StandInServer::dispatch);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "standin");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
            }
            System.getProperties().put(SERVERS_KEY, new HttpServer[] {http, https});
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start (ports 80/443 on the hosts file's loopback address): " + e, e);
        }
    }

    /** One section of the state (created empty if absent), shared by the areas' handlers. */
    public static synchronized JsonObject state(String section) {
        if (!data.has(section)) data.add(section, new JsonObject());
        return data.getAsJsonObject(section);
    }

    /** Registers a handler for every path starting with pathPrefix, on both servers (all hosts). */
    public static synchronized void route(String pathPrefix, HttpHandler h) {
        ROUTES.put(pathPrefix, h);
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        HttpHandler h = null;
        synchronized (StandInServer.class) {
            for (Map.Entry<String, HttpHandler> e : ROUTES.descendingMap().entrySet()) {
                if (path.startsWith(e.getKey())) {
                    h = e.getValue();
                    break;
                }
            }
        }
        try {
            if (h == null) {
                reply(ex, 404, fail("404", "no stand-in for " + path));
            } else {
                h.handle(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, fail("500", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    // ---- helpers for the areas' handlers

    /** The request's parameters: the form field "param" (JSON) or the other form fields, a JSON body, the query. */
    public static JsonObject params(HttpExchange ex) throws IOException {
        JsonObject p = new JsonObject();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(query, p);
        String body = readBody(ex);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (body.isEmpty()) return p;
        if (type.contains("json") || body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                p.add(e.getKey(), e.getValue());
            }
        } else if (type.contains("x-www-form-urlencoded")) {
            form(body, p);
        }
        if (p.has("param") && p.get("param").isJsonPrimitive()) {
            JsonElement inner = JsonParser.parseString(p.get("param").getAsString());
            if (inner.isJsonObject()) {
                p.remove("param");
                for (Map.Entry<String, JsonElement> e : inner.getAsJsonObject().entrySet()) p.add(e.getKey(), e.getValue());
            }
        }
        return p;
    }

    /** A request header, or "" when absent. */
    public static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    /** A string member, or "" when absent or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The answer shape the code reads: {code, message, success, data}. */
    public static JsonObject ok(JsonElement data) {
        JsonObject o = answer("0000", "成功");
        o.addProperty("success", true);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    public static JsonObject fail(String code, String message) {
        JsonObject o = answer(code, message);
        o.addProperty("success", false);
        return o;
    }

    private static JsonObject answer(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    public static void reply(HttpExchange ex, JsonElement body) throws IOException {
        reply(ex, 200, body);
    }

    public static void reply(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static File file(String name) {
        File f = new File(DIR, name);
        if (!f.exists()) f = new File(System.getProperty("standin.dir", "."), DIR + "/" + name);
        return f;
    }

    private static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toString(StandardCharsets.UTF_8).trim();
    }

    private static void form(String s, JsonObject into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            into.addProperty(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    // ---- hosts and certificate

    private static List<String> hostNames() throws IOException {
        List<String> names = new ArrayList<>();
        for (String line : Files.readAllLines(file("hosts").toPath())) {
            String l = line.replaceAll("#.*", "").trim();
            if (l.isEmpty()) continue;
            String[] parts = l.split("\\s+");
            for (int i = 1; i < parts.length; i++) if (!parts[i].equals("localhost")) names.add(parts[i]);
        }
        return names;
    }

    /** The hosts file is read once by InetAddress: it must be a JVM argument. */
    private static void checkHosts() throws IOException {
        String given = System.getProperty("jdk.net.hosts.file");
        String first = hostNames().get(0);
        if (given == null || !InetAddress.getByName(first).isLoopbackAddress()) {
            throw new IllegalStateException("start the JVM with -Djdk.net.hosts.file=" + file("hosts").getAbsolutePath()
                + " (" + first + " must resolve to a loopback address; given: " + given + ")");
        }
    }

    /** A key store with a self-signed certificate for every host name, made once per JVM; the JVM trusts it. */
    private static File keyStore() throws Exception {
        String made = (String) System.getProperties().get(KEYSTORE_KEY);
        if (made != null && new File(made).exists()) return new File(made);
        File dir = Files.createTempDirectory("standin").toFile();
        File keys = new File(dir, "server.p12");
        StringBuilder san = new StringBuilder("SAN=dns:localhost,ip:127.0.0.1");
        for (String h : hostNames()) san.append(",dns:").append(h);
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
            "-alias", "standin", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "3650",
            "-dname", "CN=stand-in server", "-ext", san.toString(), "-storetype", "PKCS12",
            "-keystore", keys.getPath(), "-storepass", new String(PASS), "-keypass", new String(PASS))
            .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool: " + out);

        KeyStore ks = load(keys);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, PASS);
        trust.setCertificateEntry("standin", ks.getCertificate("standin"));
        File trustFile = new File(dir, "trust.p12");
        try (FileOutputStream o = new FileOutputStream(trustFile)) {
            trust.store(o, PASS);
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.getProperties().put(KEYSTORE_KEY, keys.getPath());
        dir.deleteOnExit();
        keys.deleteOnExit();
        trustFile.deleteOnExit();
        return keys;
    }

    private static KeyStore load(File f) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(f)) {
            ks.load(in, PASS);
        }
        return ks;
    }

    private static SSLContext serverContext(File keys) throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(load(keys), PASS);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
