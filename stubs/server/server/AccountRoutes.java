// Stand-in for the app's backend (stubs/server): the account routes of app.api.MerchantApi (payable bills, their orders and
// agency feedback, order feedback, reconciling orders, invoices, payments, block chain, e-contracts) and MerchantTaskApi's
// bill checker number, working on StubServer's state.
package server;

import static server.StubServer.Fail;
import static server.StubServer.Req;
import static server.StubServer.find;
import static server.StubServer.in;
import static server.StubServer.list;
import static server.StubServer.order;
import static server.StubServer.route;
import static server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Bills ("bills") hold their fee terms, checker and history; "billOrders" tie a seed order to a bill with its amounts, its
 * agency feedback status and the reconciliation "snapshot"; the agency's last feedback on an order is its record in
 * "agencyFeedbacks" (by requestId), which the order detail's feedback tab reads too.
 * "orderFeedbacks" are the orders open to (or past) an order feedback. Paged lists answer ResponseListVoBean's shape.
 */
final class AccountRoutes {

    static void register() {
        // Payables
        route("GET", "/merchant/v1/feedback/listPayable", false, (r, m) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : list("bills")) {
                if (b.get("agencyId").getAsLong() != r.agency()) continue;
                if (r.p("term") != null && !r.p("term").equals(str(b, "term"))) continue;
                if (r.p("rescueType") != null && !r.p("rescueType").equals(str(b, "rescueType"))) continue;
                if (r.p("feedbackStatuses") != null && !Arrays.asList(r.p("feedbackStatuses").split(",")).contains(str(b, "feedbackStatus"))) continue;
                out.add(bill(b));
            }
            return page(r, out);
        });
        route("GET", "/merchant/v1/feedback/findPayables", false, (r, m) -> bill(myBill(r, id(r, "payablesNewId"))));
        route("POST", "/merchant/v1/feedback/submitPayables", false, (r, m) -> {
            JsonObject b = myBill(r, id(r, "payableId"));
            if (!"IN_PROGRESS".equals(str(b, "feedbackStatus"))) throw new Fail(400, "账单不在对账中，不能提交");
            b.addProperty("feedbackStatus", "SUBMITTED");
            b.addProperty("invoiceType", r.p("invoiceType"));
            b.addProperty("invoiceValue", Double.parseDouble(r.p("invoiceValue")));
            JsonObject activity = new JsonObject();
            activity.addProperty("comments", r.p("operatorName") + "提交对账，发票税率" + r.p("invoiceValue"));
            activity.addProperty("createdDate", System.currentTimeMillis());
            b.getAsJsonArray("activities").add(activity);
            StubServer.changed("PAYABLES_DATA_CHANGED", b.get("id").getAsLong());
            return null;
        });
        // Bills and their orders
        route("GET", "/merchant/v1/balanceBills/(\\d+)", false, (r, m) -> bill(myBill(r, Long.parseLong(m.group(1)))));
        route("GET", "/merchant/v1/balanceBills/(\\d+)/protocolData", false, (r, m) -> myBill(r, Long.parseLong(m.group(1))).get("protocol").deepCopy());
        route("GET", "/merchant/v1/balanceBills/(\\d+)/relatedOrders", false, (r, m) -> {
            JsonObject b = myBill(r, Long.parseLong(m.group(1)));
            List<String> services = r.p("serviceIds") == null ? null : Arrays.asList(r.p("serviceIds").split(","));
            String keyword = r.p("keyword");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject bo : billOrders(b)) {
                JsonObject o = find("orders", bo.get("orderId").getAsLong());
                if (services != null && !services.contains(str(o, "serviceId"))) continue;
                if (r.p("agencyFeedbackStatus") != null && !r.p("agencyFeedbackStatus").equals(str(bo, "agencyFeedbackStatus"))) continue;
                if (keyword != null && !str(o, "requestCode").contains(keyword) && !str(o, "plateNumber").contains(keyword)) continue;
                out.add(billOrder(bo));
            }
            return page(r, out);
        });
        route("GET", "/merchant/v1/balanceBills/reconcilingOrders", false, (r, m) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject bo : list("billOrders")) {
                JsonObject b = find("bills", bo.get("billId").getAsLong());
                if (b.get("agencyId").getAsLong() != r.agency() || "TERMINATED".equals(str(b, "feedbackStatus"))) continue;
                if (r.p("auditStatus") != null && !r.p("auditStatus").equals(audit(find("orders", bo.get("orderId").getAsLong())))) continue;
                if ("FLOATED_ORDER".equals(r.p("type")) && bo.get("orderFloatAmount").getAsDouble() == 0) continue;
                out.add(billOrder(bo));
            }
            return page(r, out);
        });
        // Agency feedback on an order of a bill
        route("GET", "/merchant/v1/feedback/initSnapshot", false, (r, m) -> {
            JsonObject bo = myBillOrder(r, id(r, "requestId"));
            JsonElement last = agencyFeedback(bo) != null ? agencyFeedback(bo) : bo.get("snapshot");
            JsonObject snapshot = last == null ? new JsonObject() : last.getAsJsonObject().deepCopy();
            snapshot.addProperty("requestId", bo.get("orderId").getAsLong());
            return snapshot;
        });
        route("POST", "/merchant/v1/balanceBills/agencyFeedback", false, (r, m) -> {
            JsonObject feedback = JsonParser.parseString(r.p("json")).getAsJsonObject();
            JsonObject bo = myBillOrder(r, feedback.get("requestId").getAsLong());
            if (!"IN_PROGRESS".equals(str(find("bills", bo.get("billId").getAsLong()), "feedbackStatus"))) throw new Fail(400, "账单不在对账中，不能反馈");
            feedback.addProperty("operatorName", str(r.me, "userName"));
            feedback.addProperty("createDt", now());
            JsonArray feedbacks = StubServer.state.getAsJsonArray("agencyFeedbacks");
            feedbacks.remove(agencyFeedback(bo));
            feedbacks.add(feedback);
            bo.addProperty("agencyFeedbackStatus", "TO_FEEDBACK");
            return null;
        });
        // Order feedback
        route("GET", "/merchant/v1/feedback/orderFeedbackList", false, (r, m) -> {
            String keyword = r.p("keyword");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : list("orderFeedbacks")) {
                if (f.get("agencyId").getAsLong() != r.agency()) continue;
                JsonObject o = order(find("orders", f.get("requestId").getAsLong()));
                if (r.p("auditStatuses") != null && !r.p("auditStatuses").equals(audit(o))) continue;
                if (r.p("item") != null && !"ALL".equals(r.p("item")) && !r.p("item").equals(feedbackItem(str(f, "orderFeedbackStatus")))) continue;
                if (keyword != null && !str(o, "requestCode").contains(keyword) && !str(o, "plateNumber").contains(keyword)) continue;
                out.add(feedbackRow(f, o));
            }
            return page(r, out);
        });
        route("POST", "/merchant/v1/balanceBills/orderFeedback", false, (r, m) -> {
            JsonObject feedback = JsonParser.parseString(r.p("json")).getAsJsonObject();
            for (JsonObject f : list("orderFeedbacks")) {
                if (f.get("agencyId").getAsLong() != r.agency() || f.get("requestId").getAsLong() != feedback.get("requestId").getAsLong()) continue;
                if (!f.get("canFeedback").getAsBoolean()) throw new Fail(400, "该工单已不能反馈");
                feedback.addProperty("operatorName", str(r.me, "userName"));
                feedback.addProperty("createDt", now());
                f.add("feedback", feedback);
                f.addProperty("orderFeedbackStatus", "COMMITTED");
                f.addProperty("canFeedback", false);
                return null;
            }
            throw new Fail(400, "工单不存在");
        });
        // Invoices and payments
        route("GET", "/merchant/v1/invoices", false, (r, m) -> {
            List<JsonObject> out = new ArrayList<>();
            double total = 0;
            for (JsonObject i : list("invoices")) {
                if (i.get("agencyId").getAsLong() != r.agency() || r.p("status") != null && !r.p("status").equals(str(i, "status"))) continue;
                JsonObject invoice = i.deepCopy();
                invoice.addProperty("billPayables", str(find("bills", i.get("billId").getAsLong()), "billPayableNo"));
                out.add(invoice);
                total += i.get("amount").getAsDouble();
            }
            JsonObject vo = page(r, out);
            vo.addProperty("totalAmount", total);
            return vo;
        });
        route("GET", "/merchant/v1/payments", false, (r, m) -> {
            String keyword = r.p("keyword");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : list("payments")) {
                if (p.get("agencyId").getAsLong() != r.agency()) continue;
                JsonObject payment = payment(p);
                if (keyword != null && !str(p, "payableNo").contains(keyword) && !str(payment, "billPayableNo").contains(keyword)) continue;
                out.add(payment);
            }
            return page(r, out);
        });
        // Block chain
        route("GET", "/merchant/v1/bc/overview", false, (r, m) -> {
            JsonObject overview = new JsonObject();
            for (String type : new String[]{"ar", "ap"}) {
                JsonArray categories = new JsonArray();
                double total = 0;
                for (JsonObject c : list("bcCategories")) {
                    if (!type.equals(str(c, "type"))) continue;
                    double sum = 0;
                    for (JsonObject t : records(r, c)) sum += t.get("amount").getAsDouble();
                    JsonObject category = c.deepCopy();
                    category.addProperty("total", String.format("%.2f", sum));
                    categories.add(category);
                    total += sum;
                }
                JsonObject detail = new JsonObject();
                detail.addProperty("total", String.format("%.2f", total));
                detail.add("categories", categories);
                overview.add(type, detail);
            }
            overview.add("startDt", StubServer.state.get("bcStartDt"));
            return overview;
        });
        route("GET", "/merchant/v1/bc/arap/(\\d+)", false, (r, m) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : list("bcCategories")) {
                if (c.get("typeId").getAsLong() == Long.parseLong(m.group(1)) && c.get("external").getAsInt() == r.i("external", 0)) out.addAll(records(r, c));
            }
            return page(r, out);
        });
        // E-contracts: the PDF address points at the stand-in's files
        route("GET", "/merchant/v1/electronic/(\\d+)/lists", false, (r, m) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : list("contracts")) {
                if (c.get("agencyId").getAsLong() != Long.parseLong(m.group(1))) continue;
                JsonObject contract = c.deepCopy();
                contract.remove("file");
                if (c.has("file")) contract.addProperty("viewpdfUrl", StubServer.baseUrl + "files/" + str(c, "file"));
                out.add(contract);
            }
            return page(r, out);
        });
        // MerchantTaskApi: the online-chat number of the bill's checker
        route("GET", "/merchant/v1/billCheckerCustomerNumber", false, (r, m) -> {
            if (!"PAYABLE".equals(r.p("type"))) throw new Fail(400, "不支持的类型");
            return myBill(r, id(r, "id")).get("checker").deepCopy();
        });
    }

    static long id(Req r, String name) {
        try {
            return Long.parseLong(r.p(name));
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误：" + name);
        }
    }

    static JsonObject myBill(Req r, long id) {
        JsonObject b = find("bills", id);
        if (b == null || b.get("agencyId").getAsLong() != r.agency()) throw new Fail(400, "账单不存在");
        return b;
    }

    static List<JsonObject> billOrders(JsonObject bill) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject bo : list("billOrders")) if (bo.get("billId").getAsLong() == bill.get("id").getAsLong()) out.add(bo);
        return out;
    }

    /** The caller's bill order of one order (requestId). */
    static JsonObject myBillOrder(Req r, long requestId) {
        JsonObject bo = billOrderOf(requestId);
        if (bo == null || find("bills", bo.get("billId").getAsLong()).get("agencyId").getAsLong() != r.agency()) throw new Fail(400, "工单不在对账单中");
        return bo;
    }

    /** The bill order that an order (by id) stands on, or null. */
    static JsonObject billOrderOf(long orderId) {
        for (JsonObject bo : list("billOrders")) if (bo.get("orderId").getAsLong() == orderId) return bo;
        return null;
    }

    /** The agency's last feedback on a bill order's order, or null. */
    static JsonObject agencyFeedback(JsonObject bo) {
        return DetailRoutes.record("agencyFeedbacks", find("orders", bo.get("orderId").getAsLong()));
    }

    /** A bill as AccountOrderBean reads it: counts and feedback amount from its orders, its invoices and payments. */
    static JsonObject bill(JsonObject b) {
        JsonObject bean = b.deepCopy();
        bean.remove("checker");
        bean.remove("protocol");
        bean.addProperty("payableId", b.get("id").getAsLong());
        int count = 0, feedbacks = 0, pending = 0;
        double feedbackPayables = 0;
        for (JsonObject bo : billOrders(b)) {
            count++;
            if ("PENDING".equals(str(bo, "agencyFeedbackStatus"))) pending++;
            if (agencyFeedback(bo) != null) {
                feedbacks++;
                JsonElement payables = agencyFeedback(bo).get("payables");
                if (payables != null && !payables.isJsonNull()) feedbackPayables += payables.getAsDouble();
            }
        }
        bean.addProperty("orderCount", count);
        bean.addProperty("feedbackCount", feedbacks);
        bean.addProperty("unFeedbackCount", pending);
        bean.addProperty("agencyFeedbackPayables", feedbackPayables);
        JsonArray invoices = new JsonArray();
        for (JsonObject i : list("invoices")) if (i.get("billId").getAsLong() == b.get("id").getAsLong()) invoices.add(i.deepCopy());
        bean.add("invoices", invoices);
        JsonArray payments = new JsonArray();
        for (JsonObject p : list("payments")) if (p.getAsJsonArray("billIds").contains(b.get("id"))) payments.add(payment(p));
        bean.add("payments", payments);
        return bean;
    }

    /** A bill order as AccountRelativeOrder reads it: the order (with its agency feedback status), and the bill's amounts and status for it. */
    static JsonObject billOrder(JsonObject bo) {
        JsonObject o = order(find("orders", bo.get("orderId").getAsLong()));
        for (String f : new String[]{"billStatus", "payables", "balanceAmount", "orderFloatAmount", "floatAmountReason", "createDt"}) {
            if (bo.has(f)) o.add(f, bo.get(f));
        }
        return o;
    }

    /** PayRecordBean: the bills it pays as comma-separated ids and numbers. */
    static JsonObject payment(JsonObject p) {
        List<String> ids = new ArrayList<>(), numbers = new ArrayList<>();
        for (JsonElement id : p.getAsJsonArray("billIds")) {
            ids.add(id.getAsString());
            numbers.add(str(find("bills", id.getAsLong()), "billPayableNo"));
        }
        JsonObject bean = new JsonObject();
        bean.add("payableNo", p.get("payableNo"));
        bean.add("verifiedDt", p.get("verifiedDt"));
        bean.add("amount", p.get("amount"));
        bean.addProperty("payableId", String.join(",", ids));
        bean.addProperty("billPayableNo", String.join(",", numbers));
        return bean;
    }

    /** AccountOrderFeedbackListBean, from the feedback record and its order (as order() answers it). */
    static JsonObject feedbackRow(JsonObject f, JsonObject o) {
        JsonObject row = f.deepCopy();
        row.remove("agencyId");
        row.remove("feedback");
        row.addProperty("carPlate", str(o, "plateNumber"));
        row.addProperty("serviceName", str(o, "serviceName"));
        row.addProperty("carOwnerPhone", str(o, "cellphone"));
        row.addProperty("requestAuditStatus", audit(o));
        row.addProperty("caseLocation", o.has("location") ? str(o.getAsJsonObject("location"), "address") : "");
        if (o.has("destination")) row.addProperty("trailerDestination", str(o.getAsJsonObject("destination"), "address"));
        return row;
    }

    /** The filter item a feedback status falls under (AccountOrderFeedbackStatusDialog's options). */
    static String feedbackItem(String status) {
        if (in(status, "COMMITTED", "SUBMITTED")) return "FEEDBACKED";
        return "PROCESSED".equals(status) ? "FEEDBACK_PROCESSED" : status;
    }

    /** An order's audit status: its own, else the judged status it ended in. */
    static String audit(JsonObject o) {
        if (!str(o, "auditStatus").isEmpty()) return str(o, "auditStatus");
        return in(str(o, "status"), "INNER_APPROVED", "INNER_FALED") ? str(o, "status") : "";
    }

    /** The caller's block-chain records of one category, as BlockChainRecordBean reads them. */
    static List<JsonObject> records(Req r, JsonObject category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : list("bcRecords")) {
            if (t.get("agencyId").getAsLong() != r.agency() || t.get("typeId").getAsLong() != category.get("typeId").getAsLong()) continue;
            JsonObject record = t.deepCopy();
            record.remove("agencyId");
            out.add(record);
        }
        return out;
    }

    static JsonObject page(Req r, List<JsonObject> all) {
        return StubServer.page(all, r.i("pageNo", 1), r.i("pageSize", 20));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private AccountRoutes() {
    }
}
