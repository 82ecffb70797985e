/*
 * Builds a 14 dp circle drawable whose fill colour is set later from a colour resource. The dp
 * size is converted to pixels once, in the constructor, with ScreenUtils.dp2px and the given
 * context.
 */
package app.ui.drawable4;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import app.util2.ScreenUtils;

public class CircleDotDrawable extends GradientDrawable {
    public CircleDotDrawable(Context context) {
        super();

        // 圆形
        this.setShape(GradientDrawable.OVAL);

        // 直径
        int diameter = ScreenUtils.dp2px(context, 14f);
        // 宽高相同
        this.setSize(diameter, diameter);
    }

    // 按颜色资源ID设置填充色
    public void setColorResource(Context context, @ColorRes int colorId) {
        this.setColor(ContextCompat.getColor(context, colorId));
    }
}
