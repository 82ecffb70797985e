/*
 * Pairs a list of OrderHistoryBean entries with a hasMoreData flag, the same shape OrderListVO
 * uses for OrderBean.
 */
package com.dradavel.boss.order.model;

import java.io.Serializable;
import java.util.List;

/**
 * 工单历史表
 */
public class OrderHistoryVo implements Serializable {
	public static final long serialVersionUID = 350974352066294559L;

	public List<OrderHistoryBean> items;
	/**
	 * Defaults to false, so an instance where this was never set reports no further data.
	 */
	public boolean hasMoreData;

	public List<OrderHistoryBean> getItems() {
		return items;
	}

	public boolean isHasMoreData() {
		return hasMoreData;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

	public void setItems(List<OrderHistoryBean> items) {
		this.items = items;
	}
}
