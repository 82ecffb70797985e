/*
 * Presents one incoming order from a dispatch queue and lets the user accept or decline it, with
 * the back key disabled so a button must be used. The order comes from the launching intent's
 * "ORDER" extra and is rendered by initListeners, which onNewIntent reruns when this instance
 * receives a new intent. A successful accept, a failed one with a code other than -1, or a
 * confirmed decline removes the order from OrderQueue. Then either this screen starts again for
 * the next pending order, or it finishes. onCreate marks the dispatch screen open on the
 * application, and onDestroy clears that mark only when no next order was handed over.
 */
package com.dradavel.boss.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradavel.boss.R;
import com.dradavel.boss.RootApplication;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.model.OrderType;

import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.ToastUtils2;
import app.callback.ApiException;
import app.callback.ResponseCallback;
import app.net.tracking.EventReporter;
import app.notice.VibrationHelper;
import app.notice.SoundPlayer;
import app.order.dispatch.OrderQueue;
import app.order.dispatch.OrderPolicy;
import app.task.api.MerchantTaskApi;
import app.http.HttpManager;
import app.util2.ScreenUtils;

import retrofit2.Call;

public class OrderDispatchActivity extends BaseActivity {

    public TextView locationView;
    public TextView destinationView;
    public TextView plateNumberView;
    public TextView ownerNameView;
    public TextView serviceNameView;
    public TextView sourceAgencyView;
    public TextView vipInfoView;
    public ConstraintLayout destinationLayout;
    public TextView confirmButton;
    public TextView cancelButton;
    public LinearLayout container;

