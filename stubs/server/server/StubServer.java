// Stand-in for the app's backend (stubs/server): the merchant API of the app's Retrofit interfaces, on a loopback port, state in memory seeded from data.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers in ResponseBean's shape {code, message, data}; code 200 is success. Requests other than
 * captcha and login carry the query parameter token; an unknown or expired one gets HTTP 401.
 */
public final class StubServer {

    /** Seed file, relative to the project directory (the working directory of the tests). */
    public static final String DATA_FILE = "stubs/server/data.json";

    static HttpServer server;
    static String baseUrl;
    static JsonObject state;
    /** token -> personId */
    static final Map<String, Long> tokens = new HashMap<>();
    static int tokenSeq;

    interface Handler {
        JsonElement handle(Req r, Matcher m);
    }

    /** A business error: answered with HTTP 200 and this code and message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Route {
        final String method;
        final Pattern path;
        final boolean open;
        final Handler handler;

        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.open = open;
            this.handler = handler;
        }
    }

    static final class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        /** Every value of each parameter, for one given more than once (types[]=A&types[]=B). */
        final Map<String, List<String>> values = new HashMap<>();
        JsonObject me;

        String p(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        List<String> all(String name) {
            return values.containsKey(name) ? values.get(name) : new ArrayList<>();
        }

        int i(String name, int def) {
            return p(name) == null ? def : Integer.parseInt(p(name));
        }

        long agency() {
            return me.get("agencyId").getAsLong();
        }
    }

    static final List<Route> routes = new ArrayList<>();
    /** Paths answered in their own format (file upload and download), each its own context. */
    static final Map<String, com.sun.net.httpserver.HttpHandler> contexts = new LinkedHashMap<>();

    static void route(String method, String path, boolean open, Handler handler) {
        routes.add(new Route(method, path, open, handler));
    }

