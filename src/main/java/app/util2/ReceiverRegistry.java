package app.util2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用内广播：只在本进程内分发，不经过系统。接收者在主线程收到广播。
 */
public final class ReceiverRegistry {

    private static final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    public static synchronized void unregister(Context context, BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    public static void sendBroadcast(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        List<BroadcastReceiver> targets = new ArrayList<>();
        synchronized (ReceiverRegistry.class) {
            for (Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
                if (entry.getValue().match(appContext.getContentResolver(), intent, false, "ReceiverRegistry") >= 0) {
                    targets.add(entry.getKey());
                }
            }
        }
        // 发送时匹配，分发前已注销的接收者不再收到
        mainHandler.post(() -> {
            for (BroadcastReceiver receiver : targets) {
                synchronized (ReceiverRegistry.class) {
                    if (!receivers.containsKey(receiver)) continue;
                }
                receiver.onReceive(appContext, intent);
            }
        });
    }
}
