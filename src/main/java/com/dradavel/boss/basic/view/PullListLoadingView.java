/*
 * Loading indicator for the pull-to-refresh views: it inflates a status layout that holds a
 * progress bar, and its a and b overrides show and hide that bar.
 */
package com.dradavel.boss.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradavel.boss.R;
import com.evneto.pulltorefresh.view.LoadingLayout;

public class PullListLoadingView extends LoadingLayout {
    public ProgressBar progressBar;

    public PullListLoadingView(@NonNull Context context) {
        super(context);
        initView();
    }

    public PullListLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PullListLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // Inflating with a null root drops the layout's own layout params, so explicit
        // MATCH_PARENT params are passed to addView.
        View view = FrameLayout.inflate(getContext(), R.layout.view_loading_status, null);
        progressBar = view.findViewById(R.id.progress);
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void a() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void b() {
        // GONE removes the bar from layout rather than leaving blank space.
        progressBar.setVisibility(View.GONE);
    }
}
