package com.dradavel.boss.push.model;

import java.io.Serializable;

/**
 * 推送消息（极光自定义消息，或系统通知的 n_extras）。action 取 PushAction 中的值。
 */
public class PushMessageBean implements Serializable {

    public static final long serialVersionUID = 1L;

    public String action;

    public String getAction() {
        return action;
    }
}
