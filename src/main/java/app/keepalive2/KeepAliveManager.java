/*
 * Starts and stops all keep-alive mechanisms together and passes wake-up events on to registered
 * listeners. start launches the background service before O, a JobScheduler job from Lollipop, a
 * WorkManager request and an alarm. stop cancels the same set, and before O it also stops the
 * catch service. The listeners live in a lazily created list on the shared instance, and
 * notifyWakeup calls them in the order they were added.
 */
package app.keepalive2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.keepalive.alarm.AlarmScheduler;
import app.keepalive.job.JobScheduler2;
import app.keepalive.work.WorkScheduler;
import app.util2.LogUtils2;

import com.dradavel.ciara.keepalive.service.KeepAliveBackgroundService;
import com.dradavel.ciara.keepalive.service.KeepAliveCatchService;

import java.util.ArrayList;
import java.util.List;

public final class KeepAliveManager {
    public static KeepAliveManager instance;

    public static synchronized KeepAliveManager getInstance() {
        if (instance == null) {
            instance = new KeepAliveManager();
        }
        return instance;
    }

    public interface WakeupListener {
        void onWakeup();
    }

    /**
     * Stays null until the first addListener call, which is why remove and notify check for null.
     * Access is not synchronized.
     */
    public List<WakeupListener> listeners;

    public void addListener(WakeupListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Null listeners are ignored, but a duplicate is added again and is called once for each
        // copy; each remove drops one copy.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(WakeupListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void notifyWakeup() {
        LogUtils2.info("KeepAliveManager", "callWakeup");
        if (listeners != null && !listeners.isEmpty()) {
            // The list is iterated directly, so a listener must not call addListener or
            // removeListener from onWakeup, or the loop throws ConcurrentModificationException.
            for (WakeupListener listener : listeners) {
                if (listener != null) {
                    listener.onWakeup();
                }
            }
        }
    }

    public void start(Context context) {
        // The background service is started here only before O; from O on, start does not launch
        // it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent backgroundIntent = new Intent();
            backgroundIntent.setClass(context, KeepAliveBackgroundService.class);
            context.startService(backgroundIntent);
        }

        // The job API needs Lollipop or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler2.scheduleJob(context);
        }

        WorkScheduler.scheduleWork();

        // The work and alarm schedulers cancel their earlier schedule, and the job is replaced by
        // its id, so calling start twice leaves one of each.
        AlarmScheduler.startAlarm(context);
    }

    public void startService(Context context, Class<? extends Service> serviceClazz) {
        // From O on, a service started this way must call startForeground soon after it starts.
        // Failures to start are printed and swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                context.startForegroundService(new Intent(context, serviceClazz));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            context.startService(new Intent(context, serviceClazz));
        }
    }

    public void stop(Context context) {
        // Both services are stopped before O, including the catch service, which start never
        // launches.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent backgroundIntent = new Intent();
            backgroundIntent.setClass(context, KeepAliveBackgroundService.class);
            backgroundIntent.setAction("ACTION_STOP_KEEP_ALIVE");
            context.stopService(backgroundIntent);
            Intent catchIntent = new Intent();
            catchIntent.setClass(context, KeepAliveCatchService.class);
            catchIntent.setAction("ACTION_STOP_KEEP_ALIVE");
            context.stopService(catchIntent);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler2.cancelJob(context);
        }
        WorkScheduler.cancelWork();
        AlarmScheduler.cancelAlarm(context);
    }

    public void stopService(Context context, Class<? extends Service> serviceClazz) {
        // Uses plain stopService on every version, unlike startService, which chooses the call by
        // version.
        context.stopService(new Intent(context, serviceClazz));
    }
}
