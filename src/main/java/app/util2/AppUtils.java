/*
 * Reads this app's package details and compares version strings. isRemoteVersionNewer splits both
 * versions on dots, parses each part with parseIntSafe and compares them part by part.
 * getVersionName, getAppName and getTopActivityName query PackageManager and ActivityManager.
 */
package app.util2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppUtils {
    /**
     * True only if the remote version is higher at the first differing part, or if all shared
     * parts are equal and it has more parts. Example: 1.2.10 against an installed 1.2.9 is true at
     * the third part, 1.2.0 against 1.2 is true because it is longer, and 1.3 against 1.3.0 is
     * false.
     */
    public static boolean isRemoteVersionNewer(Context context, String remoteVersion) {
        boolean ifNewer = false;
        String[] oneVersionNumbers = remoteVersion.split("\\.");
        int oneLength = oneVersionNumbers.length;
        String[] twoVersionNumbers = getVersionName(context).split("\\.");
        int twoLength = twoVersionNumbers.length;

        for (int i = 0; i < (oneLength < twoLength ? oneLength : twoLength); i++) {
            if (parseIntSafe(oneVersionNumbers[i]) > parseIntSafe(twoVersionNumbers[i])) {
                ifNewer = true;
                break;
            } else if (parseIntSafe(oneVersionNumbers[i]) < parseIntSafe(twoVersionNumbers[i])) {
                break;
            } else { // 说明是相等，比下一位
                if (i == (oneLength < twoLength ? oneLength : twoLength) - 1) {
                    ifNewer = oneLength > twoLength ? true : false;
                }
            }
        }
        return ifNewer;
    }

    public static int parseIntSafe(String strNumber) {
        if (strNumber == null || strNumber.trim().equals("")) {
            return 0;
        }
        // Accepts only an optional plus sign followed by digits with no leading zero, so "0",
        // "07", "-1" and "3-beta" all become 0. A digit string beyond int range makes
        // Integer.valueOf throw NumberFormatException.
        Pattern p = Pattern.compile("^\\+{0,1}[1-9]\\d*");
        Matcher m = p.matcher(strNumber);
        return m.matches() ? Integer.valueOf(strNumber) : 0;
    }
    public static final String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
            return pinfo.versionName;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            localNameNotFoundException.printStackTrace();
        }

        // An empty result splits into one empty part, which parseIntSafe reads as 0.
        return "";
    }


    public static String getAppName(Context context) {
        PackageManager packageManager;
        try {
            packageManager = context.getPackageManager();
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to the package name when the label lookup fails.
        return context.getPackageName();
    }

    /**
     * 返回当前处于前台界面的Activity
     */
    public static String getTopActivityName(Context context) {

        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks only for the most recent task. The method returns null when no task is reported
            // or the call throws.
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
            if (runningTaskInfo != null && !runningTaskInfo.isEmpty() && runningTaskInfo.get(0) != null) {
                return runningTaskInfo.get(0).topActivity.getClassName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
