package app.push;

import android.content.Context;

import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.profile.model.UserBean;
import com.dradavel.boss.push.model.PushAction;
import com.dradavel.boss.push.model.PushMessageBean;

import app.callback.ResponseCallback;
import app.core.LogCleaner;
import app.core.UploadLogManager;
import app.http.HttpManager;
import app.message.nav.MessageNavigator;
import app.notice.AppSession;
import app.order.dispatch.OrderQueue;
import app.task.api.MerchantTaskApi;
import app.util.JsonUtils;
import app.util2.LogUtils2;
import cn.jpush.android.api.JPushInterface;
import retrofit2.Call;

/**
 * 极光推送：初始化、别名（用户的 personId）绑定与解绑，以及收到的推送消息。
 */
public final class PushManager {

    public static void initPush(Context context) {
        JPushInterface.init(context);
    }

    /**
     * Sequence 0: JPushReceiver.onAliasOperatorResult retries only results with sequence 0.
     */
    public static void setAlias(Context context, String alias) {
        JPushInterface.setAlias(context, 0, alias);
    }

    public static void removeAlias(Context context, int sequence) {
        JPushInterface.deleteAlias(context, sequence);
    }

    /**
     * fromPush 为 true 时消息来自推送通道，false 时来自点击系统通知或启动时暂存的消息。
     * 新工单交给订单队列；弹出消息来自推送时提醒并显示通知，否则直接打开消息对应的页面；日志请求开始上传日志。
     */
    public static void handlePushMessage(Context context, PushMessageBean message, boolean fromPush) {
        if (message == null) {
            return;
        }
        LogUtils2.info("PushManager", "action:" + message.getAction() + " fromPush:" + fromPush);
        LogCleaner.saveLogWithTag(context, "push", JsonUtils.toJson(message));
        if (PushAction.CREATED.equals(message.getAction())) {
            dispatchNewOrder(context, message.getId(), message.getTitle(), message.getContent(), fromPush);
        } else if (PushAction.MESSAGE.equals(message.getAction())) {
            if (fromPush) {
                OrderQueue.getInstance().handleMessage(context, message.getMessage(), "sound_receive", true);
            } else {
                MessageNavigator.openMessage(context, message.getMessage());
            }
        } else if (PushAction.GET_LOCAL_LOG.equals(message.getAction())) {
            UserBean user = AppSession.getInstance(context).getUser();
            if (user != null) {
                UploadLogManager.getInstance(context).startUploadLogService(user.getToken(), message.getId());
            }
        }
    }

    /**
     * 按 id 取回新工单后交给 OrderQueue.dispatchNew（推送与长连接共用）。请求挂在应用上，发起的页面关闭后仍会回调。
     */
    public static void dispatchNewOrder(Context context, long orderId, String title, String content, boolean notification) {
        final Context app = context.getApplicationContext();
        HttpManager.request(app, new ResponseCallback<ResponseBean<OrderBean>>() {
            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantTaskApi.class).getTask(orderId);
            }

            @Override
            public void onSuccess(ResponseBean<OrderBean> response) {
                if (response.getData() != null) {
                    OrderQueue.getInstance().dispatchNew(app, response.getData(), title, content, notification);
                }
            }
        });
    }
}
