package com.dradavel.boss.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.basic.BaseFragment;
import com.dradavel.boss.basic.view.PullScrollView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.order.model.OrderRemarkBean;

import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;
import app.ui.dialog.ToastUtils2;
import app.callback.ResponseCallback;
import app.notice.TimeUtils;
import app.http.HttpManager;
import app.task.api.MerchantTaskApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Lists the remarks of one order with pull-to-refresh only. The order id comes from the arguments,
 * and the whole list arrives in a single request.
 */
public class OrderDetailRemarkFragment extends BaseFragment {

    public PullScrollView refreshView;
    public RecyclerView recyclerView;

    public long orderId;
    public List<OrderRemarkBean> remarkList;
    public RecyclerViewAdapter adapter;

    @Override
    public void initViews(View view) {
        refreshView = (PullScrollView) view;
        // Load-more is off because the remarks request carries only the order id and no page
        // parameters.
        refreshView.setLoadMoreEnable(false);
        refreshView.setEmptyText(R.string.order_remark_empty);
        recyclerView = view.findViewById(R.id.recycler_view);
        RecyclerLayouts.setLinearLayoutManager(recyclerView, LinearLayout.VERTICAL);
    }

    @Override
    public void initData() {
        refreshView.setOnRefreshListener(() -> {
            // Clear the list first because onSuccess appends, so a refresh without this would show
            // every remark twice.
            remarkList.clear();
            adapter.notifyDataSetChanged();
            loadRemarks(false);
        });
    }

    @Override
    public void initListeners() {
        remarkList = new ArrayList<>();
        adapter = new RecyclerViewAdapter<>(getActivity(), remarkList, R.layout.order_remark_item, new HolderBinder<OrderRemarkBean>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder holder, int position, OrderRemarkBean orderRemark) {
                TextView tvUser = (TextView) holder.getView(R.id.tv_creator);
                TextView tvTime = (TextView) holder.getView(R.id.tv_time);
                TextView tvComment = (TextView) holder.getView(R.id.tv_comment);
                TextView tvFlag = (TextView) holder.getView(R.id.tv_flag);
                View divider = holder.getView(R.id.divider);

                // Hides the divider under the last row only. It compares against the list size at
                // bind time.
                if (holder.getLayoutPosition() == remarkList.size() - 1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
                String comment = "";
                if (orderRemark.getDisplayRead() != null) {
                    // The spaces leave room at the start of the comment for the read/unread label.
                    // A null getDisplayRead gives no label and no padding.
                    comment = "       ";
                    tvFlag.setVisibility(View.VISIBLE);
                    if (orderRemark.getDisplayRead()) {
                        tvFlag.setText("已读");
                        tvFlag.setTextColor(getResources().getColor(R.color.blue_lighter));
                        tvFlag.setBackgroundResource(R.drawable.blue_hollow);
                    } else {
                        tvFlag.setText("未读");
                        tvFlag.setTextColor(getResources().getColor(R.color.orange));
                        tvFlag.setBackgroundResource(R.drawable.orange_hollow);
                    }
                } else {
                    tvFlag.setVisibility(View.GONE);
                }

                tvUser.setText(orderRemark.getCreateBy());
                tvTime.setText(TimeUtils.formatTime(orderRemark.getCreateDt()));
                tvComment.setText(comment + orderRemark.getComments());
            }
        });
        recyclerView.setAdapter(adapter);
        loadRemarks(true);
    }

    public final void loadRemarks(final boolean isFirstLoad) {
        // Zero is the default when "ORDER_ID" is missing from the arguments, so no request is
        // sent.
        if (orderId == 0L) {
            return;
        }
        HttpManager.requestForFragment(this, new ResponseCallback<ResponseBean<List<OrderRemarkBean>>>() {
            @Override
            public Call buildCall() {
                return HttpManager.createService(MerchantTaskApi.class).getTaskComments(orderId);
            }

            @Override
            public void onSuccess(ResponseBean<List<OrderRemarkBean>> response) {
                // Null or empty data leaves the list as it is, but the adapter and views below are
                // still updated.
                if (response.getData() != null && !response.getData().isEmpty()) {
                    remarkList.addAll(response.getData());
                }
                adapter.b(remarkList);
                refreshView.onRefreshComplete();
                if (!remarkList.isEmpty()) {
                    refreshView.toContent();
                    // A single unread remark is enough to send one mark-read request. The break
                    // keeps it to one request per load.
                    for (OrderRemarkBean remark : remarkList) {
                        if (remark.getDisplayRead() != null && !remark.getDisplayRead()) {
                            markRemarksRead();
                            break;
                        }
                    }
                } else {
                    refreshView.toEmpty();
                }
                // Only the first load passes true, so only it resets the remark badge count to 0.
                if (isFirstLoad && (OrderDetailActivity) getActivity() != null) {
                    ((OrderDetailActivity) getActivity()).updateRemarkBadge(getString(R.string.order_detail_remark), 0);
                }
            }

            @Override
            public void onError(Exception e) {
                refreshView.onRefreshComplete();
                // Show the error view only when there is nothing to show. Rows already loaded stay
                // visible.
                if (remarkList.isEmpty()) {
                    refreshView.toError();
                }
                ToastUtils2.showToastText(getContext(), e.getMessage());
            }
        });
    }

    /**
     * Sends addComment with the order id and ignores the result. The list is not reloaded, so
     * unread labels stay until the next load.
     */
    public final void markRemarksRead() {
        HttpManager.requestForFragment(this, new ResponseCallback<ResponseBean>() {
            @Override
            public Call buildCall() {
                return HttpManager.createService(MerchantTaskApi.class).addComment(orderId);
            }

            @Override
            public void onSuccess(ResponseBean result) {

            }

            @Override
            public void onError(Exception e) {
                ToastUtils2.showToastText(getActivity(), e.getMessage());
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The returned root is what initViews receives and casts to PullScrollView, so the layout
        // root must be one.
        View rootView = inflater.inflate(R.layout.fragment_order_remark, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // Missing "ORDER_ID" gives 0, which turns loadRemarks into a no-op.
        orderId = args.getLong("ORDER_ID", 0L);
    }
}