    static {
        // AuthApi
        route("POST", "/merchant/v1/captcha", true, (r, m) -> null);
        route("POST", "/merchant/v1/login", true, (r, m) -> login(r.p("cellphone"), r.p("password")));
        route("GET", "/merchant/v1/person", false, (r, m) -> person(r));
        // MessageApi
        route("GET", "/merchant/v1/messages/overview", false, (r, m) -> unreadCounts(r.me));
        route("GET", "/merchant/v1/messages", false, (r, m) -> messages(r));
        route("POST", "/merchant/v1/messages/(\\d+)/read", false, (r, m) -> {
            JsonObject msg = find("messages", Long.parseLong(m.group(1)));
            if (msg == null || !sameId(msg, "personId", r.me)) throw new Fail(400, "消息不存在");
            msg.addProperty("status", "READED");
            return null;
        });
        route("POST", "/merchant/v1/messages/batchRead", false, (r, m) -> {
            for (JsonObject msg : myMessages(r.me, r.p("type"))) msg.addProperty("status", "READED");
            return null;
        });
        // MerchantTaskApi
        route("GET", "/merchant/v1/category", false, (r, m) -> categories());
        route("GET", "/merchant/v1/customerServiceAccessId", false, (r, m) -> {
            JsonObject o = new JsonObject();
            JsonElement id = state.getAsJsonObject("serviceAccessIds").get(r.p("terminalType") == null ? "ANDROID" : r.p("terminalType"));
            o.add("accessId", id == null ? JsonNull.INSTANCE : id);
            return o;
        });
        route("GET", "/merchant/v1/tasks/stats", false, (r, m) -> taskStats(r));
        route("GET", "/merchant/v1/tasks/processing", false, (r, m) -> {
            JsonArray out = new JsonArray();
            Long personId = r.p("personId") == null ? null : Long.valueOf(r.p("personId"));
            for (JsonObject o : agencyOrders(r, null)) {
                if (isProcessing(o) && o.has("personId") && (personId == null || o.get("personId").getAsLong() == personId)) {
                    out.add(order(o));
                }
            }
            return out;
        });
        route("GET", "/merchant/v1/tasks/(\\d+)", false, (r, m) -> order(myOrder(r, m.group(1))));
        route("GET", "/merchant/v1/persons", false, (r, m) -> persons(r));
        route("GET", "/merchant/v1/onlines", false, (r, m) -> {
            int n = 0;
            for (JsonObject s : agencyStaff(r)) if (bool(s, "isOnline")) n++;
            return new JsonPrimitive(n);
        });
        // ActivityApi
        route("GET", "/merchant/v1/activity", false, (r, m) -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : list("activities")) {
                if (r.p("category") == null || r.p("category").equals(str(a, "category"))) out.add(a.deepCopy());
            }
            return out;
        });
        // AppApi
        route("GET", "/merchant/v1/checkversion", false, (r, m) -> {
            // downloadUrl is a path on the stand-in itself (NoticeRoutes.download)
            JsonObject v = state.getAsJsonObject("appVersion").deepCopy();
            v.addProperty("downloadUrl", baseUrl + str(v, "downloadUrl"));
            return v;
        });
        OrderRoutes.register();
        NoticeRoutes.register();
        FlowRoutes.register();
        DetailRoutes.register();
        AccountRoutes.register();
    }

    // ===== Public API for tests =====

    /** Starts the server once per JVM (loading the seed) and returns its base URL, "http://127.0.0.1:PORT/". */
    public static synchronized String start() {
        if (server != null) return baseUrl;
        load();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", StubServer::serve);
        contexts.forEach(server::createContext);
        server.start();
        SocketStandIn.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    /** Qiniu's upload host on this stand-in (host:port/path), for the app's boss.uploadHost setting. */
    public static synchronized String uploadHost() {
        return start().substring("http://".length()) + "upload";
    }

    /** Reloads the seed, forgets every issued token and drops the open sockets, so each test starts from the same state. */
    public static synchronized void reset() {
        load();
        SocketStandIn.closeAll();
    }

    /** The live state (same shape as data.json); read it to check what the app's calls changed. */
    public static synchronized JsonObject state() {
        return state;
    }

    /** Makes every issued token invalid: the app's next call gets HTTP 401. */
    public static synchronized void expireTokens() {
        tokens.clear();
    }

    /** Issues a token for a seeded account as login would, for tests that start already logged in. */
    public static synchronized String issueToken(String cellphone) {
        JsonObject a = account(cellphone);
        if (a == null) throw new IllegalArgumentException("no account " + cellphone);
        String token = "tk" + a.get("personId").getAsLong() + "-" + (++tokenSeq);
        tokens.put(token, a.get("personId").getAsLong());
        return token;
    }

    /** The user bean login answers for a seeded account (with a fresh token). */
    public static synchronized JsonObject loginBean(String cellphone) {
        return login(cellphone, str(account(cellphone), "password"));
    }

    /**
     * Routes that change an order (or a bill's payables) call this: the socket stand-in sends the
     * frame, e.g. changed("REQUEST_DATA_CHANGED", orderId), changed("REQUEST_CANCELED", orderId),
     * changed("REQUEST_TRACK", orderId), changed("REQUEST_DISPATCH_STATUS", orderId) (the order's
     * personId and its current dispatch's status), changed("PAYABLES_DATA_CHANGED", billId). Call it with the lock held.
     */
    static void changed(String action, long id) {
        SocketStandIn.send(action, id);
    }

    // ===== HTTP =====

    static void serve(HttpExchange ex) throws IOException {
        int http = 200;
        JsonObject body = new JsonObject();
        try {
            synchronized (StubServer.class) {
                String path = ex.getRequestURI().getPath();
                Route route = null;
                Matcher m = null;
                for (Route rt : routes) {
                    m = rt.path.matcher(path);
                    if (rt.method.equals(ex.getRequestMethod()) && m.matches()) {
                        route = rt;
                        break;
                    }
                }
                if (route == null) {
                    http = 404;
                    body.addProperty("code", 404);
                    body.addProperty("message", "接口不存在");
                } else {
                    Req r = new Req();
                    parse(ex.getRequestURI().getRawQuery(), r);
                    String type = ex.getRequestHeaders().getFirst("Content-Type");
                    if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), r);
                    }
                    Long personId = r.p("token") == null ? null : tokens.get(r.p("token"));
                    if (personId != null) r.me = findPerson(personId);
                    if (!route.open && r.me == null) {
                        http = 401;
                        body.addProperty("code", 401);
                        body.addProperty("message", "登录已失效，请重新登录");
                    } else {
                        try {
                            JsonElement data = route.handler.handle(r, m);
                            body.addProperty("code", 200);
                            body.addProperty("message", "成功");
                            if (data != null) body.add("data", data);
                        } catch (Fail f) {
                            body.addProperty("code", f.code);
                            body.addProperty("message", f.getMessage());
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            http = 500;
            body = new JsonObject();
            body.addProperty("code", 500);
            body.addProperty("message", "服务器错误：" + e);
        }
        reply(ex, http, "application/json;charset=UTF-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the answer of every context: this status, type and body (none when null). */
    static void reply(HttpExchange ex, int http, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(http, body == null ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (body != null) os.write(body);
        }
    }

    static void parse(String query, Req into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                k = URLDecoder.decode(k, "UTF-8");
                v = URLDecoder.decode(v, "UTF-8");
                into.params.put(k, v);
                into.values.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void load() {
        try {
            state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
        tokens.clear();
    }

    // ===== Accounts and persons =====

    static JsonObject login(String cellphone, String password) {
        if (cellphone == null) throw new Fail(400, "请输入手机号");
        JsonObject a = account(cellphone);
        if (a == null) throw new Fail(400, "账号不存在");
        if (!a.get("password").getAsString().equals(password)) throw new Fail(400, "密码错误");
        JsonObject user = user(a);
        user.addProperty("token", issueToken(cellphone));
        return user;
    }

    /** No personId (or the caller's own) answers with the caller, carrying the caller's token. */
    static JsonObject person(Req r) {
        long id = r.p("personId") == null ? r.me.get("personId").getAsLong() : Long.parseLong(r.p("personId"));
        JsonObject p = findPerson(id);
        if (p == null || p.get("agencyId").getAsLong() != r.agency()) throw new Fail(400, "人员不存在");
        JsonObject user = user(p);
        if (p == r.me) user.addProperty("token", r.p("token"));
        return user;
    }

    /** Staff of the caller's agency; max/min are the map's corners as JSON {latitude, longitude}. */
    static JsonArray persons(Req r) {
        JsonObject max = r.p("max") == null ? null : JsonParser.parseString(r.p("max")).getAsJsonObject();
        JsonObject min = r.p("min") == null ? null : JsonParser.parseString(r.p("min")).getAsJsonObject();
        String keyword = r.p("keyword");
        String alive = r.p("alive");
        JsonArray out = new JsonArray();
        for (JsonObject s : agencyStaff(r)) {
            if (alive != null && bool(s, "isAlive") != Boolean.parseBoolean(alive)) continue;
            if (keyword != null && !str(s, "userName").contains(keyword) && !str(s, "cellphone").contains(keyword)) continue;
            if (max != null && min != null) {
                JsonObject loc = s.getAsJsonObject("location");
                if (loc == null) continue;
                double lat = loc.get("latitude").getAsDouble(), lng = loc.get("longitude").getAsDouble();
                if (lat > max.get("latitude").getAsDouble() || lat < min.get("latitude").getAsDouble()
                        || lng > max.get("longitude").getAsDouble() || lng < min.get("longitude").getAsDouble()) continue;
            }
            out.add(user(s));
        }
        return out;
    }

    /** A person as UserBean reads it: agencyId becomes the agency object, the password stays here. */
    static JsonObject user(JsonObject p) {
        JsonObject u = p.deepCopy();
        u.remove("password");
        u.remove("agencyId");
        JsonObject agency = find("agencies", p.get("agencyId").getAsLong());
        if (agency != null) u.add("agency", agency.deepCopy());
        return u;
    }

    static JsonObject account(String cellphone) {
        for (JsonObject a : list("accounts")) if (a.get("cellphone").getAsString().equals(cellphone)) return a;
        return null;
    }

    static JsonObject findPerson(long personId) {
        for (String name : new String[]{"accounts", "staff"}) {
            for (JsonObject p : list(name)) if (p.get("personId").getAsLong() == personId) return p;
        }
        return null;
    }

    static List<JsonObject> agencyStaff(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : list("staff")) if (s.get("agencyId").getAsLong() == r.agency()) out.add(s);
        return out;
    }

    // ===== Orders =====

    static List<JsonObject> agencyOrders(Req r, String orderType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list("orders")) {
            if (o.get("dispatchAgencyId").getAsLong() != r.agency()) continue;
            if (orderType != null && !orderType.equals(str(o, "orderType"))) continue;
            out.add(o);
        }
        return out;
    }

    /** The caller agency's order with this id, or null. */
    static JsonObject ownOrder(Req r, long id) {
        JsonObject o = find("orders", id);
        return o == null || o.get("dispatchAgencyId").getAsLong() != r.agency() ? null : o;
    }

    /** The caller agency's order with this id (a path group or a parameter), or the answer that there is none. */
    static JsonObject myOrder(Req r, String id) {
        JsonObject o = id == null || !id.matches("\\d+") ? null : ownOrder(r, Long.parseLong(id));
        if (o == null) throw new Fail(400, "工单不存在");
        return o;
    }

    static boolean isProcessing(JsonObject o) {
        return in(str(o, "status"), "DISPATCHED", "PROCESSING", "START_TRAILER", "END_TRAILER", "TELEPHONE");
    }

    static boolean isFinished(JsonObject o) {
        return in(str(o, "status"), "COMPLETED", "CANCELED", "INNER_APPROVED", "INNER_FALED");
    }

    /** OrderCountVo counted from the caller's orders by the order lists' rules; orderType "" or absent counts them all. */
    static JsonObject taskStats(Req r) {
        String[][] counts = {{"pendingTaskCount", "pending"}, {"unDispatchedTaskCount", "unDispatched"},
                {"processingTaskCount", "processing"}, {"supplementCount", "supplement"},
                {"appointmentCount", "appointment"}, {"commentsCount", "comments"}};
        JsonObject vo = new JsonObject();
        for (String[] c : counts) {
            int n = 0;
            for (JsonObject o : agencyOrders(r, r.p("orderType"))) if (OrderRoutes.inList(o, c[1])) n++;
            vo.addProperty(c[0], n);
        }
        return vo;
    }

    /** An order as OrderBean reads it: personId becomes the staff, serviceId names the service, agency filled in. */
    static JsonObject order(JsonObject o) {
        JsonObject b = o.deepCopy();
        b.remove("personId");
        b.remove("comments");
        if (o.has("personId")) b.add("person", staff(findPerson(o.get("personId").getAsLong())));
        // rescue-scene photos are kept by key in the photo store
        if (o.has("rescueSencePicUrls")) {
            JsonArray urls = new JsonArray();
            for (JsonElement key : o.getAsJsonArray("rescueSencePicUrls")) urls.add(baseUrl + "files/" + key.getAsString());
            b.add("rescueSencePicUrls", urls);
        }
        JsonObject service = find("services", o.get("serviceId").getAsLong());
        if (service != null) b.addProperty("serviceName", str(service, "name"));
        JsonObject agency = find("agencies", o.get("dispatchAgencyId").getAsLong());
        if (agency != null) b.add("agency", agency.deepCopy());
        // an order on a bill is in that bill's reconciliation, with its bill order's agency feedback status
        JsonObject bo = AccountRoutes.billOrderOf(o.get("id").getAsLong());
        if (bo != null) {
            b.add("feedbackStatus", find("bills", bo.get("billId").getAsLong()).get("feedbackStatus"));
            b.add("agencyFeedbackStatus", bo.get("agencyFeedbackStatus"));
        }
        return b;
    }

    /** A staff member as StaffBean reads it. */
    static JsonObject staff(JsonObject s) {
        JsonObject staff = new JsonObject();
        staff.addProperty("id", s.get("personId").getAsLong());
        staff.addProperty("name", str(s, "userName"));
        staff.addProperty("cellphone", str(s, "cellphone"));
        staff.addProperty("regCellphone", str(s, "cellphone"));
        staff.addProperty("isOnline", bool(s, "isOnline"));
        staff.addProperty("isAlive", bool(s, "isAlive"));
        staff.addProperty("agencyId", s.get("agencyId").getAsLong());
        staff.addProperty("agencyName", str(find("agencies", s.get("agencyId").getAsLong()), "name"));
        staff.addProperty("pendingRequestCount", s.has("serviceRequestCount") ? s.get("serviceRequestCount").getAsInt() : 0);
        if (s.has("location")) {
            staff.add("latitude", s.getAsJsonObject("location").get("latitude"));
            staff.add("longitude", s.getAsJsonObject("location").get("longitude"));
        }
        return staff;
    }

    /** OrderCategoryBean built from the service list: groups by name, ids into each list the service belongs to. */
    static JsonObject categories() {
        JsonObject bean = new JsonObject();
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject s : list("services")) {
            JsonObject type = new JsonObject();
            type.addProperty("id", s.get("id").getAsInt());
            type.addProperty("name", str(s, "name"));
            if (!groups.containsKey(str(s, "group"))) groups.put(str(s, "group"), new JsonArray());
            groups.get(str(s, "group")).add(type);
            for (JsonElement l : s.getAsJsonArray("lists")) {
                if (!bean.has(l.getAsString())) bean.add(l.getAsString(), new JsonArray());
                bean.getAsJsonArray(l.getAsString()).add(s.get("id").getAsInt());
            }
        }
        JsonArray services = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("groupName", g.getKey());
            group.add("groupValue", g.getValue());
            services.add(group);
        }
        bean.add("services", services);
        return bean;
    }

    // ===== Messages =====

    /** The caller's messages of one category (ORDER, FINANCE, SYSTEM; null for all), newest first. */
    static List<JsonObject> myMessages(JsonObject me, String category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject msg : list("messages")) {
            if (sameId(msg, "personId", me) && (category == null || category.equals(str(msg, "category")))) out.add(msg);
        }
        out.sort((a, b) -> str(b, "createdDt").compareTo(str(a, "createdDt")));
        return out;
    }

    static JsonObject messages(Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject msg : myMessages(r.me, r.p("type"))) {
            JsonObject m = msg.deepCopy();
            m.remove("personId");
            m.remove("category");
            all.add(m);
        }
        return page(all, r.i("pageNo", 1), r.i("pageSize", 20));
    }

    /** One page of rows in the list VO's shape {items, hasMoreData}; pageNo counts from 1. */
    static JsonObject page(List<JsonObject> all, int pageNo, int pageSize) {
        pageNo = Math.max(1, pageNo);
        pageSize = Math.max(1, pageSize);
        JsonArray items = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < all.size() && i < pageNo * pageSize; i++) items.add(all.get(i));
        JsonObject vo = new JsonObject();
        vo.add("items", items);
        vo.addProperty("hasMoreData", pageNo * pageSize < all.size());
        return vo;
    }

    static JsonObject unreadCounts(JsonObject me) {
        JsonObject vo = new JsonObject();
        for (String c : new String[]{"ORDER", "FINANCE", "SYSTEM"}) {
            int n = 0;
            for (JsonObject msg : myMessages(me, c)) if (!"READED".equals(str(msg, "status"))) n++;
            vo.addProperty(c.toLowerCase(), n);
        }
        return vo;
    }

    // ===== JSON helpers =====

    static List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray(name)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The id a new record of this array takes: one above the highest. */
    static long nextId(JsonArray records) {
        long max = 0;
        for (JsonElement e : records) max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
        return max + 1;
    }

    /** The record with this id in one of the state's lists (orders, messages, bills, ...), or null. */
    public static JsonObject find(String list, long id) {
        for (JsonObject o : list(list)) if (o.get("id").getAsLong() == id) return o;
        return null;
    }

    static boolean sameId(JsonObject o, String field, JsonObject person) {
        return o.has(field) && o.get(field).getAsLong() == person.get("personId").getAsLong();
    }

    static String str(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    static boolean bool(JsonObject o, String field) {
        return o.has(field) && o.get(field).getAsBoolean();
    }

    static boolean in(String s, String... values) {
        for (String v : values) if (v.equals(s)) return true;
        return false;
    }

    private StubServer() {
    }
}
