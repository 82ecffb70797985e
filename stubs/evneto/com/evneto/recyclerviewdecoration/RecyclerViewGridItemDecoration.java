// Stand-in for the com.evneto recyclerviewdecoration library's RecyclerViewGridItemDecoration
// (stubs/evneto): coloured gaps of horizontalSpacing between the columns and verticalSpacing between the
// rows of a vertical grid.
package com.evneto.recyclerviewdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();
    private final int horizontalSpacing;
    private final int verticalSpacing;

    private RecyclerViewGridItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        horizontalSpacing = builder.horizontalSpacing;
        verticalSpacing = builder.verticalSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.setEmpty();
            return;
        }
        int spanCount = 1;
        int column = 0;
        int row = position;
        int spanSize = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
            spanCount = manager.getSpanCount();
            column = lookup.getSpanIndex(position, spanCount);
            row = lookup.getSpanGroupIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
        }
        // 每列分到的间距相同，列宽保持一致
        outRect.set(column * horizontalSpacing / spanCount,
                row > 0 ? verticalSpacing : 0,
                horizontalSpacing - (column + spanSize) * horizontalSpacing / spanCount,
                0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            bounds.offset(Math.round(child.getTranslationX()), Math.round(child.getTranslationY()));
            int left = child.getLeft() + Math.round(child.getTranslationX());
            int top = child.getTop() + Math.round(child.getTranslationY());
            int right = left + child.getWidth();
            c.drawRect(bounds.left, bounds.top, bounds.right, top, paint);
            c.drawRect(bounds.left, top, left, bounds.bottom, paint);
            c.drawRect(right, top, bounds.right, bounds.bottom, paint);
        }
    }

    public static class Builder {
        private int color;
        private int horizontalSpacing;
        private int verticalSpacing;

        public Builder(Context context) {
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder horizontalSpacing(int spacing) {
            this.horizontalSpacing = spacing;
            return this;
        }

        public Builder verticalSpacing(int spacing) {
            this.verticalSpacing = spacing;
            return this;
        }

        public RecyclerViewGridItemDecoration create() {
            return new RecyclerViewGridItemDecoration(this);
        }
    }
}
