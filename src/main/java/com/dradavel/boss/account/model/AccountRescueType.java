/*
 * Maps rescue type codes to localized labels, with a separate label for the empty ALL code when it
 * is used for sorting. Empty and unknown codes share the other-service label.
 */
package com.dradavel.boss.account.model;

import android.content.Context;
import android.text.TextUtils;

import com.dradavel.boss.R;

public class AccountRescueType {
    /**
     * 全部
     */
    public static final String ALL = "";
    /**
     * 事故施救
     */
    public static final String ACCIDENT = "accident";
    /**
     * 非事故施救
     */
    public static final String NOT_ACCIDENT = "notAccident";

    /**
     * 返回施救名称
     */
    public static final String getName(Context context, String rescueType){
        // A missing Context yields null rather than a label, so any caller that displays the
        // result must handle null.
        if (context == null) {
            return null;
        }

        if (TextUtils.isEmpty(rescueType)) {
            return context.getString(R.string.cyy_order_other_service);
        }

        // Same fallback as the empty case, so an unknown code such as "ACCIDENT" (different case)
        // is shown as the other-service label.
        String name = context.getString(R.string.cyy_order_other_service);

        switch (rescueType){
            case ACCIDENT:
                name = context.getString(R.string.cyy_order_rescue_accident);
                break;
            case NOT_ACCIDENT:
                name = context.getString(R.string.cyy_order_rescue_not_accident);
                break;
        }

        return name;
    }

    /**
     * 返回施救排序名称
     */
    public static final String getSortName(Context context, String rescueType){
        if (context == null) {
            return null;
        }

        // ALL is the empty string, so it gets the sort label here, while getName gives the plain
        // other-service label for it.
        if (TextUtils.isEmpty(rescueType)) {
            return context.getString(R.string.cyy_order_other_service_sort);
        }

        // Non-empty codes get exactly what getName gives, including the other-service fallback for
        // unknown ones.
        return getName(context, rescueType);
    }

}
