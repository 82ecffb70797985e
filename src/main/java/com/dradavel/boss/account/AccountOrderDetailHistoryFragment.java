/*
 * Lists the activity history of one bill in a recycler view, with pull-to-refresh and load-more
 * turned off on the scroll view. The bill arrives through `setOrder`, which only stores it. The
 * list is built by `initListeners`, which `refreshAdapter` reuses. A null bill or an empty history
 * leaves the current adapter in place.
 */
package com.dradavel.boss.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.dradavel.boss.R;
import com.dradavel.boss.account.model.AccountOrderBean;
import com.dradavel.boss.basic.BaseFragment;
import com.dradavel.boss.basic.view.PullScrollView;
import com.dradavel.boss.order.adapter.OrderHistoryAdapter;
import com.dradavel.boss.order.model.OrderHistoryBean;

import expand.layout.RecyclerLayouts;

import java.util.List;

public class AccountOrderDetailHistoryFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public PullScrollView scrollView;

    public RecyclerViewAdapter adapter;
    public List<OrderHistoryBean> activities;

    public AccountOrderBean order;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent. The base class's `onCreateView` still runs, but
        // its returned view is discarded.
        View view = inflater.inflate(R.layout.fragment_account_order_detail_history, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override public void initViews(View view) {
        scrollView = view.findViewById(R.id.scroll_view);
        scrollView.setRefreshEnable(false);
        scrollView.setLoadMoreEnable(false);

        View divider = view.findViewById(R.id.divider);
        divider.setBackgroundResource(R.color.bg_white);

        recyclerView = view.findViewById(R.id.list_view);
        RecyclerLayouts.setLinearLayoutManager(recyclerView, 1);
    }

    @Override public void initData() {
    }

    /**
     * Builds a new adapter from the stored bill on every call rather than updating the old one. A
     * null or empty activity list returns early, so rows from an earlier bill stay on screen.
     */
    @Override public void initListeners() {
        if (order == null) {
            return;
        }
        if (order.getActivities() == null || order.getActivities().isEmpty()) {
            return;
        }

        activities = order.getActivities();
        adapter = new OrderHistoryAdapter(getActivity(), activities);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 刷新历史记录数据
     */
    public void refreshAdapter() {
        // A refresh rebuilds the adapter through `initListeners`, so the caller must call
        // `setOrder` first for new data to appear.
        initListeners();
    }

    public void setOrder(AccountOrderBean order) {
        this.order = order;
    }
}
