/*
 * Holds the two dispatch-type strings, ONLINE and OFFLINE, with no lookup logic.
 */
package com.dradavel.boss.order.model;

public class OrderDispatchType {
    /**
     * 接入式
     */
    public static final String ONLINE = "ONLINE";
    /**
     * 嵌入式
     */
    public static final String OFFLINE = "OFFLINE";
}
