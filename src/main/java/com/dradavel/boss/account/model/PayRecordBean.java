/*
 * Serializable holder for one write-off record: the payable number, the verification time as text,
 * the amount, a payable id and a bill payable number, each with a plain getter and setter. The
 * fields are also public, so callers can read or write them without the accessors.
 */
package com.dradavel.boss.account.model;

import java.io.Serializable;

/**
 * 核销记录
 */

public class PayRecordBean implements Serializable {
    /**
     * payableNo : YF2017081723412541
     * verifiedDt : 2017-08-21 02:07:28
     * amount : 5001.00
     */

    public static final long serialVersionUID = 1242633453326447316L;
    public String payableNo;
    /**
     * Kept as the text received; nothing here parses it into a date.
     */
    public String verifiedDt;
    public double amount;
    public String payableId;

    public String billPayableNo;

    public double getAmount() {
        return amount;
    }

    public String getBillPayableNo() {
        return billPayableNo;
    }

    public String getPayableId() {
        return payableId;
    }

    public String getPayableNo() {
        return payableNo;
    }

    public String getVerifiedDt() {
        return verifiedDt;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBillPayableNo(String billPayableNo) {
        this.billPayableNo = billPayableNo;
    }

    public void setPayableId(String payableId) {
        this.payableId = payableId;
    }

    public void setPayableNo(String payableNo) {
        this.payableNo = payableNo;
    }

    public void setVerifiedDt(String verifiedDt) {
        this.verifiedDt = verifiedDt;
    }
}
