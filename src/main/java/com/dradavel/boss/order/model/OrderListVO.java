/*
 * Pairs a list of OrderBean items with a hasMoreData flag, exposed both as public fields and
 * through accessors.
 */
package com.dradavel.boss.order.model;

import java.io.Serializable;
import java.util.List;

/**
 * 工单列表
 */
public class OrderListVO implements Serializable {
    public static final long serialVersionUID = 1152939628480204687L;

    /**
     * Null until set. A null list and an empty list are distinct states, and callers must handle
     * both.
     */
    public List<OrderBean> items;
    public boolean hasMoreData;

    public List<OrderBean> getItems() {
        return items;
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public void setItems(List<OrderBean> items) {
        this.items = items;
    }
}
