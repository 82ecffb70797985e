/*
 * Shows short toasts through one static Toast slot: createToast makes a fresh Toast and stores it
 * in that field, and the show methods then set text and duration on the field just filled.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.StringRes;

public final class ToastUtils2 {

    /**
     * Shared by all calls; holds the most recent toast so the next call can cancel it.
     */
    public static Toast toast;

    public static Toast createToast(Context ctx) {
        if (ctx == null)
            return null;
        // On API 24 and later the previous toast is cancelled first, so a new message replaces one
        // still on screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (toast != null) {
                toast.cancel();
            }
        }
        toast = null;
        if (null == toast) {
            try {
                toast = Toast.makeText(ctx, "", Toast.LENGTH_SHORT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return toast;
    }

    public static void showToastRes(Context context, @StringRes int resId) {
        try {
            // A null context makes createToast return null; the exception that follows is caught
            // and printed, and no toast appears.
            createToast(context).setText(resId);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToastText(Context context, String text) {
        try {
            createToast(context).setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
