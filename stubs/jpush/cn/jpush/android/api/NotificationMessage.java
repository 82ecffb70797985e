// Stand-in for the JPush Android SDK's NotificationMessage (stubs/jpush): a notification push that arrived.
package cn.jpush.android.api;

public class NotificationMessage {

    /** 通知内容 */
    public String notificationContent;

    public NotificationMessage(String notificationContent) {
        this.notificationContent = notificationContent;
    }
}
