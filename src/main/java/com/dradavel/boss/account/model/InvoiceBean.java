/*
 * Serializable holder for one invoice: id, number, received date text, status code, amount,
 * verified amount and a bill payables string.
 */
package com.dradavel.boss.account.model;

import java.io.Serializable;

public class InvoiceBean implements Serializable{
    public static final long serialVersionUID = -3809441515253822640L;
    /**
     * Primitive doubles default to 0 when absent; nothing here keeps verifiedAmount within amount.
     */
    public double amount;
    /**
     * Kept as a string and not parsed here.
     */
    public String billPayables;
    public long id;
    public String invoiceNo;
    public String receiveDt;
    /**
     * A plain status code; InvoiceStatus.getName can turn values such as "VERIFYING" into a label,
     * but nothing here checks the value.
     */
    public String status;
    public double verifiedAmount;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getBillPayables() {
        return billPayables;
    }

    public void setBillPayables(String billPayables) {
        this.billPayables = billPayables;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getReceiveDt() {
        return receiveDt;
    }

    public void setReceiveDt(String receiveDt) {
        this.receiveDt = receiveDt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getVerifiedAmount() {
        return verifiedAmount;
    }

    public void setVerifiedAmount(double verifiedAmount) {
        this.verifiedAmount = verifiedAmount;
    }
}
