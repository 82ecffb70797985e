/*
 * A service type with an int id, a name and a localFirstChildPositionInList index. It is built by
 * one of three constructors or filled in through setters.
 */
package com.dradavel.boss.order.model;

import java.io.Serializable;

/**
 * 父互斥服务类型
 */
public class OrderServiceTypeBean implements Serializable {
	public static final long serialVersionUID = 2237393959907628971L;
	
	public int id;
	public String name;
	/**
	 * The no-argument and two-argument constructors leave this at 0; only the three-argument
	 * constructor or the setter assigns it. An unset value therefore cannot be told apart from a
	 * real position of 0.
	 */
	public int localFirstChildPositionInList;

	public OrderServiceTypeBean() {
		super();
	}

	public OrderServiceTypeBean(int id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	public OrderServiceTypeBean(int id, String name, int localFirstChildPositionInList) {
		super();
		this.id = id;
		this.name = name;
		this.localFirstChildPositionInList = localFirstChildPositionInList;
	}

	public int getId() {
		return id;
	}

	public int getLocalFirstChildPositionInList() {
		return localFirstChildPositionInList;
	}

	public String getName() {
		return name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLocalFirstChildPositionInList(int localFirstChildPositionInList) {
		this.localFirstChildPositionInList = localFirstChildPositionInList;
	}

	public void setName(String name) {
		this.name = name;
	}
}
