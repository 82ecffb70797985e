// Stand-in for the com.evneto pulltorefresh library's PulltoRefreshNestedScrollView (stubs/evneto): the
// pull-to-refresh wrapper around a NestedScrollView; the child declared in the layout goes into it.
package com.evneto.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class PulltoRefreshNestedScrollView extends PulltoRefreshBase<NestedScrollView> {

    public PulltoRefreshNestedScrollView(Context context) {
        super(context);
    }

    public PulltoRefreshNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PulltoRefreshNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected NestedScrollView createContentView(Context context) {
        NestedScrollView scrollView = new NestedScrollView(context);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) -> {
            if (y > oldY && !v.canScrollVertically(1)) {
                onScrolledToEnd();
            }
        });
        return scrollView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (!isOwnView(child)) {
                removeViewAt(i);
                getContentView().addView(child);
            }
        }
    }
}
