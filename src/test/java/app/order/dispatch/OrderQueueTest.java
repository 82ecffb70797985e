package app.order.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dradavel.boss.NotificationActivity;
import com.dradavel.boss.R;
import com.dradavel.boss.RootApplication;
import com.dradavel.boss.Screens;
import com.dradavel.boss.main.MainActivity;
import com.dradavel.boss.order.OrderDispatchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.jpush.android.service.JPushMessageReceiver;
import server.SocketStandIn;

@RunWith(RobolectricTestRunner.class)
public class OrderQueueTest {

    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

    @Test
    public void newOrderInTheBackgroundShowsItsTextAndTheTapOpensThePrompt() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = mainInTheBackground(app);

        // The backend takes a rescue request and pushes the new order.
        pushNewOrder(app, 13001, "新的拖车工单，车牌沪A13001");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Screens.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals("新的拖车工单，车牌沪A13001", shadowOf(notification).getContentText().toString());

        // The tap queues the order first; back on the main screen the prompt opens.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(NotificationActivity.class, tap).setup().get().isFinishing());
        main.restart().resume();
        OrderDispatchActivity prompt = prompt();
        assertTrue(Screens.show(prompt, null).contains("沪A13001"));
    }

    @Test
    public void tappingTheSecondOrdersNotificationOpensItsOwnPrompt() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = mainInTheBackground(app);

        // Two rescue requests arrive in the background, each with its own notification.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (long id : new long[]{13001, 13002}) {
            pushNewOrder(app, id, "新工单" + id);
            Screens.waitFor(() -> shadowOf(manager).getAllNotifications().stream().anyMatch(n -> ("新工单" + id).equals(shadowOf(n).getContentText().toString())));
        }
        Notification second = shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "新工单13002".equals(shadowOf(n).getContentText().toString())).findFirst().get();

        // The user taps the second one; back on the main screen the prompt shows that order.
        Robolectric.buildActivity(NotificationActivity.class, shadowOf(second.contentIntent).getSavedIntent()).setup();
        main.restart().resume();
        List<String> texts = Screens.show(prompt(), null);
        assertTrue(texts.contains("沪B13002"));
        assertFalse(texts.contains("沪A13001"));
    }

    /** The main screen after logging in, gone to the background. */
    private static ActivityController<MainActivity> mainInTheBackground(Application app) {
        server.StubServer.reset();
        Screens.logIn(app, "13800000001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.settle();
        main.pause().stop();
        // The process lifecycle's ON_STOP (the device's startup provider wires it up; the test host runs no provider).
        RootApplication.getInstance().onMoveToBackground();
        return main;
    }

    /** The backend turns rescue request {@code id} into an order and pushes it with {@code content}. */
    private static void pushNewOrder(Application app, long id, String content) {
        SocketStandIn.newRescueRequest(id);
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_TYPE, JPushMessageReceiver.TYPE_MESSAGE)
                .putExtra(JPushMessageReceiver.EXTRA_CONTENT, "{\"action\":\"CREATED\",\"id\":" + id + ",\"title\":\"新工单\",\"content\":\"" + content + "\"}"));
    }

    private static OrderDispatchActivity prompt() {
        return Robolectric.buildActivity(OrderDispatchActivity.class, Screens.started(OrderDispatchActivity.class)).setup().get();
    }
}
