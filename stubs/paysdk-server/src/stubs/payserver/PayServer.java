// Stand-in for the payment SDK's server (com.td.macaupay.sdk): a billing and sign-in service on this machine.
package stubs.payserver;

/*
 * What it is: a plain in-memory replacement of the Macau Pay service the SDK talks to, answering the SDK's calls in
 * their format (POST form field sText = URL-encoded Base64 of "k=v&...&sign=..."; JSON replies with rspCod/rspMsg,
 * "000000" = done; payment replies signed as the SDK checks them; certificate and card calls in CFCA envelopes).
 * Plain Java 8 + com.sun.net.httpserver + Gson; binds 127.0.0.1 only.
 *
 * Start:  java -cp <test-classes>:gson-2.8.9.jar stubs.payserver.PayServer [port]   (default 18081, the port of
 *         R.string.mpsdk_server_url = http://127.0.0.1:18081/service/); in tests PayServer.start(18081),
 *         PayServer.get().state(), reset().
 * URLs:   /service/<call>.do (the SDK's calls), /service/protocol.html (user agreement),
 *         /webpay/page?payOrdNo= and POST /webpay/pay (the web pay page), /service/webpay/done (after a web payment).
 * Billing: every payment is answered unpaid (refused). Only test code may switch the service to paid
 *         (switchToPaidForTests); then a payment succeeds, the order is paid here, and the app's server, when it runs
 *         in the same JVM (stubs.server), is told through State.markPaidByBilling(orderNo).
 * Seed:   one payment account, 66881234 (login password abc123, payment password 123456, MOP 10000.00, 5000 points,
 *         real-name verified). Accounts made by the SDK's fast register start empty and unverified.
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class PayServer {
    public static final int DEFAULT_PORT = 18081;
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final String FIELD_KEY = "0123456789ABCDEF";
    private static PayServer running;

    /** A payment account. Money in cents. */
    public static final class Account {
        public String phone, area, password, payPassword = "", name = "", custId, usrStatus = "1";
        public long balance, points;
    }

    /** An order the SDK brought (createPrdOrder.do or ignoreAccPay.do). */
    public static final class Order {
        public String orderId, prdName, merchant, payOrdNo = "", payType = "", account = "";
        public long amount;
        public boolean paid;
        String cardTrade;
    }

    /** Everything the service keeps; test code reads it. */
    public static final class State {
        public final Map<String, Account> accounts = new LinkedHashMap<>();
        public final Map<String, Order> orders = new LinkedHashMap<>();
        /** Latest verification code per phone and mark ("1" register, "2" password recovery): key phone + "/" + mark. */
        public final Map<String, String> codes = new HashMap<>();
        final Map<String, Boolean> codeChecked = new HashMap<>();
        final List<byte[]> randoms = new ArrayList<>();
        final Map<String, String> pendingDn = new HashMap<>();
        public String samNo = "000000000853";
        boolean paid;
        int seq;

        public String code(String phone, String mark) {
            return codes.get(phone + "/" + mark);
        }

        public boolean paidMode() {
            return paid;
        }

        void seed() {
            Account a = new Account();
            a.phone = "66881234";
            a.area = "+853";
            a.password = "abc123";
            a.payPassword = "123456";
            a.name = "陳大文";
            a.custId = "C" + (++seq);
            a.usrStatus = "2";
            a.balance = 1000000;
            a.points = 5000;
            accounts.put(a.phone, a);
        }
    }

    private interface Call {
        JsonElement run(Req r) throws Exception;
    }

    private static final class Req {
        final Map<String, String> p;
        final String base;

        Req(Map<String, String> p, String base) {
            this.p = p;
            this.base = base;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null || "null".equals(v) ? "" : v;
        }

        String decoded(String k) throws Exception {
            return URLDecoder.decode(s(k), "UTF-8");
        }
    }

    private final HttpServer http;
    private final int port;
    private final Pki pki = new Pki();
    private final Map<String, Call> calls = new HashMap<>();
    private State state = new State();

    private PayServer(int port) throws Exception {
        this.port = port;
        state.seed();
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubs-payserver");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the service on 127.0.0.1:port, or returns the one already running on that port. */
    public static synchronized PayServer start(int port) {
        if (running != null && running.port == port) return running;
        if (running != null) running.stop();
        try {
            running = new PayServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("stubs/paysdk-server cannot start on port " + port, e);
        }
        return running;
    }

    public static PayServer get() {
        return running;
    }

    public synchronized void stop() {
        http.stop(0);
        if (running == this) running = null;
    }

    public synchronized State state() {
        return state;
    }

    /** Back to the seed, answering unpaid. */
    public synchronized void reset() {
        state = new State();
        state.seed();
    }

    /** Test-only switch: with paid true, payments succeed. No request and no run can set it. */
    public synchronized void switchToPaidForTests(boolean paid) {
        state.paid = paid;
    }

    public static void main(String[] a) throws Exception {
        PayServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : DEFAULT_PORT);
        System.out.println("stubs/paysdk-server listening on http://127.0.0.1:" + s.port + "/service/");
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            if ("POST".equals(ex.getRequestMethod())) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                InputStream in = ex.getRequestBody();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
                parseForm(new String(b.toByteArray(), StandardCharsets.UTF_8), form);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port);
            if (path.equals("/webpay/page") || path.equals("/webpay/pay")) {
                send(ex, "text/html; charset=utf-8", webPay(path.endsWith("pay"), form.getOrDefault("payOrdNo", ""), base));
            } else if (path.equals("/service/webpay/done")) {
                send(ex, "text/html; charset=utf-8", html("支付完成", "訂單 " + form.getOrDefault("orderId", "") + " 已支付。"));
            } else if (path.equals("/service/protocol.html")) {
                send(ex, "text/html; charset=utf-8", html("用戶服務協議",
                        "使用澳門通支付前，請閱讀本協議。賬戶須以本人手機號碼註冊，登錄密碼與支付密碼請妥善保管，"
                                + "因密碼洩露造成的損失由用戶自行承擔。"));
            } else if (path.startsWith("/service/")) {
                String call = path.substring("/service/".length());
                Call c = calls.get(call);
                JsonElement reply;
                if (c == null) {
                    reply = fail("999999", "不支持的請求：" + call);
                } else {
                    Map<String, String> p = sText(form.getOrDefault("sText", ""));
                    synchronized (this) {
                        reply = c.run(new Req(p, base));
                    }
                }
                send(ex, "application/json; charset=utf-8", new Gson().toJson(reply));
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, "application/json; charset=utf-8", new Gson().toJson(fail("999998", "系統錯誤：" + e)));
            } catch (Exception ignored) {
                // connection gone
            }
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** sText: URL-encoded Base64 of "k=v&...&sign=..." (values raw; the sign is not checked). */
    private static Map<String, String> sText(String sText) throws Exception {
        Map<String, String> p = new LinkedHashMap<>();
        if (sText.isEmpty()) return p;
        String text = new String(Pki.unb64(URLDecoder.decode(sText, "UTF-8")), StandardCharsets.UTF_8);
        for (String kv : text.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(kv.substring(0, i), kv.substring(i + 1));
        }
        return p;
    }

    private static void send(HttpExchange ex, String type, String body) throws Exception {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
                + body + "</p></body></html>";
    }

    // ---- replies ----

    private static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("rspCod", "000000");
        o.addProperty("rspMsg", msg);
        return o;
    }

    private static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("rspCod", code);
        o.addProperty("rspMsg", msg);
        return o;
    }

    /** Signed as the SDK checks payment replies: sign = md5(rspCod + rspMsg + sign key), upper-case hex. */
    private static JsonObject signed(JsonObject o) {
        o.addProperty("sign", Pki.md5(o.get("rspCod").getAsString() + o.get("rspMsg").getAsString() + SIGN_KEY));
        return o;
    }

    private static JsonObject data(JsonObject o, JsonElement data) {
        o.add("data", data);
        return o;
    }

    /** data = JSON text whose DATA_JSON is an envelope, to the holder's certificate, of Base64(JSON of fields). */
    private static JsonObject sealed(JsonObject o, PublicKey to, JsonObject fields) throws Exception {
        JsonObject d = new JsonObject();
        d.addProperty("DATA_JSON", Pki.envelope(Pki.b64(fields.toString().getBytes(StandardCharsets.UTF_8))
                .getBytes(StandardCharsets.UTF_8), to));
        o.addProperty("data", d.toString());
        return o;
    }

    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        return o;
    }

    private static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private JsonObject userFields(JsonObject o, Account a, String signKeyKey) throws Exception {
        byte[] k = new byte[8];
        Pki.RND.nextBytes(k);
        o.addProperty("custLogin", a.phone);
        o.addProperty("custType", 1);
        o.addProperty("custStatus", 1);
        o.addProperty("signKey", Pki.aesText(Pki.hexOf(k), signKeyKey));
        o.addProperty("custName", a.name);
        o.addProperty("custCredNo", "");
        o.addProperty("custId", a.custId);
        o.addProperty("usrStatus", a.usrStatus);
        return o;
    }

    private String password(Req r, String field) {
        return Pki.password(r.s(field), decodedQuietly(r, "randomKey"), state.randoms);
    }

    private static String decodedQuietly(Req r, String k) {
        try {
            return r.decoded(k);
        } catch (Exception e) {
            return "";
        }
    }

    /** Marks an order paid here, and at the app's server when it runs in this JVM. */
    private void settle(Order o) {
        o.paid = true;
        try {
            Object server = Class.forName("stubs.server.Server").getMethod("get").invoke(null);
            if (server != null) {
                Object st = server.getClass().getMethod("state").invoke(server);
                st.getClass().getMethod("markPaidByBilling", String.class).invoke(st, o.orderId);
            }
        } catch (ClassNotFoundException notInThisJvm) {
            // the app's server runs elsewhere
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Order order(Req r, String idKey) {
        Order o = new Order();
        o.orderId = r.s(idKey);
        o.amount = Long.parseLong(r.s("orderAmount"));
        o.prdName = r.s("prdName");
        o.merchant = r.s("merno").isEmpty() ? "澳門通特約商戶" : "澳門通特約商戶 " + r.s("merno");
        return o;
    }

    // ---- the SDK's calls ----

    private void routes() {
        calls.put("app/loadRandomKey.do", r -> {
            byte[] random = new byte[16];
            Pki.RND.nextBytes(random);
            state.randoms.add(random);
            return data(ok("成功"), new Gson().toJsonTree(Pki.aesText(Pki.b64(random), FIELD_KEY)));
        });
        // Every quick login is refused here as an invalid token, whatever token the request
        // carries, unlike a real sign-in service, which accepts a token it issued.
        calls.put("user/quickLogin.do", r -> fail("000031", "令牌無效，請重新登錄"));
        calls.put("login/login.do", r -> {
            Account a = state.accounts.get(r.s("usrLgName"));
            if (a == null) return fail("000032", "賬號不存在");
            if (!a.password.equals(password(r, "usrPwd"))) return fail("002004", "賬號或密碼錯誤");
            return userFields(ok("登錄成功"), a, FIELD_KEY);
        });
        calls.put("UsrManage/checkMobile.do", r -> state.accounts.containsKey(r.s("usrLgName"))
                ? fail("000033", "手機號已註冊") : ok("手機號可用"));
        calls.put("mobile/selectPhoneZone.do", r -> {
            JsonArray zones = new JsonArray();
            zones.add(o("area", "中國內地", "code", "+86"));
            zones.add(o("area", "澳門", "code", "+853"));
            zones.add(o("area", "香港", "code", "+852"));
            return zones;
        });
        calls.put("message/getVerifyCode.do", r -> {
            String phone = r.s("usrLgName"), mark = r.s("mark");
            if ("1".equals(mark) && state.accounts.containsKey(phone)) return fail("000033", "手機號已註冊");
            if ("2".equals(mark) && !state.accounts.containsKey(phone)) return fail("000032", "賬號不存在");
            // The code is only kept in state.codes for test code to read (State.code), and nothing
            // is sent to the phone in this stub, unlike the real service, which sends the code to
            // the phone.
            String code = String.format("%06d", Pki.RND.nextInt(1000000));
            state.codes.put(phone + "/" + mark, code);
            state.codeChecked.remove(phone);
            return ok("驗證碼已發送");
        });
        calls.put("register/quickRegister.do", r -> {
            String phone = r.s("usrLgName");
            if (state.accounts.containsKey(phone)) return fail("000033", "手機號已註冊");
            if (!r.s("verifyCode").equals(state.code(phone, "1"))) return fail("000040", "驗證碼錯誤");
            String pwd = password(r, "usrPwd");
            if (pwd == null || pwd.length() < 6) return fail("000041", "密碼格式錯誤");
            Account a = new Account();
            a.phone = phone;
            a.area = r.s("area");
            a.password = pwd;
            a.custId = "C" + (++state.seq);
            state.accounts.put(phone, a);
            state.codes.remove(phone + "/1");
            return userFields(ok("註冊成功"), a, FIELD_KEY);
        });
        calls.put("message/vailCode.do", r -> {
            String phone = r.s("usrLgName");
            String code = state.code(phone, "2");
            if (code == null || !code.equals(r.s("verifyNum"))) return fail("000040", "驗證碼錯誤");
            state.codeChecked.put(phone, true);
            state.codes.remove(phone + "/2");
            return ok("驗證成功");
        });
        calls.put("password/findLoginPwd.do", r -> {
            String phone = r.s("usrLgName");
            Account a = state.accounts.get(phone);
            if (a == null || state.codeChecked.remove(phone) == null) return fail("000042", "請先驗證短信驗證碼");
            String pwd = password(r, "nUsrpwd");
            if (pwd == null || pwd.length() < 6) return fail("000041", "密碼格式錯誤");
            a.password = pwd;
            return ok("登錄密碼已重設");
        });
        calls.put("order/createPrdOrder.do", r -> {
            Order o = state.orders.get(r.s("orderId"));
            if (o != null) {
                return data(fail("200001", "訂單已存在"), o("merNam", o.merchant));
            }
            o = order(r, "orderId");
            o.account = r.s("usrLgName");
            state.orders.put(o.orderId, o);
            JsonArray types = new JsonArray();
            types.add(o("ordAmt", yuan(o.amount), "payType", "00", "currency", "MOP", "currencyNam", "澳門元"));
            types.add(o("ordAmt", yuan(Math.round(o.amount / 1.03)), "payType", "05", "currency", "HKD", "currencyNam", "港元"));
            JsonObject reply = ok("訂單創建成功");
            reply.addProperty("prdOrdno", "MP" + o.orderId);
            reply.addProperty("ordAmt", yuan(o.amount));
            reply.addProperty("merNam", o.merchant);
            reply.add("Paytypelist", types);
            return data(reply, o("merNam", o.merchant));
        });
        calls.put("merchant/selPayWay.do", r -> {
            JsonArray ways = new JsonArray();
            for (String w : new String[]{"00", "06", "05", "07"}) ways.add(w);
            return data(ok("成功"), ways);
        });
        calls.put("merchant/calculateCommissions.do", r -> data(ok("成功"), o("fee", "0")));
        calls.put("acccount/getBalance.do", r -> {
            Account a = state.accounts.get(r.s("usrLgName"));
            if (a == null) return fail("099999", "請先登錄");
            JsonObject reply = ok("成功");
            reply.addProperty("usrBal", yuan(a.balance));
            return reply;
        });
        calls.put("account/queryIntegral.do", r -> {
            Account a = state.accounts.get(r.s("usrLgName"));
            if (a == null) return fail("099999", "請先登錄");
            return data(ok("成功"), o("point", String.valueOf(a.points)));
        });
        calls.put("order/orderPay.do", this::orderPay);
        calls.put("ignoreAccPay.do", r -> {
            Order o = state.orders.get(r.s("orderId"));
            if (o == null) {
                o = order(r, "orderId");
                state.orders.put(o.orderId, o);
            }
            if (o.paid) return fail("400002", "訂單已支付");
            o.payType = "05";
            o.payOrdNo = "P" + (++state.seq);
            return data(ok("成功"), new Gson().toJsonTree(r.base + "/webpay/page?payOrdNo=" + o.payOrdNo));
        });
        calls.put("certificate/downloadCert.do", r ->
                data(ok("成功"), new Gson().toJsonTree(o("DATA_JSON", o("CERT_FILE", Pki.b64(pki.caCert.getEncoded()))).toString())));
        calls.put("certificate/applyCert.do", r -> {
            String dn = String.format("CN=MP%06d,O=MacauPay Stand-in", ++state.seq);
            state.pendingDn.put(r.s("UNIQUE_ID"), dn);
            return data(ok("成功"), new Gson().toJsonTree(o("DATA_JSON", o("DN", dn)).toString()));
        });
        calls.put("certificate/createCert.do", r -> {
            String dn = state.pendingDn.remove(r.s("UNIQUE_ID"));
            if (dn == null) return fail("500001", "請先申請證書");
            PublicKey key = Pki.csrKey(Pki.unb64(r.decoded("PKCS10")));
            String cert = Pki.b64(pki.issue(dn.substring(3, dn.indexOf(',')), key).getEncoded());
            return data(ok("制證成功"), new Gson().toJsonTree(o("DATA_JSON", o("SIGN_CERT_PRM", cert, "DN", dn)).toString()));
        });
        calls.put("macauPass/getEncoderNo.do", r -> {
            PublicKey to = pki.holder(r.decoded("PUBLIC_KEY")).getPublicKey();
            opened(r);
            return sealed(ok("成功"), to, o("DATA_JSON", o("SAM_NO", state.samNo)));
        });
        calls.put("card/consume1.do", this::cardInit);
        calls.put("card/consume.do", this::cardDone);
        // The CFCA signing call gets the same keyless MD5 digest as the demo call in this stub,
        // unlike a CFCA signature, which is made with a certificate's private key.
        calls.put("cfca/generateSignatrue.do", this::demoSign);
        calls.put("sdk/demoSign.do", this::demoSign);
    }

    /** The fields inside a postEncrypt request's envelope (URL-encoded JSON). */
    private JsonObject opened(Req r) throws Exception {
        String json = URLDecoder.decode(new String(pki.open(r.decoded("DIGITAL_ENVELOPE")), StandardCharsets.UTF_8), "UTF-8");
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private JsonObject orderPay(Req r) {
        Order o = state.orders.get(r.s("prdOrdNo"));
        if (o == null) return signed(fail("400001", "訂單不存在"));
        if (o.paid) return signed(fail("400002", "訂單已支付"));
        String type = r.s("payType");
        if ("05".equals(type) || "06".equals(type)) {
            o.payType = type;
            o.payOrdNo = "P" + (++state.seq);
            JsonObject reply = signed(ok("支付訂單已創建"));
            reply.addProperty("payOrdNo", o.payOrdNo);
            if ("05".equals(type)) reply.addProperty("url", r.base + "/webpay/page?payOrdNo=" + o.payOrdNo);
            return reply;
        }
        Account a = state.accounts.get(r.s("usrLgName"));
        if (a == null) return signed(fail("099999", "請先登錄"));
        if (a.payPassword.isEmpty()) return signed(fail("300004", "未設置支付密碼"));
        if (!a.payPassword.equals(password(r, "payPwd"))) return signed(fail("300002", "支付密碼錯誤"));
        boolean points = "07".equals(type);
        if ((points ? a.points : a.balance) < o.amount) return signed(fail("300005", points ? "積分不足" : "餘額不足"));
        if (!state.paid) return signed(fail("300001", "支付未完成：付款被拒絕"));
        if (points) a.points -= o.amount;
        else a.balance -= o.amount;
        o.payType = type;
        o.account = a.phone;
        settle(o);
        return signed(ok("支付成功"));
    }

    /** consume1.do: the card's purchase init; answers the debit command for the card when the payment goes through. */
    private JsonObject cardInit(Req r) throws Exception {
        PublicKey to = pki.holder(r.decoded("PUBLIC_KEY")).getPublicKey();
        JsonObject f = opened(r);
        Order o = state.orders.get(f.get("ORDER_ID").getAsString());
        if (o == null) return fail("400001", "訂單不存在");
        if (o.paid) return fail("400002", "訂單已支付");
        if (!state.paid) return fail("300001", "支付未完成：付款被拒絕");
        String[] parts = f.get("DATA_STR").getAsString().split("##cpudata##");
        String amount = parts[3], init = parts[5];
        if (Long.parseLong(amount, 16) != o.amount / 10) return fail("300006", "扣款金額與訂單不符");
        String seq = init.substring(8, 12), random = init.substring(22, 30);
        String termSeq = String.format("%08X", ++state.seq);
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        o.cardTrade = amount + seq + termSeq + time;
        String command = "805401000F" + termSeq + time + Pki.purseMac("MAC1", random + seq + amount + termSeq + time);
        return sealed(ok("成功"), to, o("UPDATE_COMMAND", command, "ORDER_ID", o.orderId));
    }

    /** consume.do: the card's answer to the debit; the order is paid when the card's TAC proves the debit. */
    private JsonObject cardDone(Req r) throws Exception {
        PublicKey to = pki.holder(r.decoded("PUBLIC_KEY")).getPublicKey();
        JsonObject f = opened(r);
        Order o = state.orders.get(f.get("ORDER_ID").getAsString());
        if (o == null || o.cardTrade == null) return fail("400001", "訂單不存在");
        String ret = f.get("RET_CONSUMER_DATA").getAsString();
        if (!"0".equals(f.get("PASSCARD_STATUS").getAsString()) || ret.length() < 8
                || !ret.startsWith(Pki.purseMac("TAC", o.cardTrade))) {
            o.cardTrade = null;
            return fail("300003", "寫卡失敗，交易未完成");
        }
        o.payType = "06";
        settle(o);
        return sealed(ok("交易成功"), to, o("ORDER_ID", o.orderId, "RESULT", "00"));
    }

    /** The web pay page, and its pay button (POST /webpay/pay). */
    private synchronized String webPay(boolean pay, String payOrdNo, String base) {
        Order o = null;
        for (Order x : state.orders.values()) if (payOrdNo.equals(x.payOrdNo)) o = x;
        if (o == null) return html("網上支付", "支付訂單不存在。");
        String info = o.prdName + "，金額 MOP " + yuan(o.amount) + "。";
        if (!pay) {
            return html("網上支付", info + "</p><form method=\"post\" action=\"/webpay/pay\"><input type=\"hidden\" "
                    + "name=\"payOrdNo\" value=\"" + payOrdNo + "\"><input type=\"submit\" value=\"確認付款\"></form><p>");
        }
        if (o.paid) return html("網上支付", "訂單已支付。");
        if (!state.paid) return html("網上支付", info + "支付未完成：付款被拒絕。");
        settle(o);
        String done = base + "/service/webpay/done?orderId=" + o.orderId;
        return "<html><head><meta charset=\"utf-8\"><meta http-equiv=\"refresh\" content=\"0;url=" + done
                + "\"></head><body>支付成功</body></html>";
    }

    /** The demo screens' signing call: the order fields' MD5 as its signature. */
    private JsonObject demoSign(Req r) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new java.util.TreeMap<>(r.p).entrySet()) {
            if (!"sign".equals(e.getKey())) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return data(ok("成功"), new Gson().toJsonTree(Pki.md5(sb + SIGN_KEY)));
    }
}
