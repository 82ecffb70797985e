package app.net.tracking;

import com.dradavel.boss.RootApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 埋点上报：分类作为友盟自定义事件 ID，标签作为事件的值。
 */
public final class EventReporter {

    public static void sendEvent(String category, String label) {
        MobclickAgent.onEvent(RootApplication.getAppContext(), category, label);
    }
}
