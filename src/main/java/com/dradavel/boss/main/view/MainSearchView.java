/*
 * A search bar made of a search field and a cancel text button that forwards both actions to one
 * OnOptionClickListener. Events are dropped while no listener is set.
 */
package com.dradavel.boss.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradavel.boss.R;
import com.dradavel.boss.basic.view.SearchView;

public class MainSearchView extends ConstraintLayout {

    public TextView cancelButton;
    public SearchView searchView;

    public MainSearchView(Context context) {
        super(context);
        initView();
    }

    public MainSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MainSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        inflate(getContext(), R.layout.view_main_merchant_search, this);
        cancelButton = (TextView) findViewById(R.id.textButton);
        searchView = (SearchView) findViewById(R.id.searchView);

        // Checks the listener on each click rather than at setup, so a listener set after
        // inflation still receives cancel and search events.
        cancelButton.setOnClickListener(view -> {
            if (optionListener != null) optionListener.onCancel();
        });
        searchView.setOnSearchListener(keyword -> {
            if (optionListener != null) optionListener.onSearch(keyword);
        });
    }

    public interface OnOptionClickListener {
        void onCancel();
        void onSearch(String keyword);
    }

    public OnOptionClickListener optionListener;

    public void setHintText(@StringRes int resid) {
        searchView.setHintText(resid);
    }

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        optionListener = listener;
    }

}
