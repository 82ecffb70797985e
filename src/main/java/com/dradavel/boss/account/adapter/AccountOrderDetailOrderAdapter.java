/*
 * Declares a RecyclerViewAdapter subclass for AccountRelativeOrder rows whose only constructor is
 * protected and passes null for the context, the list, the layout ids and the group adapter.
 */
package com.dradavel.boss.account.adapter;

import android.content.Context;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.dradavel.boss.account.model.AccountRelativeOrder;

import expand.adapter.GroupAdapter;

import java.util.List;

/**
 * 对账详情，具体工单
 */
public class AccountOrderDetailOrderAdapter extends RecyclerViewAdapter<AccountRelativeOrder> {
    protected AccountOrderDetailOrderAdapter() {
        super((Context) null, (List) null, (int[]) null, (GroupAdapter) null);
    }
}
