// Stand-in for the com.evneto recyclerviewdecoration library's RecyclerViewStickyHeadItemDecoration
// (stubs/evneto): keeps the list's first item (its head row) drawn at the top once it scrolls away.
package com.evneto.recyclerviewdecoration;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewStickyHeadItemDecoration extends RecyclerView.ItemDecoration {

    private RecyclerView.Adapter headAdapter;
    private RecyclerView.ViewHolder head;

    private RecyclerViewStickyHeadItemDecoration() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        // 头部仍完整显示时不需要悬停
        if (parent.getChildAdapterPosition(first) == 0 && first.getTop() >= parent.getPaddingTop()) {
            return;
        }
        if (head == null || headAdapter != adapter) {
            headAdapter = adapter;
            head = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        }
        adapter.bindViewHolder(head, 0);
        View view = head.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
        c.save();
        c.translate(parent.getPaddingLeft(), parent.getPaddingTop());
        view.draw(c);
        c.restore();
    }

    public static class Builder {

        public Builder() {
        }

        public RecyclerViewStickyHeadItemDecoration create() {
            return new RecyclerViewStickyHeadItemDecoration();
        }
    }
}
