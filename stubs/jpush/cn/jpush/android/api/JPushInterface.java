// Stand-in for the JPush Android SDK's JPushInterface (stubs/jpush): no push service, the alias is kept
// locally and the result is handed to the app's JPushMessageReceiver by a package-local broadcast.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        sendAliasResult(context, sequence);
    }

    public static void deleteAlias(Context context, int sequence) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("alias").apply();
        sendAliasResult(context, sequence);
    }

    /** 别名操作结果（错误码0）交给应用声明的接收器 */
    private static void sendAliasResult(Context context, int sequence) {
        Intent intent = new Intent(JPushMessageReceiver.ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(JPushMessageReceiver.EXTRA_TYPE, JPushMessageReceiver.TYPE_ALIAS);
        intent.putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence);
        context.sendBroadcast(intent);
    }
}
