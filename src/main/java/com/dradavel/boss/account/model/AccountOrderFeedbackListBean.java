/*
 * Describes one row in a list of orders for amount feedback. It holds the report date, plate,
 * service, destination, location, owner phone and membership type, plus flags for whether feedback
 * is possible, overdue or combined. The class is Serializable, and its accessors only read or
 * write fields with no checks.
 */
package com.dradavel.boss.account.model;

import java.io.Serializable;

public class AccountOrderFeedbackListBean implements Serializable {

    // uid
    public static final long serialVersionUID = 2556071736672869569L;


    public String reportDate;

    public String carPlate;

    /**
     * Primitive long, so an entry without an id reports 0.
     */
    public long requestId;

    public String serviceName;

    public String trailerDestination; // P2P拖车的拖车目的地

    /**
     * Two separate status strings are kept, one for the supply order and one for amount feedback,
     * and nothing here ties them together or validates them.
     */
    public String requestAuditStatus;  // 供应订单状态

    public String auditStatus;// 金额反馈状态

    public String carOwnerPhone;

    public String vipType; // NONE 非VIP  SAVING 储蓄金 NORMAL 普通会员 ADVANCED 高级会员

    /**
     * Primitive flags default to false, so a row built without them reads as not feedbackable, not
     * timed out and not combined.
     */
    public boolean canFeedback; // 能否进行反馈

    public boolean isTimeout; // 是否超时

    public String caseLocation; // 事发地

    public boolean isAggregate; // 是否为合单

    /**
     * String code with no validation; this class does not tie its values to
     * AccountOrderFeedbackStatus.
     */
    public String orderFeedbackStatus;

    public String getOrderFeedbackStatus() {
        return orderFeedbackStatus;
    }

    public void setOrderFeedbackStatus(String orderFeedbackStatus) {
        this.orderFeedbackStatus = orderFeedbackStatus;
    }

    /**
     * Accessor names drop the is prefix, so JavaBeans introspection exposes the properties
     * aggregate and timeout, while the public fields stay isAggregate and isTimeout.
     */
    public boolean isAggregate() {
        return isAggregate;
    }

    /**
     * Writes the field directly because the parameter name aggregate differs from isAggregate.
     */
    public void setAggregate(boolean aggregate) {
        isAggregate = aggregate;
    }

    public String getCarOwnerPhone() {
        return carOwnerPhone;
    }

    public void setCarOwnerPhone(String carOwnerPhone) {
        this.carOwnerPhone = carOwnerPhone;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getCaseLocation() {
        return caseLocation;
    }

    public void setCaseLocation(String caseLocation) {
        this.caseLocation = caseLocation;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public boolean isCanFeedback() {
        return canFeedback;
    }

    public void setCanFeedback(boolean canFeedback) {
        this.canFeedback = canFeedback;
    }

    public boolean isTimeout() {
        return isTimeout;
    }

    public void setTimeout(boolean timeout) {
        isTimeout = timeout;
    }

    public String getTrailerDestination() {
        return trailerDestination;
    }

    public void setTrailerDestination(String trailerDestination) {
        this.trailerDestination = trailerDestination;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getRequestAuditStatus() {
        return requestAuditStatus;
    }

    public void setRequestAuditStatus(String requestAuditStatus) {
        this.requestAuditStatus = requestAuditStatus;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {

        this.auditStatus = auditStatus;
    }
}
