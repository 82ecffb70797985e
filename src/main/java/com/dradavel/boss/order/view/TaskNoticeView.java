/*
 * Custom FrameLayout that inflates the task notice layout into itself and keeps its container
 * child in a field. Each of the three constructors calls initView, so container is set however the
 * view is created.
 */
package com.dradavel.boss.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.dradavel.boss.R;

/**
 * 任务看板
 */
public class TaskNoticeView extends FrameLayout {

    public FrameLayout container;

    public TaskNoticeView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        inflate(getContext(), R.layout.view_task_notice, this);
        container = (FrameLayout) findViewById(R.id.container);
    }

    public TaskNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TaskNoticeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
