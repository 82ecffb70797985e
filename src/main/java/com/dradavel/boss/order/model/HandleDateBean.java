/*
 * Pairs a timestamp with a timeout flag for one handling stage; OrderBean keeps one of these for
 * each such stage, for example processing and acceptance.
 */
package com.dradavel.boss.order.model;

import java.io.Serializable;

public class HandleDateBean implements Serializable {

    /**
     * 超时(true)
     */
    public boolean isTimeout;

    /**
     * 时间戳
     */
    public long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public static final long serialVersionUID = 4880862287114117265L;

    public boolean isTimeout() {
        return isTimeout;
    }

    public void setTimeout(boolean isTimeout) {
        this.isTimeout = isTimeout;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
