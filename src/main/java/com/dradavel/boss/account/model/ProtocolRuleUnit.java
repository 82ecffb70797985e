/*
 * Maps a protocol rule's unit code to the symbol shown beside its value: PERCENT_SIGN gives "%",
 * YUAN gives "元", and null, empty or unknown codes give "".
 */
package com.dradavel.boss.account.model;

import android.text.TextUtils;

/**
 * description: 协议规则计算方式
 */
public class ProtocolRuleUnit {

    public static final String PERCENT_SIGN = "PERCENT_SIGN";// 百分号
    public static final String YUAN = "YUAN";// 元

    public static String getSign(String unit) {
        if (TextUtils.isEmpty(unit)) return "";
        switch (unit) {
            case PERCENT_SIGN:
                return "%";
            case YUAN:
                return "元";
        }
        return "";
    }
}
