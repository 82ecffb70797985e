// Stand-in for the Baidu map SDK's SDKInitializer (stubs/baidu-map).
package com.baidu.mapapi;

import android.content.Context;

/**
 * Keeps the application context; the stand-in has no map engine or key check to start.
 */
public class SDKInitializer {

    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
