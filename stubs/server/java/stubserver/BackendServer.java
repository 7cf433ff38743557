/*
 * Stand-in for the app's backend HTTP service, written for this project (it is no copy of any
 * real server). It serves the POST API under /jiadao2/ the app's managers call (form-urlencoded or
 * multipart bodies, JSON envelope {"result":1,...} / {"result":0,"reason":...}), plus seeded and
 * uploaded files under /files/ (with Range support) and small HTML pages under /html/, all from an
 * in-memory state seeded by stubs/server/seed.json. It does not persist anything, send SMS, push
 * or transcode live video, or talk to real payment services: orders stay unpaid until a test hook
 * marks them paid.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The HTTP side: routing, body parsing, file and page serving, and the test hooks. The state and
 * the endpoints live in {@link Backend}; every API call runs synchronized on it.
 */
public final class BackendServer {
    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;
    private volatile int fileChunk, fileChunkMs;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String seed = new String(Files.readAllBytes(Paths.get(
                System.getProperty("jiadao.seed", "stubs/server/seed.json"))), StandardCharsets.UTF_8);
        backend = new Backend(seed, "http://127.0.0.1:" + http.getAddress().getPort());
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port), seeded from the seed file. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base the app joins endpoint paths to, e.g. base + "user/login". */
    public String getApiBase() {
        return "http://127.0.0.1:" + getPort() + "/jiadao2/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + s.getApiBase());
    }

    // ---- test hooks (no HTTP route reaches these) ----

    /** The last SMS code issued for the phone, or null. */
    public String smsCodeFor(String phone) {
        synchronized (backend) {
            return backend.smsCodes.get(phone);
        }
    }

    /** Marks a group order paid and gives its buyer the group; false if no such order. */
    public boolean markOrderPaid(String outTradeNo) {
        synchronized (backend) {
            JSONObject o = backend.orders.get(outTradeNo);
            if (o == null) return false;
            o.put("paid", true);
            backend.purchases.add(o.getString("uid") + ":" + o.getIntValue("groupId"));
            return true;
        }
    }

    /** Gives the user the paid group as if bought. */
    public void markGroupPaid(String uid, int groupId) {
        synchronized (backend) {
            backend.purchases.add(uid + ":" + groupId);
        }
    }

    /** The out_trade_no of the user's latest group order, or null. */
    public String lastOrderOf(String uid) {
        synchronized (backend) {
            String last = null;
            for (JSONObject o : backend.orders.values()) if (uid.equals(o.getString("uid"))) last = o.getString("out_trade_no");
            return last;
        }
    }

    /** Sends file bodies chunk bytes at a time, ms apart, as a slow network would; 0 = at once. */
    public void throttleFiles(int chunk, int ms) {
        fileChunk = chunk;
        fileChunkMs = ms;
    }

    /** Replaces what app/loadVersion answers. */
    public void setVersion(int vercode, String version, String url, String content) {
        synchronized (backend) {
            JSONObject v = new JSONObject(true);
            v.put("vercode", vercode);
            v.put("version", version);
            v.put("url", url);
            v.put("content", content);
            backend.version = v;
        }
    }

    /**
     * JSON of one entity as the API would render it (counters included), or null. Kinds: "user"
     * (uid), "news" (as its author sees it), "group", "live", "order" (out_trade_no), "note"
     * ("uid:newId").
     */
    public String entity(String kind, String id) {
        synchronized (backend) {
            Object o = backend.entity(kind, id);
            return o == null ? null : JSON.toJSONString(o);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean api = path.startsWith("/jiadao2/");
            if (api) path = path.substring("/jiadao2".length());
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring(7));
            } else if (path.startsWith("/html/")) {
                String page = backend.pages.get(path.substring(6));
                if (page == null) send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            } else if (api) {
                serveApi(ex, path.substring(1));
            } else {
                send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private void serveApi(HttpExchange ex, String path) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        List<Backend.Upload> uploads = new ArrayList<>();
        if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
            String boundary = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
            parseMultipart(body, boundary, params, uploads);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        JSONObject resp;
        int code = 200;
        synchronized (backend) {
            try {
                resp = backend.call(path, new Backend.Req(params, uploads));
                if (resp == null) {
                    code = 404;
                    resp = Backend.fail("接口不存在");
                }
            } catch (Backend.Refused r) {
                resp = Backend.fail(r.getMessage());
                if (r.extra != null) resp.putAll(r.extra);
            } catch (RuntimeException e) {
                e.printStackTrace();
                resp = Backend.fail("服务器内部错误");
            }
        }
        System.out.println("[stub-backend] " + ex.getRequestMethod() + " " + path + " -> " + resp.get("result")
                + (resp.containsKey("reason") ? " " + resp.get("reason") : ""));
        send(ex, code, "application/json; charset=UTF-8", JSON.toJSONString(resp).getBytes(StandardCharsets.UTF_8));
    }

    /** Serves a whole file or one "bytes=a-b" range; HEAD gets the headers only. */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = backend.files.get(name);
        if (data == null) {
            send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int len = data.length, start = 0, end = len - 1, code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split(",")[0].trim().split("-", 2);
            try {
                if (se[0].isEmpty()) {
                    start = Math.max(0, len - Integer.parseInt(se[1]));
                } else {
                    start = Integer.parseInt(se[0]);
                    if (se.length > 1 && !se[1].isEmpty()) end = Math.min(len - 1, Integer.parseInt(se[1]));
                }
            } catch (NumberFormatException e) {
                start = len;
            }
            if (start >= len || start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + len);
        }
        byte[] body = Arrays.copyOfRange(data, start, end + 1);
        int chunk = fileChunk;
        if (chunk <= 0 || "HEAD".equals(ex.getRequestMethod())) {
            send(ex, code, contentType(name), body);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", contentType(name));
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            for (int i = 0; i < body.length; i += chunk) {
                out.write(body, i, Math.min(chunk, body.length - i));
                out.flush();
                Thread.sleep(fileChunkMs);
            }
        } catch (IOException | InterruptedException e) {
            // the client stopped reading (a paused download)
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts become params; parts with a filename (or a non-text type) become uploads. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       List<Backend.Upload> uploads) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher n = NAME.matcher(head), f = FILENAME.matcher(head);
            String name = n.find() ? n.group(1) : "";
            String fileName = f.find() ? f.group(1) : null;
            String lower = head.toLowerCase();
            if (fileName != null || (lower.contains("content-type:") && !lower.contains("text/plain"))) {
                uploads.add(new Backend.Upload(name, fileName == null ? "" : fileName, data));
            } else {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
