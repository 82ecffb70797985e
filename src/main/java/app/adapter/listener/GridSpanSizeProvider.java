/*
 * Supplies the span count for the item at a position in a GridLayoutManager grid.
 */
package app.adapter.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager item getSpanSize
 */
public interface GridSpanSizeProvider {
    int getSpanSize(@NonNull GridLayoutManager gridLayoutManager, int position, int itemCount);
}
