/*
 * Declares an order list adapter over RecyclerViewAdapter whose only constructor supplies no data
 * or layout.
 */
package com.dradavel.boss.order.adapter;

import android.content.Context;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.dradavel.boss.order.model.OrderBean;

import expand.adapter.GroupAdapter;

import java.util.List;

public class OrderListAdapter extends RecyclerViewAdapter<OrderBean> {

    // 不带任何数据和布局的构造
    protected OrderListAdapter() {
        // Passes null for context, list, layout ids and group adapter; the casts select the
        // matching super constructor.
        super((Context) null, (List) null, (int[]) null, (GroupAdapter) null);
    }
}