    /**
     * True when this screen ends with nothing left in the queue, and false after handing over to
     * the next order. onDestroy clears the dispatch-screen flag only while this is true.
     */
    public boolean hasReceivedOrder = true;
    /**
     * Order on screen; replaced by the server's copy after a successful accept, and its id is what
     * gets removed from the queue.
     */
    public OrderBean order;
    /**
     * Built on the first decline and reused afterwards.
     */
    public ConfirmDialog confirmDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPlainContentView(R.layout.activity_order);
        RootApplication.getInstance().setDispatchScreenOpen(true);
        setupViews();
    }

    @Override
    public void initView() {
        container = (LinearLayout) findViewById(R.id.container);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        // Leaves a 30dp margin on each side: on a 1080px-wide screen where 30dp is 90px, the width
        // becomes 1080 - 180 = 900px.
        params.width = ScreenUtils.getScreenWidth(getHostContext()) - ScreenUtils.dp2px(getHostContext(), 30.0F) * 2;
        container.setLayoutParams(params);
        serviceNameView = (TextView) findViewById(R.id.serviceNameTextView);
        sourceAgencyView = (TextView) findViewById(R.id.sourceAgencyTextView);
        plateNumberView = (TextView) findViewById(R.id.plateTextView);
        vipInfoView = (TextView) findViewById(R.id.vipInfoTextView);
        ownerNameView = (TextView) findViewById(R.id.nameTextView);
        locationView = (TextView) findViewById(R.id.locationTextView);
        destinationView = (TextView) findViewById(R.id.destinationTextView);
        destinationLayout = (ConstraintLayout) findViewById(R.id.destinationInfoLayout);
        confirmButton = (TextView) findViewById(R.id.confirmTextView);
        cancelButton = (TextView) findViewById(R.id.cancelTextView);
    }

    @Override
    public void initListeners() {
        Intent intent = getIntent();
        order = (OrderBean) intent.getSerializableExtra("ORDER");
        // With no order in the intent, the views are left as they are.
        if (order == null) {
            return;
        }
        serviceNameView.setText(order.getServiceName());
        if (order.getSourceAgency() != null) {
            // Shows the order type name followed by the agency name in parentheses; with no agency
            // the field is blanked so text from a previously shown order does not remain.
            sourceAgencyView.setText(OrderType.getName(getHostContext(), order.getOrderType()) + "(" + order.getSourceAgency().getName() + ")");
        } else {
            sourceAgencyView.setText("");
        }
        plateNumberView.setText(order.getPlateNumber());
        ownerNameView.setText(order.getCarOwnerName());

        // A null VIP text is treated like an empty one, hiding the row in both cases.
        if (TextUtils.isEmpty(order.getVipInfo())) {
            vipInfoView.setVisibility(View.GONE);
        } else {
            vipInfoView.setText(order.getVipInfo());
            vipInfoView.setVisibility(View.VISIBLE);
        }
        if (order.getLocation() != null) {
            locationView.setText(order.getLocation().getAddress());
        } else {
            locationView.setText("");
        }
        if (order.getDestination() != null) {
            destinationView.setText(order.getDestination().getAddress());
            destinationLayout.setVisibility(View.VISIBLE);
        } else {
            destinationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Both buttons call releaseResources first, then act.
        confirmButton.setOnClickListener(v -> {
            releaseResources();
            acceptOrder();
        });
        cancelButton.setOnClickListener(v -> {
            releaseResources();
            showConfirmDialog();
        });
    }

    public final void acceptOrder() {
        if (order == null) {
            return;
        }
        EventReporter.sendEvent("订单管理", "受理订单");
        // The progress dialog is dismissed on both success and error.
        showProgressDialog();
        HttpManager.request(this, new ResponseCallback<ResponseBean<OrderBean>>() {
            @Override
            public Call buildCall() {
                return HttpManager.createService(MerchantTaskApi.class).handleTask(order.getId());
            }

            @Override
            public void onSuccess(ResponseBean<OrderBean> response) {
                if (response.getData() != null) {
                    // Keeps the local order when the response carries no data, so order.getId
                    // below still has a value.
                    order = response.getData();
                }
                dismissProgressDialog();
                // Removes the accepted order before checking the queue, so hasPending only sees
                // other orders; dispatchNextOrder repeats the removal for the same id.
                OrderQueue.getInstance().removeAndCancel(order.getId());
                if (OrderQueue.getInstance().hasPending()) {
                    dispatchNextOrder();
                } else {
                    // With no order left, opens the flow for the accepted order and finishes,
                    // letting onDestroy clear the dispatch flag.
                    OrderPolicy.openFlow(OrderDispatchActivity.this.getHostContext(), order.getId());
                    hasReceivedOrder = true;
                    finish();
                }
            }

            @Override
            public void onError(Exception e) {
                dismissProgressDialog();
                ToastUtils2.showToastText(OrderDispatchActivity.this.getHostContext(), e.getMessage());
                ApiException exception = (ApiException) e;
                // A code of -1 keeps this order on screen so the user can try again; any other
                // code drops it and moves on as a decline would.
                if (exception.getCode() != -1) {
                    dispatchNextOrder();
                }
            }
        });
    }

    public void showConfirmDialog() {
        if (confirmDialog == null) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.setMessageRes(R.string.order_remark_leave);
            builder.setNegativeButton(R.string.cancel, null);
            // Only the positive button advances to the next order; the negative one is given no
            // action.
            builder.setPositiveButton(getString(R.string.confirm), () -> {
                confirmDialog.dismiss();
                dispatchNextOrder();
            });
            confirmDialog = builder.create(getHostContext());
        }
        confirmDialog.show();
    }

    public final void dispatchNextOrder() {
        // Removing the current order first keeps it from being polled as the next one.
        OrderQueue.getInstance().removeAndCancel(order.getId());
        if (OrderQueue.getInstance().hasPending()) {
            OrderBean nextOrder = OrderQueue.getInstance().poll();
            Intent intent = new Intent(this, OrderDispatchActivity.class);
            intent.putExtra("ORDER", nextOrder);
            // setIntent makes getIntent return the new order, which initListeners reads if this
            // same instance receives the intent through onNewIntent.
            setIntent(intent);
            startActivity(intent);
            // Keeps the dispatch-screen flag set if this instance is destroyed while the next order
            // is showing.
            hasReceivedOrder = false;
        } else {
            hasReceivedOrder = true;
            finish();
        }
    }

    public final void releaseResources() {
        // Stops vibration and sound playback; both buttons call this first so they end as soon as
        // the user acts.
        VibrationHelper.cancelVibrate(this);
        SoundPlayer.stop();
    }

    // The back key is ignored on this screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reruns the rendering for the order now held in getIntent.
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When a next order was handed over, the new instance already set the flag in its own
        // onCreate, and leaving it alone here avoids clearing it under that screen.
        if (hasReceivedOrder) {
            RootApplication.getInstance().setDispatchScreenOpen(false);
        }
    }
}
