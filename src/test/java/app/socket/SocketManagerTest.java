package app.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradavel.boss.R;
import com.dradavel.boss.Screens;
import com.dradavel.boss.keepalive.KeepAliveService;
import com.dradavel.boss.order.OrderDispatchActivity;
import com.dradavel.boss.order.OrderFlowActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import app.keepalive2.KeepAliveManager;
import app.order.dispatch.OrderQueue;
import server.SocketStandIn;

@RunWith(RobolectricTestRunner.class)
public class SocketManagerTest {

    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

    @Test
    public void newOrdersOverTheSocketOpenThePromptOneAfterAnother() {
        openMainWithItsSocket();

        SocketStandIn.newRescueRequest(13001);
        OrderDispatchActivity first = prompt();
        assertTrue(Screens.show(first, null).contains("沪A13001"));
        // A second order while the prompt shows waits in the queue.
        SocketStandIn.newRescueRequest(13002);
        Screens.waitFor(() -> OrderQueue.pendingOrders.containsKey(13002L));

        first.cancelButton.performClick();
        assertTrue(Screens.show(first, first.confirmDialog).contains(first.getString(R.string.order_remark_leave)));
        first.confirmDialog.findViewById(R.id.dialog_positive_button).performClick();
        OrderDispatchActivity second = prompt();
        assertTrue(Screens.show(second, null).contains("沪B13002"));

        // Accepting: the server holds the order as handled; with nothing queued its flow opens and the prompt closes.
        second.confirmButton.performClick();
        Intent flow = Screens.started(OrderFlowActivity.class);
        assertEquals(13002L, flow.getLongExtra("ORDER_ID", 0));
        assertEquals("HANDLED", server.StubServer.find("orders", 13002).get("status").getAsString());
        assertTrue(second.isFinishing());
    }

    @Test
    public void theNextOrderWithoutALocationNoLongerShowsTheFirstOrdersAddress() {
        openMainWithItsSocket();
        // The second rescue request comes without a location.
        server.StubServer.find("rescueRequests", 13002).remove("location");

        SocketStandIn.newRescueRequest(13001);
        ActivityController<OrderDispatchActivity> prompt = Robolectric.buildActivity(OrderDispatchActivity.class, Screens.started(OrderDispatchActivity.class)).setup();
        assertTrue(Screens.show(prompt.get(), null).contains("上海市黄浦区人民大道100号"));
        SocketStandIn.newRescueRequest(13002);
        Screens.waitFor(() -> OrderQueue.pendingOrders.containsKey(13002L));

        prompt.get().cancelButton.performClick();
        prompt.get().confirmDialog.findViewById(R.id.dialog_positive_button).performClick();
        // The prompt is singleTop: the one on top takes the next order itself.
        prompt.newIntent(Screens.started(OrderDispatchActivity.class));
        List<String> texts = Screens.show(prompt.get(), null);
        assertTrue(texts.contains("沪B13002"));
        assertFalse(texts.contains("上海市黄浦区人民大道100号"));
    }

    @Test
    public void aWakeUpAfterTheKeepAliveServiceStopsConnectsNoSocket() {
        ServiceController<KeepAliveService> service = openMainWithItsSocket();
        service.destroy();
        Screens.waitFor(() -> !SocketStandIn.connected(1001));
        KeepAliveManager.getInstance().notifyWakeup();
        Screens.settle();
        assertFalse(SocketStandIn.connected(1001));
    }

    /** The main screen, and the socket its keep-alive service connects. */
    private static ServiceController<KeepAliveService> openMainWithItsSocket() {
        Screens.openMain("13800000001");
        Screens.settle();
        // The keep-alive service that the main screen starts connects on a wake-up: here the screen turning on.
        ServiceController<KeepAliveService> service = Robolectric.buildService(KeepAliveService.class, Screens.startedService(KeepAliveService.class)).create().startCommand(0, 1);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Screens.waitFor(() -> SocketStandIn.connected(1001));
        return service;
    }

    private static OrderDispatchActivity prompt() {
        return Robolectric.buildActivity(OrderDispatchActivity.class, Screens.started(OrderDispatchActivity.class)).setup().get();
    }
}
