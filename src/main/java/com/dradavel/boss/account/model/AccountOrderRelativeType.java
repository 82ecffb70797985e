/*
 * String codes for filtering related orders: either all orders or only those with an adjusted fee.
 */
package com.dradavel.boss.account.model;

public class AccountOrderRelativeType {
    /**
     * 全部订单
     */
    public static final String ALL = "ALL";
    /**
     * 调整费用订单
     */
    public static final String FLOATED_ORDER = "FLOATED_ORDER";

}
