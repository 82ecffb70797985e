/*
 * Shows an order's history entries in a list inside a pull-to-refresh container and loads them
 * page by page from the server. The order id comes from the fragment arguments. The shared orders
 * list is both the adapter's data and the source of the paging cursor, so a refresh empties it
 * before reloading and a load-more appends to it. Each successful response decides whether
 * load-more stays enabled.
 */
package com.dradavel.boss.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.dradavel.boss.R;
import com.dradavel.boss.basic.BaseFragment;
import com.dradavel.boss.basic.view.PullScrollView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.order.adapter.OrderHistoryAdapter;
import com.dradavel.boss.order.model.OrderHistoryBean;
import com.dradavel.boss.order.model.OrderHistoryVo;

import app.ui.dialog.ToastUtils2;
import app.callback.ResponseCallback;
import app.task.api.MerchantTaskApi;
import app.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class OrderDetailHistoryFragment extends BaseFragment {

    /**
     * Set from the "ORDER_ID" argument; 0 means no id was given, and loadHistory then sends no
     * request.
     */
    public long orderId;

    public PullScrollView refreshView;

    public RecyclerView recyclerView;

    /**
     * Handed to the adapter and filled by loadHistory; the created date of its last element is the
     * paging cursor for the next request.
     */
    public List<OrderHistoryBean> orders;

    public RecyclerViewAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_history, null);

        super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void initViews(View view) {
        refreshView = (PullScrollView) view.findViewById(R.id.refresh_view);
        refreshView.setRefreshEnable(true);
        // Load-more stays off until a response reports that more data exists.
        refreshView.setLoadMoreEnable(false);
        view.findViewById(R.id.fl_root).setBackgroundResource(R.color.btn_pressed_color);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // scrolling is left to the surrounding PullScrollView
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    @Override
    public void initData() {
        refreshView.setOnRefreshListener(() -> {
            // Emptying the list first makes the next request's cursor 0, so the reload starts from
            // the first page instead of appending after the old entries.
            orders.clear();
            adapter.notifyDataSetChanged();
            loadHistory();
        });

        // With the list non-empty, loadHistory continues after the last loaded entry.
        refreshView.setOnLoadMoreListener(() -> loadHistory());
    }

    @Override
    public void initListeners() {
        // The list and adapter must exist before the first load, because onSuccess appends to
        // orders and passes it to the adapter.
        orders = new ArrayList<>();
        adapter = new OrderHistoryAdapter(getActivity(), orders);
        recyclerView.setAdapter(adapter);
        loadHistory();
    }

    public void refresh() {
        refreshView.onRefresh();
    }

    public final void loadHistory() {
        // With no order id the view is left in its current state and no request is sent.
        if (orderId == 0L) {
            return;
        }

        HttpManager.requestForFragment(this, new ResponseCallback<ResponseBean<OrderHistoryVo>>() {

            @Override
            public Call createCall() {
                // the next page starts after the last loaded entry
                long lastCreatedDate = 0;
                if (!orders.isEmpty()) {
                    // For example, if the last loaded entry has created date 5000, the request
                    // asks for up to 20 entries with cursor 5000; with an empty list the cursor
                    // stays 0.
                    lastCreatedDate = orders.get(orders.size() - 1).getCreatedDate();
                }
                return HttpManager.createService(MerchantTaskApi.class).getTaskActivities(orderId, lastCreatedDate, 20);
            }

            @Override
            public void onError(Exception e) {
                // The refresh indicator always stops, but the error state appears only when
                // nothing is loaded, so a failed load-more keeps the entries already shown.
                refreshView.onRefreshComplete();
                if (orders.isEmpty()) {
                    refreshView.toError();
                }
                ToastUtils2.showToastText(getActivity(), e.getMessage());
            }

            @Override
            public void onSuccess(ResponseBean<OrderHistoryVo> orderHistoryVoResponseBean) {
                if (orderHistoryVoResponseBean.getData() != null
                        && orderHistoryVoResponseBean.getData().getItems() != null) {

                    List<OrderHistoryBean> items = orderHistoryVoResponseBean.getData().getItems();
                    // semicolon-separated comments are shown one per line
                    for (OrderHistoryBean item : items) {
                        if (item.getComments() != null && item.getComments().contains(";")) {
                            // replaceAll takes a regular expression, but ";" has no special
                            // meaning there, so every semicolon becomes a line break, e.g. "a;b"
                            // becomes "a\nb".
                            item.setComments(item.getComments().replaceAll(";", "\n"));
                        }
                    }
                    orders.addAll(items);
                }
                // A response without data counts as having no further pages.
                if (orderHistoryVoResponseBean.getData() != null
                        && orderHistoryVoResponseBean.getData().isHasMoreData()) {
                    refreshView.setLoadMoreEnable(true);
                } else {
                    refreshView.setLoadMoreEnable(false);
                }
                adapter.b(orders);
                refreshView.onRefreshComplete();
                // A successful but empty result leaves the container in whatever state it already
                // had.
                if (!orders.isEmpty()) {
                    refreshView.toContent();
                }
            }
        });
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);

        // A missing key yields 0, which disables loading.
        orderId = args.getLong("ORDER_ID", 0L);
    }
}
