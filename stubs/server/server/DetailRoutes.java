// Stand-in for the app's backend (stubs/server): an order's detail (track, history, remarks, photos, task
// reports, rescue result, disaster flag, redispatch), the reconciliation of one order, the upload token, and
// the photo store (Qiniu's form upload and the download of what it keeps).
package server;

import static server.StubServer.changed;
import static server.StubServer.find;
import static server.StubServer.list;
import static server.StubServer.myOrder;
import static server.StubServer.nextId;
import static server.StubServer.order;
import static server.StubServer.ownOrder;
import static server.StubServer.route;
import static server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Records of an order live in top-level arrays keyed by requestId: taskTracks, taskActivities, taskAssets
 * (photo categories with their assets), taskReports, agencyFeedbacks, noFeedbackActivities and
 * reconciliationDetails; its remarks are the order's own comments. Photos are kept by key: uploaded ones
 * in memory, seeded ones under stubs/server/files.
 */
final class DetailRoutes {

    /** Seeded photo files, relative to the project directory. */
    static final String FILES_DIR = "stubs/server/files/";

    /** Upload tokens the qiniuToken route issued. */
    static final Set<String> uploadTokens = new HashSet<>();
    /** key -> bytes of each uploaded file */
    static final Map<String, byte[]> files = new HashMap<>();
    static int seq;

