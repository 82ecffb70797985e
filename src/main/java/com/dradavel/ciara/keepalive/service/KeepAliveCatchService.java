/*
 * Mirrors KeepAliveBackgroundService with the roles swapped: an actionless start wakes the
 * keep-alive manager and stays sticky, while a start with an action stops the service, and its
 * onDestroy starts the background service.
 */
package com.dradavel.ciara.keepalive.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import app.keepalive2.KeepAliveManager;
import app.util2.LogUtils2;

/**
 * app自己做守护
 */
public class KeepAliveCatchService extends Service {
    public String mCurrentAction;

    public KeepAliveCatchService() {
    }




    @Override
    public void onDestroy() {
        if (mCurrentAction != null) {
            Intent intent = new Intent(this, KeepAliveBackgroundService.class);
            startService(intent);
            LogUtils2.info("KeepAliveCatchService", "onDestroy:start KeepAliveBackgroundService");
        }
        LogUtils2.info("KeepAliveCatchService", "onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from the system restarting the sticky service; the stored action is
        // left unchanged in that case.
        if (intent == null) {
            return START_STICKY;
        }
        String action = intent.getAction();
        mCurrentAction = action;
        if(mCurrentAction!=null){
            Log.e("mCurrentAction",mCurrentAction);
        }
        if (mCurrentAction == null) {
            LogUtils2.info("KeepAliveCatchService", "callWakeup");
            KeepAliveManager.getInstance().notifyWakeup();
        } else {
            // Stopping here leads to onDestroy, which sees the non-null action and starts
            // KeepAliveBackgroundService with no action.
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
