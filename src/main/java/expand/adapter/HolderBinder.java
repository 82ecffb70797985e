package expand.adapter;

import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;

/**
 * Binds one item of type E into a reused view holder.
 */
public interface HolderBinder<E> {

    /**
     * bind the item at the given position to the view holder
     *
     * @param viewHolder
     * @param position        position of the item in adapter
     */
    void onBindViewHolder(RecyclerViewViewHolder viewHolder, int position, E e);
}
