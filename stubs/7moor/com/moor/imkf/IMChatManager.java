// Stand-in for the 7moor chat SDK's IMChatManager (stubs/7moor): a plain chat service with no server. init
// reports success on the main thread; the messages it holds (newest first) give the unread counts.
package com.moor.imkf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.moor.imkf.listener.InitListener;
import com.moor.imkf.model.entity.FromToMessage;

import java.util.ArrayList;
import java.util.List;

public class IMChatManager {

    private static final IMChatManager INSTANCE = new IMChatManager();
    private static final int PAGE_SIZE = 15;

    public interface HttpUnReadListen {
        void getUnRead(int unRead);
    }

    /** 初始化进行中 */
    public boolean isIniting;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<FromToMessage> messages = new ArrayList<>();
    private InitListener initListener;

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setOnInitListener(InitListener listener) {
        this.initListener = listener;
    }

    /** 以访客身份接入客服，结果在主线程回调 InitListener */
    public void init(Context context, String newMessageAction, String accessId, String userName, String userId) {
        isIniting = true;
        handler.post(() -> {
            isIniting = false;
            if (initListener != null) {
                initListener.oninitSuccess();
            }
        });
    }

    /** 结束会话 */
    public void quitSDk() {
        isIniting = false;
    }

    /** 前 page 页消息，最新的在前 */
    public synchronized List<FromToMessage> getMessages(int page) {
        return new ArrayList<>(messages.subList(0, Math.min(messages.size(), page * PAGE_SIZE)));
    }

    public synchronized int getMsgUnReadCount() {
        return messages.size();
    }

    /** 该访客（订单号）的未读数，在主线程回调 */
    public void getMsgUnReadCountFromService(String accessId, String userName, String userId, HttpUnReadListen listener) {
        int count = 0;
        synchronized (this) {
            for (FromToMessage message : messages) {
                if (userId != null && userId.equals(message.userId)) {
                    count++;
                }
            }
        }
        final int unRead = count;
        handler.post(() -> listener.getUnRead(unRead));
    }
}
