/*
 * A TextView that discards a touch-down arriving within 600 ms of the last accepted one, so a
 * rapid double tap triggers it only once. isFastDoubleClick is checked from dispatchTouchEvent on
 * each ACTION_DOWN and updates lastClickTime only for presses it accepts.
 */
package com.dradavel.boss.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 功能说明：防止重复点击的TextView
 */
public class NoDoubleClickTextView extends AppCompatTextView {

    /**
     * Epoch ms of the last accepted press; its 0 start lets the first press through.
     */
    public long lastClickTime = 0;

    public NoDoubleClickTextView(Context context) {
        super(context);
    }

    public final boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long dTime = time - lastClickTime;
        // Example: a press 300 ms after the mark is dropped, and the mark stays; the next press
        // 700 ms after the mark passes.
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
                    // Move and up events skip the check and reach super.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public NoDoubleClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDoubleClickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
