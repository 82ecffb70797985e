/*
 * Posts order and message notifications, cancels them, and sets up the channels they use.
 * showOrderNotification and showMessageNotification pick an id, build the notification, hand it to
 * NotificationHelper.startForeground, post it and record the id; orders also start vibration and a
 * repeating sound. All state is static: one counter for new ids, shared by both kinds, and two
 * maps from order or message id to notification id, which the cancel methods read. On Android 8.0
 * and later createNotificationChannels must run before posting, because the builders target the
 * channels "1012" and "1003".
 */
package app.notice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dradavel.boss.NotificationActivity;
import com.dradavel.boss.message.model.MessageBean;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.model.OrderType;
import com.umeng.umzid.R;

import app.message.model.MessageText;
import app.ui.dialog.ConfirmDialog;
import app.util2.NotificationUtils;

/**
 * 消息通知
 */

public final class NotificationHelper2 {
    /**
     * Shared by orders and messages, so a newly assigned id never matches an earlier one of either
     * kind; it grows by one on every show call, even when an existing id is reused.
     */
    public static int nextNotificationId = 1;
    /**
     * Created lazily by putOrderId and null until the first order notification is shown.
     */
    public static ArrayMap<Long, Integer> orderNotificationIds;
    public static ArrayMap<Long, Integer> messageNotificationIds;

    public static void cancelMessageNotification(Context context, long messageId) {
        if (context == null || messageNotificationIds == null || messageNotificationIds.isEmpty()) {
            return;
        }

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // An unknown id cancels nothing; the remove call then finds no key and leaves the map as
        // it is.
        if (messageNotificationIds.get(messageId) == null) {
            removeMessageId(messageId);
            return;
        }
        notificationManagerCompat.cancel(messageNotificationIds.get(messageId));
        removeMessageId(messageId);
    }

    public static void cancelOrderNotification(Context context, long orderId) {
        if (context == null || orderNotificationIds == null || orderNotificationIds.isEmpty()) {
            return;
        }

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        if (orderNotificationIds.get(orderId) == null) {
            removeOrderId(orderId);
            return;
        }
        // Cancels by the recorded notification id, then drops the mapping so a later show for the
        // same order gets a fresh id.
        notificationManagerCompat.cancel(orderNotificationIds.get(orderId));
        removeOrderId(orderId);
    }

