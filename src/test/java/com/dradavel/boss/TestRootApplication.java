package com.dradavel.boss;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.bumptech.glide.Glide;

import app.core.UploadImageManager;
import app.database.DatabaseManager;
import app.notice.AppPrefs;
import app.notice.AppSession;
import app.util2.SpUtils;

/**
 * The app as a new process starts it: Robolectric keeps static fields from test to test, so the
 * singletons an earlier test left (session, preferences, the open database, WorkManager, Glide with its
 * disk cache in that test's directory, the queued uploads) are dropped first.
 */
public class TestRootApplication extends RootApplication {

    @Override
    public void onCreate() {
        AppSession.instance = null;
        AppPrefs.instance = null;
        SpUtils.prefs = null;
        DatabaseManager.getInstance().release();
        Glide.tearDown();
        UploadImageManager.pendingFiles = null;
        // On a device the manifest's startup provider initializes WorkManager; Robolectric runs no provider first.
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(this, new Configuration.Builder().build());
        super.onCreate();
    }
}
