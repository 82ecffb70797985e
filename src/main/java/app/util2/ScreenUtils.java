/*
 * Converts between dp and pixels, reads screen size, action bar height and display metrics from a
 * Context, and locks an Activity to portrait. Most methods return 0, null or nothing when given a
 * null context or activity.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

public final class ScreenUtils {

    public static int dp2px(Context context, float dpValue) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 28px at density 2.75 is about 10.18, plus 0.5
        // truncates to 10.
        return (int) (pxValue / scale + 0.5f);
    }


    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // From Android R on, the size comes from the current window's bounds; before that, from
        // the size of the default display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bounds = wm.getCurrentWindowMetrics().getBounds();
            return bounds.width();
        } else {
            Point point = new Point();
            wm.getDefaultDisplay().getSize(point);
            return point.x;
        }
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bounds = wm.getCurrentWindowMetrics().getBounds();
            return bounds.height();
        } else {
            Point point = new Point();
            wm.getDefaultDisplay().getSize(point);
            return point.y;
        }

    }

    public static int getActionBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Resolves the theme's actionBarSize and converts that dimension to pixels with the
            // display metrics; the height stays 0 if the theme does not define it.
            if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            }
        } else {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return actionBarHeight;

    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        if (context == null) {
            return null;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills in the metrics of the default display.
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Forces portrait orientation; a null activity does nothing.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public static void setPortrait(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

}
