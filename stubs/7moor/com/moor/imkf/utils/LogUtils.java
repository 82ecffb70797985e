// Stand-in for the 7moor chat SDK's LogUtils (stubs/7moor): debug logging through android.util.Log.
package com.moor.imkf.utils;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
