/*
 * Shared, lazily created settings for the keep-alive schedulers: the wake-up gap, the job delay,
 * backoff and id, the alarm request code and a work request id, with all times in milliseconds.
 * The fields are public, and only setWakeUpTimeGap checks its input.
 */
package app.keepalive2;

public class KeepAliveConfig {

    public static KeepAliveConfig instance;

    /**
     * 60000 ms, which is also the lowest value setWakeUpTimeGap accepts.
     */
    public long wakeUpTimeGap = 60 * 1000L;

    public long jobLatency = 10 * 1000L;
    public long jobBackoffDelay = 10 * 1000L;
    /**
     * The same number is used as the job id and as the alarm request code. These are separate
     * system namespaces, so the values do not collide.
     */
    public int jobId = 999999;

    public int workRequestId = 999999;

    public int alarmRequestCode = 999999;

    public static synchronized KeepAliveConfig getInstance() {
        if (instance == null) {
            instance = new KeepAliveConfig();
        }
        return instance;
    }

    public int getAlarmRequestCode() {
        return alarmRequestCode;
    }

    public long getJobBackoffDelay() {
        return jobBackoffDelay;
    }

    public int getJobId() {
        return jobId;
    }

    public long getJobLatency() {
        return jobLatency;
    }

    public int getWorkRequestId() {
        return workRequestId;
    }


    public void setJobLatency(long jobLatency) {
        this.jobLatency = jobLatency;
    }

    public long getWakeUpTimeGap() {
        return wakeUpTimeGap;
    }

    public void setWorkRequestId(int workRequestId) {
        this.workRequestId = workRequestId;
    }

    public void setWakeUpTimeGap(long wakeUpTimeGap) {
        // For example, 30000 throws and 60000 is accepted. Writing the public field directly skips
        // this check.
        if (wakeUpTimeGap<60*1000L){
            throw new IllegalArgumentException("WakeUpTimeGap should above 60000");
        }
        this.wakeUpTimeGap = wakeUpTimeGap;
    }


}
