/*
 * Builds RecyclerView item decorations from two library builders: line dividers with a colour,
 * thickness, optional side padding and first or last line flags, and plain space decorations set
 * only by a margin. Each factory method starts a new Builder on every call and returns what it
 * creates. Sizes written in dp go through ScreenUtils.dp2px with the passed context, while the
 * literal thicknesses 1 and 2 are handed to the builder unconverted; colours are resolved from
 * resources with ContextCompat.
 */
package app.ui.dialog;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.recyclerviewdecoration.RecyclerViewLinearItemDecoration;
import com.evneto.recyclerviewdecoration.RecyclerViewLinearSpaceItemDecoration;

import com.dradavel.boss.R;

import app.util2.ScreenUtils;

public final class DecorationFactory {

    // 10dp 分割线，显示首行
    public static RecyclerView.ItemDecoration createFirstLineDivider(Context context) {
        // Differs from createDivider only by firstLineVisible(true); at density 3 the 10dp
        // thickness comes to about 30px.
        return new RecyclerViewLinearItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, R.color.o))
                .firstLineVisible(true)
                .thickness(ScreenUtils.dp2px(context, 10.0F))
                .create();
    }

    // 10dp 通用分割线
    public static RecyclerView.ItemDecoration createDivider(Context context) {
        // Colour o at 10dp, with both edge-line flags left at the builder's defaults.
        return new RecyclerViewLinearItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, R.color.o))
                .thickness(ScreenUtils.dp2px(context, 10.0F))
                .create();
    }

    // 带末行的 1px 分割线
    public static RecyclerView.ItemDecoration createDividerWithLastLine(Context context) {
        // thickness(1) is not converted from dp, so it stays one pixel on every screen density.
        return new RecyclerViewLinearItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, R.color.t))
                .thickness(1)
                .lastLineVisible(true)
                .create();
    }

    // 1px 列表分割线
    public static RecyclerView.ItemDecoration createThinDivider(Context context) {
        // Colour t, one pixel thick, with both edge-line flags left at the builder's defaults.
        return new RecyclerViewLinearItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, R.color.t))
                .thickness(1)
                .create();
    }

    // 8dp 间距
    public static RecyclerView.ItemDecoration createSpaceDecoration(Context context) {
        // A space decoration with no colour; the 8dp margin comes to 16px at density 2.
        return new RecyclerViewLinearSpaceItemDecoration.Builder(context)
                .margin(ScreenUtils.dp2px(context, 8.0F))
                .create();
    }

    // 9dp 满宽分割线（带首尾行）
    public static RecyclerView.ItemDecoration createFullLineDivider(Context context) {
        // Sets both firstLineVisible and lastLineVisible, so lines are drawn at both ends of the
        // list as well as between items.
        return new RecyclerViewLinearItemDecoration.Builder(context)
                .thickness(ScreenUtils.dp2px(context, 9.0F))
                .color(ContextCompat.getColor(context, R.color.o))
                .lastLineVisible(true)
                .firstLineVisible(true)
                .create();
    }

    // 2px 左右缩进分割线
    public static RecyclerView.ItemDecoration createInsetDivider(Context context) {
        // The same 10dp inset is used at start and end, so the line is 20dp shorter than the
        // list's width.
        int paddingSide = ScreenUtils.dp2px(context, 10.0F);
        // thickness(2) is passed unconverted, while the side padding was converted from dp.
        return new RecyclerViewLinearItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, R.color.t))
                .paddingStart(paddingSide)
                .paddingEnd(paddingSide)
                .thickness(2)
                .create();
    }

    // 1px 缩进分割线，忽略类型 0，显示首行
    public static RecyclerView.ItemDecoration createInsetDividerIgnoreTypes(Context context) {
        int paddingSide = ScreenUtils.dp2px(context, 10.0F);
        // ignoreTypes gets view type 0, so items of that type are skipped by this divider.
        return new RecyclerViewLinearItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, R.color.t))
                .thickness(1)
                .ignoreTypes(new int[]{0})
                .paddingStart(paddingSide)
                .paddingEnd(paddingSide)
                .firstLineVisible(true)
                .create();
    }

    // 6dp 小间距
    public static RecyclerView.ItemDecoration createSmallSpaceDecoration(Context context) {
        // Smaller sibling of createSpaceDecoration: the 6dp margin comes to about 18px at density
        // 3.
        return new RecyclerViewLinearSpaceItemDecoration.Builder(context)
                .margin(ScreenUtils.dp2px(context, 6.0F))
                .create();
    }

    // 6dp 带左右内边距的分割线
    public static RecyclerView.ItemDecoration createColoredDivider(Context context) {
        // Side padding comes from a dimension resource read in pixels with
        // getDimensionPixelOffset, not from dp2px.
        int paddingSide = context.getResources()
                .getDimensionPixelOffset(R.dimen.reconciliation_detail_border_margin_long);
        // The only factory here using activity_common_blue; its 6dp thickness goes through dp2px.
        return new RecyclerViewLinearItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, R.color.activity_common_blue))
                .thickness(ScreenUtils.dp2px(context, 6.0F))
                .paddingStart(paddingSide)
                .paddingEnd(paddingSide)
                .create();
    }

    // 1px 缩进分割线，显示末行
    public static RecyclerView.ItemDecoration createInsetBottomDivider(Context context) {
        int paddingSide = ScreenUtils.dp2px(context, 10.0F);
        // Same 10dp side padding as createInsetDividerIgnoreTypes, but draws the last line instead
        // of the first and skips no view types.
        return new RecyclerViewLinearItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, R.color.t))
                .thickness(1)
                .paddingStart(paddingSide)
                .paddingEnd(paddingSide)
                .lastLineVisible(true)
                .create();
    }
}
