package expand.adapter;

import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;

/**
 * adapter of group and child elements for an expandable recyclerview
 */
public abstract class ExpandableAdapter<E> {

    /**
     * View type for an adapter position, so group and child rows can use different holder layouts.
     */
    public abstract int getItemViewType(int position);

    /**
     * bind the view holder of a group
     *
     * @param expandableViewHolder
     * @param groupPosition        position of expandble group in adapter
     */
    public abstract void bindGroupViewHolder(RecyclerViewViewHolder expandableViewHolder, int groupPosition, E e);

    /**
     * bind the view holder of a child item
     *
     * @param itemViewHolder
     * @param groupPosition        position of expandble group in adapter
     * @param position             current position of the item in the group
     */
    public abstract void bindChildViewHolder(RecyclerViewViewHolder itemViewHolder, int groupPosition, int position, E e);
}
