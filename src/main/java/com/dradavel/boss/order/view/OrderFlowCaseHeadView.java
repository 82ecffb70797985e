/*
 * Order card header that shows the route from the order's location to its repair shop or
 * destination, plus the service name, disaster flag, rescue needs and two optional distances.
 * setData stores the OrderBean and calls bindOrder, which reads only that field and sets each
 * child's text and visibility. The mileage container is decided last because it depends on the
 * visibility just given to the two distance rows.
 */
package com.dradavel.boss.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dradavel.boss.R;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.model.OrderDisasterFlag;
import com.dradavel.boss.order.model.OrderRescueEnvironment;

import app.order.dispatch.OrderPolicy;

/**
 * 功能描述:
 * 订单卡片头部
 */
public class OrderFlowCaseHeadView extends ConstraintLayout {

    /**
     * Set by setData; bindOrder does nothing while this is null.
     */
    public OrderBean orderBean;
    public TextView locationText;
    public TextView destinationText;
    public TextView repairNameText;
    public TextView serviceNameText;
    public TextView environmentText;
    public TextView attachWheelText;
    public TextView trailerText;
    public TextView craneText;
    public ImageView arrowIcon;
    public TextView routeIcon;

    public TextView milesContainer;
    public TextView referenceMilesText;
    public TextView freeDistanceText;

    public TextView disasterFlagText;

    public OrderFlowCaseHeadView(Context context) {
        super(context);
        initViews();
    }

    public OrderFlowCaseHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OrderFlowCaseHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * Runs from every constructor and inflates the layout into this view, so the child lookups
     * below succeed before any bind.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.view_order_item_case_head, this);
        locationText = findViewById(R.id.view_order_item_case_head_location_text);
        arrowIcon = findViewById(R.id.view_order_item_case_head_right_arrow_image);
        destinationText = findViewById(R.id.view_order_item_case_head_destination_text);
        repairNameText = findViewById(R.id.view_order_item_case_head_repair_name_text);
        routeIcon = findViewById(R.id.view_order_item_case_head_route_icon);
        serviceNameText = findViewById(R.id.view_order_item_case_head_service_name_text);
        environmentText = findViewById(R.id.view_order_item_case_head_environment_text);
        attachWheelText = findViewById(R.id.view_order_item_case_head_attach_wheel_text);
        trailerText = findViewById(R.id.view_order_item_case_head_trailer_text);
        craneText = findViewById(R.id.view_order_item_case_head_crane_text);

        milesContainer = findViewById(R.id.view_order_item_case_miles_text);
        referenceMilesText = findViewById(R.id.view_order_item_case_reference_miles);
        freeDistanceText = findViewById(R.id.view_order_item_case_free_distance);
        disasterFlagText = findViewById(R.id.view_order_item_case_head_disaster_flag_text);
    }

    public final void bindOrder() {
        if (orderBean != null) {
            // Without a location, the previous text is left as it was.
            if (orderBean.getLocation() != null) {
                locationText.setText(orderBean.getLocation().getAddress());
            }
            // With a repair name, the name goes in repairNameText and the destination address, if
            // there is one, goes in destinationText. The arrow and route icons are shown in both
            // of these cases.
            if (!TextUtils.isEmpty(orderBean.getRepairName())) {
                repairNameText.setVisibility(VISIBLE);
                repairNameText.setText(orderBean.getRepairName());
                if (orderBean.getDestination() != null) {
                    destinationText.setText(orderBean.getDestination().getAddress());
                    destinationText.setVisibility(VISIBLE);
                    arrowIcon.setVisibility(VISIBLE);
                    routeIcon.setVisibility(VISIBLE);
                } else {
                    destinationText.setVisibility(GONE);
                    arrowIcon.setVisibility(VISIBLE);
                    routeIcon.setVisibility(VISIBLE);
                }
            } else {
                // Without a repair name, the destination address takes the repairNameText slot and
                // destinationText stays hidden. If there is no destination either, the whole route
                // part after the location is hidden.
                destinationText.setVisibility(GONE);
                if (orderBean.getDestination() != null) {
                    repairNameText.setVisibility(VISIBLE);
                    repairNameText.setText(orderBean.getDestination().getAddress());
                    repairNameText.setVisibility(VISIBLE);
                    arrowIcon.setVisibility(VISIBLE);
                    routeIcon.setVisibility(VISIBLE);
                } else {
                    repairNameText.setVisibility(GONE);
                    arrowIcon.setVisibility(GONE);
                    routeIcon.setVisibility(GONE);
                }
            }

            // Service id 7 gets the same highlight colour that the feedback view uses for changed
            // rows; other ids leave the colour unchanged.
            if (orderBean.getServiceId() == 7) {
                serviceNameText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_order_status_not_delegated));
            }

            serviceNameText.setText(orderBean.getServiceName());
            // The disaster flag name is set without any visibility check, so this row keeps
            // whatever visibility the layout gives it.
            disasterFlagText.setText(OrderDisasterFlag.getName(getContext(), orderBean.getDisasterFlag()));
            if (TextUtils.isEmpty(orderBean.getEnvironment())) {
                environmentText.setVisibility(GONE);
            } else {
                environmentText.setText(OrderRescueEnvironment.getEnvironmentName(getContext(), orderBean.getEnvironment()));
                environmentText.setVisibility(VISIBLE);
            }

            // Zero wheels hides the row; any other count, for example 2, is placed into the wheel
            // format string.
            if (orderBean.getAttachWheel() == 0) {
                attachWheelText.setVisibility(GONE);
            } else {
                attachWheelText.setText(String.format(getContext().getString(R.string.order_check_wheel_format), orderBean.getAttachWheel()));
                attachWheelText.setVisibility(VISIBLE);
            }

            // The trailer and crane rows are simple flags: true shows a fixed string and false
            // hides the row.
            if (orderBean.isNeedTrailer()) {
                trailerText.setText(R.string.order_need_trailer);
                trailerText.setVisibility(VISIBLE);
            } else {
                trailerText.setVisibility(GONE);
            }

            if (orderBean.isNeedCrane()) {
                craneText.setText(R.string.order_need_crane);
                craneText.setVisibility(VISIBLE);
            } else {
                craneText.setVisibility(GONE);
            }

            // The label text and the formatted km are joined by string concatenation; a null
            // distance hides the row.
            if (orderBean.getReferenceMiles() != null) {
                referenceMilesText.setText(getContext().getText(R.string.order_reference_miles) + OrderPolicy.formatDistanceKm(getContext(), orderBean.getReferenceMiles()));
                referenceMilesText.setVisibility(VISIBLE);
            } else {
                referenceMilesText.setVisibility(GONE);
            }

            if (orderBean.getFreeDistance() != null) {
                freeDistanceText.setText(getContext().getText(R.string.order_free_distance) + OrderPolicy.formatDistanceKm(getContext(), orderBean.getFreeDistance()));
                freeDistanceText.setVisibility(VISIBLE);
            } else {
                freeDistanceText.setVisibility(GONE);
            }

            // This must come after both distance blocks because it reads the visibility they set.
            // The container is hidden only when neither distance row is visible; for example, null
            // reference miles with a free distance of 5 keeps it shown.
            if (referenceMilesText.getVisibility() != VISIBLE && freeDistanceText.getVisibility() != VISIBLE) {
                milesContainer.setVisibility(GONE);
            } else {
                milesContainer.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Entry point for callers: it replaces the order and rebinds at once, so no separate refresh
     * step is needed.
     */
    public void setData(OrderBean orderBean) {
        this.orderBean = orderBean;
        bindOrder();
    }
}
