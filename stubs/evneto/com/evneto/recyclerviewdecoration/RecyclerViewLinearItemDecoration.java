// Stand-in for the com.evneto recyclerviewdecoration library's RecyclerViewLinearItemDecoration
// (stubs/evneto): a coloured divider of the given thickness between the items of a linear list, optionally
// before the first and after the last item, inset by paddingStart/paddingEnd, skipping ignored view types.
package com.evneto.recyclerviewdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewLinearItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();
    private final Rect offsets = new Rect();
    private final int thickness;
    private final boolean firstLineVisible;
    private final boolean lastLineVisible;
    private final int paddingStart;
    private final int paddingEnd;
    private final int[] ignoreTypes;

    private RecyclerViewLinearItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        thickness = builder.thickness;
        firstLineVisible = builder.firstLineVisible;
        lastLineVisible = builder.lastLineVisible;
        paddingStart = builder.paddingStart;
        paddingEnd = builder.paddingEnd;
        ignoreTypes = builder.ignoreTypes;
    }

    private static boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return !(manager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
    }

    private boolean isIgnored(RecyclerView parent, int position) {
        if (ignoreTypes == null || parent.getAdapter() == null) {
            return false;
        }
        int type = parent.getAdapter().getItemViewType(position);
        for (int ignoreType : ignoreTypes) {
            if (ignoreType == type) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || isIgnored(parent, position)) {
            outRect.setEmpty();
            return;
        }
        int before = (position == 0 && firstLineVisible) ? thickness : 0;
        int after = (position < state.getItemCount() - 1 || lastLineVisible) ? thickness : 0;
        if (isVertical(parent)) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean vertical = isVertical(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(offsets, child, parent, state);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            int tx = Math.round(child.getTranslationX());
            int ty = Math.round(child.getTranslationY());
            if (vertical) {
                int left = bounds.left + paddingStart;
                int right = bounds.right - paddingEnd;
                if (offsets.top > 0) {
                    c.drawRect(left, bounds.top + ty, right, bounds.top + offsets.top + ty, paint);
                }
                if (offsets.bottom > 0) {
                    c.drawRect(left, bounds.bottom - offsets.bottom + ty, right, bounds.bottom + ty, paint);
                }
            } else {
                int top = bounds.top + paddingStart;
                int bottom = bounds.bottom - paddingEnd;
                if (offsets.left > 0) {
                    c.drawRect(bounds.left + tx, top, bounds.left + offsets.left + tx, bottom, paint);
                }
                if (offsets.right > 0) {
                    c.drawRect(bounds.right - offsets.right + tx, top, bounds.right + tx, bottom, paint);
                }
            }
        }
    }

    public static class Builder {
        private int color;
        private int thickness = 1;
        private boolean firstLineVisible;
        private boolean lastLineVisible;
        private int paddingStart;
        private int paddingEnd;
        private int[] ignoreTypes;

        public Builder(Context context) {
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder thickness(int thickness) {
            this.thickness = thickness;
            return this;
        }

        public Builder firstLineVisible(boolean visible) {
            this.firstLineVisible = visible;
            return this;
        }

        public Builder lastLineVisible(boolean visible) {
            this.lastLineVisible = visible;
            return this;
        }

        public Builder paddingStart(int padding) {
            this.paddingStart = padding;
            return this;
        }

        public Builder paddingEnd(int padding) {
            this.paddingEnd = padding;
            return this;
        }

        public Builder ignoreTypes(int[] types) {
            this.ignoreTypes = types;
            return this;
        }

        public RecyclerViewLinearItemDecoration create() {
            return new RecyclerViewLinearItemDecoration(this);
        }
    }
}
