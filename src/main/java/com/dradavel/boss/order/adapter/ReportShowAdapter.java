/*
 * Binds each task report into a row with its type, an optional remark and reason, a review status
 * tag and an edit action. setOrder must be called before rows bind, because
 * isSameAgencyOrUnassisted reads the order to decide whether edit shows. That check also reads the
 * logged-in user's agency from AppSession. Edit taps send the report id to the listener set
 * through setListener.
 */
package com.dradavel.boss.order.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.model.TaskReportShowBean;

import app.notice.AppSession;

import java.util.List;

public class ReportShowAdapter extends BaseQuickAdapter<TaskReportShowBean, BaseViewHolder> {

    /**
     * Null until setListener is called; taps are ignored while it is null.
     */
    public OnReportActionListener listener;
    /**
     * Set through setOrder and shared by all rows for the edit check.
     */
    public OrderBean order;

    public ReportShowAdapter(List<TaskReportShowBean> data) {
        super(R.layout.item_order_report, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder viewHolder, TaskReportShowBean reportBean) {
        if (reportBean == null) return;

        TextView tvReportTitle = viewHolder.getView(R.id.tv_report_title);
        TextView tvReportRemark = viewHolder.getView(R.id.tv_report_remark);
        TextView tvReportStatusReason = viewHolder.getView(R.id.tv_reason);

        tvReportTitle.setText(reportBean.getType());
        // Both empty text and the literal text null count as no remark and hide the view; the
        // reason below uses the same test.
        if (TextUtils.isEmpty(reportBean.getContent()) || reportBean.getContent().equals("null")) {
            tvReportRemark.setVisibility(View.GONE);
        } else {
            tvReportRemark.setText("备注："+reportBean.getContent());
            tvReportRemark.setVisibility(View.VISIBLE);
        }

        TextView tvReportStatus = viewHolder.getView(R.id.tv_report_status);

        if (TextUtils.isEmpty(reportBean.getCyyRemark()) || reportBean.getCyyRemark().equals("null")) {
            tvReportStatusReason.setVisibility(View.GONE);
        } else {
            tvReportStatusReason.setText("原因："+reportBean.getCyyRemark());
            tvReportStatusReason.setVisibility(View.VISIBLE);
        }

        // COMMIT, AGREE and REFUSE each set a background, a colour and a label; any other value
        // sets none of them.
        if (reportBean.getCyyStatus().equals("COMMIT")){
            tvReportStatus.setBackgroundResource(R.drawable.report_status_commit_backgroud);
            tvReportStatus.setTextColor(getContext().getResources().getColor(R.color.color_gray_3));
            tvReportStatus.setText("待确认");
        }else if(reportBean.getCyyStatus().equals("AGREE")){
            tvReportStatus.setBackgroundResource(R.drawable.report_status_agree_backgroud);
            tvReportStatus.setTextColor(getContext().getResources().getColor(R.color.color_gray_2));
            tvReportStatus.setText("同意");
        }else if(reportBean.getCyyStatus().equals("REFUSE")){
            tvReportStatus.setBackgroundResource(R.drawable.report_status_refuse_backgroud);
            tvReportStatus.setTextColor(getContext().getResources().getColor(R.color.color_gray_4));
            tvReportStatus.setText("不同意");
        }

        View view = viewHolder.getView(R.id.view_line);
        // The last data row (size minus 1) hides its divider.
        if (viewHolder.getLayoutPosition() == getData().size() - 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        TextView tvReportEdit = viewHolder.getView(R.id.tv_report_edit);
        // Edit visibility comes out the same for every row, since it depends only on the order and
        // the logged-in user.
        if (isSameAgencyOrUnassisted()) {
            tvReportEdit.setVisibility(View.VISIBLE);
        } else {
            tvReportEdit.setVisibility(View.GONE);
        }
        tvReportEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onReportAction(reportBean.getId());
                }
            }
        });
    }

    public interface OnReportActionListener {
        void onReportAction(int id);
    }

    public void setListener(OnReportActionListener listener) {
        this.listener = listener;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    // 非协助派单，或工单机构与当前登录用户机构相同
    public final boolean isSameAgencyOrUnassisted() {
        long agencyId = AppSession.getInstance(getContext()).getUser().getAgency().getId();
        long assistDispatchAgencyId = order.getAssistDispatchAgencyId();
        long dispatchAgencyId = order.getDispatchAgencyId();
        long orderAgencyId = order.getAgency() == null? -1 : order.getAgency().getId();

        // Example: an assist agency of 0 gives true whatever the agencies are. An assist agency of
        // 7 with order agency 3 gives true for a user of agency 3 and false for a user of agency
        // 5. An order without an agency compares as -1.
        return assistDispatchAgencyId <= 0 || orderAgencyId == agencyId;
    }

}
