/*
 * Handles the alarm broadcast by holding a partial wake lock while it relays a wake-up broadcast
 * and wakes the keep-alive manager; intents with any other action are ignored.
 */
package com.dradavel.ciara.keepalive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import app.keepalive2.KeepAliveManager;
import app.util2.LogUtils2;

public class KeepAliveAlarmReceiver extends BroadcastReceiver {
    public final String tag = KeepAliveAlarmReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if("BROADCAST_ALARM".equals(intent.getAction())){
            LogUtils2.info(tag, "alarm callWakeup");

            PowerManager powerManager = (PowerManager) context.getSystemService(context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
            // The partial lock keeps the CPU running until both notifications have been sent, and
            // it is released right after them.
            wakeLock.acquire();
            Intent mIntent = new Intent("BROADCAST_WAKE_UP");
            context.sendBroadcast(mIntent);

            KeepAliveManager.getInstance().notifyWakeup();
            wakeLock.release();
        }
    }
}
