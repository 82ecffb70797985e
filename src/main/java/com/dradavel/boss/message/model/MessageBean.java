package com.dradavel.boss.message.model;

import java.io.Serializable;

/**
 * 消息中心的一条消息。status 为 "READED" 表示已读。
 */
public class MessageBean implements Serializable {

    public static final long serialVersionUID = 1L;

    public long id;
    public String name;// 标题
    public String content;// 内容
    public String messageType;// 消息类型：ORDER、SUPPLEMENT、PAID、SYSTEM 等
    public String status;// 阅读状态
    public String urgeStatus;// 催单推送状态：PUSHING、SUCCESS 或失败
    public String createdDt;// 创建时间
    public long orderId;// 工单id
    public long balanceBillId;// 对账单id
    public boolean isPicc;
    public String payBillNo;// 打款单号
    public String forwardurl;// 系统消息的跳转地址

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isRead() {
        return "READED".equals(status);
    }

    public String getUrgeStatus() {
        return urgeStatus;
    }

    public String getCreatedDt() {
        return createdDt;
    }

    public long getOrderId() {
        return orderId;
    }

    public long getBalanceBillId() {
        return balanceBillId;
    }

    public boolean isPicc() {
        return isPicc;
    }

    public String getPayBillNo() {
        return payBillNo;
    }

    public String getForwardurl() {
        return forwardurl;
    }
}
