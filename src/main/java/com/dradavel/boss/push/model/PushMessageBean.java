package com.dradavel.boss.push.model;

import com.dradavel.boss.message.model.MessageBean;

import java.io.Serializable;

/**
 * 推送消息（极光自定义消息，或系统通知的 n_extras）。action 取 PushAction 中的值：
 * CREATED 带新工单的 id 与提醒的标题、内容，MSG_POPUP 带弹出的消息，GET_LOCAL_LOG 的 id 是日志 id。
 */
public class PushMessageBean implements Serializable {

    public static final long serialVersionUID = 1L;

    public String action;
    public long id;
    public String title;
    public String content;
    public MessageBean message;

    public String getAction() {
        return action;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public MessageBean getMessage() {
        return message;
    }
}
