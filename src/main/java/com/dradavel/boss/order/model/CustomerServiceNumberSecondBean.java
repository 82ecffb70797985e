/*
 * Pairs one customer-service number with a techGroupId in a Serializable bean; the fields are
 * public and the accessors pass values through unchanged.
 */
package com.dradavel.boss.order.model;

import java.io.Serializable;

public class CustomerServiceNumberSecondBean implements Serializable {
    public String customerServiceNumber; // 在线客服
    public String techGroupId;

    public String getCustomerServiceNumber() {
        return customerServiceNumber;
    }

    public String getTechGroupId() {
        return techGroupId;
    }

    public void setCustomerServiceNumber(String customerServiceNumber) {
        this.customerServiceNumber = customerServiceNumber;
    }

    public void setTechGroupId(String techGroupId) {
        this.techGroupId = techGroupId;
    }
}
