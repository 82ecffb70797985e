/*
 * A remark on a work order, holding comment text, an author, a creation time and two read flags.
 */
package com.dradavel.boss.order.model;

import java.io.Serializable;

/**
 * 工单备注
 */
public class OrderRemarkBean implements Serializable {
	public static final long serialVersionUID = 4758399896662349939L;

	/**
	 * bossRead and displayRead are boxed Booleans, so each can be null as well as true or false.
	 * Unboxing a null one, for example in an if condition, throws NullPointerException.
	 */
	public Boolean bossRead;
	public String comments;
	public String createBy;
	/**
	 * A primitive long, so it reads 0 when never set.
	 */
	public long createDt;
	public Boolean displayRead;

	public Boolean isBossRead() {
		return bossRead;
	}

	public void setBossRead(Boolean bossRead) {
		this.bossRead = bossRead;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public long getCreateDt() {
		return createDt;
	}

	public void setCreateDt(long createDt) {
		this.createDt = createDt;
	}

	public Boolean getDisplayRead() {
		return displayRead;
	}

	public void setDisplayRead(Boolean displayRead) {
		this.displayRead = displayRead;
	}
}
