package com.dradavel.boss.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * 分页列表应答：items 为本页数据，账务列表另带合计金额。
 */
public class ResponseListVoBean<T> implements Serializable {
    public static final long serialVersionUID = 1L;

    public List<T> items;
    public boolean hasMoreData;
    public Double totalAmount;// 合计金额

    public List<T> getItems() {
        return items;
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }
}
