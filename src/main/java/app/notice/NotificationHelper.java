/*
 * Applies a launcher badge linked to a notification through ShortcutBadger, but only once the
 * shared static notificationId holds a positive value.
 */
package app.notice;

import android.app.Notification;
import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 通知工具类
 */
public final class NotificationHelper {
    /**
     * Shared mutable static starting at 0, so startForeground does nothing until a caller assigns
     * a positive id.
     */
    public static int notificationId = 0;

    /**
     * @param context 上下文
     * @param builder 通知栏内容
     */
    public static void startForeground(Context context, Notification builder) {
        // Zero or negative ids return without touching the badge.
        if (notificationId > 0) {
            ShortcutBadger.applyNotification(context, builder, notificationId);
        }
    }
}
