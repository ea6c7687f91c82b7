// Stand-in for the travel service's backend (the HTTP API behind BaseAPI.baseUrl and baseurl2..7, its
// object store and its message records), run on 127.0.0.1 for the app's runs and tests. This file is
// the core: the JDK HTTP server, routing, the {"code","desc","data"} replies, the Bearer token check,
// the request log, the seed data (classpath resource /backend/seed.json) and the test hooks. The
// paths themselves live in AccountApi, OrderApi, WalletApi, BasicDataApi, MessageApi and ObjectStore.
// Times are sent as "yyyy-MM-dd HH:mm:ss" and dates as "yyyy-MM-dd" in the JVM's time zone.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendStandIn {

    /** One request as the handlers see it. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query;
        final JsonObject body;
        final String token;
        final List<String> params = new ArrayList<>();
        private final BackendStandIn backend;

        Req(BackendStandIn backend, String method, String path, Map<String, String> query, JsonObject body, String token) {
            this.backend = backend;
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.token = token;
        }

        /** A value from the JSON body, else from the query string; "" when absent. */
        String str(String key) {
            if (body.has(key) && !body.get(key).isJsonNull()) {
                JsonElement e = body.get(key);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            String q = query.get(key);
            return q == null ? "" : q;
        }

        int integer(String key, int def) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double number(String key) {
            try {
                return Double.parseDouble(str(key).trim());
            } catch (NumberFormatException e) {
                throw new Fail(400, "金额格式不正确");
            }
        }

        /** The guide of the Bearer token; a missing or unknown token answers 401. */
        Guide guide() {
            Guide g = backend.guideOfToken(token);
            if (g == null) {
                throw new Fail(401, "登录已失效，请重新登录");
            }
            return g;
        }
    }

    /** A refusal: answered as {"code":code,"desc":desc}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.substring(1).split("/");
            this.handler = handler;
        }
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final JsonObject seed;
    final Map<String, Guide> guides = new LinkedHashMap<>();
    final Map<String, String> tokens = new LinkedHashMap<>();
    final Map<String, String> captchas = new LinkedHashMap<>();
    final SecureRandom random = new SecureRandom();
    final AccountApi accounts;
    final OrderApi orders;
    final WalletApi wallet;
    final BasicDataApi basicData;
    final MessageApi messages;
    final ObjectStore store;
    private final List<Route> routes = new ArrayList<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private long nextId = 1000;
    private boolean seeded;

    public BackendStandIn() {
        try (InputStream in = BackendStandIn.class.getResourceAsStream("/backend/seed.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("classpath resource /backend/seed.json is missing", e);
        }
        store = new ObjectStore();
        basicData = new BasicDataApi(this);
        messages = new MessageApi(this);
        accounts = new AccountApi(this);
        wallet = new WalletApi(this);
        orders = new OrderApi(this);
        seeded = true;
    }

    // ---- lifecycle -------------------------------------------------------------------------------

    /** Starts serving on 127.0.0.1; port 0 takes any free port (see getPort()). */
    public synchronized BackendStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        server.start();
        log("listening on " + baseUrl());
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>", the value for BaseAPI.baseUrl and baseurl2..7 (baseurl3 adds "/"). */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Runs the stand-in on the port of the first argument or -Dbackend.port (default 8080) until killed. */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8080"));
        BackendStandIn backend = new BackendStandIn().start(port);
        System.out.println("backend stand-in at " + backend.baseUrl() + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    // ---- test hooks ------------------------------------------------------------------------------

    /** The lines the stand-in logged: every request, every captcha sent, every state change. */
    public List<String> requestLog() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The last captcha sent to this phone for any purpose, as the guide would read it by SMS; null if none. */
    public synchronized String lastCaptcha(String areaCode, String mobile) {
        String found = null;
        for (Map.Entry<String, String> e : captchas.entrySet()) {
            if (e.getKey().startsWith(areaCode + "|" + mobile + "|")) {
                found = e.getValue();
            }
        }
        return found;
    }

    /** Gives guideId the audit result: approved (status 3), with a message record for the guide. */
    public synchronized void approve(String guideId) {
        accounts.audit(guide(guideId), true, null);
    }

    /** Rejects the audit (status 2); each reason is "step:text", e.g. "2:证件照片不清晰". */
    public synchronized void reject(String guideId, String... reasons) {
        accounts.audit(guide(guideId), false, reasons);
    }

    /** Approves (true) or rejects with a reason the captain application of guideId. */
    public synchronized void decideCaptain(String guideId, boolean approve, String reason) {
        accounts.decideCaptain(guide(guideId), approve, reason);
    }

    /** Approves or rejects (with a reason) a car of any guide by its id. */
    public synchronized void decideCar(int carId, boolean approve, String reason) {
        accounts.decideCar(carId, approve, reason);
    }

    /** The passenger pays the additional fee of orderId; until this call payStatus answers unpaid. */
    public synchronized void markPaid(String orderId) {
        orders.markPaid(orderId);
    }

    /** Time passes for orderId: its service start and what was recorded of it move that many minutes earlier. */
    public synchronized void passTime(String orderId, long minutes) {
        orders.passTime(orderId, minutes);
    }

    /** Ends the grab round of an order waiting for takers (dispatch 100101): the first grabber gets it. */
    public synchronized void dispatch(String orderId) {
        orders.dispatch(orderId);
    }

    /** The passenger cancels orderId (status 9100); the guide gets a cancellation record. */
    public synchronized void cancelByPassenger(String orderId) {
        orders.cancelByPassenger(orderId);
    }

    /** Puts a copy of seed order seedOrderId into the hall as a new order and records it for every guide. */
    public synchronized String addHallOrder(String seedOrderId) {
        return orders.addHallOrder(seedOrderId);
    }

    /** The stand-in's live record of an order (its fields as the app reads them, plus internal "_" fields). */
    public synchronized JsonObject order(String orderId) {
        return orders.find(orderId);
    }

    /** The guide's state as JSON: guide info, audit, captain, cars, wallet, feedback, device, records. */
    public synchronized JsonObject guideState(String guideId) {
        return gson.toJsonTree(guide(guideId)).getAsJsonObject();
    }

    /** The guide id of a registered phone, or null. */
    public synchronized String guideIdOf(String areaCode, String mobile) {
        Guide g = accounts.byPhone(areaCode, mobile);
        return g == null ? null : g.id;
    }

    /** A new guide signs up with this phone and password (audit status 0, nothing filled in); returns its id. */
    public synchronized String register(String areaCode, String mobile, String password) {
        return accounts.newGuide(areaCode, mobile, password).id;
    }

    /** guideId sends the captain application form with this fleet name; it then waits unconfirmed. */
    public synchronized void applyCaptain(String guideId, String fleetName) throws Exception {
        Guide g = guide(guideId);
        dispatchRoute(new Req(this, "POST", "/gcenter/v1.0/g/captain/apply", new LinkedHashMap<String, String>(),
                obj("guideName", g.guide.get("name"), "fleetName", fleetName), newToken(g)));
    }

    /** The micro-deposit sent to the guide's pending bank card (as the guide reads the bank statement). */
    public synchronized String microDeposit(String guideId) {
        return wallet.microDeposit(guide(guideId));
    }

    /** The Payoneer side approves the guide's bound account under this email. */
    public synchronized void approvePayoneer(String guideId, String email) {
        wallet.approvePayoneer(guide(guideId), email);
    }

    /** Publishes a newer app version; force makes the update mandatory. */
    public synchronized void publishVersion(String version, boolean force, String desc) {
        basicData.publishVersion(version, force, desc);
    }

    /**
     * Makes a message record for the guide and returns it (recordId, jpushMsgId, subject, content,
     * pushTime, extrasValue); the test then delivers it as the push with EXTRA {"extrasKey": extrasValue}.
     */
    public synchronized JsonObject pushMessage(String guideId, String route, String subroute, String orderId,
                                               String subject, String content) {
        return messages.record(guide(guideId), route, subroute, orderId, subject, content);
    }

    /** The guide's message records, newest first. */
    public synchronized List<JsonObject> messageRecords(String guideId) {
        List<JsonObject> list = new ArrayList<>(guide(guideId).messages);
        Collections.reverse(list);
        return list;
    }

    /** The IM user of a userChannelId (guides and passengers), or null. */
    public synchronized JsonObject imUser(String userChannelId) {
        return messages.user("", userChannelId);
    }

    /** The stored bytes of bucket/key, or null. */
    public synchronized byte[] object(String bucket, String key) {
        return store.get(bucket, key);
    }

    // ---- shared helpers --------------------------------------------------------------------------

    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    Guide guide(String guideId) {
        Guide g = guides.get(guideId);
        if (g == null) {
            throw new IllegalArgumentException("no guide " + guideId);
        }
        return g;
    }

    Guide guideOfToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : guides.get(id);
    }

    String newToken(Guide g) {
        String token = randomHex(16);
        tokens.put(token, g.id);
        return token;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    synchronized long nextId() {
        return ++nextId;
    }

    void log(String line) {
        if (!seeded) {
            return;
        }
        log.add(line);
        System.out.println("[backend] " + line);
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    /** A JSON object of key/value pairs; null values are left out. */
    JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : gson.toJsonTree(kv[i + 1]));
            }
        }
        return o;
    }

    /** Page page (1-based) of pageSize items as {"list":[...],"hasNextPage":bool}. */
    JsonObject page(List<JsonObject> items, int page, int pageSize) {
        page = Math.max(page, 1);
        pageSize = pageSize <= 0 ? 10 : pageSize;
        JsonArray list = new JsonArray();
        int from = (page - 1) * pageSize;
        for (int i = from; i < Math.min(items.size(), from + pageSize); i++) {
            list.add(items.get(i));
        }
        return obj("list", list, "hasNextPage", from + pageSize < items.size(), "total", items.size());
    }

    // ---- HTTP ------------------------------------------------------------------------------------

    private void exchange(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String rawPath = ex.getRequestURI().getRawPath();
        byte[] raw = readAll(ex.getRequestBody());
        int status = 200;
        byte[] out;
        String type = "application/json;charset=utf-8";
        synchronized (this) {
            if (store.handles(method, rawPath)) {
                out = store.serve(method, rawPath, raw);
                if (out == null) {
                    status = method.equals("GET") ? 404 : 200;
                    out = new byte[0];
                }
                type = "application/octet-stream";
                log(method + " " + rawPath + " (" + raw.length + " bytes) -> " + status);
            } else {
                out = answer(method, rawPath, ex.getRequestURI().getRawQuery(), raw,
                        ex.getRequestHeaders().getFirst("Authorization")).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(String method, String rawPath, String rawQuery, byte[] raw, String auth) {
        String path = decode(rawPath).replaceAll("/{2,}", "/");
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        JsonObject body = new JsonObject();
        if (text.startsWith("{")) {
            try {
                body = new JsonParser().parse(text).getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON after all: answered from the query string only
            }
        }
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        Req req = new Req(this, method, path, query(rawQuery), body, token);
        JsonObject reply;
        try {
            Object data = dispatchRoute(req);
            reply = obj("code", 200, "desc", "成功", "data", data);
        } catch (Fail f) {
            reply = obj("code", f.code, "desc", f.getMessage());
        } catch (Exception e) {
            reply = obj("code", 500, "desc", "服务器错误: " + e);
        }
        String json = gson.toJson(reply);
        log(method + " " + path + (rawQuery == null ? "" : "?" + decode(rawQuery))
                + (text.isEmpty() ? "" : " " + abbreviate(text)) + " -> " + abbreviate(json));
        return json;
    }

    private Object dispatchRoute(Req req) throws Exception {
        String[] parts = req.path.substring(1).split("/");
        for (Route r : routes) {
            if (!r.method.equals(req.method) || r.parts.length != parts.length) {
                continue;
            }
            List<String> params = new ArrayList<>();
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                if (r.parts[i].equals("*")) {
                    params.add(parts[i]);
                } else {
                    match = r.parts[i].equals(parts[i]);
                }
            }
            if (match) {
                req.params.addAll(params);
                return r.handler.handle(req);
            }
        }
        throw new Fail(404, "没有这个接口: " + req.method + " " + req.path);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> q = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        return q;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String abbreviate(String s) {
        return s.length() > 400 ? s.substring(0, 400) + "…" : s;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
