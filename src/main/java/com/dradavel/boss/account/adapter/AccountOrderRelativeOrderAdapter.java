/*
 * A list of orders tied to a reconciliation that only displays them, bound through a HolderBinder
 * into the same account_order_detail_order_item layout that AccountOrderDetailOrderNewAdapter
 * uses. Status here comes from the bill status through AccountOrderStatus. The binder never
 * touches that layout's feedback and detail buttons. A row tap starts OrderDetailActivity with
 * only the account-order action and the order id, with no result request and no reconciliation
 * extras.
 */
package com.dradavel.boss.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.account.model.AccountOrderStatus;
import com.dradavel.boss.account.model.AccountRelativeOrder;
import com.dradavel.boss.order.OrderDetailActivity;

import app.order.feedback.OrderFeedbackUtils;
import expand.adapter.HolderBinder;

import java.util.List;

public class AccountOrderRelativeOrderAdapter extends RecyclerViewAdapter<AccountRelativeOrder> {
    public AccountOrderRelativeOrderAdapter(Context context, List<AccountRelativeOrder> data) {
        // The anonymous binder captures the constructor's context and uses it for resources,
        // formatting and starting the activity.
        super(context, data, R.layout.account_order_detail_order_item, new HolderBinder<AccountRelativeOrder>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder holder, int position, final AccountRelativeOrder item) {
                TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                ImageView ivServiceable = (ImageView) holder.getView(R.id.iv_serviceable_img);
                TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
                TextView tvFloat = (TextView) holder.getView(R.id.tv_float);
                TextView tvFloatReason = (TextView) holder.getView(R.id.tv_float_reason);
                TextView tvBalance = (TextView) holder.getView(R.id.tv_balance);
                TextView tvPayables = (TextView) holder.getView(R.id.tv_payables);
                TextView tvDate = (TextView) holder.getView(R.id.tv_date);

                // 赋值
                tvTitle.setText("[" + item.getServiceName() + "] " + item.getPlateNumber());
                if (item.isAggregate()) {
                    ivServiceable.setVisibility(View.VISIBLE);
                } else {
                    ivServiceable.setVisibility(View.GONE);
                }
                // Uses the bill status, not the agency feedback status, so the same layout can
                // show a different status text in the two adapters.
                tvStatus.setText(AccountOrderStatus.getName(context, item.getBillStatus()));
                tvFloat.setText(OrderFeedbackUtils.buildColoredAmount(context, item.getOrderFloatAmount(), R.color.textColorCEDDD));
                // A null or empty reason shows "-", so a recycled row never keeps the previous
                // reason.
                if (TextUtils.isEmpty(item.getFloatAmountReason())) {
                    tvFloatReason.setText("-");
                } else {
                    tvFloatReason.setText(item.getFloatAmountReason());
                }
                // Each amount line is the localized label followed by the amount that
                // formatAmountWithUnit has formatted with its unit.
                tvBalance.setText(context.getString(R.string.remainder) + OrderFeedbackUtils.formatAmountWithUnit(context, item.getBalanceAmount()));
                tvPayables.setText(context.getString(R.string.payables) + OrderFeedbackUtils.formatAmountWithUnit(context,
                        item.getPayables()));
                tvDate.setText(item.getCreateDt());

                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.setAction("ACTION_ACCOUNT_ORDER");
                    intent.putExtra("ORDER_ID", item.getId());
                    // A plain startActivity, so no result comes back to the screen that owns this
                    // list.
                    context.startActivity(intent);
                });
            }
        });
    }
}
