package app.adapter.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item 拖动监听
 */

public interface ItemDragListener {
    /**
     * 拖动开始
     */
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    /**
     * 拖动移动时
     */
    void onItemDragMove(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    /**
     * 拖动结束
     */
    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
