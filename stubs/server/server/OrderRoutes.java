// Stand-in for the app's backend (stubs/server): the order-list routes of MerchantTaskApi (lists by category and
// keyword with cursor paging, handling an order, the customer service numbers, task self-reports), on StubServer's state.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.StubServer.Fail;
import static server.StubServer.agencyOrders;
import static server.StubServer.changed;
import static server.StubServer.in;
import static server.StubServer.isFinished;
import static server.StubServer.isProcessing;
import static server.StubServer.list;
import static server.StubServer.myOrder;
import static server.StubServer.nextId;
import static server.StubServer.order;
import static server.StubServer.route;
import static server.StubServer.state;
import static server.StubServer.str;

final class OrderRoutes {

    /** Rows a page of the order list holds; the next page starts below the last row's createDate (lastDt). */
    static final int PAGE_SIZE = 10;

    static void register() {
        route("GET", "/merchant/v1/tasks", false, (r, m) -> {
            String listType = r.p("listType"), keyword = r.p("keyword"), personId = r.p("personId");
            long lastDt = r.p("lastDt") == null ? 0 : Long.parseLong(r.p("lastDt"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : agencyOrders(r, r.p("orderType"))) {
                if (listType != null && !inList(o, listType)) continue;
                if (personId != null && !personId.equals(str(o, "personId"))) continue;
                if (keyword != null && !str(o, "plateNumber").contains(keyword) && !str(o, "requestCode").contains(keyword)
                        && !str(o, "caseCode").contains(keyword) && !str(o, "carOwnerName").contains(keyword)) continue;
                if (lastDt > 0 && o.get("createDate").getAsLong() >= lastDt) continue;
                rows.add(o);
            }
            rows.sort((a, b) -> Long.compare(b.get("createDate").getAsLong(), a.get("createDate").getAsLong()));
            rows.replaceAll(StubServer::order);
            return StubServer.page(rows, 1, PAGE_SIZE);
        });
        route("POST", "/merchant/v1/tasks/(\\d+)/handle", false, (r, m) -> {
            JsonObject o = myOrder(r, m.group(1));
            String status = str(o, "status");
            if (!in(status, "PENDING", "AGENCY_PENDING")) throw new Fail(400, "该工单已被处理，请刷新列表");
            o.addProperty("status", "PENDING".equals(status) ? "HANDLED" : "AGENCY_HANDLED");
            o.addProperty("firstHandleUserName", str(r.me, "userName"));
            changed("REQUEST_DATA_CHANGED", o.get("id").getAsLong());
            return order(o);
        });
        route("GET", "/merchant/v1/customerServiceNumber", false, (r, m) -> {
            myOrder(r, r.p("requestId"));
            return state.get("customerServiceNumber").deepCopy();
        });
        route("GET", "/merchant/v1/tasks/reportPrepared/getTypes", false, (r, m) -> state.get("taskReportTypes").deepCopy());
        // One report record a picked type, in TaskReportShowBean's shape: type is the name the case tab shows.
        route("POST", "/merchant/v1/tasks/(\\d+)/reportPrepared", false, (r, m) -> {
            JsonObject o = myOrder(r, m.group(1));
            List<String> names = new ArrayList<>();
            for (String type : r.all("types[]")) {
                JsonObject t = null;
                for (JsonObject each : list("taskReportTypes")) if (str(each, "type").equals(type)) t = each;
                if (t == null) throw new Fail(400, "报备事由不存在：" + type);
                names.add(str(t, "name"));
            }
            if (names.isEmpty()) throw new Fail(400, "请选择报备事由");
            JsonArray reports = state.getAsJsonArray("taskReports");
            for (String name : names) {
                JsonObject report = new JsonObject();
                report.addProperty("id", nextId(reports));
                report.addProperty("requestId", o.get("id").getAsLong());
                report.addProperty("type", name);
                report.addProperty("content", r.p("content") == null ? "" : r.p("content"));
                report.addProperty("cyyStatus", "COMMIT");
                report.addProperty("cyyStatusMsg", "待确认");
                report.addProperty("cyyRemark", "");
                reports.add(report);
            }
            return null;
        });
    }

    /** Whether an order belongs to a list of the order tab; the tab's counts (tasks/stats) use the same rules. */
    static boolean inList(JsonObject o, String listType) {
        String s = str(o, "status");
        switch (listType) {
            case "pending":
                return in(s, "PENDING", "AGENCY_PENDING");
            case "unDispatched":
                return in(s, "ACCEPTED", "PEND_PROCESSING", "HANDLED", "AGENCY_HANDLED");
            case "processing":
                return isProcessing(o);
            case "supplement":
                return "SUPPLEMENT".equals(str(o, "auditStatus"));
            case "appointment":
                return o.has("appointmentTime") && o.get("appointmentTime").getAsLong() > 0 && !isFinished(o);
            case "comments":
                return o.has("comments") && o.getAsJsonArray("comments").size() > 0;
            case "completed":
                return "COMPLETED".equals(s);
            case "canceled":
                return "CANCELED".equals(s);
            case "innerApproved":
                return "INNER_APPROVED".equals(s);
            case "innerFailed":
                return "INNER_FALED".equals(s);
            default:
                throw new Fail(400, "未知的列表类型：" + listType);
        }
    }

    private OrderRoutes() {
    }
}
