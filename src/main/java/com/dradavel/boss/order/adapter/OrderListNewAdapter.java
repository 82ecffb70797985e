/*
 * Binds each order into a list card showing service, plate, VIP text, pickup and destination,
 * times, a coloured status, audit status and a timeout mark. Phone calls, contacting the driver,
 * accepting and transfer go out through the OrderActionListener given at construction. Other taps
 * open the detail, flow or task report screens directly through OrderPolicy or an intent. Which
 * buttons show, and what a tap does, both depend on the order's status string as tested by
 * OrderStatus. Listeners are set again on every bind, so a recycled card always acts on its
 * current order.
 */
package com.dradavel.boss.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.order.TaskReportActivity;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.model.OrderStatus;

import app.order.dispatch.OrderPolicy;
import app.popup.window.AnchorPopup;

import java.util.List;

public class OrderListNewAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    /**
     * May be null; every call to it below checks for that first.
     */
    public OrderActionListener listener;

    public OrderListNewAdapter(List<OrderBean> data, OrderActionListener listener) {
        super(R.layout.item_order, data);
        this.listener = listener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder viewHolder, OrderBean order) {

        // A null order returns at once and leaves the recycled card unchanged.
        if (order == null) return;

        ((TextView) viewHolder.getView(R.id.tv_service_name)).setText(String.format(getContext().getString(R.string.service_name), order.getServiceName()));
        ((TextView) viewHolder.getView(R.id.tv_plate_no)).setText(order.getPlateNumber());

        TextView tvAdditional = viewHolder.getView(R.id.tv_additional);
        String vipInfo = order.getVipInfo();
        // Empty or null VIP text hides the view; otherwise the text is set before the view is
        // shown.
        if (TextUtils.isEmpty(vipInfo)) {
            tvAdditional.setVisibility(View.GONE);
        } else {
            tvAdditional.setText(vipInfo);
            tvAdditional.setVisibility(View.VISIBLE);
        }

        ImageView tvAggregate = viewHolder.getView(R.id.iv_aggregate);

        if (order.isAggregate()) {
            tvAggregate.setVisibility(View.VISIBLE);
        } else {
            tvAggregate.setVisibility(View.GONE);
        }

        TextView tvAddress = viewHolder.getView(R.id.tv_address);
        // With no location the address is cleared, so a recycled card shows no other order's
        // address.
        if (order.getLocation() != null) {
            tvAddress.setText(order.getLocation().getAddress());
        } else {
            tvAddress.setText("");
        }

        LinearLayout llFrom = viewHolder.getView(R.id.ll_from);
        ImageView tvFromLabel = viewHolder.getView(R.id.iv_from_label);
        TextView tvFrom = viewHolder.getView(R.id.tv_from);
        TextView tvRepair = viewHolder.getView(R.id.tv_repair);

        // No destination, or a destination without an address, hides the row but keeps its space
        // (INVISIBLE).
        if (order.getDestination() == null || order.getDestination().getAddress() == null) {
            llFrom.setVisibility(View.INVISIBLE);
        } else {

            llFrom.setVisibility(View.VISIBLE);
            // Without a repair name, the destination address goes into the repair view and the
            // from view is hidden. With one, the address moves to the from view and the repair
            // name fills the repair view.
            if (TextUtils.isEmpty(order.getRepairName())) {
                tvFrom.setVisibility(View.GONE);
                tvRepair.setText(order.getDestination().getAddress());
            } else {
                tvFrom.setText(order.getDestination().getAddress());
                tvRepair.setText(order.getRepairName());
                tvFrom.setVisibility(View.VISIBLE);
            }
        }

        TextView tvCreateTime = viewHolder.getView(R.id.tv_appointment_time);
        TextView tvServiceCreateTime = viewHolder.getView(R.id.tv_service_create_time);
        TextView tvStatus = viewHolder.getView(R.id.tv_status);
        TextView tvJudgeStatus = viewHolder.getView(R.id.tv_order_judge_status);
        ImageView tvTimeout = viewHolder.getView(R.id.iv_timeout);

        Button btnPhone = viewHolder.getView(R.id.btn_phone);

        Button btnFurther = viewHolder.getView(R.id.btn_further);
        Button btnAction = viewHolder.getView(R.id.btn_action);

        // An appointment time of 0 means none and blanks the view; otherwise the label text is put
        // before the short date-time.
        if (order.getAppointmentTime() == 0) {
            tvCreateTime.setText("");
        } else {
            tvCreateTime.setText(getContext().getString(R.string.appointment_time) + OrderPolicy.formatShortDateTime(getContext(), order.getAppointmentTime()));
        }

        tvServiceCreateTime.setText(OrderPolicy.formatDateTimeSeconds(getContext(), order.getCreateDate()));

        // Colour checks run in order: handled first, then the DISPATCHED literal, then pending,
        // else the in-progress colour. A status that passes two tests takes the colour of the
        // first.
        if (OrderStatus.isHandled(order.getStatus()))
            tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.order_status_end));
        else if ("DISPATCHED".equals(order.getStatus()))
            tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.order_status_dispatched));
        else if (OrderStatus.isPending(order.getStatus()))
            tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.color_warn));
        else
            tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.order_status_in));

        tvStatus.setText(OrderStatus.getStatusName(getContext(), order));

        // An empty or null audit status hides the judge label.
        if (TextUtils.isEmpty(order.getAuditStatus())) {
            tvJudgeStatus.setVisibility(View.GONE);
        } else {
            tvJudgeStatus.setText(OrderStatus.getJudgeStatusName(getContext(), order.getAuditStatus()));
            tvJudgeStatus.setVisibility(View.VISIBLE);
        }

        if (order.isTimeout()) {
            tvTimeout.setVisibility(View.VISIBLE);
        } else {
            tvTimeout.setVisibility(View.GONE);
        }

        // Hidden by default so a recycled card does not keep it. It shows only when the status
        // does not open the detail page, the order type is not AGENCY, and no assist-dispatch
        // agency is set (id 0 or below).
        btnFurther.setVisibility(View.GONE);
        if (!OrderStatus.isShowDetail(order.getStatus()) && !"AGENCY".equals(order.getOrderType()) && order.getAssistDispatchAgencyId() <= 0) {
            btnFurther.setVisibility(View.VISIBLE);
        }
        // The popup listener is set even while the button is hidden.
        btnFurther.setOnClickListener(v -> {
            showActionPopup(getContext(), v, order);
        });

        btnPhone.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPhoneCall(order.getCellphone());
            }
        });

        // Label choice runs in order: pending with handling permission, then handled with
        // dispatch-edit permission, then accepted. If none applies, the button is hidden.
        if (OrderStatus.isPending(order.getStatus()) && OrderPolicy.canHandleOrder(getContext())) {
            btnAction.setText(R.string.order_btn_further);
            btnAction.setVisibility(View.VISIBLE);
        } else if (OrderStatus.isHandled(order.getStatus()) && OrderPolicy.canEditDispatch(getContext())) {
            btnAction.setText(R.string.order_btn_edit_dispatch);
            btnAction.setVisibility(View.VISIBLE);
        } else if(OrderStatus.isAccepted(order.getStatus())) {
            btnAction.setText(R.string.trip_come_detail_end_trip_process_contact_driver);
            btnAction.setVisibility(View.VISIBLE);
        }else {
            btnAction.setVisibility(View.GONE);
        }

        // A tap checks accepted, then pending, and otherwise opens the flow screen. Contacting the
        // driver also needs a person on the order. The cast requires the adapter's context to be
        // an Activity, and 100 is the request code passed to the flow screen.
        btnAction.setOnClickListener(v -> {
            if (OrderStatus.isAccepted(order.getStatus())) {
                if (listener != null && order.getPerson() != null)
                    listener.onContactDriver(order.getPerson().getCellphone());
            } else if (OrderStatus.isPending(order.getStatus())) {
                if (listener != null) listener.onAccept(order.getId());
            } else {
                OrderPolicy.openFlowForResult((Activity) getContext(), order.getId(), 100);
            }
        });

        // Row taps open the detail screen for statuses that show detail, and the flow screen, with
        // the same request code 100, for all others.
        viewHolder.itemView.setOnClickListener(v -> {
            if (OrderStatus.isShowDetail(order.getStatus())) {
                OrderPolicy.openDetail(getContext(), order.getId());
            } else {
                OrderPolicy.openFlowForResult((Activity) getContext(), order.getId(), 100);
            }
        });
    }

    //转单、任务报告操作弹窗
    public final void showActionPopup(Context context, View v, OrderBean order) {
        // The popup gets its content, is made focusable and is shown at the button before its two
        // entries are looked up, so findViewById runs on content that is already set.
        AnchorPopup popupView = AnchorPopup.create();
        popupView.setContentView(context, R.layout.popup_order_further);
        popupView.setFocusable(true);
        popupView.apply();
        popupView.showAtAnchorView(v, 4, 0, 40, -50);

        LinearLayout llTransfer = (LinearLayout) popupView.findViewById(R.id.ll_transfer); //转单
        LinearLayout llEdit = (LinearLayout) popupView.findViewById(R.id.ll_edit); //任务报告

        llTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupView.dismiss();
                // The popup is dismissed first; the order id is then sent as both requestId and
                // requestStatusId, each as a decimal string.
                if (listener != null) listener.onTransfer("" + order.getId(),order.getPlateNumber(),order.getRequestCode(),""+order.getId());
            }
        });

        llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupView.dismiss();
                // The task report screen receives the order id as a string extra; no listener is
                // involved.
                Intent intent = new Intent(getContext(), TaskReportActivity.class);
                intent.putExtra("EXTRA_REQUEST_ID", "" + order.getId());
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Implemented by the hosting screen for the actions the card cannot perform itself; phone
     * values are passed exactly as the order holds them.
     */
    public interface OrderActionListener {
        void onPhoneCall(String phone);
        void onContactDriver(String phone);
        void onTransfer(String requestId,String plateNumber,String requstCode,String requestStatusId);
        void onAccept(long orderId);
    }
}
