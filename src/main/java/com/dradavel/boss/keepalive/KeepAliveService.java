/*
 * Runs the keep-alive work as a service that hands the base class its own ongoing notification and
 * channel, connects the shared socket when asked to work, and disconnects it when destroyed.
 * Tapping the notification broadcasts the open-app action to KeepAliveReceiver, which opens
 * NotificationActivity.
 */
package com.dradavel.boss.keepalive;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dradavel.ciara.keepalive.AbstractKeepAliveService;
import com.umeng.umzid.R;

import app.socket.SocketManager;

public class KeepAliveService extends AbstractKeepAliveService {

    @Override
    public Notification createNotification() {
        // 创建一个通知Builder
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, KeepAliveService.class.getSimpleName());
        // The builder's channel id is the class's simple name, the same id
        // createNotificationChannel registers, so the two must stay in step or the notification
        // has no channel on API 26 and later.
        notificationBuilder.setSmallIcon(R.drawable.notification_min_icon);
        notificationBuilder.setContentTitle(getString(R.string.app_name));
        notificationBuilder.setContentText(getString(R.string.notification_message));
        notificationBuilder.setAutoCancel(false);
        // 添加通知点击动作，
        Intent notificationIntent = new Intent(this, KeepAliveReceiver.class);
        notificationIntent.setAction("ACTION_BROADCAST_OPEN_APP");
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one pending intent for this receiver and
        // action, and refreshes its extras each time a notification is built.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                1,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        Notification notification = notificationBuilder.build();
        // Assigning replaces whatever flags build() set with FLAG_NO_CLEAR alone, so a clear-all
        // leaves the notification in place.
        notification.flags = Notification.FLAG_NO_CLEAR;
        return notification;
    }

    /**
     * NotificationChannel and channel groups exist only from API 26.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public NotificationChannel createNotificationChannel() {
        // The group is created first because the channel joins it through the same simple-name id
        // that is used for its own id, name and description.
        NotificationManagerCompat.from(this)
                .createNotificationChannelGroup(
                        new NotificationChannelGroup(KeepAliveService.class.getSimpleName(),
                                KeepAliveService.class.getSimpleName()));
        NotificationChannel channel = new NotificationChannel(
                KeepAliveService.class.getSimpleName(),
                KeepAliveService.class.getSimpleName(),
                NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(KeepAliveService.class.getSimpleName());
        channel.enableLights(false);
        channel.setGroup(KeepAliveService.class.getSimpleName());
        return channel;
    }

    @Override
    public void runKeepAliveWork() {
        SocketManager.getInstance().connect(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with runKeepAliveWork: the connection opened there is closed once the service
        // ends.
        SocketManager.getInstance().disconnect();
    }
}
