/*
 * Handles two broadcasts. A wake-up restarts the keep-alive helper only while a user is stored in
 * the session, and the open-app action sent when the keep-alive notification is tapped launches
 * NotificationActivity.
 */
package com.dradavel.boss.keepalive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradavel.boss.NotificationActivity;

import app.keepalive.KeepAliveHelper;
import app.notice.AppSession;
import app.util2.LogUtils2;

public class KeepAliveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("BROADCAST_WAKE_UP".equals(intent.getAction())) {
            LogUtils2.info("KeepAliveReceiver", "KeepAliveReceiver");
            // 唤醒保活服务
            if (AppSession.getInstance(context).getUser() != null) {
                KeepAliveHelper.startKeepAlive(context);
            }
        } else if ("ACTION_BROADCAST_OPEN_APP".equals(intent.getAction())) {
            Intent intent2 = new Intent(context, NotificationActivity.class);
            // Needed because a receiver's context is not an Activity, so the new activity has to
            // start in a task of its own.
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);
        }
    }
    
}
