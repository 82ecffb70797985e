/*
 * Opens an online customer-service chat for an order and keeps the stored chat record's unread
 * count in step with the chat service. startChat reads the access id from preferences and the user
 * from the session, then opens the chat through a shared helper bound to the calling activity. It
 * then asks the service for the unread count, and the callback writes that count into the stored
 * record for the order number. saveChatRecord creates or refreshes that record, keyed by order
 * number, which the unread update needs because it never creates one. The helper and the instance
 * are static and shared by every caller.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;

import com.dradavel.boss.message.model.ChatMessageBean;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.requesturl.RequestUrl;

import app.ui.widget.OnlineChatHelper;
import app.database.DatabaseManager;
import app.notice.AppPrefs;
import app.notice.AppSession;
import app.ui.dialog.ToastUtils2;

public class ChatManager {

    /**
     * Shared by every caller; getChatWindow replaces it when a different activity asks.
     */
    public static OnlineChatHelper chatWindow;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    public static ChatManager instance = new ChatManager();

    public static ChatManager getInstance() {
        return instance;
    }


    /**
     * The count arrives asynchronously through the listener, so this returns before the record
     * changes; the callback stamps the record with the count and the current time.
     */
    public final void refreshUnread(
            final String companyID,
            final String vUserId,
            final String orderNumber,
            final String agentId) {
        IMChatManager.getInstance()
                .getMsgUnReadCountFromService(companyID, vUserId, orderNumber,
                        new IMChatManager.HttpUnReadListen() {
                            @Override
                            public void getUnRead(int unRead) {
                                try {
                                    ChatMessageBean message =
                                            DatabaseManager.getInstance().getChatMessageByOrderNumber(orderNumber);
                                    // Only a record that already exists, such as one written by
                                    // saveChatRecord, is updated; nothing is created here.
                                    if (message != null) {
                                        message.setUnReadNum(unRead);
                                        message.setLastTime(System.currentTimeMillis());
                                        DatabaseManager.getInstance().updateChatMessage(message);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
    }

    /**
     * Delegates to the singleton's startChat, so the result is the same whichever instance is
     * used.
     */
    public void openChat(
            Activity activity,
            String agentId,
            String plateNumber,
            String orderNumber,
            String teamId,
            String orderId,
            int ltType) {
        getInstance().startChat(activity, agentId, plateNumber, orderNumber, teamId, orderId, ltType);
    }

    public void startChat(
            Activity activity,
            String agentId,
            String plateNumber,
            String orderNumber,
            String teamId,
            String orderId,
            int ltType) {

        String companyID = AppPrefs.getInstance(activity).getServiceAccessId();

        // With no logged-in user a re-login toast is shown and neither the chat nor the unread
        // query starts.
        if (null == AppSession.getInstance(activity).getUser()) {
            ToastUtils2.showToastText(activity, "请重新登录！");
            return;
        }

        // The user name passed here is also passed to refreshUnread as vUserId, so both calls
        // address the same conversation.
        getChatWindow(activity).startOnlineChat(companyID, AppSession.getInstance(activity).getUser().getUserName(),
                plateNumber, orderNumber, agentId, teamId, orderId, ltType);

        refreshUnread(companyID, AppSession.getInstance(activity).getUser().getUserName(), orderNumber, agentId);
    }

    /**
     * The helper is rebuilt whenever another activity asks, so each chat opens over the activity
     * that asks for it, and reused for later calls from the same one.
     */
    public OnlineChatHelper getChatWindow(Activity activity) {
        if (chatWindow == null || chatWindow.activity != activity) {
            chatWindow = new OnlineChatHelper(activity);
            // Each newly built helper also resets the chat library's request base to the
            // ALIYUN_REQUEST setting.
            RequestUrl.setRequestBasic(RequestUrl.ALIYUN_REQUEST);
        }
        return chatWindow;
    }

    /**
     * Inserts a new record keyed by order number when none exists, or refreshes the link fields of
     * the existing one. In both cases the unread count ends at zero.
     */
    public void saveChatRecord(
            Context context,
            String agentId,
            String plateNumber,
            String orderNumber,
            String teamId,
            String orderId,
            int ltType) {

        try {
            ChatMessageBean chatMessage = DatabaseManager.getInstance().getChatMessageByOrderNumber(orderNumber);
            if (chatMessage == null) {
                ChatMessageBean message = new ChatMessageBean();
                message.setId(orderNumber);
                message.setMessage("");
                message.setCreateTime(System.currentTimeMillis());
                message.setOrderNumber(orderNumber);
                message.setPlateNumber(plateNumber);
                message.setLastTime(System.currentTimeMillis());
                // The stored user name is the user's cellphone, not the user name that startChat
                // passes to the chat.
                message.setUserName(AppSession.getInstance(context).getUser().getCellphone());
                message.setUnReadNum(0);

                message.setAgentId(agentId);
                message.setTechGroupId(teamId);
                message.setOrderId(orderId);
                message.setChatStatus(ltType);
                DatabaseManager.getInstance().saveChatMessage(message);
            } else {
                // An existing record keeps its plate number, message, times and chat status; only
                // the id, agent, team, order id and unread count are rewritten.
                chatMessage.setId(orderNumber);
                chatMessage.setAgentId(agentId);
                chatMessage.setUnReadNum(0);
                chatMessage.setTechGroupId(teamId);
                chatMessage.setOrderId(orderId);
                DatabaseManager.getInstance().updateChatMessage(chatMessage);
            }
        } catch (Exception e) {
        }
    }
}
