// Stand-in for the app's backend (stubs/server): the push alias binding (AuthApi.bindPushAccount) and the upgrade package at the downloadUrl that checkversion answers (the stand-in's own address).
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class NoticeRoutes {

    static void register() {
        StubServer.contexts.put("/app/", NoticeRoutes::download);
        // AuthApi: binds the push app key to the caller
        StubServer.route("POST", "/merchant/v1/push/bind", false, (r, m) -> {
            if (r.p("personId") == null || Long.parseLong(r.p("personId")) != r.me.get("personId").getAsLong()) {
                throw new StubServer.Fail(400, "人员不存在");
            }
            r.me.addProperty("pushAppKey", r.p("appKey"));
            return null;
        });
    }

    /** GET /app/...: the package of the version checkversion offers (a stand-in's bytes), 404 for any other path. */
    static void download(HttpExchange ex) throws IOException {
        byte[] body = null;
        synchronized (StubServer.class) {
            JsonObject v = StubServer.state.getAsJsonObject("appVersion");
            if (ex.getRequestURI().getPath().equals("/" + StubServer.str(v, "downloadUrl"))) {
                body = ("stand-in package of version " + StubServer.str(v, "version")).getBytes(StandardCharsets.UTF_8);
            }
        }
        StubServer.reply(ex, body == null ? 404 : 200, "application/vnd.android.package-archive", body);
    }

    private NoticeRoutes() {
    }
}
