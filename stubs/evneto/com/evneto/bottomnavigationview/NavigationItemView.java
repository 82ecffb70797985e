// Stand-in for the com.evneto bottomnavigationview library's NavigationItemView (stubs/evneto): one tab of
// the bottom navigation, an icon above its label, with an optional red dot at the icon's top-right corner.
package com.evneto.bottomnavigationview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

public class NavigationItemView extends TextView {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable icon;
    private int iconSize;
    private boolean showDot;

    public NavigationItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        dotPaint.setColor(Color.RED);
    }

    public void setIconDrawable(@DrawableRes int resId) {
        icon = ContextCompat.getDrawable(getContext(), resId);
        applyIcon();
    }

    public void setIconSize(int size) {
        iconSize = size;
        applyIcon();
    }

    public void setDrawableGap(float gap) {
        setCompoundDrawablePadding(Math.round(gap));
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
        invalidate();
    }

    private void applyIcon() {
        if (icon == null) {
            return;
        }
        int width = iconSize > 0 ? iconSize : icon.getIntrinsicWidth();
        int height = iconSize > 0 ? iconSize : icon.getIntrinsicHeight();
        icon.setBounds(0, 0, width, height);
        setCompoundDrawables(null, icon, null, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showDot && icon != null) {
            float radius = getResources().getDisplayMetrics().density * 4;
            float x = (getWidth() + icon.getBounds().width()) / 2f;
            canvas.drawCircle(x, getPaddingTop() + radius, radius, dotPaint);
        }
    }
}
