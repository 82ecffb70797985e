// Stand-in for the app's backend (stubs/server): the order flow screen's own routes, the staff an order can be
// dispatched to, its dispatch and the dispatch status, the service status, mileage, cancel, appointment and send back.
package server;

import static server.StubServer.agencyStaff;
import static server.StubServer.bool;
import static server.StubServer.changed;
import static server.StubServer.findPerson;
import static server.StubServer.in;
import static server.StubServer.isFinished;
import static server.StubServer.myOrder;
import static server.StubServer.order;
import static server.StubServer.route;
import static server.StubServer.staff;
import static server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;

/**
 * An order's dispatches live in the top-level array taskDispatches {requestId, personId, type, dispatchStatus,
 * dispatchTime, reason}, oldest first, the last being the current one. A dispatch to the staff's app (ONLINE)
 * waits for the staff (DISPATCHING, the order DISPATCHED); one made by the office for the staff (OFFLINE) is
 * received at once and the order, now handled offline, is ACCEPTED.
 */
final class FlowRoutes {

    static void register() {
        // MerchantTaskApi
        route("GET", "/merchant/v1/tasks/(\\d+)/dispatchPersons", false, (r, m) -> {
            JsonObject o = myOrder(r, m.group(1));
            boolean online = "ONLINE".equals(r.p("type"));
            String keyword = r.p("keyword");
            JsonArray out = new JsonArray();
            for (JsonObject s : agencyStaff(r)) {
                if (!"ENABLED".equals(str(s, "status")) || online && !bool(s, "isOnline")) continue;
                if (keyword != null && !str(s, "userName").contains(keyword) && !str(s, "cellphone").contains(keyword)) continue;
                JsonObject last = null;
                for (JsonObject d : DetailRoutes.records("taskDispatches", o)) if (d.get("personId").getAsLong() == s.get("personId").getAsLong()) last = d;
                out.add(dispatched(s, last));
            }
            return out;
        });
        route("POST", "/merchant/v1/tasks/(\\d+)/dispatch", false, (r, m) -> {
            JsonObject o = myOrder(r, m.group(1));
            if (!in(str(o, "status"), "HANDLED", "AGENCY_HANDLED", "DISPATCHED")) throw new StubServer.Fail(400, "工单当前状态不能派单");
            JsonObject s = r.p("personId") == null ? null : findPerson(Long.parseLong(r.p("personId")));
            if (s == null || s.get("agencyId").getAsLong() != r.agency() || !"ENABLED".equals(str(s, "status"))) {
                throw new StubServer.Fail(400, "员工不存在");
            }
            // an office dispatch to a staff member on the app goes to the app, unless told not to
            boolean online = "ONLINE".equals(r.p("type"))
                    || bool(s, "isOnline") && bool(s, "isAlive") && !Boolean.parseBoolean(r.p("isNoNeedConvertOnline"));
            JsonObject d = new JsonObject();
            d.addProperty("requestId", o.get("id").getAsLong());
            d.addProperty("personId", s.get("personId").getAsLong());
            d.addProperty("type", online ? "ONLINE" : "OFFLINE");
            d.addProperty("dispatchStatus", online ? "DISPATCHING" : "RECEIVED");
            d.addProperty("dispatchTime", System.currentTimeMillis());
            if (r.p("aggregatedDispatchFailReason") != null) d.addProperty("reason", r.p("aggregatedDispatchFailReason"));
            StubServer.state.getAsJsonArray("taskDispatches").add(d);
            o.addProperty("personId", s.get("personId").getAsLong());
            o.addProperty("status", online ? "DISPATCHED" : "ACCEPTED");
            o.addProperty("isOffline", !online);
            changed("REQUEST_DISPATCH_STATUS", o.get("id").getAsLong());
            return null;
        });
        route("GET", "/merchant/v1/tasks/(\\d+)/dispatchStatus", false, (r, m) -> {
            JsonArray out = new JsonArray();
            for (JsonObject d : DetailRoutes.records("taskDispatches", myOrder(r, m.group(1)))) out.add(dispatched(findPerson(d.get("personId").getAsLong()), d));
            return out;
        });
        route("POST", "/merchant/v1/tasks/(\\d+)/upstatus", false, (r, m) -> {
            JsonObject o = openOrder(r, m);
            if (!in(r.p("status"), "TELEPHONE", "PROCESSING")) throw new StubServer.Fail(400, "不支持的工单状态");
            o.addProperty("status", r.p("status"));
            if ("TELEPHONE".equals(r.p("status"))) o.addProperty("phoneDate", System.currentTimeMillis());
            changed("REQUEST_DATA_CHANGED", o.get("id").getAsLong());
            return order(o);
        });
        route("POST", "/merchant/v1/tasks/(\\d+)/upMileage", false, (r, m) -> {
            JsonObject o = myOrder(r, m.group(1));
            double process = miles(r.p("processMiles"));
            if (r.p("trailerMiles") != null) o.addProperty("trailerMiles", miles(r.p("trailerMiles")));
            o.addProperty("processMiles", process);
            changed("REQUEST_DATA_CHANGED", o.get("id").getAsLong());
            return order(o);
        });
        route("POST", "/merchant/v1/tasks/(\\d+)/cancel", false, (r, m) -> {
            JsonObject o = openOrder(r, m);
            if (r.p("status") == null) throw new StubServer.Fail(400, "请选择取消原因");
            o.addProperty("status", "CANCELED");
            o.addProperty("requestCancelType", r.p("status"));
            o.addProperty("cancelledDate", System.currentTimeMillis());
            if (r.p("comment") != null) o.addProperty("reason", r.p("comment"));
            changed("REQUEST_CANCELED", o.get("id").getAsLong());
            return null;
        });
        route("POST", "/merchant/v1/tasks/(\\d+)/appointment", false, (r, m) -> {
            JsonObject o = openOrder(r, m);
            if (Boolean.parseBoolean(r.p("isAppointment"))) {
                o.addProperty("appointmentTime", Long.parseLong(r.p("appointmentTime")));
            } else {
                o.remove("appointmentTime");
            }
            changed("REQUEST_DATA_CHANGED", o.get("id").getAsLong());
            return order(o);
        });
        // the order goes back to the platform, which hands it to another agency
        route("POST", "/merchant/v1/tasks/(\\d+)/sendback", false, (r, m) -> {
            JsonObject o = openOrder(r, m);
            if (r.p("comment") == null) throw new StubServer.Fail(400, "请填写退回原因");
            o.addProperty("status", "PENDING");
            o.addProperty("dispatchAgencyId", 0);
            o.addProperty("reason", r.p("comment"));
            o.remove("personId");
            changed("REQUEST_CANCELED", o.get("id").getAsLong());
            return null;
        });
    }

    /** As myOrder, for an order not yet finished. */
    static JsonObject openOrder(StubServer.Req r, Matcher m) {
        JsonObject o = myOrder(r, m.group(1));
        if (isFinished(o)) throw new StubServer.Fail(400, "工单已结束");
        return o;
    }

    /** A staff member as StaffBean reads it, with the state of a dispatch to them (if any). */
    static JsonObject dispatched(JsonObject person, JsonObject dispatch) {
        JsonObject s = staff(person);
        if (dispatch != null) {
            s.add("dispatchStatus", dispatch.get("dispatchStatus"));
            s.add("dispatchTime", dispatch.get("dispatchTime"));
        }
        return s;
    }

    static double miles(String value) {
        try {
            if (value != null && Double.parseDouble(value) >= 0) return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new StubServer.Fail(400, "里程格式不正确");
    }

    private FlowRoutes() {
    }
}
