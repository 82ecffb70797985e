/*
 * Groups order service types under a named category: groupName labels the group and groupValue
 * lists its OrderServiceTypeBean entries, both as plain public fields.
 */
package com.dradavel.boss.order.model;

import java.io.Serializable;
import java.util.List;

public class OrderBigCategoryBean implements Serializable {
    public String groupName;

    public List<OrderServiceTypeBean> groupValue;

    public static final long serialVersionUID = -2900038408747231263L;

    public String getGroupName() {
        return groupName;
    }

    /**
     * Returns the stored list itself, or null if it was never set, so edits made through it change
     * this bean.
     */
    public List<OrderServiceTypeBean> getGroupValue() {
        return groupValue;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupValue(List<OrderServiceTypeBean> groupValue) {
        this.groupValue = groupValue;
    }
}
