/*
 * A rounded rectangle whose fill color depends on a status code and a selected flag: gray when
 * status is 0, otherwise red when selected and orange when not.
 */
package app.ui.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import app.util2.ScreenUtils;

public class StatusDrawable extends GradientDrawable {
    public final int redColor = Color.parseColor("#EF6767");
    public final int orangeColor = Color.parseColor("#F29A54");
    public final int grayColor = Color.parseColor("#F0F0F0");
    public boolean selected;
    public int status = 0;

    public StatusDrawable(Context context, boolean selected, int status) {
        this.selected = selected;
        this.status = status;
        // Field initializers run before this body, so the colors are set when resolveColor reads
        // them; the fill is set only here, so changing selected or status later does not recolor
        // the drawable.
        setColor(resolveColor());
        // 5 dp converted to pixels for the current screen.
        setCornerRadius(ScreenUtils.dp2px(context, 5.0F));
    }

    public final int resolveColor() {
        // Status 0 wins over selection: it is gray even when selected.
        if (status == 0) {
            return grayColor;
        }
        if (selected) {
            return redColor;
        }
        return orangeColor;
    }
}
