/*
 * Carries an integer code; SysActivityManager posts it with code 0 on the default EventBus.
 */
package activity;

public class ActivityEvent {

    // 活动事件码
    public int code;

    public ActivityEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
