/*
 * Wakes the keep-alive manager each time the system runs this job, and on API 24 and later queues
 * the next run through JobScheduler2 before ending the current one.
 */
package com.dradavel.ciara.keepalive.job;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import androidx.annotation.RequiresApi;

import app.keepalive2.KeepAliveManager;
import app.keepalive.job.JobScheduler2;
import app.util2.LogUtils2;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class KeepAliveJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        LogUtils2.info("KeepAliveJobService", "onStartJob");
        KeepAliveManager.getInstance().notifyWakeup();

        // The check passes from API 24 on; on older versions the job is neither rescheduled here
        // nor reported finished.
        if (Build.VERSION.SDK_INT > 23) {
            JobScheduler2.scheduleJob(KeepAliveJobService.this);
            jobFinished(params, true);
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        LogUtils2.info("KeepAliveJobService", "onStopJob");
        return false;
    }
}
