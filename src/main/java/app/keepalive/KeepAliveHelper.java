/*
 * Sets keep-alive timing values on the KeepAliveConfig singleton and starts, restarts or stops
 * KeepAliveService through the KeepAliveManager singleton. Each of the three lifecycle methods
 * catches any Exception and only prints its stack trace, so callers never see a failure.
 */
package app.keepalive;

import android.content.Context;

import com.dradavel.boss.keepalive.KeepAliveService;

import app.keepalive2.KeepAliveConfig;
import app.keepalive2.KeepAliveManager;

public final class KeepAliveHelper {

    public static void initConfig() {
        // 工作请求ID
        KeepAliveConfig.getInstance().setWorkRequestId(Integer.MIN_VALUE);
        // 唤醒时间间隔，3分钟
        KeepAliveConfig.getInstance().setWakeUpTimeGap(1000L * 60 * 3);
        // JobScheduler定时任务的延时执行毫秒数
        KeepAliveConfig.getInstance().setJobLatency(30 * 1000L);
    }

    public static void startKeepAlive(Context context) {
        try {
            KeepAliveManager.getInstance().startService(context, KeepAliveService.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void restartKeepAlive(Context context) {
        try {
            // The manager is started before the service is launched; stopKeepAlive undoes these in
            // reverse order, stopping the service first and then the manager.
            KeepAliveManager.getInstance().start(context);
            KeepAliveManager.getInstance().startService(context, KeepAliveService.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopKeepAlive(Context context) {
        try {
            KeepAliveManager.getInstance().stopService(context, KeepAliveService.class);
            KeepAliveManager.getInstance().stop(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
