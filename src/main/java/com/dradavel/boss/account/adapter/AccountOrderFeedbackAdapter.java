/*
 * Builds the order-feedback list on the library's RecyclerViewAdapter by passing it a HolderBinder
 * that fills each account_order_feedback_item row from an AccountOrderFeedbackListBean. When an
 * item has no feedback status, binding derives one, and it hides the VIP tag and the audit status
 * when they are empty. A missing trailer destination keeps that row's space. Phone taps pass the
 * owner's number to CarOwnerPhoneClickListener, and row taps open the detail through OrderPolicy
 * using the feedback request id.
 */
package com.dradavel.boss.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.account.model.AccountOrderFeedbackListBean;
import com.dradavel.boss.account.model.AccountOrderFeedbackStatus;
import com.dradavel.boss.order.model.OrderStatus;

import app.order.dispatch.OrderPolicy;
import expand.adapter.HolderBinder;

import java.util.List;

public class AccountOrderFeedbackAdapter extends RecyclerViewAdapter<AccountOrderFeedbackListBean> {
    public AccountOrderFeedbackAdapter(final Context context, List<AccountOrderFeedbackListBean> data, final CarOwnerPhoneClickListener listener) {
        // The anonymous binder captures context and listener from the constructor, which is why
        // both are final. It runs for every position that gets bound.
        super(context, data, R.layout.account_order_feedback_item, new HolderBinder<AccountOrderFeedbackListBean>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder holder, int position, final AccountOrderFeedbackListBean item) {
                // 初始化需要用到的view
                TextView tvTitle = (TextView) holder.getView(R.id.tv_service_title);
                TextView tvPlateNo = (TextView) holder.getView(R.id.tv_plate_no);
                TextView tvVip = (TextView) holder.getView(R.id.tv_vip);
                ImageView ivServiceable = (ImageView) holder.getView(R.id.iv_serviceable_img);
                TextView tvLocation = (TextView) holder.getView(R.id.tv_car_location);
                LinearLayout llyTraileDest = (LinearLayout) holder.getView(R.id.lly_trailer_dest);
                ImageView ivDestLocation = (ImageView) holder.getView(R.id.iv_destination_location);
                TextView tvTrailerDest = (TextView) holder.getView(R.id.tv_trailer_destination);
                TextView tvReportDate = (TextView) holder.getView(R.id.tv_report_date);
                TextView tvStatus = (TextView) holder.getView(R.id.tv_feedback_status);
                TextView tvAuditStatus = (TextView) holder.getView(R.id.tv_audit_status);
                Button btnPhone = (Button) holder.getView(R.id.iv_phone);


                // 赋值
                tvTitle.setText(String.format(context.getString(R.string.max_pay_agency_sub_title), item.getServiceName()));
                tvPlateNo.setText(item.getCarPlate());
                String vipType = item.getVipType();
                // An empty VIP type hides the tag, and the else branch makes it visible again so a
                // recycled row gets its tag back.
                if (TextUtils.isEmpty(vipType)) {
                    tvVip.setVisibility(View.GONE);
                } else {
                    tvVip.setText(vipType);
                    tvVip.setVisibility(View.VISIBLE);
                }
                if (item.isAggregate()) {
                    ivServiceable.setVisibility(View.VISIBLE);
                } else {
                    ivServiceable.setVisibility(View.GONE);
                }
                tvLocation.setText(item.getCaseLocation());
                if (TextUtils.isEmpty(item.getTrailerDestination())) {
                    // INVISIBLE rather than GONE keeps the layout space of the destination line,
                    // and the old destination text stays set but unseen.
                    llyTraileDest.setVisibility(View.INVISIBLE);
                } else {
                    llyTraileDest.setVisibility(View.VISIBLE);
                    tvTrailerDest.setText(item.getTrailerDestination());
                }
                tvReportDate.setText(item.getReportDate());
                // The derived status is written back into the bean, so it lasts for later binds.
                // canFeedback is checked before timeout, so an item with both true becomes
                // FEEDBACKABLE. If neither is true, the status stays empty and is passed to
                // getName as it is.
                if (TextUtils.isEmpty(item.getOrderFeedbackStatus())) {
                    if (item.isCanFeedback()) {
                        item.setOrderFeedbackStatus("FEEDBACKABLE");
                    } else if (item.isTimeout()) {
                        item.setOrderFeedbackStatus("FEEDBACK_TIMEOUT");
                    }
                }
                tvStatus.setText(AccountOrderFeedbackStatus.getName(context, item.getOrderFeedbackStatus()));
                String requestAuditStatus = item.getRequestAuditStatus();
                if (TextUtils.isEmpty(requestAuditStatus)) {
                    tvAuditStatus.setVisibility(View.GONE);
                } else {
                    // The audit status code is turned into a display name by
                    // OrderStatus.getJudgeStatusName, and the view is shown only when a code
                    // exists.
                    tvAuditStatus.setText(OrderStatus.getJudgeStatusName(context, requestAuditStatus));
                    tvAuditStatus.setVisibility(View.VISIBLE);
                }
                btnPhone.setOnClickListener(v -> {
                    if (listener != null) {
                        // With no listener set, phone taps are ignored. The number is passed on
                        // without any check.
                        listener.onCarOwnerPhoneClick(item.getCarOwnerPhone());
                    }
                });
                holder.itemView.setOnClickListener(v -> {
                    // Opens the detail using the request id, not an order id, together with
                    // whether feedback is allowed for this item.
                    OrderPolicy.openDetailWithAction(context, "ACTION_ACCOUNT_ORDER_FEEDBACK", item.isCanFeedback(), item.getRequestId());
                });
            }
        });
    }

    /**
     * Callback for the phone button; it receives the car owner's phone string.
     */
    public interface CarOwnerPhoneClickListener {
        void onCarOwnerPhoneClick(String carOwnerPhone);
    }
}
