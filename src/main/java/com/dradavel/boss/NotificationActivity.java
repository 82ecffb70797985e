/*
 * Handles taps on order and message notifications, routing each to the matching screen and then
 * closing itself. onCreate picks a branch by the intent action: order intents either reorder the
 * queue or open a detail or flow page, and message intents clear the notification, mark the
 * message read and open it. Any other action, a null intent or a missing payload finishes the
 * activity at once. It also keeps the application-wide badge count at the value seen when it was
 * created.
 */
package com.dradavel.boss;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.message.model.MessageBean;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.model.OrderStatus;

import app.callback.ResponseCallback;
import app.message.nav.MessageNavigator;
import app.message.api.MessageApi;
import app.message.model.MessageText;
import app.notice.NotificationHelper2;
import app.order.dispatch.OrderPolicy;
import app.order.dispatch.OrderQueue;
import app.http.HttpManager;

import retrofit2.Call;

public class NotificationActivity extends BaseActivity {
    /**
     * Badge count copied from the application before the base onCreate runs, then written back
     * after it and on every resume.
     */
    public int badgeCount = 0;

    /**
     * Ids of zero or below skip the request, so neither callback runs and this method finishes
     * the activity directly.
     */
    public final void markMessageRead(final long messageId) {
        if (messageId <= 0) {
            finish();
            return;
        }
        HttpManager.request(this, new ResponseCallback<ResponseBean>() {
            @Override
            public Call createCall() {
                return HttpManager.createService(MessageApi.class).markRead(messageId);
            }

            @Override
            public void onSuccess(ResponseBean result) {
                finish();
            }

            @Override
            public void onFailure(Exception e) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so that the value set afterwards, and again in onResume, is
        // the one from before the base class ran, overwriting any change made in between.
        badgeCount = RootApplication.getInstance().getBadgeCount();
        super.onCreate(savedInstanceState);
        RootApplication.getInstance().setBadgeCount(badgeCount);
        // When the main screen is not open, the splash flow is started before this activity routes
        // the notification.
        if (!RootApplication.getInstance().isMainScreenOpen()) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        }
        Intent intent = getIntent();
        if (intent != null) {
            if ("OPEN_ACTION_ORDER".equals(intent.getAction())) {
                boolean isNewOrder = intent.getBooleanExtra("IS_NEW_ORDER", false);
                OrderBean orderBean = (OrderBean) intent.getSerializableExtra("ORDER");
                if (orderBean == null) {
                    finish();
                    return;
                }
                // A new order is not opened here: its id is moved to the head of the order queue,
                // and the activity closes.
                if (isNewOrder) {
                    OrderQueue.getInstance().moveToHead(orderBean.getId());
                } else {
                    if (OrderStatus.isShowDetail(orderBean.getStatus())) {
                        OrderPolicy.openDetail(this, orderBean.getId());
                    } else {
                        OrderPolicy.openFlow(this, orderBean.getId());
                    }
                }
                finish();
            } else if ("OPEN_ACTION_MESSAGE".equals(intent.getAction())) {
                MessageBean messageBean = (MessageBean) intent.getSerializableExtra("message");
                if (messageBean == null) {
                    finish();
                    return;
                }
                NotificationHelper2.cancelMessageNotification(this, messageBean.getId());
                // In the message branch the activity is finished only by markMessageRead, not
                // directly.
                markMessageRead(messageBean.getId());
                getHostContext();
                MessageNavigator.openMessage(this, messageBean);
                // 系统消息：延迟发送选中事件
                if ("SYSTEM".equals(messageBean.getMessageType())) {
                    // The handler uses the main thread's looper because onCreate runs there; the
                    // selection event is posted one second (1000 ms) after the message screen was
                    // asked to open.
                    new Handler().postDelayed(
                            () -> org.greenrobot.eventbus.EventBus.getDefault().post(
                                    new MessageText("EVENT_MESSAGE_SELECTED")), 1000);
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        RootApplication.getInstance().setBadgeCount(badgeCount);
    }
}
