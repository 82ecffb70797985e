package com.dradavel.boss.message.model;

/**
 * 订单聊天记录，每个订单一条，主键为订单号。由 ChatMessageBeanDao 持久化，全参构造的参数顺序与表的列序一致。
 */
public class ChatMessageBean {

    public String id;// 主键，即订单号
    public String message;// 最后一条消息
    public long createTime;
    public String orderNumber;// 订单号
    public String plateNumber;// 车牌号
    public long lastTime;// 最后消息时间
    public String userName;// 所属用户（手机号）
    public int unReadNum;// 未读数
    public String agentId;
    public String techGroupId;
    public String orderId;
    public int chatStatus;// 聊天发送状态

    public ChatMessageBean() {
    }

    public ChatMessageBean(String id, String message, long createTime, String orderNumber, String plateNumber,
                           long lastTime, String userName, int unReadNum, String agentId, String techGroupId,
                           String orderId, int chatStatus) {
        this.id = id;
        this.message = message;
        this.createTime = createTime;
        this.orderNumber = orderNumber;
        this.plateNumber = plateNumber;
        this.lastTime = lastTime;
        this.userName = userName;
        this.unReadNum = unReadNum;
        this.agentId = agentId;
        this.techGroupId = techGroupId;
        this.orderId = orderId;
        this.chatStatus = chatStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getTechGroupId() {
        return techGroupId;
    }

    public void setTechGroupId(String techGroupId) {
        this.techGroupId = techGroupId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getChatStatus() {
        return chatStatus;
    }

    public void setChatStatus(int chatStatus) {
        this.chatStatus = chatStatus;
    }
}
