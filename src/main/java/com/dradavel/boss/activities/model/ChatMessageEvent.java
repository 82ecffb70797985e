/*
 * Serializable carrier of one flag that tells receivers whether to refresh messages.
 */
package com.dradavel.boss.activities.model;

import java.io.Serializable;

/**
 * 新消息
 */

public class ChatMessageEvent implements Serializable {
    /**
     * 是否刷新消息
     */
    public boolean refreshMessage;

    public boolean isRefreshMessage() {
        return refreshMessage;
    }

    public void setRefreshMessage(boolean refreshMessage) {
        this.refreshMessage = refreshMessage;
    }
}
