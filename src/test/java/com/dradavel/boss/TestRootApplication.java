package com.dradavel.boss;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.bumptech.glide.Glide;

import java.util.Set;

import app.chat.ChatManager;
import app.core.UploadImageManager;
import app.database.DatabaseManager;
import app.http.WebSocketManager;
import app.keepalive2.KeepAliveManager;
import app.notice.AppPrefs;
import app.notice.AppSession;
import app.order.dispatch.OrderQueue;
import app.socket.SocketManager;
import app.util2.SpUtils;

/**
 * The app as a new process starts it: Robolectric keeps static fields from test to test, so the
 * singletons an earlier test left (session, preferences, the chat window, the open database, WorkManager, Glide
 * with its disk cache in that test's directory, the queued uploads) are dropped first.
 */
public class TestRootApplication extends RootApplication {

    @Override
    public void onCreate() {
        AppSession.instance = null;
        AppPrefs.instance = null;
        SpUtils.prefs = null;
        ChatManager.chatWindow = null;
        DatabaseManager.getInstance().release();
        // The socket, its wake-ups and the queue of new orders belong to the process too.
        if (WebSocketManager.instance != null) {
            WebSocketManager.instance.release();
        }
        SocketManager.instance = null;
        KeepAliveManager.instance = null;
        OrderQueue.pendingOrders = null;
        Glide.tearDown();
        UploadImageManager.pendingFiles = null;
        // On a device the manifest's startup provider initializes WorkManager; Robolectric runs no provider first.
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(this, new Configuration.Builder().build());
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        super.onCreate();
        // The app's start thread (logs, WebView, database, notification channels) is done long before
        // a user logs in on a device; a test goes on at once, so it waits, and no start thread runs on
        // into the next test's app.
        for (Thread started : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(started)) {
                try {
                    started.join(10_000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
