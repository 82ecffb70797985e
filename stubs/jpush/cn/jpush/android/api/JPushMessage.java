// Stand-in for the JPush Android SDK's JPushMessage (stubs/jpush): the result of an alias/tag operation.
package cn.jpush.android.api;

public class JPushMessage {

    private int sequence;
    private int errorCode;

    public JPushMessage(int sequence, int errorCode) {
        this.sequence = sequence;
        this.errorCode = errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
