/*
 * An ImageView that ignores a touch-down arriving within 600 ms of the last one it accepted,
 * keeping a fast double tap from firing twice. On ACTION_DOWN, dispatchTouchEvent checks
 * isFastDoubleClick, which also records the time of each press it lets through.
 */
package com.dradavel.boss.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 功能说明：防止重复点击的ImageView
 */

public class NoDoubleClickImageView extends AppCompatImageView {

    /**
     * Milliseconds of the last accepted press; 0 means the first press is never blocked.
     */
    public long lastClickTime = 0;

    public NoDoubleClickImageView(Context context) {
        super(context);
    }

    public final boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long dTime = time - lastClickTime;
        // A gap from 0 to 600 inclusive counts as a repeat; a gap of 601 or a negative gap passes
        // and resets the mark.
        if (dTime >= 0 && dTime <= 600) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //拦截点击
                if (isFastDoubleClick()) {
                    // Consumed here, so the image view's own handling never sees this down.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public NoDoubleClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDoubleClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
