/*
 * Checks whether the app may post notifications and opens the notification settings, with a second
 * attempt if the first screen cannot start.
 */
package app.util2;

import android.content.ActivityNotFoundException;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtils {

    public static boolean isNotificationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }


    public static void openNotificationSettings(Context context, Integer notificationId) {
        if (context == null) {
            return;
        }
        try {
            // If no activity handles the first attempt, the same context and id go to openFallback
            // instead.
            NotificationSettingsOpener.open(context, notificationId);
        } catch (ActivityNotFoundException e) {
            NotificationSettingsOpener.openFallback(context, notificationId);
        }
    }

}
