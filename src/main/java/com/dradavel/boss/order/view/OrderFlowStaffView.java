/*
 * A dispatcher row view with two states: undispatched, which shows only the dispatch button, and
 * dispatched, which shows a running elapsed-time label, a status description and a release link.
 * Taps on the button, the release link and the toggle go to a FlowStaffActionListener. The elapsed
 * time is kept in countingTime. A CountingTask posted on the main-thread handler sends message 1,
 * and handling that message adds one second, redraws the label and reposts the task, so the count
 * repeats each second until message 2 removes the queued task. Callers set countingTime before
 * setDispatchedStatus(true), because that call reads it to draw the first value.
 */
package com.dradavel.boss.order.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradavel.boss.R;
import com.dradavel.boss.order.model.OrderDispatchStatus;
import com.dradavel.boss.staff.view.WorkerInfoView;

import app.order.dispatch.OrderPolicy;

/**
 * Function：订单流程人员视图
 */
public class OrderFlowStaffView extends ConstraintLayout {
    public ConstraintLayout contentLayout;
    public WorkerInfoView workerView;
    public Button dispatchButton;
    public TextView countingText;
    public TextView statusText;
    public TextView releaseText;
    public LinearLayout toggleLayout;
    public FlowStaffActionListener optionListener;
    /* 开关图标 */
    public ImageView toggleIcon;
    /**
     * Elapsed milliseconds shown in countingText: seeded by setCountingTime, grown by 1000 on each
     * tick and zeroed by reset.
     */
    public long countingTime;
    /**
     * Created on the first setDispatchedStatus(true) and reused after that, so removeCallbacks can
     * find the same instance that was posted.
     */
    public CountingTask timerTask;
    /**
     * Bound to the main looper, so ticks and label updates run on the UI thread whichever thread
     * calls stopCounting.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Tick: for example, countingTime 59000 becomes 60000 and is redrawn, then the
                // next tick is scheduled one second later.
                case 1:
                    countingTime += 1000;
                    countingText.setText(String.format(getContext().getString(R.string.order_list_dispatch_time), OrderPolicy.formatDuration(getContext(), countingTime)));
                    // Removing any pending copy before reposting leaves only one queued task after
                    // the first tick, even if the timer was started twice.
                    handler.removeCallbacks(timerTask);
                    handler.postDelayed(timerTask, 1000);
                    break;
                case 2:
                    // Checked against null so that stopping before any timer was created does
                    // nothing.
                    if (timerTask != null) {
                        handler.removeCallbacks(timerTask);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /* 开关选择 */
    public boolean checked = false;

    public OrderFlowStaffView(Context context) {
        super(context);
        initViews();
    }

    public OrderFlowStaffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OrderFlowStaffView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called from every constructor, so all child fields are set once construction returns; the
     * toggle starts with the closed image to match checked being false.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.order_flow_view_dispatcher, this);
        contentLayout = findViewById(R.id.content_layout);
        workerView = findViewById(R.id.worker_view);
        dispatchButton = findViewById(R.id.dispatch_button);
        countingText = findViewById(R.id.counting_text);
        statusText = findViewById(R.id.status_text);
        releaseText = findViewById(R.id.release_text);
        /* 开关 */
        toggleLayout = findViewById(R.id.toggle_layout);
        toggleIcon = findViewById(R.id.toggle_icon);
        /* close */
        toggleIcon.setImageResource(R.mipmap.c_toggle_close);

        dispatchButton.setOnClickListener(v -> {
            if (optionListener != null) {
                optionListener.onDispatchClick();
            }
        });
        releaseText.setOnClickListener(v -> {
            if (optionListener != null) {
                optionListener.onReleaseClick();
            }
        });

        toggleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap is ignored entirely, so checked and the icon stay as
                // they were.
                if (optionListener != null) {
                    /* 切换选择状态 */
                    checked = !checked;
                    if (checked) {
                        /* open */
                        toggleIcon.setImageResource(R.mipmap.c_toggle_open);
                    } else {
                        /* close */
                        toggleIcon.setImageResource(R.mipmap.c_toggle_close);
                    }
                    // The listener receives the new state after the icon has already been
                    // switched.
                    optionListener.onToggle(checked);
                }
            }
        });
    }

    public WorkerInfoView getWorkerView() {
        return workerView;
    }

    /**
     * Sent through the handler rather than removing the task directly, so the stop is handled on
     * the main thread in queue order.
     */
    public void stopCounting() {
        handler.sendEmptyMessage(2);
    }

    /**
     * Stops the timer and zeroes the count; the label keeps its last text until
     * setDispatchedStatus(true) draws it again.
     */
    public void reset() {
        stopCounting();
        countingTime = 0;
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Overridden so the background is applied to the inner content layout instead of this
        // container.
        contentLayout.setBackgroundResource(resid);
    }

    /**
     * Only stores the value; the label is not redrawn until setDispatchedStatus(true) or the next
     * tick.
     */
    public void setCountingTime(long baseTime) {
        this.countingTime = baseTime;
    }

    /**
     * 调度类型
     */
    public void setDispatchType(String orderDispatchType) {
        // Only the exact string "ONLINE" hides the toggle, and any other value, including a
        // different case, shows it; a null argument throws.
        if (orderDispatchType.equals("ONLINE")) {
            toggleLayout.setVisibility(GONE);
        } else {
            toggleLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 已经调度
     */
    public void setDispatchedStatus(boolean isDispatched) {
        if (isDispatched) {
            dispatchButton.setVisibility(GONE);
            countingText.setVisibility(VISIBLE);
            statusText.setVisibility(VISIBLE);
            releaseText.setVisibility(VISIBLE);

            // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. Beyond that the time is shown fixed
            // and no timer runs; otherwise the text starts at countingTime and the first tick fires one
            // second later, adding 1000 to countingTime.
            if (countingTime > 24 * 60 * 60 * 1000) {
                countingText.setText(String.format(getContext().getString(R.string.order_list_dispatch_time), OrderPolicy.formatDuration(getContext(), countingTime)));
            } else {
                countingText.setText(String.format(getContext().getString(R.string.order_list_dispatch_time), OrderPolicy.formatDuration(getContext(), countingTime)));
                if (timerTask == null) {
                    timerTask = new CountingTask();
                }
                // Posted every time this branch runs, even when a task is already queued; the
                // removeCallbacks in the tick handler brings the queue back to one task.
                handler.postDelayed(timerTask, 1000);
            }
        } else {
            // Hides the timer views but does not stop the timer; stopCounting or reset is needed
            // to end it.
            dispatchButton.setVisibility(VISIBLE);
            countingText.setVisibility(GONE);
            statusText.setVisibility(GONE);
            releaseText.setVisibility(GONE);
        }
    }

    /**
     * Overload that only sets the status label text, mapped from a status code by
     * OrderDispatchStatus; visibility is left to the boolean overload.
     */
    public void setDispatchedStatus(String status) {
        /* 状态描述 */
        statusText.setText(OrderDispatchStatus.getName(getContext(), status));
    }

    public void setOnOptionClickListener(FlowStaffActionListener listener) {
        this.optionListener = listener;
    }

    public void setOptionText(@StringRes int res) {
        dispatchButton.setText(res);
    }

    /**
     * 操作回调
     */
    public interface FlowStaffActionListener {
        /**
         * 调度
         */
        void onDispatchClick();

        void onReleaseClick();

        /**
         * 切换选择
         */
        void onToggle(boolean checked);
    }

    /**
     * Does no counting itself: it hands each tick to the handler as message 1, so all counting
     * logic stays in handleMessage.
     */
    public class CountingTask implements Runnable {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    }
}
