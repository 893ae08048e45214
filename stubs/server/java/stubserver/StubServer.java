/*
 * Stand-in for the app's backend server (the CF_STOCK web application), which is not in this project.
 * A small HTTP server on this machine: the last path segment names the servlet (class stubserver.<Servlet>),
 * the request's key names its handler: public static JSONObject <key>(JSONObject req, Connection c).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.json.JSONObject;

public class StubServer {
    /** The version the GET health check reports (READY = "SUCCESS_" + version); the app's android:versionName. */
    public static String version = System.getProperty("stub.version", "1.0");

    private static final Map<Integer, StubServer> RUNNING = new HashMap<>();
    private final HttpServer http;
    private final int port;

    private StubServer(int port) throws IOException {
        this.port = port;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on the port, or returns the one this JVM already runs there. */
    public static synchronized StubServer start(int port) throws IOException {
        StubServer s = RUNNING.get(port);
        if (s == null) {
            s = new StubServer(port);
            RUNNING.put(port, s);
        }
        return s;
    }

    public void stop() {
        synchronized (StubServer.class) {
            RUNNING.remove(port);
        }
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("stub server on http://127.0.0.1:" + port + "/CF_STOCK/ (version " + version + ")");
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            String servlet = path.substring(path.lastIndexOf('/') + 1);
            boolean get = "GET".equalsIgnoreCase(ex.getRequestMethod());
            if (get && servlet.endsWith(".apk")) {
                out = apk();
                type = "application/vnd.android.package-archive";
            } else {
                JSONObject req = new JSONObject();
                String key = "get";
                if (!get) {
                    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                    req = body.isEmpty() ? req : new JSONObject(body);
                    key = req.optString(servlet.equals("Kilometer") ? "Kilometer" : "2", "");
                    if (key.isEmpty()) key = "handle";
                }
                Method m = handler(servlet, key);
                if (m == null) {
                    code = 404;
                    out = ("No handler " + servlet + "/" + key).getBytes(StandardCharsets.UTF_8);
                    type = "text/plain; charset=utf-8";
                } else {
                    String db = req.optString("1", "");
                    if (db.isEmpty()) db = req.optString("dbName", "");
                    Connection c = db.isEmpty() ? null : Db.of(db);
                    out = String.valueOf(m.invoke(null, req, c)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Throwable t) {
            if (t instanceof InvocationTargetException && t.getCause() != null) t = t.getCause();
            t.printStackTrace();
            code = 500;
            type = "text/plain; charset=utf-8";
            out = String.valueOf(t.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** public static JSONObject key(JSONObject, Connection) of class stubserver.servlet, or null. */
    private static Method handler(String servlet, String key) {
        if (!servlet.matches("[A-Za-z_][A-Za-z0-9_]*")) return null;
        try {
            Class<?> cls = Class.forName("stubserver." + servlet, true, StubServer.class.getClassLoader());
            Method m = cls.getMethod(key, JSONObject.class, Connection.class);
            return Modifier.isStatic(m.getModifiers()) && m.getReturnType() == JSONObject.class ? m : null;
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return null;
        }
    }

    /** The update download: a small, unsigned package made in memory. */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.example.cf_android_mysql\" android:versionName=\"" + version
                    + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[] {'d', 'e', 'x', '\n', '0', '3', '5', 0});
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
