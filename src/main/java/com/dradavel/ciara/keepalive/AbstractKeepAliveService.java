/*
 * Base for a sticky foreground service that runs subclass work each time KeepAliveManager reports
 * a wakeup. onCreate registers a receiver for boot, screen on/off and (below N) connectivity
 * broadcasts, builds the subclass notification and, on O and later, its channel, then subscribes a
 * wakeup listener that posts to a main-thread handler, which calls runKeepAliveWork. A null
 * notification stops onCreate before the channel and listener and makes onStartCommand skip the
 * foreground start, while a null channel stops onCreate before the listener. onStartCommand
 * promotes the service with the notification, and onDestroy unregisters the receiver and listener.
 */
package com.dradavel.ciara.keepalive;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.dradavel.ciara.keepalive.receiver.KeepAliveReceiver;

import app.keepalive2.KeepAliveConfig;
import app.keepalive2.KeepAliveManager;
import app.util2.LogUtils2;

/**
 * keep alive service
 */
public abstract class AbstractKeepAliveService extends Service {

    public KeepAliveReceiver keepAliveReceiver;
    public KeepAliveManager.WakeupListener listener;
    public Notification notification;
    /**
     * Bound to the main looper, so runKeepAliveWork runs on the main thread whatever thread
     * delivers the wakeup.
     */
    public Handler handler;

    public AbstractKeepAliveService() {
        // Built in the constructor, so it exists before onCreate adds the listener that posts to
        // it.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // The message contents are ignored; any message triggers one run of the work.
                runKeepAliveWork();
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();

        keepAliveReceiver = new KeepAliveReceiver();
        IntentFilter intentFiler = new IntentFilter();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intentFiler.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        }
        intentFiler.addAction("android.intent.action.BOOT_COMPLETED");
        intentFiler.addAction("android.intent.action.SCREEN_ON");
        intentFiler.addAction("android.intent.action.SCREEN_OFF");
        registerReceiver(keepAliveReceiver, intentFiler);

        notification = createNotification();
        // The exception is thrown and caught at once only to print a stack trace; the early return
        // leaves the receiver registered but no listener added.
        if (notification == null) {
            try {
                throw new IllegalAccessException("Please override the createNotification() method to new a notification");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = createNotificationChannel();
            if (notificationChannel == null) {
                try {
                    throw new IllegalAccessException("Please override the createNotificationChannel() method to new a notification channel");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return;
            }
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // On O and later the channel has to exist before the notification is posted on it.
            manager.createNotificationChannel(notificationChannel);
        }

        // The listener is created and added only if none is held yet.
        if (listener == null) {
            listener = new KeepAliveManager.WakeupListener() {
                @Override
                public void onWakeup() {
                    handler.sendEmptyMessage(1);
                }
            };
            KeepAliveManager.getInstance().addListener(listener);
        }
        LogUtils2.info("AbstractKeepAliveService", "onCreate");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (keepAliveReceiver != null) {
            try {
                // Wrapped because unregisterReceiver throws if the receiver is not currently
                // registered.
                unregisterReceiver(keepAliveReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        KeepAliveManager.getInstance().removeListener(listener);

        // true also removes the foreground notification.
        stopForeground(true);

        LogUtils2.info("AbstractKeepAliveService", "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils2.info("onStartCommand", "onStartCommand");

        // With no notification, the service is never promoted but still asks to be restarted after
        // being killed.
        if (notification == null)
            return START_STICKY;

        // start foreground service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // The work request id from KeepAliveConfig is the notification id here and in
                // notify below, so the posted notification replaces the foreground one rather than
                // adding a second; below O only the plain notify runs.
                startForeground(KeepAliveConfig.getInstance().getWorkRequestId(), notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        if (manager != null)
            manager.notify(KeepAliveConfig.getInstance().getWorkRequestId(), notification);
        return START_STICKY;
    }

    /**
     * Called only on O and later; returning null stops onCreate before the wakeup listener is
     * added.
     */
    public abstract NotificationChannel createNotificationChannel();

    /**
     * Returning null leaves the service without a foreground start and without a wakeup listener.
     */
    public abstract Notification createNotification();

    /**
     * Runs on the main thread once per wakeup message.
     */
    public abstract void runKeepAliveWork();
}
