// Stand-in for the Xiaomi push SDK's MiPushClient (stubs/xiaomi-push): no MiPush service, so the
// registration id is whatever was stored in the "mipush" preferences, or null.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static String getRegId(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE).getString("regId", null);
    }
}
