package com.dradavel.boss.account.model;

import java.io.Serializable;

/**
 * 区块链交易记录
 */
public class BlockChainRecordBean implements Serializable {
    public String from;
    public String to;
    public String txTime;
    public String txType;
    public String token;
    /**
     * Kept as text for NumberFormatter.formatNumber.
     */
    public String amount;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getTxTime() {
        return txTime;
    }

    public String getTxType() {
        return txType;
    }

    public String getToken() {
        return token;
    }

    public String getAmount() {
        return amount;
    }
}
