/*
 * Starts and cancels a looping vibration through one Vibrator, cached from the first context
 * passed in.
 */
package app.notice;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * 手机震动
 */

public final class VibrationHelper {
    /**
     * In the Android waveform format: wait 1000 ms, vibrate 10 ms, pause 100 ms, vibrate 1000 ms;
     * repeat index 0 loops this from the start until cancel.
     */
    public static long[] vibratePattern = new long[]{
            1000,
            10,
            100,
            1000
    };

    public static Vibrator vibrator;


    public static final void vibrate(Context context) {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        if (vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(vibratePattern, 0));
            } else {
                vibrator.vibrate(vibratePattern, 0);
            }
        }
    }

    public static final void cancelVibrate(Context context) {
        // Does nothing until vibrate has obtained the Vibrator.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.cancel();
        }
    }
}
