/*
 * Binds TaskReportBean items to rows built from the item_task_report layout, and draws each row as
 * selected or unselected from the item's isSelect flag. BaseQuickAdapter calls convert once for
 * each row it binds. The row's look depends only on the item passed in, so to change a row's
 * selection the bean must change and the adapter must be told to rebind that row.
 */
package com.dradavel.boss.order.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.order.model.TaskReportBean;

import java.util.List;

/**
 * 任务报告适配器
 */

public class TaskReportAdapter extends BaseQuickAdapter<TaskReportBean, BaseViewHolder> {

    /**
     * The given list becomes the adapter's data, and every row uses the same layout.
     */
    public TaskReportAdapter(List<TaskReportBean> list) {
        super(R.layout.item_task_report, list);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TaskReportBean item) {
        // A null item returns before any view is touched, so a recycled row keeps whatever it
        // showed last.
        if (item == null) {
            return;
        }
        RelativeLayout relativeLayoutLeftMenu = helper.getView(R.id.rl_left);
        ImageView imageViewIcon = helper.getView(R.id.iv_check);
        TextView textViewLeftMenuText = helper.getView(R.id.tv_messagename);
        // Both branches set the icon, background, text colour and typeface, so a recycled view
        // never carries the previous row's selected styling into an unselected row.
        if (item.isSelect()) {
            imageViewIcon.setVisibility(View.VISIBLE);
            relativeLayoutLeftMenu.setBackgroundResource(R.drawable.icon_rectangle_green_frame);
            textViewLeftMenuText.setTextColor(getContext().getResources().getColor(R.color.tab_text_selected));
            textViewLeftMenuText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            imageViewIcon.setVisibility(View.GONE);
            relativeLayoutLeftMenu.setBackgroundResource(R.drawable.icon_rectangle_gray_frame);
            textViewLeftMenuText.setTextColor(getContext().getResources().getColor(R.color.text_color_level_1));
            textViewLeftMenuText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        textViewLeftMenuText.setText(item.getName());
    }
}
