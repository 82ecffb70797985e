package com.dradavel.boss;

import app.database.DatabaseManager;
import app.notice.AppPrefs;
import app.notice.AppSession;
import app.util2.SpUtils;

/**
 * The app as a new process starts it: Robolectric keeps static fields from test to test, so the
 * singletons an earlier test left (session, preferences, the open database) are dropped first.
 */
public class TestRootApplication extends RootApplication {

    @Override
    public void onCreate() {
        AppSession.instance = null;
        AppPrefs.instance = null;
        SpUtils.prefs = null;
        DatabaseManager.getInstance().release();
        super.onCreate();
    }
}
