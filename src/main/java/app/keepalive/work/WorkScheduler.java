/*
 * Enqueues and cancels a periodic WorkManager request for KeepAliveWorker. The request is tagged
 * "KeepAliveWorkerManager" so that both methods can find it, and scheduleWork cancels that tag
 * before it enqueues. The no-argument WorkManager.getInstance call requires WorkManager to be
 * initialised already.
 */
package app.keepalive.work;

import androidx.work.Constraints;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.keepalive2.KeepAliveConfig;

import com.dradavel.ciara.keepalive.work.KeepAliveWorker;

import java.util.concurrent.TimeUnit;

public final class WorkScheduler {
    public static void scheduleWork() {
        WorkManager workManager = WorkManager.getInstance();
        workManager.cancelAllWorkByTag("KeepAliveWorkerManager");

        // The constraints are empty, so the work can run without a network or a charger.
        Constraints.Builder builder = new Constraints.Builder();

        // the wake-up gap is configured in milliseconds
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(KeepAliveWorker.class, KeepAliveConfig.getInstance().getWakeUpTimeGap(), TimeUnit.MILLISECONDS)
                .setConstraints(builder.build())
                .addTag("KeepAliveWorkerManager")
                .build();
        // WorkManager raises periodic intervals below its 15-minute minimum up to that minimum, so
        // the default 60000 ms gap gives a 15-minute period.
        workManager.enqueue(workRequest);
    }

    public static void cancelWork() {
        WorkManager workManager = WorkManager.getInstance();
        workManager.cancelAllWorkByTag("KeepAliveWorkerManager");
    }
}
