/*
 * Callback contract for swipe gestures on RecyclerView rows: swipe start, completed swipe,
 * per-frame drawing with the row's offsets, and clearing a row's swipe state.
 */
package app.adapter.listener;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item 滑动监听
 */

public interface ItemSwipeListener {
    public abstract void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int POS);

    public abstract void onItemSwiped(RecyclerView.ViewHolder viewHolder, int POS);

    public abstract void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dx, float dy, boolean isCurrentlyActive);

    public abstract void clearItemSwipe(RecyclerView.ViewHolder viewHolder, int POS);
}
