/*
 * Binds each feedback history record of an order into one list row, with a nested three-column
 * image grid per row. A record that carries a confirm-without-feedback object shows only the agree
 * panel, with its creator, date and comment. Any other record shows the feedback panel with its
 * reason and images, plus a judge panel once a processed date exists. Tapping a thumbnail calls
 * openBigImage, which starts the image viewer with the record's whole image list and the orderCode
 * given at construction. The round label depends on the row's position, not on the record.
 */
package com.dradavel.boss.order.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.evneto.recyclerviewdecoration.RecyclerViewGridSpaceItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.account.model.NewAccountOrderFeedbackBean;
import com.dradavel.boss.order.OrderImageActivity;
import com.dradavel.boss.order.model.OrderStatus;
import com.dradavel.boss.order.view.OrderFeedbackInfoView;

import app.util2.ScreenUtils;
import app.util.JsonUtils;
import app.notice.ImageLoader;
import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;

import java.util.List;

public class OrderDetailFeedbackAdapter extends BaseQuickAdapter<NewAccountOrderFeedbackBean.FeedbackAttriHistoryBean, BaseViewHolder> {

    /**
     * Passed on to the image viewer by openBigImage; it is public, so callers can change it
     * between binds.
     */
    public String orderCode;

    public OrderDetailFeedbackAdapter(String orderCode, List<NewAccountOrderFeedbackBean.FeedbackAttriHistoryBean> data) {
        super(R.layout.item_new_order_feedback, data);
        this.orderCode = orderCode;
    }

