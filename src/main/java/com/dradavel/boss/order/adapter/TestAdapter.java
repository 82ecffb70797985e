/*
 * Shows each String item in the tv_text view of its row, and the protected constructor limits
 * creation to subclasses and package classes.
 */
package com.dradavel.boss.order.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dradavel.boss.R;

public class TestAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    protected TestAdapter() {
        super(0, null);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, String s) {
        // A null item skips binding, so the row keeps its earlier text.
        if (null == s) {
            return;
        }
        TextView textView = baseViewHolder.getView(R.id.tv_text);
        textView.setText(s);
    }
}
