// Stand-in for the JPush Android SDK's CustomMessage (stubs/jpush): a custom (pass-through) push message.
package cn.jpush.android.api;

public class CustomMessage {

    /** 消息内容 */
    public String message;

    public CustomMessage(String message) {
        this.message = message;
    }
}
