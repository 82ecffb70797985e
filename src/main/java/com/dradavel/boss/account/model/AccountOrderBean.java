/*
 * Carries one payable account-order record and implements Serializable so an instance can be
 * passed or stored whole. Fields are public and are also exposed through getters and setters that
 * store or return the given reference, with no validation, copying or derived values. Most money
 * amounts are boxed Double, so null can mark an amount the data did not include. invoiceValue,
 * unFeedbackCount, payableId and the count fields are primitives that default to zero. The
 * history, invoice and payment lists hold beans declared elsewhere.
 */
package com.dradavel.boss.account.model;

import com.dradavel.boss.order.model.OrderHistoryBean;

import java.io.Serializable;
import java.util.List;

public class AccountOrderBean implements Serializable {

    // uid
    public static final long serialVersionUID = -5372751859784673489L;

    /**
     * Status, the dates and feedbackStatus are plain strings; nothing here checks them against a
     * status list or parses the dates.
     */
    public String status;

    public String startDt;

    public String endDt;

    public Double totalAmount;

    /**
     * Primitive long, so an unset id reads as 0 rather than null.
     */
    public long payableId;//应付单id

    public int orderCount;/*笔数*/

    public String feedbackStatus;

    public String billPayableNo; // 打单付款的跟进单号

    public int feedbackCount; // 反馈总数

    /**
     * Declared as a primitive double although it holds a count; the accessors further down take
     * and return Double and convert through autoboxing.
     */
    public double unFeedbackCount; // 未反馈总数

    public Double payables;/*应付总额*/

    /**
     * Null until set, so callers iterating it need a null check.
     */
    public List<OrderHistoryBean> activities;/*接口调用历史*/


    // 费用构成
    public Double wholeCut;/*整车长途*/

    public Double orderFloatAmount;//费用浮动

    public Double routineCut;/*正常部分*/

    public Double protocolFloatAmount;/*协议浮动*/

    public Double totalCut;/*已执行单费用*/

    public Double offinePayed;/*线下支付*/

    public Double actualPaidAmount;/*实付金额*/


    // 发票信息
    public String invoiceType; // 发票类型，如：INVOICE_TYPE_COMMON普通发票; INVOICE_TYPE_SPECIAL增值税专用发票

    /**
     * Primitive, so a missing tax amount reads as 0.0 and cannot be told apart from a real zero.
     */
    public double invoiceValue; //发票税额

    public List<InvoiceRecordBean> invoices; // 发票信息


    /**
     * Boxed like the other amounts, so null marks an amount not supplied; the getter passes it
     * through without defaulting to 0.
     */
    public Double agencyFeedbackPayables;/*待反馈金额*/


    public String wholeCutReason;


    // 消单付款历史
    public List<PayRecordBean> payments;


    public String rescueType; // 费用类型


    /**
     * Returns the stored list itself, not a copy, so adding to it alters this bean; the same holds
     * for the other list getters.
     */
    public List<PayRecordBean> getPayments() {
        return payments;
    }

    public void setPayments(List<PayRecordBean> payments) {
        this.payments = payments;
    }

    public String getWholeCutReason() {
        return wholeCutReason;
    }

    public void setWholeCutReason(String wholeCutReason) {
        this.wholeCutReason = wholeCutReason;
    }


    public Double getWholeCut() {
        return wholeCut;
    }

    public void setWholeCut(Double wholeCut) {
        this.wholeCut = wholeCut;
    }

    public Double getAgencyFeedbackPayables() {
        return agencyFeedbackPayables;
    }

    public void setAgencyFeedbackPayables(Double agencyFeedbackPayables) {
        this.agencyFeedbackPayables = agencyFeedbackPayables;
    }

    public Double getOrderFloatAmount() {
        return orderFloatAmount;
    }

    public void setOrderFloatAmount(Double orderFloatAmount) {
        this.orderFloatAmount = orderFloatAmount;
    }

    public String getRescueType() {
        return rescueType;
    }

    public void setRescueType(String rescueType) {
        this.rescueType = rescueType;
    }

    public String getBillPayableNo() {
        return billPayableNo;
    }

    public void setBillPayableNo(String billPayableNo) {
        this.billPayableNo = billPayableNo;
    }

    public Double getProtocolFloatAmount() {
        return protocolFloatAmount;
    }

    public void setProtocolFloatAmount(Double protocolFloatAmount) {
        this.protocolFloatAmount = protocolFloatAmount;
    }

    public Double getActualPaidAmount() {
        return actualPaidAmount;
    }

    public void setActualPaidAmount(Double actualPaidAmount) {
        this.actualPaidAmount = actualPaidAmount;
    }

    public List<InvoiceRecordBean> getInvoices() {
        return invoices;
    }

    public void setInvoices(List<InvoiceRecordBean> invoices) {
        this.invoices = invoices;
    }

    public String getFeedbackStatus() {
        return feedbackStatus;
    }

    public void setFeedbackStatus(String feedbackStatus) {
        this.feedbackStatus = feedbackStatus;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public double getInvoiceValue() {
        return invoiceValue;
    }

    public void setInvoiceValue(double invoiceValue) {
        this.invoiceValue = invoiceValue;
    }

    public int getFeedbackCount() {
        return feedbackCount;
    }

    public void setFeedbackCount(int feedbackCount) {
        this.feedbackCount = feedbackCount;
    }


    /**
     * The Double argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setUnFeedbackCount(Double unFeedbackCount) {
        this.unFeedbackCount = unFeedbackCount;
    }

    public long getPayableId() {
        return payableId;
    }

    public void setPayableId(long payableId) {
        this.payableId = payableId;
    }

    public int getOrderCount() {

        return orderCount;
    }

    public void setOrderCount(int orderCount) {

        this.orderCount = orderCount;
    }

    public List<OrderHistoryBean> getActivities() {
        return activities;
    }

    public void setActivities(List<OrderHistoryBean> activities) {
        this.activities = activities;
    }

    public Double getPayables() {
        return payables;
    }

    public void setPayables(Double payables) {
        this.payables = payables;
    }

    public Double getTotalCut() {
        return totalCut;
    }

    public void setTotalCut(Double totalCut) {
        this.totalCut = totalCut;
    }

    public Double getRoutineCut() {
        return routineCut;
    }

    public void setRoutineCut(Double routineCut) {
        this.routineCut = routineCut;
    }


    /**
     * Boxes the primitive on each call, so the result is never null; an unset count comes back as
     * 0.0.
     */
    public Double getUnFeedbackCount() {
        return unFeedbackCount;
    }

    public void setStartDt(String startDt) {
        this.startDt = startDt;
    }

    public String getStartDt() {
        return startDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public String getEndDt() {
        return endDt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Double getOffinePayed() {
        return offinePayed;
    }

    public void setOffinePayed(Double offinePayed) {
        this.offinePayed = offinePayed;
    }

}
