// Stand-in for the 7moor chat SDK's MoorUtils (stubs/7moor): keeps the application and tells whether a
// network is connected.
package com.moor.imkf.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MoorUtils {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
