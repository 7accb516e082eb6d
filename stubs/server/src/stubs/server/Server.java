// Stand-in backend for the shopping app (stubs/server): the HTTP server, routing, envelopes, images, express page and admin calls.
package stubs.server;

/*
 * What it is: an in-memory replacement of the app's backend, speaking the protocol of
 * design/api.md (form POSTs with a "param" JSON field; answers {"data":{"state","msg",...}}).
 * Plain Java 8 + com.sun.net.httpserver + Gson; binds 127.0.0.1 only.
 *
 * Start:  java -cp <classes>:gson-2.8.9.jar stubs.server.Server [port]   (default 18080, the
 *         port of R.string.main_url); in tests Server.start(18080), Server.get().state(), reset().
 * Seed:   stubs/server/seed.json (or -Dstubs.server.seed=<file>, or the classpath resource
 *         /stubs/server/seed.json); reset() reloads it and drops everything made since.
 * URLs:   /member|productoneapi|cmsad|common/999999/<key>?  (any prefix accepts any key; "//"
 *         collapsed), /member/999999/memberInfo/<mid>? and
 *         /search/999999/getActivityId/<aid>? (the id in the path), GET /img/<name>.png and
 *         /27/cimg/<id>/c1_200_200.png (placeholder PNGs), GET /upload/<savename> (uploaded
 *         images), POST|GET /express?c=<code>&n=<firm> (tracking: POST answers the page URL, GET
 *         the HTML page), POST /member/upgrade (update check, a flat object), GET
 *         /download/app-<editionNo>.apk (the published package), GET /page/<name> (the web page of
 *         a cms entry of adLinkType 1 whose adLink is that path: its title and text).
 * Admin (loopback only, POST, arguments in the query or form):
 *         /admin/smsCode?mobile=&type=   latest SMS code of a mobile
 *         /admin/expireSms?mobile=       expire its pending codes
 *         /admin/shipOrder?oId=|orderCode=&firm=&code=   paid order → shipped (pick-up: collected)
 *         /admin/closeOrder?oId=         received → finished
 *         /admin/approveReturn|refuseReturn|finishReturn?rejectedId=
 *         /admin/approveRefund|refuseRefund?oId=
 *         /admin/addCoupon?mid=&price=&minAmount=&shopId=&days=
 *         /admin/publishApp?editionNo=&upType=&upIllustrates=   a new app version for the update check
 *         /admin/reset
 *         Payment is never set here: only State.markPaidByBilling(orderNo), for the billing stand-in.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Server {
    public static final int DEFAULT_PORT = 18080;

    /** One endpoint: gets the request, returns the inner "data" object (null → {"data":null}). */
    interface H {
        JsonObject run(Req r);
    }

    /** One request as the handlers see it. */
    static final class Req {
        final State st;
        final String arg, base;
        final JsonObject p;
        final Map<String, String> form;

        Req(State st, String arg, String base, JsonObject p, Map<String, String> form) {
            this.st = st;
            this.arg = arg;
            this.base = base;
            this.p = p;
            this.form = form;
        }

        String s(String... k) {
            return J.s(p, k);
        }

        long l(String... k) {
            return J.l(p, k);
        }

        int i(String... k) {
            return J.i(p, k);
        }

        double d(String... k) {
            return J.d(p, k);
        }

        /** The calling member; missing/""/"0"/unknown mid = not logged in. */
        State.Member member(String... keys) {
            State.Member m = st.member(J.l(p, keys.length == 0 ? new String[]{"mid"} : keys));
            if (m == null) throw new Fail("請先登錄");
            return m;
        }

        String img(String ref) {
            return State.img(base, ref);
        }

        int pageIndex() {
            return Math.max(0, i("pageIndex"));
        }

        /** pageSize: absent → dflt, ≤ 0 → all. */
        int pageSize(int dflt) {
            return has("pageSize") ? i("pageSize") : dflt;
        }

        boolean has(String k) {
            return J.has(p, k);
        }
    }

    static JsonObject ok(String msg, Object... kv) {
        JsonObject o = J.o("state", "0", "msg", msg);
        for (int i = 0; i + 1 < kv.length; i += 2) J.put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    /** One page of a list (0-based pageIndex). */
    static <T> List<T> page(List<T> all, Req r, int dflt) {
        int size = r.pageSize(dflt);
        if (size <= 0) return all;
        int from = Math.min(all.size(), r.pageIndex() * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static final Map<String, H> API = new HashMap<>();

    static {
        ApiUser.register(API);
        ApiShop.register(API);
        ApiOrder.register(API);
        ApiOld.register(API);
    }

    private static volatile Server running;
    private final HttpServer http;
    private final ExecutorService pool;
    private final int port;
    private final State state = new State();
    private final Map<String, byte[]> pngs = new ConcurrentHashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private Server(int port) throws Exception {
        System.setProperty("java.awt.headless", "true");
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        this.port = http.getAddress().getPort();
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubs-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port, or returns the one already running on that port. */
    public static synchronized Server start(int port) {
        if (running != null && running.port == port) return running;
        if (running != null) running.stop();
        try {
            running = new Server(port);
        } catch (Exception e) {
            throw new IllegalStateException("stubs/server cannot start on port " + port, e);
        }
        return running;
    }

    public static Server get() {
        return running;
    }

    public synchronized void stop() {
        http.stop(0);
        pool.shutdownNow();
        if (running == this) running = null;
    }

    public int port() {
        return port;
    }

    public State state() {
        return state;
    }

    /** Reloads the seed; everything made since (members, orders, carts, codes, uploads) is gone. */
    public void reset() {
        try (InputStream in = seed()) {
            state.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("stubs/server: cannot read seed.json", e);
        }
    }

    private static InputStream seed() throws Exception {
        String prop = System.getProperty("stubs.server.seed");
        if (prop != null) return new FileInputStream(prop);
        for (String f : new String[]{"stubs/server/seed.json", "seed.json", "../stubs/server/seed.json"})
            if (new File(f).isFile()) return new FileInputStream(f);
        InputStream in = Server.class.getResourceAsStream("/stubs/server/seed.json");
        if (in == null) throw new IllegalStateException("seed.json not found");
        return in;
    }

    public static void main(String[] a) throws Exception {
        Server s = start(a.length > 0 ? Integer.parseInt(a[0]) : DEFAULT_PORT);
        System.out.println("stubs/server listening on http://127.0.0.1:" + s.port);
        Thread.currentThread().join();
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            if (path.startsWith("/")) path = path.substring(1);
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            String method = ex.getRequestMethod();
            if ("POST".equals(method)) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                InputStream in = ex.getRequestBody();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
                parseForm(new String(b.toByteArray(), StandardCharsets.UTF_8), form);
            }
            String base = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
                    ? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + port);
            // Any .png path outside upload/ gets a 200 with a generated square, whatever the name
            // and whether or not such a picture exists, where a real image host would send the
            // stored picture or a 404.
            if (path.endsWith(".png") && !path.startsWith("upload/")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.startsWith("upload/")) {
                byte[] img;
                synchronized (state) {
                    img = state.uploads.get(path.substring(7));
                }
                if (img == null) send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg", img);
            } else if (path.equals("express")) {
                String c = form.getOrDefault("c", ""), n = form.getOrDefault("n", "");
                String page = base + "/express?c=" + URLEncoder.encode(c, "UTF-8") + "&n=" + URLEncoder.encode(n, "UTF-8");
                if ("POST".equals(method)) send(ex, 200, "text/plain; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html; charset=utf-8", ApiOrder.expressPage(state, c, n).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("page/")) {
                String page = ApiOld.webPage(state, "/" + path);
                if (page == null) send(ex, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("member/upgrade") || path.equals("member/sso/upgrade")) {
                sendJson(ex, ApiOld.upgrade(state, base));
            } else if (path.startsWith("download/app-") && path.endsWith(".apk")) {
                byte[] apk = state.apk((int) J.num(path.substring(13, path.length() - 4)));
                if (apk == null) send(ex, 404, "text/plain", "no such version".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/vnd.android.package-archive", apk);
            } else if (path.startsWith("admin/")) {
                if (!ex.getRemoteAddress().getAddress().isLoopbackAddress() || !"POST".equals(method))
                    send(ex, 403, "text/plain", "loopback POST only".getBytes(StandardCharsets.UTF_8));
                else sendJson(ex, admin(path.substring(6), form));
            } else {
                api(ex, path, form, base);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                sendJson(ex, J.o("data", J.o("state", "1", "msg", "服務器錯誤")));
            } catch (Exception ignored) {
                ex.close();
            }
        }
    }

    private void api(HttpExchange ex, String path, Map<String, String> form, String base) throws Exception {
        int at = path.indexOf("999999/");
        String key = at < 0 ? path : path.substring(at + 7), arg = "";
        if (key.startsWith("memberInfo/")) {
            arg = key.substring(11);
            key = "memberInfo";
        } else if (key.startsWith("getActivityId/")) {
            arg = key.substring(14);
            key = "getActivityId";
        }
        while (key.endsWith("/")) key = key.substring(0, key.length() - 1);
        H h = API.get(key);
        String param = form.getOrDefault("param", "");
        System.err.println("[stubs/server] " + path + " param=" + (param.length() > 300 ? param.substring(0, 300) + "…" : param));
        if (h == null) {
            send(ex, 404, "application/json; charset=utf-8", gson.toJson(J.o("data", J.o("state", "1", "msg", "no such call: " + key))).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject data;
        try {
            JsonObject p = param.isEmpty() ? new JsonObject() : JsonParser.parseString(param).getAsJsonObject();
            synchronized (state) {
                data = h.run(new Req(state, arg, base, p, form));
            }
        } catch (Fail f) {
            data = J.o("state", f.state, "msg", f.getMessage());
        } catch (IllegalStateException | com.google.gson.JsonParseException e) {
            data = J.o("state", "1", "msg", "參數錯誤");
        }
        if (data == null) {
            send(ex, 200, "application/json; charset=utf-8", "{\"data\":null}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!data.has("state")) data.addProperty("state", "0");
        if (!data.has("msg")) data.addProperty("msg", "");
        sendJson(ex, J.o("data", data));
    }

    /** The local-only back-office calls; each maps onto a State method. */
    private JsonObject admin(String action, Map<String, String> q) {
        JsonObject p = new JsonObject();
        q.forEach(p::addProperty);
        State st = state;
        try {
            synchronized (st) {
                long oId = J.l(p, "oId", "oid", "orderId");
                if (oId == 0 && J.has(p, "orderCode")) {
                    State.Order o = st.orderByCode(J.s(p, "orderCode"));
                    oId = o == null ? 0 : o.id;
                }
                long rid = J.l(p, "rejectedId");
                Object r;
                switch (action) {
                    case "smsCode":
                        r = J.has(p, "type") ? st.sms.get(J.s(p, "mobile") + "#" + J.s(p, "type")) : st.latestSms(J.s(p, "mobile"));
                        if (r == null) throw new Fail("沒有驗證碼");
                        break;
                    case "expireSms": r = st.expireSms(J.s(p, "mobile")); break;
                    case "shipOrder": r = st.shipOrder(oId, J.s(p, "firm"), J.s(p, "code")); break;
                    case "closeOrder": r = st.closeOrder(oId); break;
                    case "approveReturn": r = st.approveReturn(rid); break;
                    case "refuseReturn": r = st.refuseReturn(rid); break;
                    case "finishReturn": r = st.finishReturn(rid); break;
                    case "approveRefund": r = st.approveRefund(oId); break;
                    case "refuseRefund": r = st.refuseRefund(oId); break;
                    case "addCoupon":
                        r = st.addCoupon(J.l(p, "mid"), J.d(p, "price"), J.d(p, "minAmount"), J.l(p, "shopId"), J.has(p, "days") ? J.i(p, "days") : 30);
                        break;
                    case "publishApp":
                        r = st.publishApp(J.i(p, "editionNo"), J.has(p, "upType") ? J.s(p, "upType") : "0", J.s(p, "upIllustrates"));
                        break;
                    case "reset": reset(); r = "reset"; break;
                    default: throw new Fail("unknown admin action: " + action);
                }
                return ok("ok", "result", gson.toJsonTree(r));
            }
        } catch (Fail f) {
            return J.o("state", f.state, "msg", f.getMessage());
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private void sendJson(HttpExchange ex, JsonObject o) throws Exception {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A solid-colour placeholder; the colour comes from the path's hash. */
    private byte[] png(String path) {
        return pngs.computeIfAbsent(path, k -> {
            BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((k.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f));
            g.fillRect(0, 0, 200, 200);
            g.dispose();
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", b);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return b.toByteArray();
        });
    }
}
