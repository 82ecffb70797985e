// Stand-in for the com.evneto expandrecyclerview library's RecyclerViewAdapter (stubs/evneto): a list
// adapter over one item layout bound by a HolderBinder, or over several layouts picked by a GroupAdapter's
// view type (the type is the index into the layout array).
package com.evneto.expandrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import expand.adapter.GroupAdapter;
import expand.adapter.HolderBinder;

public class RecyclerViewAdapter<E> extends RecyclerView.Adapter<RecyclerViewViewHolder> {

    private final Context context;
    private List<E> data;
    private final int[] layouts;
    private HolderBinder<E> holderBinder;
    private GroupAdapter<E> groupAdapter;

    public RecyclerViewAdapter(Context context, List<E> data, @LayoutRes int layout, HolderBinder<E> holderBinder) {
        this.context = context;
        this.data = data;
        this.layouts = new int[]{layout};
        this.holderBinder = holderBinder;
    }

    public RecyclerViewAdapter(Context context, List<E> data, int[] layouts, GroupAdapter<E> groupAdapter) {
        this.context = context;
        this.data = data;
        this.layouts = layouts;
        this.groupAdapter = groupAdapter;
    }

    /**
     * 替换数据并刷新列表
     */
    public void b(List<E> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return groupAdapter != null ? groupAdapter.getGroupViewType(position) : 0;
    }

    @NonNull
    @Override
    public RecyclerViewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerViewViewHolder(LayoutInflater.from(context).inflate(layouts[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewViewHolder holder, int position) {
        E item = data.get(position);
        if (groupAdapter != null) {
            groupAdapter.bindGroupItem(holder, position, item);
        } else {
            holderBinder.onBindViewHolder(holder, position, item);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
