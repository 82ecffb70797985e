/*
 * WorkManager worker that wakes the keep-alive manager on each run.
 */
package com.dradavel.ciara.keepalive.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.keepalive2.KeepAliveManager;
import app.util2.LogUtils2;

public class KeepAliveWorker extends Worker {

    public KeepAliveWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        LogUtils2.info("KeepAliveWorker", "doWork");
        KeepAliveManager.getInstance().notifyWakeup();
        // Success is reported whenever notifyWakeup returns, so WorkManager does not retry this
        // run.
        return ListenableWorker.Result.success();
    }
}
