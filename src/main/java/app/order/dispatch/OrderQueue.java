/*
 * Holds new orders that are waiting to be dispatched, and decides how each arrival is shown.
 * dispatchNew drops orders the user may not handle, then queues the rest in a static map keyed by
 * order id. Depending on whether the app is in the foreground and which screen is open, it posts a
 * notification, opens the dispatch screen, or only queues. The head is the entry for headOrderId
 * if moveToHead set it and that entry still exists; otherwise it is the map's first entry.
 * notifyPending, isHeadOrder and poll all read that head, and the map and head id are static, so
 * every instance shares them.
 */
package app.order.dispatch;

import android.content.Context;
import android.content.Intent;

import androidx.collection.ArrayMap;

import com.dradavel.boss.RootApplication;
import com.dradavel.boss.message.model.MessageBean;
import com.dradavel.boss.order.OrderDispatchActivity;
import com.dradavel.boss.order.model.OrderBean;

import app.util2.LogUtils2;
import app.message.nav.MessageNavigator;
import app.notice.NotificationHelper2;
import app.notice.SoundPlayer;
import app.notice.VibrationHelper;

public class OrderQueue {

    /**
     * Created on the first getInstance call.
     */
    public static OrderQueue instance;

    /**
     * ArrayMap keeps entries sorted by key hash, not by insertion order, so index 0 is the entry
     * with the smallest key hash unless headOrderId names another. The map is null until the first
     * enqueue.
     */
    public static ArrayMap<Long, OrderBean> pendingOrders;

    /**
     * Set by moveToHead and cleared by poll. If its entry has been removed, headIndex falls back
     * to index 0.
     */
    private static Long headOrderId;

    /**
     * Callers check that the map is non-empty first, since index 0 of an empty map has no key.
     */
    private static int headIndex() {
        if (headOrderId != null) {
            int index = pendingOrders.indexOfKey(headOrderId);
            if (index >= 0)
                return index;
        }
        return 0;
    }

    public static OrderQueue getInstance() {
        if (instance == null)
            instance = new OrderQueue();
        return instance;
    }

    /**
     * The map is created even when the order is null. Enqueuing an id that is already queued
     * replaces the stored order and keeps one entry.
     */
    public final synchronized void enqueue(OrderBean order) {
        if (pendingOrders == null)
            pendingOrders = new ArrayMap<Long, OrderBean>(1);
        if (order == null)
            return;
        pendingOrders.put(order.getId(), order);
    }

    /**
     * Orders are dropped entirely when the user may not handle them. Otherwise the order is always
     * queued before any screen or notification decision. The notification shows content (the app
     * name is its title) and plays the new-order sound.
     */
    public synchronized void dispatchNew(Context context, OrderBean order, String title, String content, boolean notification) {
        if (!OrderPolicy.canHandleOrder(context))
            return;
        enqueue(order);
        // Background is checked first, so the dispatch-screen and main-screen flags only matter
        // while the app is in the foreground. While the dispatch screen is open the order is only
        // queued.
        if (!RootApplication.getInstance().isInForeground()) {
            LogUtils2.info("isBackground", "isBackground");
            if (notification)
                NotificationHelper2.showOrderNotification(context, content, "sound_receive", order, true);
        } else if (RootApplication.getInstance().isDispatchScreenOpen()) {
            LogUtils2.info("isOpenNewOrder", "isOpenNewOrder");
        } else if (RootApplication.getInstance().isMainScreenOpen()) {
            LogUtils2.info("isOpenMain", "isOpenMain");
            if (notification)
                NotificationHelper2.showOrderNotification(context, content, "sound_receive", order, true);
            // In the foreground on the main screen, the dispatch screen opens with this order, in
            // addition to any notification.
            openDispatch(context, order);
        } else {
            LogUtils2.info("notification", "notification");
            if (notification)
                NotificationHelper2.showOrderNotification(context, content, "sound_receive", order, true);
        }
    }

    public boolean hasPending() {
        return pendingOrders != null && !pendingOrders.isEmpty();
    }

    /**
     * Opens the dispatch screen for the head order without removing it from the queue.
     */
    public void notifyPending(Context context) {
        if (pendingOrders == null || pendingOrders.isEmpty())
            return;
        OrderBean order = pendingOrders.get(pendingOrders.keyAt(headIndex()));
        openDispatch(context, order);
    }

    /**
     * With notification false nothing happens. Otherwise it vibrates, plays the named sound and
     * posts the message notification, in that order.
     */
    public synchronized void handleMessage(Context context, MessageBean msg, String soundName, boolean notification) {
        if (notification) {
            VibrationHelper.vibrate(context);
            SoundPlayer.play(context, soundName, 5);
            MessageNavigator.notifyMessage(context, msg);
        }
    }

    /**
     * Removes and returns the head entry. Returns null when nothing is queued.
     */
    public OrderBean poll() {
        if (!hasPending())
            return null;
        int index = headIndex();
        OrderBean order = pendingOrders.get(pendingOrders.keyAt(index));
        pendingOrders.removeAt(index);
        headOrderId = null;
        return order;
    }

    /**
     * Compares the given id with the head entry's id; an empty or never-created queue gives false.
     */
    public boolean isHeadOrder(long orderId) {
        if (pendingOrders == null || pendingOrders.isEmpty())
            return false;
        OrderBean order = pendingOrders.get(pendingOrders.keyAt(headIndex()));
        return order.getId() == orderId;
    }

    /**
     * Does not clear headOrderId, so removing the head order makes headIndex fall back to index 0.
     */
    public void removeOrder(long orderId) {
        if (pendingOrders == null || pendingOrders.isEmpty())
            return;
        if (pendingOrders.containsKey(orderId))
            pendingOrders.remove(orderId);
    }

    /**
     * Rebuilds the map with the chosen order inserted first, replaces the static map, and records
     * headOrderId. Recording the id is what makes headIndex return this order, whatever position
     * the map gives it.
     */
    public void moveToHead(long orderId) {
        if (pendingOrders == null || !pendingOrders.containsKey(orderId))
            return;
        OrderBean order = pendingOrders.get(orderId);
        pendingOrders.remove(orderId);
        ArrayMap<Long, OrderBean> temp = new ArrayMap<Long, OrderBean>();
        temp.put(order.getId(), order);
        int count = pendingOrders.size();
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                OrderBean element = pendingOrders.get(pendingOrders.keyAt(i));
                temp.put(element.getId(), element);
            }
        }
        pendingOrders.clear();
        pendingOrders = temp;
        headOrderId = orderId;
    }

    public void openDispatch(Context context, OrderBean order) {
        Intent intent = new Intent(context, OrderDispatchActivity.class);
        intent.putExtra("ORDER", order);
        // NEW_TASK is needed because the context may be the application or a service rather than
        // an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Unlike removeOrder, this also cancels the order's notification, using the application
     * context.
     */
    public void removeAndCancel(long orderId) {
        if (pendingOrders == null || !pendingOrders.containsKey(orderId))
            return;
        pendingOrders.remove(orderId);
        NotificationHelper2.cancelOrderNotification(RootApplication.getInstance(), orderId);
    }
}
