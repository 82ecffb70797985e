/*
 * Pull-to-refresh recycler view preset with its error, empty and loading views. The error view's
 * refresh button triggers the inherited onRefresh, the empty view's message can be changed through
 * setEmptyText, and loading uses a PullListLoadingView.
 */
package com.dradavel.boss.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dradavel.boss.R;
import com.evneto.pulltorefresh.PulltoRefreshRecyclerView;

public class PullListView extends PulltoRefreshRecyclerView {
    public TextView emptyTextView;

    public PullListView(Context context) {
        super(context);
        initView();
    }

    public PullListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PullListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // Inflated without a parent; the superclass receives it through setErrorView.
        View errorView = LayoutInflater.from(getContext()).inflate(R.layout.view_error, null);
        ((Button) errorView.findViewById(R.id.btn_refresh)).setOnClickListener(v -> onRefresh());
        setErrorView(errorView);

        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null);
        // Kept so setEmptyText can reach the message after the empty view is handed to the
        // superclass.
        emptyTextView = emptyView.findViewById(R.id.tv_msg);
        setEmptyView(emptyView);

        setLoadingView(new PullListLoadingView(getContext()));
        setEmptyCanPull(true);
        setErrorCanPull(true);
    }

    public void setEmptyText(@StringRes int emptyTextId) {
        // Takes a string resource id, not literal text.
        emptyTextView.setText(emptyTextId);
    }
}
