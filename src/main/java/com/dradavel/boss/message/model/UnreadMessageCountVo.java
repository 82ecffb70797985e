package com.dradavel.boss.message.model;

import java.io.Serializable;

/**
 * 各类消息的未读数
 */
public class UnreadMessageCountVo implements Serializable {
    public static final long serialVersionUID = 1L;

    public int order;// 订单消息
    public int finance;// 财务消息
    public int system;// 系统消息

    public int getOrder() {
        return order;
    }

    public int getFinance() {
        return finance;
    }

    public int getSystem() {
        return system;
    }
}
