package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 打开系统设置页。requestCode 不为空且 context 是 Activity 时以 startActivityForResult 打开，
 * 返回时由该 Activity 的 onActivityResult 收到。
 */
public final class NotificationSettingsOpener {

    /**
     * 本应用的通知设置页；没有能处理的页面时抛出 ActivityNotFoundException。
     */
    public static void open(Context context, Integer requestCode) {
        Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        start(context, intent, requestCode);
    }

    /**
     * 本应用的详情页，通知开关也在其中。
     */
    public static void openFallback(Context context, Integer requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        start(context, intent, requestCode);
    }

    /**
     * 系统定位（GPS）设置页
     */
    public static void openSettings(Context context, int requestCode) {
        start(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    private static void start(Context context, Intent intent, Integer requestCode) {
        if (context instanceof Activity && requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
