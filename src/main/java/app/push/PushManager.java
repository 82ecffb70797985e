package app.push;

import android.content.Context;

import com.dradavel.boss.push.model.PushMessageBean;

import app.core.LogCleaner;
import app.util.JsonUtils;
import app.util2.LogUtils2;
import cn.jpush.android.api.JPushInterface;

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
     * 消息记入推送日志；按 action 派发到订单队列和消息提醒的部分随订单与消息界面一起加入。
     */
    public static void handlePushMessage(Context context, PushMessageBean message, boolean fromPush) {
        if (message == null) {
            return;
        }
        LogUtils2.info("PushManager", "action:" + message.getAction() + " fromPush:" + fromPush);
        LogCleaner.saveLogWithTag(context, "push", JsonUtils.toJson2(message));
    }
}
