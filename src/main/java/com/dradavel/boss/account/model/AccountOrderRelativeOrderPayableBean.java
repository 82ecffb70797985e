/*
 * Serializable holder for the payable figures of one order: agency amounts, balance, final
 * settlement amount, offline paid amount, and the protocol fee with its rule-by-rule details,
 * adjustment amount, reason and total. Figures are stored as given. No method adds or checks them,
 * so any relation between the protocol fee, its adjustment and pTotalFloatAmount is left to
 * whoever fills the bean. The primitive double amounts read 0 when absent, while the Double ones
 * read null.
 */
package com.dradavel.boss.account.model;

import java.io.Serializable;
import java.util.List;

public class AccountOrderRelativeOrderPayableBean implements Serializable{
    /**
     * Stream version for Java serialization; changing it breaks reading of instances serialized
     * earlier.
     */
    public static final long serialVersionUID = 3115912361295568131L;

    /**
     * Primitive, so it defaults to 0 and can never be null, unlike agencyOtherAmount; an absent
     * value cannot be told apart from a real zero.
     */
    public double agencyOutAmount;
    public Double agencyOtherAmount;
    /**
     * 代理方口头协议约定发车费, 出车费
     */
    public double agencyStartingAmount;
    /**
     * 欠款余额
     */
    public Double balanceAmount;
    /**
     * 结单后订单结算金额
     */
    public Double finalDealAmount;
    /**
     * 实际下线收款金额
     */
    public Double offinePayed;
    /**
     * 口头协议费用
     */
    public Double protocolFloatAmount;
    /**
     * 口头协议费用明细
     */
    public List<AccountOrderPayableTermBean> protocolFloatAmountDetails;
    /**
     * 口头协议调整费用
     */
    public Double pFloatAmount;
    /**
     * 口头协议调整原因
     */
    public String pFloatAmountReason;

    /**
     * Returns null when never set; unboxing the result straight into a double throws
     * NullPointerException.
     */
    public Double getProtocolFloatAmount() {
        return protocolFloatAmount;
    }

    public void setProtocolFloatAmount(Double protocolFloatAmount) {
        this.protocolFloatAmount = protocolFloatAmount;
    }

    public Double getpFloatAmount() {
        return pFloatAmount;
    }

    public void setpFloatAmount(Double pFloatAmount) {
        this.pFloatAmount = pFloatAmount;
    }

    public Double getOffinePayed() {
        return offinePayed;
    }

    public void setOffinePayed(Double offinePayed) {
        this.offinePayed = offinePayed;
    }

    public Double getFinalDealAmount() {
        return finalDealAmount;
    }

    public void setFinalDealAmount(Double finalDealAmount) {
        this.finalDealAmount = finalDealAmount;
    }

    public Double getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(Double balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public double getAgencyOutAmount() {
        return agencyOutAmount;
    }

    public void setAgencyOutAmount(double agencyOutAmount) {
        this.agencyOutAmount = agencyOutAmount;
    }

    public Double getAgencyOtherAmount() {
        return agencyOtherAmount;
    }

    public void setAgencyOtherAmount(Double agencyOtherAmount) {
        this.agencyOtherAmount = agencyOtherAmount;
    }

    public double getAgencyStartingAmount() {
        return agencyStartingAmount;
    }

    public void setAgencyStartingAmount(double agencyStartingAmount) {
        this.agencyStartingAmount = agencyStartingAmount;
    }

    /**
     * Returns the same list that was set, or null; each entry is one AccountOrderPayableTermBean
     * rule with its own conditions.
     */
    public List<AccountOrderPayableTermBean> getProtocolFloatAmountDetails() {
        return protocolFloatAmountDetails;
    }

    public void setProtocolFloatAmountDetails(List<AccountOrderPayableTermBean> protocolFloatAmountDetails) {
        this.protocolFloatAmountDetails = protocolFloatAmountDetails;
    }

    public String getpFloatAmountReason() {
        return pFloatAmountReason;
    }

    public void setpFloatAmountReason(String pFloatAmountReason) {
        this.pFloatAmountReason = pFloatAmountReason;
    }

    /**
     * Declared after the accessors but still an ordinary Double field; null until set.
     */
    public Double pTotalFloatAmount;

    public Double getpTotalFloatAmount() {
        return pTotalFloatAmount;
    }

    public void setpTotalFloatAmount(Double pTotalFloatAmount) {
        this.pTotalFloatAmount = pTotalFloatAmount;
    }
}
