/*
 * Registers and cancels a JobScheduler job that runs KeepAliveJobService, identified by
 * KeepAliveConfig's job id. Scheduling again with the same id replaces the pending job, and
 * cancelJob removes it by that id. Both methods need API 21.
 */
package app.keepalive.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import app.keepalive2.KeepAliveConfig;

import com.dradavel.ciara.keepalive.job.KeepAliveJobService;

public final class JobScheduler2 {
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void scheduleJob(Context context) {
        JobInfo.Builder builder = new JobInfo.Builder(KeepAliveConfig.getInstance().getJobId(), new ComponentName(context, KeepAliveJobService.class));
        // A persisted job needs the app to hold RECEIVE_BOOT_COMPLETED; without it, scheduling
        // fails.
        builder.setPersisted(true);//即使设备重启,也继续运行
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setRequiresCharging(false);
        builder.setRequiresDeviceIdle(false);//设备是否空闲,
        // From N on, equal minimum latency and deadline make a one-shot job due exactly jobLatency
        // ms later (10000 by default). It runs once unless it is scheduled again, and a retry
        // backs off linearly by jobBackoffDelay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMinimumLatency(KeepAliveConfig.getInstance().getJobLatency());//N及以上代表最少多久后执行
            builder.setOverrideDeadline(KeepAliveConfig.getInstance().getJobLatency());//N及以上代表最多多久后执行
            builder.setBackoffCriteria(KeepAliveConfig.getInstance().getJobBackoffDelay(), JobInfo.BACKOFF_POLICY_LINEAR);//后续重试策略
        } else {
            // Before N, jobLatency becomes the period of a repeating job instead.
            builder.setPeriodic(KeepAliveConfig.getInstance().getJobLatency());
        }
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void cancelJob(Context context) {
        // Failures are only printed, so a stop sequence can go on.
        try {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.cancel(KeepAliveConfig.getInstance().getJobId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
