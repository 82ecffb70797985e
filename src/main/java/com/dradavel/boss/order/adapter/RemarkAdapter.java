/*
 * Binds each order remark into a row with its author, formatted creation time, content and an
 * optional read tag, and hides the divider under the last row.
 */
package com.dradavel.boss.order.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.order.model.OrderRemarkBean;

import app.notice.TimeUtils;

import java.util.List;

public class RemarkAdapter extends BaseQuickAdapter<OrderRemarkBean, BaseViewHolder> {

    public RemarkAdapter(List<OrderRemarkBean> data) {
        super(R.layout.item_order_remarks, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder viewHolder, OrderRemarkBean orderRemarkBean) {
        if (orderRemarkBean == null) return;

        TextView tvAuthor = viewHolder.getView(R.id.tv_author);
        TextView tvTime = viewHolder.getView(R.id.tv_date);
        TextView tvContent = viewHolder.getView(R.id.tv_content);
        TextView tvRead = viewHolder.getView(R.id.tv_read);

        View view = viewHolder.getView(R.id.view_line);
        // Only the row whose layout position equals the data size minus 1 hides its divider; every
        // other row shows it.
        if (viewHolder.getLayoutPosition() == getData().size() - 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        String indent = "";
        // The read flag has three states: null hides the tag, true shows the read label and false
        // the unread label, each with its own colour and background. Whenever the tag shows, seven
        // spaces are put before the content.
        if (orderRemarkBean.getDisplayRead() != null) {
            indent = "       ";
            tvRead.setVisibility(View.VISIBLE);
            if (orderRemarkBean.getDisplayRead()) {
                tvRead.setText("已读");
                tvRead.setTextColor(getContext().getResources().getColor(R.color.color_gray_8));
                tvRead.setBackgroundResource(R.drawable.bg_app_default_remark_read);
            } else {
                tvRead.setText("未读");
                tvRead.setTextColor(getContext().getResources().getColor(R.color.color_gray_1));
                tvRead.setBackgroundResource(R.drawable.bg_app_default_remark_unread);
            }
        } else {
            tvRead.setVisibility(View.GONE);
        }
        tvAuthor.setText(orderRemarkBean.getCreateBy());
        tvTime.setText(TimeUtils.formatTime(orderRemarkBean.getCreateDt()));
        tvContent.setText(indent + orderRemarkBean.getComments());
    }
}
