/*
 * Extends OrderBean with account-side fields for one related order: balance, bill status, creation
 * time text, fee adjustment amount and reason, and payables.
 */
package com.dradavel.boss.account.model;

import com.dradavel.boss.order.model.OrderBean;

public class AccountRelativeOrder extends OrderBean {

    /**
     * Stream version used by Java serialization for this subclass; changing it breaks reading of
     * instances serialized earlier.
     */
    public static final long serialVersionUID = 8329796484559407051L;

    /**
     * The amounts are Double and stay null when absent, so check them before unboxing.
     */
    public Double balanceAmount;
    public String billStatus;
    /**
     * Creation time is kept as text and not parsed here.
     */
    public String createDt;
    public String floatAmountReason;
    public Double orderFloatAmount;
    public Double payables;

    public Double getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(Double balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public String getFloatAmountReason() {
        return floatAmountReason;
    }

    public void setFloatAmountReason(String floatAmountReason) {
        this.floatAmountReason = floatAmountReason;
    }

    public Double getOrderFloatAmount() {
        return orderFloatAmount;
    }

    public void setOrderFloatAmount(Double orderFloatAmount) {
        this.orderFloatAmount = orderFloatAmount;
    }

    public Double getPayables() {
        return payables;
    }

    public void setPayables(Double payables) {
        this.payables = payables;
    }
}
