/*
 * Shows the selected worker's status header, a count badge and a vertical list of that worker's
 * orders. setTaskList replaces the list, refreshes the adapter and updates the badge. Tapping a
 * row opens that order's flow. The close button forwards to OnCloseClickListener when one is set.
 */
package com.dradavel.boss.main.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.model.OrderStatus;
import com.dradavel.boss.staff.view.WorkerStatusInfoView;

import app.order.dispatch.OrderPolicy;
import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;

import java.util.ArrayList;
import java.util.List;

public class MainStaffTaskView extends LinearLayout {

    public WorkerStatusInfoView workerView;
    public TextView taskCountText;
    public RecyclerView taskRecyclerView;

    public RecyclerViewAdapter adapter;
    public List<OrderBean> taskList;

    public MainStaffTaskView(Context context) {
        super(context);
        initView();
    }

    public MainStaffTaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MainStaffTaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The badge is hidden when there are no tasks, and its background is set in both cases.
     */
    private void setTaskCount(int count) {
        taskCountText.setText(
                String.format(getContext().getString(R.string.main_merchant_net_map_staff_task_count), count));
        if (count == 0) {
            taskCountText.setBackgroundResource(R.drawable.widget_main_merchant_task_count_bg_red1);
            taskCountText.setVisibility(GONE);
        } else {
            taskCountText.setBackgroundResource(R.drawable.widget_main_merchant_task_count_bg_red);
            taskCountText.setVisibility(VISIBLE);
        }
    }

    public final void initView() {
        inflate(getContext(), R.layout.view_main_merchant_staff_task, this);
        workerView = (WorkerStatusInfoView) findViewById(R.id.workerView);
        taskCountText = (TextView) findViewById(R.id.countText);
        taskRecyclerView = (RecyclerView) findViewById(R.id.taskRecyclerView);
        RecyclerLayouts.setLinearLayoutManager(taskRecyclerView, RecyclerView.VERTICAL);

        workerView.setBackgroundResource(R.drawable.widget_main_merchant_task_count_bg_red1);
        // Shows the header's close button, whose click is forwarded to closeListener when one is
        // set.
        workerView.setCloseButtonVisible(true);

        workerView.setOnCloseListener(() -> {
            if (closeListener != null) closeListener.onClose();
        });

        initAdapter();
    }

    /**
     * Binds each order's plate number and status name into the item_order layout, then shows a
     * zero count until tasks arrive.
     */
    public void initAdapter() {
        taskList = new ArrayList<>();
        adapter = new RecyclerViewAdapter(getContext(), taskList, R.layout.item_order, new HolderBinder<OrderBean>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder holder, int position, OrderBean orderBean) {
                TextView textView1, textView2, textView3;
                textView1 = (TextView) holder.getView(R.id.itemStatusText);
                textView1.setVisibility(View.VISIBLE);

                textView2 = (TextView) holder.getView(R.id.itemCarNumberText);
                textView3 = (TextView) holder.getView(R.id.itemTypeText);

                textView2.setText(orderBean.getPlateNumber());
                textView3.setText(OrderStatus.getStatusName(getContext(), orderBean));
                // Compares against the current taskList field, which setTaskList replaces. Every
                // row except the last is white, and the last row gets a separate bottom
                // background.
                if (position != taskList.size() - 1) {
                    holder.itemView.setBackgroundColor(Color.WHITE);
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.widget_main_merchant_task_item_bg_bottom);
                }

                holder.itemView.setOnClickListener(v -> {
                    // Casts the Context to an Activity, so this view must be hosted in an
                    // Activity. Request code 100 identifies the result.
                    OrderPolicy.openFlowForResult((Activity) getContext(), orderBean.getId(), 100);
                });
            }
        });
        taskRecyclerView.setAdapter(adapter);
        setTaskCount(0);
    }

    public WorkerStatusInfoView getWorkerView() {
        return workerView;
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    /**
     * May be null, in which case a close tap does nothing.
     */
    public MainStaffTaskView.OnCloseClickListener closeListener;

    public void setOnCloseClickListener(MainStaffTaskView.OnCloseClickListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setTaskList(List<OrderBean> taskList) {
        // Replaces the list currently held with a new empty one. With a null argument, that empty
        // list stays and the count drops to 0. Otherwise, the given list replaces it and is passed
        // to the adapter.
        this.taskList = new ArrayList<>();
        if (taskList != null) this.taskList = taskList;
        adapter.b(this.taskList);
        setTaskCount(this.taskList.size());
    }

    public interface OnCloseClickListener {
        public void onClose();
    }

}
