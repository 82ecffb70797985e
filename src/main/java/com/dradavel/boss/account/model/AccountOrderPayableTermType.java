/*
 * Holds the display label used for a condition type that has no condition.
 */
package com.dradavel.boss.account.model;

public class AccountOrderPayableTermType {
    /**
     * 条件为空
     */
    public static final String CONDITION_TYPE_NONE_NAME = "无";

}
