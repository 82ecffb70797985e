// Stand-in for the app's backend socket (stubs/server): /merchant/v1/socket on OkHttp's mockwebserver (the JDK's HTTP server cannot upgrade to a WebSocket), sending frames when StubServer's state changes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Frames are SocketManager's shape {action, code, data}. A new order (REQUEST_CREATED) goes to every
 * socket of the order's agency, a bill's payables change to every socket, the other order events
 * (REQUEST_DATA_CHANGED, REQUEST_CANCELED, REQUEST_TRACK, REQUEST_DISPATCH_STATUS) to the sockets that
 * watch the order (WATCH_REQUESTS / UNWATCH_REQUESTS with the order ids). All state is guarded by
 * StubServer's lock.
 */
public final class SocketStandIn {

    static MockWebServer server;
    static String url;
    /** open socket -> its person and the order ids it watches */
    static final Map<WebSocket, Client> clients = new LinkedHashMap<>();

    static final class Client {
        final long personId;
        final Set<Long> watched = new HashSet<>();

        Client(long personId) {
            this.personId = personId;
        }
    }

    /** The socket's address once StubServer started, "ws://127.0.0.1:PORT" (the app adds the path). */
    public static String url() {
        return url;
    }

    /** Started by StubServer.start(), under its lock. */
    static void start() {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl u = request.getRequestUrl();
                if (!"/merchant/v1/socket".equals(u.encodedPath())) return new MockResponse().setResponseCode(404);
                Long personId;
                synchronized (StubServer.class) {
                    personId = u.queryParameter("token") == null ? null : StubServer.tokens.get(u.queryParameter("token"));
                }
                if (personId == null || u.queryParameter("appKey") == null || u.queryParameter("secretKey") == null) {
                    return new MockResponse().setResponseCode(401);
                }
                return new MockResponse().withWebSocketUpgrade(new Listener(personId));
            }
        });
        try {
            server.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        url = "ws://127.0.0.1:" + server.getPort();
    }

    /** Whether a socket of this person is open (tests wait for it before changing the state). */
    public static boolean connected(long personId) {
        synchronized (StubServer.class) {
            for (Client c : clients.values()) if (c.personId == personId) return true;
            return false;
        }
    }

    /** Whether an open socket watches this order (tests wait for it before the order changes). */
    public static boolean watched(long orderId) {
        synchronized (StubServer.class) {
            for (Client c : clients.values()) if (c.watched.contains(orderId)) return true;
            return false;
        }
    }

    /**
     * The backend takes a new rescue request: the seed's rescueRequests record with this id becomes
     * a pending order of its agency, and the agency's sockets are told.
     */
    public static void newRescueRequest(long id) {
        synchronized (StubServer.class) {
            JsonObject request = StubServer.find("rescueRequests", id);
            if (request == null) throw new IllegalArgumentException("no rescue request " + id);
            JsonObject order = request.deepCopy();
            order.addProperty("status", "PENDING");
            order.addProperty("createDate", System.currentTimeMillis());
            StubServer.state.getAsJsonArray("orders").add(order);
            StubServer.changed("REQUEST_CREATED", id);
        }
    }

    /** Called with StubServer's lock held; id is the order's, or the bill's for PAYABLES_DATA_CHANGED. */
    static void send(String action, long id) {
        JsonObject data = new JsonObject();
        long agencyId = -1;
        if ("PAYABLES_DATA_CHANGED".equals(action)) {
            data.addProperty("payableId", id);
        } else {
            JsonObject o = StubServer.find("orders", id);
            if (o == null) return;
            agencyId = o.get("dispatchAgencyId").getAsLong();
            data.addProperty("id", id);
            data.addProperty("message", message(action, o));
            if (o.has("personId")) data.add("personId", o.get("personId"));
        }
        JsonObject frame = new JsonObject();
        frame.addProperty("action", action);
        frame.addProperty("code", 200);
        frame.add("data", data);
        for (Map.Entry<WebSocket, Client> e : clients.entrySet()) {
            Client c = e.getValue();
            boolean to;
            if ("PAYABLES_DATA_CHANGED".equals(action)) {
                to = true;
            } else if ("REQUEST_CREATED".equals(action)) {
                JsonObject p = StubServer.findPerson(c.personId);
                to = p != null && p.get("agencyId").getAsLong() == agencyId;
            } else {
                to = c.watched.contains(id);
            }
            if (to) e.getKey().send(frame.toString());
        }
    }

    /** The text a frame carries: the prompt's notification, the cancel dialog, the staff's dispatch status. */
    static String message(String action, JsonObject o) {
        switch (action) {
            case "REQUEST_CREATED":
                return "您有一个新的工单，车牌" + StubServer.str(o, "plateNumber") + "，请及时处理。";
            case "REQUEST_CANCELED":
                return "工单" + StubServer.str(o, "requestCode") + "已取消";
            case "REQUEST_DISPATCH_STATUS":
                // the status of the order's current (last) dispatch
                List<JsonObject> dispatches = DetailRoutes.records("taskDispatches", o);
                return dispatches.isEmpty() ? "" : StubServer.str(dispatches.get(dispatches.size() - 1), "dispatchStatus");
            default:
                return "工单" + StubServer.str(o, "requestCode") + "已更新";
        }
    }

    /** Drops the open sockets (StubServer.reset): each test's app connects anew. */
    static void closeAll() {
        for (WebSocket ws : clients.keySet()) ws.close(1001, "reset");
        clients.clear();
    }

    static final class Listener extends WebSocketListener {
        final long personId;

        Listener(long personId) {
            this.personId = personId;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (StubServer.class) {
                clients.put(webSocket, new Client(personId));
            }
        }

        /** {"action": "WATCH_REQUESTS" or "UNWATCH_REQUESTS", "data": [order ids]} */
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (StubServer.class) {
                Client c = clients.get(webSocket);
                JsonObject request = JsonParser.parseString(text).getAsJsonObject();
                if (c == null || !request.has("data") || !request.get("data").isJsonArray()) return;
                JsonArray ids = request.getAsJsonArray("data");
                for (JsonElement id : ids) {
                    if ("WATCH_REQUESTS".equals(StubServer.str(request, "action"))) c.watched.add(id.getAsLong());
                    if ("UNWATCH_REQUESTS".equals(StubServer.str(request, "action"))) c.watched.remove(id.getAsLong());
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            gone(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            gone(webSocket);
        }

        private void gone(WebSocket webSocket) {
            synchronized (StubServer.class) {
                clients.remove(webSocket);
            }
        }
    }

    private SocketStandIn() {
    }
}
