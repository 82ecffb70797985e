/*
 * Declares the SIGNBILL and CASH pay types and maps them to display strings.
 */
package com.dradavel.boss.order.model;

import android.content.Context;

import com.dradavel.boss.R;

public class OrderPayType {
    /**
     * 签单
     */
    public static final String SIGNBILL = "SIGNBILL";
    /**
     * 现金
     */
    public static final String CASH = "CASH";

    /**
     * Known types map to string resources and any other value is returned unchanged. originString
     * must be non-null, because switching on a null String throws NullPointerException.
     */
    public static String getName(Context context, String originString) {
        switch (originString) {
            case SIGNBILL: {
                return context.getString(R.string.text_order_photo_paytype_signbill);
            }
            case CASH: {
                return context.getString(R.string.text_order_photo_paytype_cash);
            }
        }

        return originString;
    }
}
