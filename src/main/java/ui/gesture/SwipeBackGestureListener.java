/*
 * Recognises a fast rightward fling that starts near the left edge and reports it through
 * SwipeBackCallback.
 */
package ui.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeBackGestureListener extends GestureDetector.SimpleOnGestureListener {

    public SwipeBackCallback callback;

    public interface SwipeBackCallback {
        void onSwipeBack();
    }

    public SwipeBackGestureListener(SwipeBackCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // GestureDetector can pass a null start event; the fling is then left unhandled.
        if (e1 == null || e2 == null) {
            return false;
        }
        float startX = e1.getX();
        float diffX = e2.getX() - e1.getX();
        float absVel = Math.abs(velocityX);
        // All thresholds are in pixels: start under 30, move right over 120, speed over 200; a
        // fling from x 10 to x 200 at 800 triggers, and it counts as handled even with no
        // callback.
        if (startX < 30 && diffX > 120 && absVel > 200) {
            if (callback != null) {
                callback.onSwipeBack();
            }
            return true;
        }
        return false;
    }
}
