/*
 * A circular GradientDrawable sized 14dp square, whose fill comes from a color resource and which
 * gets a 2dp white stroke when the color is applied.
 */
package app.ui.drawable2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import app.util2.ScreenUtils;

public class RoundIndicatorDrawable extends GradientDrawable {

    public RoundIndicatorDrawable(Context context) {
        setShape(OVAL);
        int size = ScreenUtils.dp2px(context, 14.0F);
        setSize(size, size);
    }

    /**
     * Until this runs, the oval has no fill or stroke set here; each call replaces both.
     */
    public void applyColor(Context context, @ColorRes int colorRes) {
        setColor(ContextCompat.getColor(context, colorRes));
        setStroke(ScreenUtils.dp2px(context, 2.0F), Color.WHITE);
    }
}
