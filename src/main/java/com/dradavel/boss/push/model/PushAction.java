/*
 * Holds the string constants for push action names. Each value equals its constant name, except
 * MESSAGE, whose value is MSG_POPUP.
 */
package com.dradavel.boss.push.model;

public final class PushAction {

    public final static String CREATED = "CREATED";

    public final static String DISPATCH = "DISPATCH";

    public final static String CANCELED = "CANCELED";

    public final static String COMPETE = "COMPETE";

    public final static String GET_LOCAL_LOG = "GET_LOCAL_LOG";

    public final static String APPOINTMENT = "APPOINTMENT";

    /**
     * 弹出消息动作
     */
    public final static String MESSAGE = "MSG_POPUP";
}
