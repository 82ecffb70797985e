/*
 * A ConstraintLayout that drops any touch-down arriving within 600 ms of the last accepted one, so
 * a quick second tap reaches neither its children nor its own touch handling. On each ACTION_DOWN,
 * dispatchTouchEvent asks isFastDoubleClick, which both tests and updates lastClickTime.
 */
package com.dradavel.boss.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 功能说明：防止重复点击的ConstraintLayout
 */
public class NoDoubleCLickConstraintLayout extends ConstraintLayout {

    /**
     * Time in ms of the last accepted press; starting at 0 lets the first press through.
     */
    public long lastClickTime = 0;

    public NoDoubleCLickConstraintLayout(Context context) {
        super(context);
    }

    public NoDoubleCLickConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDoubleCLickConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 双击事件过滤
     *
     * @return true 再次点击
     */
    public final boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long dTime = time - lastClickTime;
        // Example: with the last accepted press at 10000, a press at 10450 gives 450 and is
        // blocked without moving the mark, while one at 10700 passes and becomes the new mark; a
        // negative gap after a clock change also passes.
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
                    // Returning true without calling super treats the down as handled.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
