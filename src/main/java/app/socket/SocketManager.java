package app.socket;

import android.content.Context;
import android.text.TextUtils;

import com.dradavel.boss.profile.model.UserBean;
import com.dradavel.boss.socket.model.SocketAccountOrderResponseBean;
import com.dradavel.boss.socket.model.SocketOrderDispatchResponseBean;
import com.dradavel.boss.socket.model.SocketOrderResponseBean;
import com.dradavel.boss.socket.model.SocketRequestBean;
import com.dradavel.boss.socket.model.SocketResponseBean;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import app.config.UrlConfig;
import app.core.LogCleaner;
import app.http.WebSocketManager;
import app.net.socket.listener.SocketEventListener;
import app.net.socket.listener.SocketSendCallback;
import app.notice.AppSession;
import app.order.feedback.IdCache;
import app.push.PushManager;
import app.util.JsonUtils;
import app.util2.LogUtils2;
import e.d.a.p.socketorder.SocketOrderRecord;
import okio.ByteString;

/**
 * 长连接管理: connects with the logged-in user's token over WebSocketManager, sends requests as JSON
 * and posts each incoming order event to EventBus as a SocketOrderRecord (action in orderNo); a new
 * order (REQUEST_CREATED) also goes to the dispatch prompt.
 */
public final class SocketManager implements SocketEventListener, SocketSendCallback {

    public static SocketManager instance;
    public Context context;

    public static synchronized SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    /**
     * Does nothing without a logged-in user. Called on every keep-alive wake-up; WebSocketManager
     * ignores it while connecting or connected.
     */
    public void connect(Context context) {
        this.context = context.getApplicationContext();
        UserBean user = AppSession.getInstance(context).getUser();
        if (user == null || TextUtils.isEmpty(user.getToken())) {
            return;
        }
        WebSocketManager.getInstance().connect(UrlConfig.getSocketUrl(user.getToken()), this);
    }

    /**
     * Stops reconnecting and drops the socket; the next connect builds a new manager.
     */
    public void disconnect() {
        WebSocketManager.getInstance().release();
    }

    public void sendRequest(SocketRequestBean<?> request) {
        WebSocketManager.getInstance().send(JsonUtils.toJson(request), this);
    }

    @Override
    public void onMessage(String text) {
        if (context != null) {
            LogCleaner.saveSocketLog(context, "socket", text);
        }
        // 解析失败的消息只记录日志
        try {
            SocketResponseBean<?> response = JsonUtils.fromJson(text, SocketResponseBean.class);
            if (response == null || TextUtils.isEmpty(response.getAction())) {
                return;
            }
            String action = response.getAction();
            SocketOrderRecord record;
            if ("REQUEST_DISPATCH_STATUS".equals(action)) {
                SocketResponseBean<SocketOrderDispatchResponseBean> bean = JsonUtils.createGson().fromJson(text,
                        new TypeToken<SocketResponseBean<SocketOrderDispatchResponseBean>>() {
                        }.getType());
                record = new SocketOrderRecord(action, bean.getData());
            } else if ("PAYABLES_DATA_CHANGED".equals(action)) {
                SocketResponseBean<SocketAccountOrderResponseBean> bean = JsonUtils.createGson().fromJson(text,
                        new TypeToken<SocketResponseBean<SocketAccountOrderResponseBean>>() {
                        }.getType());
                if (bean.getData() == null) {
                    return;
                }
                // 账单详情页回到前台时据此刷新
                IdCache.getInstance().add(bean.getData().getPayableId());
                record = new SocketOrderRecord(action, bean.getData().getPayableId());
            } else {
                SocketResponseBean<SocketOrderResponseBean> bean = JsonUtils.createGson().fromJson(text,
                        new TypeToken<SocketResponseBean<SocketOrderResponseBean>>() {
                        }.getType());
                record = new SocketOrderRecord(action, bean.getData());
                // 新工单：取回后交给派单提示，消息作通知的内容
                if ("REQUEST_CREATED".equals(action) && bean.getData() != null) {
                    PushManager.dispatchNewOrder(context, bean.getData().getId(), null, bean.getData().getMessage(), true);
                }
            }
            EventBus.getDefault().post(record);
        } catch (Exception e) {
            LogUtils2.error("SocketManager", "onMessage:" + e.getMessage());
        }
    }

    @Override
    public void onConnected() {
        LogUtils2.info("SocketManager", "onConnected");
    }

    @Override
    public void onBinaryMessage(ByteString bytes) {
        onMessage(bytes.utf8());
    }

    @Override
    public void onClosing(int code, String reason) {
    }

    @Override
    public void onClosed(int code, String reason) {
        LogUtils2.info("SocketManager", "onClosed:" + code + " " + reason);
    }

    @Override
    public void onFailure(String t) {
        LogUtils2.error("SocketManager", "onFailure:" + t);
    }

    @Override
    public void onReconnect() {
    }

    @Override
    public void onSuccess(String originalData) {
    }

    @Override
    public void onFailure(String originalData, String errorText) {
        LogUtils2.error("SocketManager", errorText + ":" + originalData);
    }
}
