/*
 * A button that swallows a touch-down coming within 600 ms of the previously accepted one, so a
 * quick second tap neither presses nor clicks it. dispatchTouchEvent consults isFastDoubleClick on
 * every ACTION_DOWN, and that method alone reads and moves lastClickTime.
 */
package com.dradavel.boss.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 功能说明：防止重复点击的button
 */

public class NoDoubleClickButton extends AppCompatButton {

    /**
     * Epoch millis of the last press let through; 0 means the first press always passes.
     */
    public long lastClickTime = 0;

    public NoDoubleClickButton(Context context) {
        super(context);
    }

    public NoDoubleClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDoubleClickButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //拦截点击
                if (isFastDoubleClick()) {
                    // Other actions of the gesture still go through super.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 双击事件过滤
     *
     * @return true 再次点击
     */
    public final boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long dTime = time - lastClickTime;
        // Blocked presses leave lastClickTime untouched, so the window counts from the last
        // accepted press: presses at 0, 500 and 700 ms after it block, block and then pass.
        if (dTime >= 0 && dTime <= 600) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
