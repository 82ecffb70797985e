/*
 * Binds AccountRelativeOrder items into account_order_detail_order_item rows with
 * BaseQuickAdapter. Each convert call fills the title, aggregate icon, agency feedback status,
 * float amount and reason, balance, payables and date. The owner sets orderStatus through
 * setOrderStatus, and the feedback button shows only for "IN_PROGRESS" combined with either
 * feedback permission. Row taps and feedback-button taps start OrderDetailActivity for a result
 * through the stored activity, carrying the payableId and billPayableNo given to the constructor.
 * The detail button goes to OrderClickListener instead.
 */
package com.dradavel.boss.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.account.model.AccountOrderAgencyFeedbackStatus;
import com.dradavel.boss.account.model.AccountRelativeOrder;
import com.dradavel.boss.order.OrderDetailActivity;

import app.order.feedback.OrderFeedbackUtils;
import app.user.UserHelper;

import java.util.List;

public class AccountOrderDetailOrderNewAdapter extends BaseQuickAdapter<AccountRelativeOrder, BaseViewHolder> {
    /**
     * Starts empty, so the equals check in convert finds no match until setOrderStatus runs. It
     * must stay non-null, because convert calls equals on it.
     */
    public String orderStatus = "";
    public OrderClickListener listener;
    public String payableId = "";
    public String billPayableNo = "";
    public Activity activity;

    public AccountOrderDetailOrderNewAdapter(List<AccountRelativeOrder> list, long payableId, String billPayableNo,
                                             Activity activity, OrderClickListener listener) {
        super(R.layout.account_order_detail_order_item, list);
        this.activity = activity;
        // The long id is kept as its decimal text, so 42 becomes "42" and the intent extra is sent
        // as a String rather than a long.
        this.payableId = payableId + "";
        this.billPayableNo = billPayableNo;
        this.listener = listener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AccountRelativeOrder item) {
        if (item == null) {
            return;
        }
        TextView tvTitle = helper.getView(R.id.tv_title);
        ImageView ivServiceable = helper.getView(R.id.iv_serviceable_img);
        TextView tvStatus = helper.getView(R.id.tv_status);
        TextView tvFloat = helper.getView(R.id.tv_float);
        TextView tvFloatReason = helper.getView(R.id.tv_float_reason);
        TextView tvBalance = helper.getView(R.id.tv_balance);
        TextView tvPayables = helper.getView(R.id.tv_payables);
        TextView tvDate = helper.getView(R.id.tv_date);
        Button btnFeedback = helper.getView(R.id.btn_feedback);
        Button btnDetail = helper.getView(R.id.btn_detail);

        // 赋值
        tvTitle.setText("[" + item.getServiceName() + "] " + item.getPlateNumber());
        if (item.isAggregate()) {
            ivServiceable.setVisibility(View.VISIBLE);
        } else {
            ivServiceable.setVisibility(View.GONE);
        }
        // Shows the agency feedback status, whereas AccountOrderRelativeOrderAdapter uses the bill
        // status for the same view.
        tvStatus.setText(AccountOrderAgencyFeedbackStatus.getName(getContext(), item.getAgencyFeedbackStatus()));

        // orderStatus is read only at bind time. After setOrderStatus, rows already on screen
        // change only when they are bound again, for example after notifyDataSetChanged.
        if (orderStatus.equals("IN_PROGRESS") && (UserHelper.hasPermission(getContext(), "ORDER_FEEDBACK_AGREE") || UserHelper.hasPermission(getContext(), "ORDER_FEEDBACK_DISAGREE"))) {
            // 进行中的订单且有平台回馈权限，显示回馈按钮
            btnFeedback.setVisibility(View.VISIBLE);
        } else {
            btnFeedback.setVisibility(View.GONE);
        }
        // The click handler is attached even while the button is hidden. It sends the same
        // extras as the row click.
        btnFeedback.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), OrderDetailActivity.class);
            intent.setAction("ACTION_ACCOUNT_ORDER");
            intent.putExtra("ORDER_ID", item.getId());
            intent.putExtra("BUNDLE_ACCOUNT_ORDER_RELATIVE_ORDER", item);
            intent.putExtra("isReconciliation", true);
            intent.putExtra("payableId", payableId);
            intent.putExtra("billPayableNo", billPayableNo);
            // Launched from the stored activity rather than getContext(), so the result with
            // request code 100 is delivered to that activity's onActivityResult.
            activity.startActivityForResult(intent, 100);
        });
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the detail button does nothing.
                if (listener!=null){
                    listener.onOrderClick(item);
                }
            }
        });
        // The float amount is turned into colored text by OrderFeedbackUtils, using
        // textColorCEDDD.
        tvFloat.setText(OrderFeedbackUtils.buildColoredAmount(getContext(), item.getOrderFloatAmount(), R.color.textColorCEDDD));
        // A null or empty reason shows "-", so a recycled row never keeps the previous order's
        // reason.
        if (TextUtils.isEmpty(item.getFloatAmountReason())) {
            tvFloatReason.setText("-");
        } else {
            tvFloatReason.setText(item.getFloatAmountReason());
        }
        // The localized label is placed directly before the amount that formatAmountWithUnit has
        // formatted with its unit.
        tvBalance.setText(getContext().getString(R.string.remainder) + OrderFeedbackUtils.formatAmountWithUnit(getContext(), item.getBalanceAmount()));
        tvPayables.setText(getContext().getString(R.string.payables) + OrderFeedbackUtils.formatAmountWithUnit(getContext(), item.getPayables()));
        tvDate.setText(item.getCreateDt());

        // Sends the same extras as the feedback button.
        helper.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), OrderDetailActivity.class);
            intent.setAction("ACTION_ACCOUNT_ORDER");
            intent.putExtra("ORDER_ID", item.getId());
            intent.putExtra("BUNDLE_ACCOUNT_ORDER_RELATIVE_ORDER", item);
            intent.putExtra("isReconciliation", true);
            intent.putExtra("payableId", payableId);
            intent.putExtra("billPayableNo", billPayableNo);
            activity.startActivityForResult(intent, 100);
        });

    }

    public void setOrderStatus(String status) {
        this.orderStatus = status;
    }

    /**
     * Callback for the detail button; it receives the item bound to that row.
     */
    public interface OrderClickListener {
        void onOrderClick(AccountRelativeOrder order);
    }
}
