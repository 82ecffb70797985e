/*
 * Base activity that keeps ActivityTracker in step with each instance's lifetime and foreground
 * state, and ties HttpManager to it. Each resume asks HttpManager to redeliver results to the
 * activity, and destroy cancels the requests tied to it after the tracker entry is removed.
 */
package com.dradavel.ciara.basic;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.util.ActivityTracker;
import app.http.HttpManager;

/**
 * Activity 的一个基类，便于做一些基于Activity的共用处理
 */
public class CoreBaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.getInstance().addActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityTracker.getInstance().removeActivity(this);
        HttpManager.cancelRequests(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marked inactive on every pause and active again on every resume, so the tracker's state
        // follows the foreground.
        ActivityTracker.getInstance().markActivityInactive(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.getInstance().markActivityActive(this);
        HttpManager.redeliverResults(this);
    }

}
