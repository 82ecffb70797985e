/*
 * Generic serializable envelope holding an action string, an int code and a payload of type T. It
 * has only the implicit no-argument constructor, so every field is filled through setters or
 * directly.
 */
package com.dradavel.boss.socket.model;

import java.io.Serializable;

public class SocketResponseBean<T> implements Serializable {
    public static final long serialVersionUID = 6046050890449904791L;

    public String action;
    public int code;
    public T data;

    public String getAction() {
        return action;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }
}
