/*
 * One entry in a work order's history, holding comment text, a creation time as a boxed Long, and
 * a separate string date. Each value is a public field with a getter and setter.
 */
package com.dradavel.boss.order.model;

import java.io.Serializable;

/**
 * 工单流程
 */
public class OrderHistoryBean implements Serializable {
	public static final long serialVersionUID = -6495464369594367073L;

	public String comments;
	/**
	 * Boxed, so this can be null; unboxing a null value into a long throws NullPointerException.
	 */
	public Long createdDate;
	public String localDate;

	public String getComments() {
		return comments;
	}

	public Long getCreatedDate() {
		return createdDate;
	}

	public String getLocalDate() {
		return localDate;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setCreatedDate(Long createdDate) {
		this.createdDate = createdDate;
	}

	public void setLocalDate(String localDate) {
		this.localDate = localDate;
	}
}