    static void register() {
        // MerchantTaskApi
        route("GET", "/merchant/v1/tasks/(\\d+)/track", false, (r, m) -> {
            long after = r.p("lastSyncDt") == null ? 0 : Long.parseLong(r.p("lastSyncDt"));
            JsonArray out = new JsonArray();
            for (JsonObject t : records("taskTracks", myOrder(r, m.group(1)))) {
                if (t.get("recordTime").getAsLong() > after) out.add(without(t, "requestId"));
            }
            return out;
        });
        route("GET", "/merchant/v1/tasks/(\\d+)/activities", false, (r, m) -> {
            // oldest first; a page starts after the createdDate of the last item shown
            long after = r.p("lastDt") == null ? 0 : Long.parseLong(r.p("lastDt"));
            List<JsonObject> all = records("taskActivities", myOrder(r, m.group(1)));
            all.removeIf(a -> a.get("createdDate").getAsLong() <= after);
            all.sort((a, b) -> Long.compare(a.get("createdDate").getAsLong(), b.get("createdDate").getAsLong()));
            all.replaceAll(a -> without(a, "requestId"));
            return StubServer.page(all, 1, r.i("pageSize", 20));
        });
        route("GET", "/merchant/v1/tasks/(\\d+)/comments", false, (r, m) -> {
            JsonObject o = myOrder(r, m.group(1));
            return o.has("comments") ? o.get("comments").deepCopy() : new JsonArray();
        });
        // reading an order's remarks marks them read
        route("POST", "/merchant/v1/tasks/(\\d+)/comments", false, (r, m) -> {
            JsonObject o = myOrder(r, m.group(1));
            if (o.has("comments")) for (JsonElement c : o.getAsJsonArray("comments")) c.getAsJsonObject().addProperty("displayRead", true);
            return null;
        });
        route("POST", "/merchant/v1/tasks/(\\d+)/setRescueResult", false, (r, m) -> {
            JsonObject o = myOrder(r, m.group(1));
            if (r.p("requestResult") == null) throw new StubServer.Fail(400, "请选择救援结果");
            // the result ends a service in progress; a finished order only has its result changed
            if (StubServer.isProcessing(o)) {
                o.addProperty("status", "COMPLETED");
                o.addProperty("completedDate", System.currentTimeMillis());
            }
            o.addProperty("requestResult", r.p("requestResult"));
            if (r.p("comment") != null) o.addProperty("reason", r.p("comment"));
            changed("REQUEST_DATA_CHANGED", o.get("id").getAsLong());
            return order(o);
        });
        route("POST", "/merchant/v1/tasks/(\\d+)/upDisasterFlag", false, (r, m) -> {
            JsonObject o = myOrder(r, m.group(1));
            o.addProperty("disasterFlag", r.p("disasterFlag"));
            changed("REQUEST_DATA_CHANGED", o.get("id").getAsLong());
            return order(o);
        });
        // REPEATED reopens a cancelled order, REASSIGNED hands it on: either way a new order takes its place
        route("POST", "/merchant/v1/tasks/(\\d+)/redispatch", false, (r, m) -> {
            JsonObject o = myOrder(r, m.group(1));
            if (!StubServer.in(r.p("type"), "REPEATED", "REASSIGNED")) throw new StubServer.Fail(400, "不支持的派单类型");
            if (o.has("redispatchId") && o.get("redispatchId").getAsLong() != 0) throw new StubServer.Fail(400, "该订单已重新派单");
            long id = nextId(StubServer.state.getAsJsonArray("orders"));
            JsonObject n = o.deepCopy();
            for (String f : new String[]{"personId", "comments", "requestResult", "reason", "completedDate", "cancelledDate",
                    "redispatchId", "feedbackStatus", "agencyFeedbackStatus"}) n.remove(f);
            n.addProperty("id", id);
            n.addProperty("requestCode", str(o, "requestCode") + "-" + r.p("type").charAt(0) + id);
            n.addProperty("status", "ACCEPTED");
            n.addProperty("createDate", System.currentTimeMillis());
            StubServer.state.getAsJsonArray("orders").add(n);
            o.addProperty("status", "CANCELED");
            o.addProperty("redispatchId", id);
            if (r.p("comment") != null) o.addProperty("reason", r.p("comment"));
            changed("REQUEST_DATA_CHANGED", o.get("id").getAsLong());
            return order(n);
        });
        route("GET", "/merchant/v1/tasks/(\\d+)/reportPrepared", false, (r, m) -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : records("taskReports", myOrder(r, m.group(1)))) out.add(t.deepCopy());
            return out;
        });
        route("POST", "/merchant/v1/tasks/reportPrepared/(\\d+)/delete", false, (r, m) -> {
            JsonObject report = find("taskReports", Long.parseLong(m.group(1)));
            if (report == null || ownOrder(r, report.get("requestId").getAsLong()) == null) throw new StubServer.Fail(400, "报备不存在");
            StubServer.state.getAsJsonArray("taskReports").remove(report);
            return null;
        });
        route("GET", "/merchant/v1/tasks/(\\d+)/assets", false, (r, m) -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : records("taskAssets", myOrder(r, m.group(1)))) {
                JsonObject category = without(c, "requestId");
                for (JsonElement a : category.getAsJsonArray("assets")) {
                    JsonObject asset = a.getAsJsonObject();
                    asset.addProperty("picUrl", domain() + "/" + str(asset, "key"));
                    asset.remove("key");
                }
                out.add(category);
            }
            return out;
        });
        route("POST", "/merchant/v1/tasks/(\\d+)/assets/(\\d+)/delete", false, (r, m) -> {
            if (!StubServer.bool(myOrder(r, m.group(1)), "assetsDeletable")) throw new StubServer.Fail(400, "照片不可删除");
            long assetId = Long.parseLong(m.group(2));
            for (JsonObject c : records("taskAssets", myOrder(r, m.group(1)))) {
                for (Iterator<JsonElement> it = c.getAsJsonArray("assets").iterator(); it.hasNext(); ) {
                    if (it.next().getAsJsonObject().get("id").getAsLong() == assetId) {
                        it.remove();
                        return null;
                    }
                }
            }
            throw new StubServer.Fail(400, "照片不存在");
        });
        // AppApi: a Qiniu upload token (access key, signature, the url-safe Base64 of its put policy) and the
        // domain the uploaded files are served under
        route("GET", "/merchant/v1/qiniuToken", false, (r, m) -> {
            JsonObject policy = new JsonObject();
            policy.addProperty("scope", Boolean.parseBoolean(r.p("useforUploadLog")) ? "boss-logs" : "boss-images");
            policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
            policy.addProperty("callbackTrigger", Boolean.parseBoolean(r.p("callbackTrigger")));
            String token = "stub-ak:sign" + (++seq) + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
            uploadTokens.add(token);
            JsonObject bean = new JsonObject();
            bean.addProperty("token", token);
            bean.addProperty("domain", domain());
            return bean;
        });
        // MerchantApi: the reconciliation of one order
        route("GET", "/merchant/v1/balanceBills/agencyFeedback", false, (r, m) -> {
            JsonObject feedback = record("agencyFeedbacks", ownOrder(r, r.i("requestId", 0)));
            return feedback == null ? null : feedback.deepCopy();
        });
        route("GET", "/merchant/v1/balanceBills/findAffirmNoFeedbackActivities", false, (r, m) -> {
            List<JsonObject> all = records("noFeedbackActivities", ownOrder(r, r.i("requestId", 0)));
            all.sort((a, b) -> str(b, "createDate").compareTo(str(a, "createDate")));
            JsonArray out = new JsonArray();
            for (JsonObject a : all) out.add(without(a, "requestId"));
            return out;
        });
        route("GET", "/merchant/v1/balanceBills/reconciliationDetail", false, (r, m) -> {
            JsonObject detail = record("reconciliationDetails", ownOrder(r, r.i("requestId", 0)));
            if (detail == null || detail.get("agencyId").getAsLong() != r.i("agencyId", 0)) return null;
            return without(without(detail, "requestId"), "agencyId");
        });
        route("GET", "/merchant/v1/balanceBills/agencyAgreeState", false, (r, m) -> {
            JsonObject o = ownOrder(r, r.i("id", 0));
            JsonObject detail = record("reconciliationDetails", o);
            JsonObject bean = new JsonObject();
            bean.addProperty("isFeedback", record("agencyFeedbacks", o) != null);
            bean.addProperty("finalDealAmount", detail == null ? 0 : detail.get("finalDealAmount").getAsDouble());
            return bean;
        });
        route("POST", "/merchant/v1/balanceBills/agencyFeedbackStatus", false, (r, m) -> {
            JsonObject o = ownOrder(r, r.i("requestId", 0));
            if (!"IN_PROGRESS".equals(str(order(o), "feedbackStatus"))) throw new StubServer.Fail(400, "该订单不在对账中");
            JsonObject bo = AccountRoutes.billOrderOf(o.get("id").getAsLong());
            (bo != null ? bo : o).addProperty("agencyFeedbackStatus", r.p("status"));
            if ("NO_FEEDBACK_CONFIRMED".equals(r.p("status"))) {
                JsonObject a = new JsonObject();
                a.addProperty("requestId", o.get("id").getAsLong());
                a.addProperty("createBy", str(r.me, "userName"));
                a.addProperty("comment", "服务商确认无异议");
                a.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                StubServer.state.getAsJsonArray("noFeedbackActivities").add(a);
            }
            return null;
        });
        StubServer.contexts.put("/upload", DetailRoutes::upload);
        StubServer.contexts.put("/files/", DetailRoutes::download);
    }

    /** Where uploaded files are served: the stand-in's own address. */
    static String domain() {
        return StubServer.baseUrl + "files";
    }

    /** The records of one order in a top-level array (none for a missing order). */
    static List<JsonObject> records(String name, JsonObject order) {
        List<JsonObject> out = list(name);
        out.removeIf(e -> order == null || e.get("requestId").getAsLong() != order.get("id").getAsLong());
        return out;
    }

    static JsonObject record(String name, JsonObject order) {
        List<JsonObject> all = records(name, order);
        return all.isEmpty() ? null : all.get(0);
    }

    static JsonObject without(JsonObject o, String field) {
        JsonObject copy = o.deepCopy();
        copy.remove(field);
        return copy;
    }

    // ===== Photo store =====

    /**
     * Qiniu's form upload: multipart fields token, key, file and the x: params. The file is kept under its key;
     * an order photo (x:requestId with x:parentCommonId, its category) joins that order's assets, as the
     * backend's upload callback does. Answers {key, hash} with the X-Reqid header the SDK checks.
     */
    static void upload(HttpExchange ex) throws IOException {
        int http = 200;
        JsonObject body = new JsonObject();
        synchronized (StubServer.class) {
            Map<String, byte[]> form = multipart(ex);
            String token = text(form, "token"), key = text(form, "key");
            if (!"POST".equals(ex.getRequestMethod()) || token == null || form.get("file") == null) {
                http = 400;
                body.addProperty("error", "file or token is missing");
            } else if (!uploadTokens.contains(token)) {
                http = 401;
                body.addProperty("error", "bad token");
            } else {
                files.put(key, form.get("file"));
                body.addProperty("key", key);
                body.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(form.get("file"))));
                String requestId = text(form, "x:requestId"), category = text(form, "x:parentCommonId");
                JsonObject o = requestId == null ? null : find("orders", Long.parseLong(requestId));
                if (o != null && category != null) addAsset(o, category, text(form, "x:imgType"), text(form, "x:name"), key);
            }
        }
        ex.getResponseHeaders().set("X-Reqid", "stub" + System.nanoTime());
        StubServer.reply(ex, http, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void addAsset(JsonObject o, String commandId, String type, String title, String key) {
        JsonObject category = null;
        for (JsonObject c : records("taskAssets", o)) if (commandId.equals(str(c, "commandId"))) category = c;
        if (category == null) {
            category = new JsonObject();
            category.addProperty("requestId", o.get("id").getAsLong());
            category.addProperty("commandId", commandId);
            category.addProperty("commandType", type);
            category.addProperty("title", title);
            category.addProperty("expectedAssetCount", 0);
            category.add("assets", new JsonArray());
            StubServer.state.getAsJsonArray("taskAssets").add(category);
        }
        long id = 0;
        for (JsonObject c : list("taskAssets")) for (JsonElement a : c.getAsJsonArray("assets")) id = Math.max(id, a.getAsJsonObject().get("id").getAsLong());
        JsonObject asset = new JsonObject();
        asset.addProperty("id", id + 1);
        asset.addProperty("key", key);
        asset.addProperty("title", title);
        category.getAsJsonArray("assets").add(asset);
    }

    /** GET /files/{key} (any query, such as an image view, is ignored). */
    static void download(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] data;
        synchronized (StubServer.class) {
            data = files.get(key);
        }
        if (data == null && !key.contains("..") && Files.isRegularFile(Paths.get(FILES_DIR + key))) data = Files.readAllBytes(Paths.get(FILES_DIR + key));
        StubServer.reply(ex, data == null ? 404 : 200, key.endsWith(".zip") ? "application/zip" : key.endsWith(".pdf") ? "application/pdf" : "image/jpeg", data);
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (b == null || !b.find()) return parts;
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headers = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headers);
            int blank = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headers);
            if (next < 0 || blank < 0 || blank > next) break;
            String head = new String(body, headers, blank - headers, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (name.find()) parts.put(name.group(1), java.util.Arrays.copyOfRange(body, blank + 4, next - 2));
            start = next;
        }
        return parts;
    }

    static String text(Map<String, byte[]> form, String name) {
        byte[] v = form.get(name);
        return v == null || v.length == 0 ? null : new String(v, StandardCharsets.UTF_8);
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private DetailRoutes() {
    }
}