    /**
     * Returns true only when notifications are disabled and the dialog was shown; its positive
     * button opens the notification settings with requestCode, and the cancel button just closes
     * it.
     */
    public static boolean showNotificationPermissionDialog(Context context, int requestCode) {
        if (!NotificationUtils.isNotificationEnabled(context)) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.setMessage(context.getString(R.string.app_name) + context.getString(R.string.message_check_open_notification_permission));
            builder.setPositiveButton(R.string.go_open, () -> NotificationUtils.openNotificationSettings(context, requestCode));
            builder.setNegativeButton(R.string.cancel, null);
            ConfirmDialog confirmDialog = builder.create(context);
            confirmDialog.show();
            return true;
        }
        return false;
    }

    public static Notification buildMessageNotification(Context context, int messageNotificationId, MessageBean messageBean) {

        NotificationCompat.Builder builder;
        // Posts to channel "1003", which createNotificationChannels creates without the custom
        // sound settings.
        builder = new NotificationCompat.Builder(context, "1003");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setWhen(System.currentTimeMillis());
        builder.setOngoing(false);


        // 标题
        if (TextUtils.isEmpty(messageBean.getName())) {
            builder.setContentTitle(context.getString(R.string.app_name));
        } else {
            builder.setContentTitle(messageBean.getName());
        }

        // 内容
        builder.setContentText(messageBean.getContent());

        // 自动取消通知
        builder.setAutoCancel(true);

        // 打开通知
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.setAction("OPEN_ACTION_MESSAGE");
        intent.putExtra("message", messageBean);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using the notification id as the request code keeps one PendingIntent per notification;
        // with a shared code, FLAG_UPDATE_CURRENT would overwrite the extras of other
        // notifications that use the same action. FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                messageNotificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        // From Android 8.0 the channel decides sound, vibration and lights, so defaults are set
        // only on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }
        Notification notification = builder.build();
        // Assigning replaces the whole flags field, so auto-cancel is the only flag left on the
        // notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel createChannel(Context context, String channelId, String channelName, String groupId) {
        // On Android 8.0 and later the app can't change a channel's sound, vibration or lights
        // once it exists, so these settings hold for as long as the channel does.
        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        // Configure the notification channel.
        mChannel.setDescription("");
        mChannel.enableLights(false);
        // Only the order channel "1012" gets the custom sound, do-not-disturb bypass, red light,
        // vibration and public lock-screen visibility; other ids keep the plain high-importance
        // settings.
        if ("1012".equals(channelId)) {
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.sound_receive);
            mChannel.setSound(uri, new AudioAttributes.Builder().build());
            mChannel.setBypassDnd(true);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // No delay, then a single 500 ms vibration.
            mChannel.setVibrationPattern(new long[]{0, 500});
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        }
        mChannel.setGroup(groupId);
        return mChannel;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel createDefaultChannel(String channelId) {
        // The id doubles as the channel name and the group id.
        NotificationChannel mChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW);
        // Configure the notification channel.
        mChannel.setDescription("");
        mChannel.enableLights(false);
        mChannel.setGroup(channelId);
        return mChannel;
    }

    public static Notification buildOrderNotification(Context context, int orderNotificationId, String content, OrderBean orderBean, boolean isNewOrder) {

        NotificationCompat.Builder builder;
        builder = new NotificationCompat.Builder(context, "1012");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setWhen(System.currentTimeMillis());
        builder.setOngoing(false);
        // 标题
        builder.setContentTitle(context.getString(R.string.app_name));

        // 内容
        if (!TextUtils.isEmpty(content)) {
            builder.setContentText(content);
        } else {
            builder.setContentText(String.format(context.getString(R.string.current_have_orders_netwait), OrderType.getName(context, orderBean.getOrderType()), orderBean.getServiceName()));
        }

        // 自动取消通知
        builder.setAutoCancel(true);

        // 打开通知
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.setAction("OPEN_ACTION_ORDER");
        // The intent carries IS_NEW_ORDER only for new orders.
        if (isNewOrder) {
            intent.putExtra("IS_NEW_ORDER", isNewOrder);
        }
        intent.putExtra("ORDER", orderBean);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                orderNotificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        // On Android 8.0 and later the sound of channel "1012" applies instead of this builder
        // setting.
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.sound_receive);
        builder.setSound(uri);
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    public static void createNotificationChannels(Context context) {
        if(context==null)return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            // Removes channels under the old ids before the current ones are created; a failure
            // here is logged and channel creation still goes ahead.
            try {
                notificationManagerCompat.deleteNotificationChannel("ORDERS");
                notificationManagerCompat.deleteNotificationChannel("MESSAGE");
                notificationManagerCompat.deleteNotificationChannel("1002");
                notificationManagerCompat.deleteNotificationChannel("1004");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each group is created before the channel that refers to it by id.
            notificationManagerCompat.createNotificationChannelGroup(new NotificationChannelGroup("订单", "订单"));
            notificationManagerCompat.createNotificationChannel(createChannel(context, "1012", "新订单", "订单"));

            notificationManagerCompat.createNotificationChannelGroup(new NotificationChannelGroup("消息", "消息"));
            notificationManagerCompat.createNotificationChannel(createChannel(context, "1003", "一般消息", "消息"));
        }
    }

    public static void showMessageNotification(Context context, MessageBean messageBean) {
        if (context == null || messageBean == null) {
            return;
        }

        int notificationId = nextNotificationId;
        // A message shown again with the same id reuses its notification id, so notify replaces
        // the earlier notification instead of adding another.
        if (messageNotificationIds != null && messageNotificationIds.containsKey(messageBean.getId())) {
            notificationId = messageNotificationIds.get(messageBean.getId());
        }

        Notification notification = buildMessageNotification(context, notificationId, messageBean);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

		NotificationHelper.startForeground(context,notification);
        notificationManagerCompat.notify(notificationId, notification);

        putMessageId(messageBean.getId(), notificationId);

        ++nextNotificationId;
        // Message notifications also post a refresh event on the default EventBus; order
        // notifications do not.
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageText("EVENT_REFRESH_ORDER"));

    }

    public static void showOrderNotification(Context context, String content, String soundName, OrderBean orderBean, boolean isNewOrder) {
        if (context == null || orderBean == null) {
            return;
        }

        int notificationId = nextNotificationId;
        if (orderNotificationIds != null && orderNotificationIds.containsKey(orderBean.getId())) {
            notificationId = orderNotificationIds.get(orderBean.getId());
        }

        Notification notification = buildOrderNotification(context, notificationId, content, orderBean, isNewOrder);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

		NotificationHelper.startForeground(context,notification);
        notificationManagerCompat.notify(notificationId, notification);

        putOrderId(orderBean.getId(), notificationId);

        ++nextNotificationId;

        // Vibration loops until SoundPlayer.stop cancels it after the sound has played 5 times.
        // soundName chooses the sound only when SoundPlayer creates a new player.
        VibrationHelper.vibrate(context);
        SoundPlayer.play(context, soundName, 5);
    }


    /**
     * A later put with the same key overwrites the stored notification id.
     */
    public static void putMessageId(long messageId, int notificationId) {
        if (messageNotificationIds == null) {
            messageNotificationIds = new ArrayMap<>();
        }
        messageNotificationIds.put(messageId, notificationId);
    }

    public static void putOrderId(long messageId, int notificationId) {
        if (orderNotificationIds == null) {
            orderNotificationIds = new ArrayMap<>();
        }
        orderNotificationIds.put(messageId, notificationId);
    }

    /**
     * The guards make this a no-op when the map is null, empty or lacks the id.
     */
    public static void removeMessageId(long id) {
        if (null != messageNotificationIds && !messageNotificationIds.isEmpty() && messageNotificationIds.containsKey(id)) {
            messageNotificationIds.remove(id);
        }
    }

    public static void removeOrderId(long id) {
        if (null != orderNotificationIds && !orderNotificationIds.isEmpty() && orderNotificationIds.containsKey(id)) {
            orderNotificationIds.remove(id);
        }
    }

}
