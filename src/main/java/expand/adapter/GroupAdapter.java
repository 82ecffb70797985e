package expand.adapter;

import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;

public abstract class GroupAdapter<E> {

    /**
     * View type for the group at this position, used to pick its holder layout.
     */
    public abstract int getGroupViewType(int position);

    /**
     * bind the view holder of a group
     *
     * @param expandableViewHolder
     * @param groupPosition        position of expandble group in adapter
     */
    public abstract void bindGroupItem(RecyclerViewViewHolder expandableViewHolder, int groupPosition, E e);
}
