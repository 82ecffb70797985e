/*
 * Serializable holder for one invoice entry: number, type code, received date text and verified
 * amount.
 */
package com.dradavel.boss.account.model;

import java.io.Serializable;

public class InvoiceRecordBean implements Serializable{
    public static final long serialVersionUID = -3688658827262767502L;
    public String invoiceNo;
    /**
     * A type code such as InvoiceType.GENERAL or SPECIAL; InvoiceType.getName turns it into a
     * label, but the field itself is not checked.
     */
    public String invoiceType;
    public String receiveDt;
    /**
     * Primitive, so an absent amount reads as 0.
     */
    public double verifiedAmount;

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getReceiveDt() {
        return receiveDt;
    }

    public void setReceiveDt(String receiveDt) {
        this.receiveDt = receiveDt;
    }

    public double getVerifiedAmount() {
        return verifiedAmount;
    }

    public void setVerifiedAmount(double verifiedAmount) {
        this.verifiedAmount = verifiedAmount;
    }
}
