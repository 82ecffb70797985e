/*
 * Generic serializable envelope that pairs an action string with a payload of type T. It can be
 * built empty and filled through setters, or built in one step with the two-argument constructor.
 */
package com.dradavel.boss.socket.model;

import java.io.Serializable;

public class SocketRequestBean<T> implements Serializable {
    public static final long serialVersionUID = 3224778204549366122L;

    public String action;
    public T data;

    public SocketRequestBean() {
    }

    public String getAction() {
        return action;
    }

    public T getData() {
        return data;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(T data) {
        this.data = data;
    }

    public SocketRequestBean(String action, T data) {
        this.action = action;
        this.data = data;
    }
}
