package com.dradavel.ciara.keepalive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.keepalive2.KeepAliveManager;
import app.util2.LogUtils2;

/**
 * Registered at run time by AbstractKeepAliveService for system events (screen on/off, boot,
 * connectivity); each one counts as a wake-up for the keep-alive listeners.
 */
public class KeepAliveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils2.info("KeepAliveReceiver", "wakeup:" + intent.getAction());
        KeepAliveManager.getInstance().notifyWakeup();
    }
}
