/*
 * A RelativeLayout that swallows a touch-down landing within 600 ms of the previously accepted
 * one, so neither its children nor its own click handling get a fast repeat tap.
 * dispatchTouchEvent calls isFastDoubleClick on ACTION_DOWN only; that method keeps lastClickTime
 * as the shared state.
 */
package com.dradavel.boss.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 功能说明：防止重复点击的RelativeLayout
 */
public class NoDoubleClickRelativeLayout extends RelativeLayout {

    /**
     * Time of the last press allowed through, in ms; 0 lets the first one pass.
     */
    public long lastClickTime = 0;

    public NoDoubleClickRelativeLayout(Context context) {
        super(context);
    }

    public NoDoubleClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDoubleClickRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Example: the mark is at 2000 and a press comes at 2600, giving a gap of 600, which is
        // still blocked; a press at 2601 passes and sets the mark to 2601.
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
                    // true is returned before super, so no child receives this down.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
