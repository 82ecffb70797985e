/*
 * Opens the right order screen for an order id passed in the launching intent, then closes itself.
 * onCreate reads the id and hands it to openOrderPage, which fetches the order and picks a screen
 * from its status. The activity shows nothing of its own and finishes on every path.
 */
package com.dradavel.boss;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.order.OrderDetailActivity;
import com.dradavel.boss.order.OrderFlowActivity;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.model.OrderStatus;

import app.callback.ResponseCallback;
import app.task.api.MerchantTaskApi;
import app.http.HttpManager;

import retrofit2.Call;

public class JumpActivity extends BaseActivity {
    public final void openOrderPage(final Context context, final long orderId) {
        // An id of 0, which is also the default when the extra is missing, skips the request and
        // closes the activity at once.
        if (orderId == 0) {
            finish();
            return;
        }
        HttpManager.request(context, new ResponseCallback<ResponseBean<OrderBean>>() {

            @Override
            public Call<ResponseBean<OrderBean>> createCall() {
                return HttpManager.createService(MerchantTaskApi.class).getTask(orderId);
            }

            @Override
            public void onSuccess(ResponseBean<OrderBean> result) {
                // When the response carries no order, no screen opens and the activity simply
                // finishes.
                if (result.getData() != null) {
                    Intent intent;
                    // Statuses accepted by isShowDetail go to the detail screen with isRemark set
                    // to true; all others go to the flow screen.
                    if (OrderStatus.isShowDetail(result.getData().getStatus())) {
                        intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("ORDER_ID", orderId);
                        intent.putExtra("isRemark", true);
                        context.startActivity(intent);
                    } else {
                        intent = new Intent(context, OrderFlowActivity.class);
                        intent.putExtra("ORDER_ID", orderId);
                        context.startActivity(intent);
                    }
                }
                finish();
            }

            @Override
            public void onFailure(Exception e) {
                Log.e("asdfasss", "onFailure: " + e);
                finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long orderId = getIntent().getLongExtra("ORDER_ID", 0);
        openOrderPage(getHostContext(), orderId);
    }

}
