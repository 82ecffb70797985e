/*
 * Serializable holder for a single long payableId, read and written either through its getter and
 * setter or through the public field.
 */
package com.dradavel.boss.socket.model;

import java.io.Serializable;

public class SocketAccountOrderResponseBean implements Serializable {
    public static final long serialVersionUID = -7823752690743249781L;

    public long payableId;

    public long getPayableId() {
        return payableId;
    }

    public void setPayableId(long payableId) {
        this.payableId = payableId;
    }
}
