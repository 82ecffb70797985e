/*
 * Schedules and cancels a repeating "BROADCAST_ALARM" broadcast through AlarmManager, spaced by
 * KeepAliveConfig's wake-up gap. Both methods build the PendingIntent from the same request code
 * and intent, so cancelAlarm matches what startAlarm registered. startAlarm cancels first, so
 * repeated calls do not stack alarms.
 */
package app.keepalive.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.keepalive2.KeepAliveConfig;
import app.util2.LogUtils2;

public final class AlarmScheduler {
    public static void startAlarm(Context context) {
        cancelAlarm(context);
        // The first alarm fires at the current time plus the gap; with the default of 60000 ms, a
        // call at time t fires at t + 60000.
        long firstWakeUpTime = System.currentTimeMillis() + KeepAliveConfig.getInstance().getWakeUpTimeGap();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, KeepAliveConfig.getInstance().getAlarmRequestCode(), new Intent("BROADCAST_ALARM"), PendingIntent.FLAG_UPDATE_CURRENT);
        // Uses the most precise one-shot call the version offers: exact and allowed while idle
        // from M, exact from KitKat, and plain set before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, firstWakeUpTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, firstWakeUpTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, firstWakeUpTime, pendingIntent);
        }
        // Registers a repeating alarm with the same PendingIntent and first time, repeating every
        // wake-up gap.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstWakeUpTime, KeepAliveConfig.getInstance().getWakeUpTimeGap(), pendingIntent);
        LogUtils2.info("KeepAliveAlarmManager", "startAlarm");
    }

    public static void cancelAlarm(Context context) {
        // Failures are only printed, so stop paths go on; "stopAlarm" is logged either way.
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, KeepAliveConfig.getInstance().getAlarmRequestCode(), new Intent("BROADCAST_ALARM"), PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils2.info("KeepAliveAlarmManager", "stopAlarm");
    }
}
