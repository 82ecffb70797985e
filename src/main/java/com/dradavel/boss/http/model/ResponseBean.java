package com.dradavel.boss.http.model;

import java.io.Serializable;

/**
 * 服务端统一应答：code 为 200 时成功，message 为提示文字，data 为业务数据。
 */
public class ResponseBean<T> implements Serializable {
    public static final long serialVersionUID = 1L;

    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
