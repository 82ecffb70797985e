/*
 * Pairs with KeepAliveCatchService: a start without an action wakes the keep-alive manager and
 * stays sticky, while a start with an action stops this service, and its onDestroy then starts the
 * catch service. That restart intent names only the class, so the peer gets a null action and just
 * wakes the manager.
 */
package com.dradavel.ciara.keepalive.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.keepalive2.KeepAliveManager;
import app.util2.LogUtils2;

/**
 * app自己做守护
 */
public class KeepAliveBackgroundService extends Service {
    /**
     * Action of the latest non-null start intent; onDestroy reads it to decide whether to start
     * the peer service.
     */
    public String mCurrentAction;

    public KeepAliveBackgroundService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onDestroy() {

        if (mCurrentAction != null) {
            Intent intent = new Intent(this, KeepAliveCatchService.class);
            startService(intent);
            LogUtils2.info("KeepAliveBackgroundService", "onDestroy:start KeepAliveCatchService");
        }
        LogUtils2.info("KeepAliveBackgroundService", "onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_STICKY;
        }
        String action = intent.getAction();
        mCurrentAction = action;
        if (mCurrentAction == null) {
            LogUtils2.info("KeepAliveBackgroundService", "callWakeup");
            KeepAliveManager.getInstance().notifyWakeup();
        } else {
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