    @Override
    public void convert(BaseViewHolder helper, NewAccountOrderFeedbackBean.FeedbackAttriHistoryBean feedback) {

        // A null record returns at once and leaves the recycled row showing whatever it last held.
        if (feedback == null) {
            return;
        }

        TextView tvReportUser = helper.getView(R.id.tv_report_user);
        TextView tvReportTime = helper.getView(R.id.tv_report_time);
        ConstraintLayout clAgree = helper.getView(R.id.cl_agree);
        TextView tvAgreeDesc = helper.getView(R.id.tv_agree_desc);
        LinearLayout llFeedback = helper.getView(R.id.ll_feedback);
        OrderFeedbackInfoView viewFeedbackInfo = helper.getView(R.id.view_feedback_info);
        TextView tvFeedbackReason = helper.getView(R.id.tv_reason);
        RecyclerView rvImages = helper.getView(R.id.rv_images);
        LinearLayout llFeedbackJudge = helper.getView(R.id.ll_feedback_judge);
        TextView tvJudgeStatus = helper.getView(R.id.tv_judge_status);
        TextView tvJudgeReason = helper.getView(R.id.tv_judge_reason);
        OrderFeedbackInfoView viewJudgeInfo = helper.getView(R.id.view_feedback_judge_info);
        TextView tvFeedbackJudgeTime = helper.getView(R.id.tv_feedback_judge_time);
        TextView tvExtra = helper.getView(R.id.tv_extra);
        TextView tvFeedbackRoud = helper.getView(R.id.tv_feedback_round);
        TextView tvAgencyOperDesc = helper.getView(R.id.tv_agencyoper_desc);

        // Only the exact agree text gets the main colour and the agree label. Empty, null or any
        // other text shows the disagree label in gray, so the view never keeps an earlier row's
        // value.
        if (!TextUtils.isEmpty(feedback.getAgencyOperDesc())) {

            if(feedback.getAgencyOperDesc().equals("同意")){
                tvAgencyOperDesc.setTextColor(getContext().getResources().getColor(R.color.color_main));
                tvAgencyOperDesc.setText("同意");
            }else{
                tvAgencyOperDesc.setTextColor(getContext().getResources().getColor(R.color.color_gray_4));
                tvAgencyOperDesc.setText("不同意");
            }
        } else {
            tvAgencyOperDesc.setTextColor(getContext().getResources().getColor(R.color.color_gray_4));
            tvAgencyOperDesc.setText("不同意");
        }


        // The round label follows row position: position 0 is the first round. Positions 3 and
        // beyond clear the label, as a new row shows none, so a recycled view keeps no earlier one.
        if (helper.getLayoutPosition() == 0) {
            tvFeedbackRoud.setText("第一次反馈");
        } else if (helper.getLayoutPosition() == 1) {
            tvFeedbackRoud.setText("第二次反馈");
        } else if (helper.getLayoutPosition() == 2) {
            tvFeedbackRoud.setText("第三次反馈");
        } else {
            tvFeedbackRoud.setText("");
        }

        //图片显示
        RecyclerLayouts.setGridLayoutManager(rvImages, 3);
        // Holders are recycled, so the spacing decoration is added only while the grid has none;
        // adding it on every bind would pile up decorations. The grid layout manager, by contrast,
        // is set again on every bind.
        if (rvImages.getItemDecorationCount() == 0) rvImages.addItemDecoration(new RecyclerViewGridSpaceItemDecoration.Builder(getContext())
                .margin(ScreenUtils.dp2px(getContext(), 8.0F))
                .create());

        // The confirm-without-feedback object decides the row's mode. When it is present, creator,
        // date and comment come from it, and both the feedback and judge panels are hidden.
        if (feedback.getAccountOrderConfirmNoFeedbackBean() != null) {
            tvReportUser.setText(feedback.getAccountOrderConfirmNoFeedbackBean().getCreateBy());
            tvReportTime.setText(feedback.getAccountOrderConfirmNoFeedbackBean().getCreateDate());
            tvAgreeDesc.setText(feedback.getAccountOrderConfirmNoFeedbackBean().getComment());
            clAgree.setVisibility(View.VISIBLE);
            llFeedback.setVisibility(View.GONE);
            llFeedbackJudge.setVisibility(View.GONE);
        } else {
            clAgree.setVisibility(View.GONE);
            llFeedback.setVisibility(View.VISIBLE);

            // Otherwise name and time come from the record itself, and the info view is bound in
            // feedback mode (false); the judge info view below gets the same record with true.
            tvReportUser.setText(feedback.getOperatorName());
            tvReportTime.setText(feedback.getCreateDt());
            viewFeedbackInfo.setFeedback(feedback, false);
            tvFeedbackReason.setText(feedback.getReason());

            //已审核反馈
            if (!TextUtils.isEmpty(feedback.getProcessedDt())) {
                // A non-empty processed date is the only test for a judged record; OrderStatus
                // turns the audit status string into a display name.
                tvJudgeStatus.setText(OrderStatus.getJudgeStatusName(getContext(), feedback.getProcessedAuditStatus()));
                tvJudgeReason.setText(feedback.getProcessedReason());
                viewJudgeInfo.setFeedback(feedback, true);
                tvFeedbackJudgeTime.setText(feedback.getProcessedDt());
                llFeedbackJudge.setVisibility(View.VISIBLE);
            } else {
                llFeedbackJudge.setVisibility(View.GONE);
            }

            // A fresh image adapter is built on every bind, so the grid shows this record's
            // images. Each thumbnail's click passes its own position to openBigImage, together
            // with the whole record.
            rvImages.setAdapter(new RecyclerViewAdapter<String>(getContext(), feedback.getImages(), R.layout.item_rv_report_image, new HolderBinder<String>() {
                @Override
                public void onBindViewHolder(RecyclerViewViewHolder viewHolder, int position, String item) {
                    ImageView ivOrder = viewHolder.getView(R.id.iv_image_thumb);
                    ImageLoader.loadImageWithDefault(getContext(), ivOrder, item);
                    viewHolder.itemView.setOnClickListener(v -> openBigImage(feedback, position));
                }
            }));
            // Null and empty image lists both hide the grid, even though the adapter above is
            // still set in those cases.
            if (feedback.getImages() != null && !feedback.getImages().isEmpty()) {
                rvImages.setVisibility(View.VISIBLE);
            } else {
                rvImages.setVisibility(View.GONE);
            }
        }
    }

    //查看大图
    public final void openBigImage(NewAccountOrderFeedbackBean.FeedbackAttriHistoryBean feedback, int position) {
        // Builds the viewer intent: the full image list goes as one JSON string, along with the
        // tapped index and the order code, under the action name the viewer receives. The index
        // comes from the thumbnail that was tapped and is not range-checked here.
        Intent intent = new Intent(getContext(), OrderImageActivity.class);
        intent.setAction("ACTION_BIG_IMAGE_FROM_SERVICE_FEEDBACK");
        intent.putExtra("PHOTO_LIST", JsonUtils.toJson(feedback.getImages()));
        intent.putExtra("PHOTO_LIST_CURRENT_POSITION", position);
        intent.putExtra("ORDER_CODE", orderCode);
        getContext().startActivity(intent);
    }
}
