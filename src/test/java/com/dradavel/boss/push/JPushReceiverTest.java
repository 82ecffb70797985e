package com.dradavel.boss.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dradavel.boss.NotificationActivity;
import com.dradavel.boss.Screens;
import com.dradavel.boss.file.UploadLogService;
import com.dradavel.boss.main.MainActivity;
import com.dradavel.boss.order.OrderFlowActivity;
import com.dradavel.boss.profile.model.UserBean;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.service.JPushMessageReceiver;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    private Application app;
    private UserBean user;

    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

    @Before
    public void open() {
        server.StubServer.reset();
        app = RuntimeEnvironment.getApplication();
        user = Screens.logIn(app, "13800000002");
        Robolectric.buildActivity(MainActivity.class).setup();
        Screens.settle();
    }

    /** The server's message 4008 (a new order for 13800000002) as the backend pushes it. */
    private static JsonObject message() {
        return server.StubServer.find("messages", 4008);
    }

    private void push(JsonObject content) {
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_TYPE, JPushMessageReceiver.TYPE_MESSAGE)
                .putExtra(JPushMessageReceiver.EXTRA_CONTENT, content.toString()));
        Screens.settle();
    }

    @Test
    public void messagePushNotifiesAndTheTapOpensTheMessagesOrder() {
        JsonObject content = new JsonObject();
        content.addProperty("action", "MSG_POPUP");
        content.add("message", message());
        push(content);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新工单", shadowOf(notification).getContentTitle().toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(NotificationActivity.class, tap).setup();
        assertEquals(3003, Screens.started(OrderFlowActivity.class).getLongExtra("ORDER_ID", 0));
        Screens.waitFor(() -> "READED".equals(message().get("status").getAsString()));
        assertEquals("READED", message().get("status").getAsString());
    }

    @Test
    public void vendorNotificationTapOpensTheMessagesOrder() {
        JsonObject extras = new JsonObject();
        extras.addProperty("action", "MSG_POPUP");
        extras.add("message", message());
        JsonObject sys = new JsonObject();
        sys.addProperty("n_title", "新工单");
        sys.add("n_extras", extras);
        Intent tap = new Intent(app, PushSysNotificationActivity.class).putExtra("JMessageExtra", sys.toString());
        Robolectric.buildActivity(PushSysNotificationActivity.class, tap).setup();
        assertEquals(3003, Screens.started(OrderFlowActivity.class).getLongExtra("ORDER_ID", 0));
    }

    @Test
    public void aliasRefusedWith6027IsBoundThroughTheServer() {
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_TYPE, JPushMessageReceiver.TYPE_ALIAS)
                .putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, 6027));
        JsonObject me = server.StubServer.state().getAsJsonArray("accounts").get(1).getAsJsonObject();
        Screens.waitFor(() -> me.has("pushAppKey"));
        assertEquals("YOUR_JPUSH_APP_KEY", me.get("pushAppKey").getAsString());
    }

    @Test
    public void logRequestPushStartsTheLogUpload() {
        JsonObject content = new JsonObject();
        content.addProperty("action", "GET_LOCAL_LOG");
        content.addProperty("id", 13001);
        push(content);
        Intent service = Screens.startedService(UploadLogService.class);
        assertEquals(13001, service.getLongExtra("log_id", 0));
        assertEquals(user.getToken(), service.getStringExtra("login_token"));
    }
}
