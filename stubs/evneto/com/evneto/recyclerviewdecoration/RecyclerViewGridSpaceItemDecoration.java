// Stand-in for the com.evneto recyclerviewdecoration library's RecyclerViewGridSpaceItemDecoration
// (stubs/evneto): an empty margin between the cells of a vertical grid, and around it when the border is
// visible.
package com.evneto.recyclerviewdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewGridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int margin;
    private final boolean borderVisible;

    private RecyclerViewGridSpaceItemDecoration(Builder builder) {
        margin = builder.margin;
        borderVisible = builder.borderVisible;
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
        int end = column + spanSize;
        // 每列分到的间距相同，列宽保持一致
        if (borderVisible) {
            outRect.set(margin - column * margin / spanCount,
                    row == 0 ? margin : 0,
                    end * margin / spanCount,
                    margin);
        } else {
            outRect.set(column * margin / spanCount,
                    row > 0 ? margin : 0,
                    margin - end * margin / spanCount,
                    0);
        }
    }

    public static class Builder {
        private int margin;
        private boolean borderVisible;

        public Builder(Context context) {
        }

        public Builder margin(int margin) {
            this.margin = margin;
            return this;
        }

        public Builder borderVisible(boolean visible) {
            this.borderVisible = visible;
            return this;
        }

        public RecyclerViewGridSpaceItemDecoration create() {
            return new RecyclerViewGridSpaceItemDecoration(this);
        }
    }
}
