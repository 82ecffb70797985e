/*
 * Maps order status codes to localized labels through Android string resources. The constants are
 * the codes, and getName turns one of them into display text.
 */
package com.dradavel.boss.account.model;

import android.content.Context;
import android.text.TextUtils;

import com.dradavel.boss.R;

public class AccountOrderStatus {

    /**
     * 未开始
     */
    public static final String NOT_STARTED = "NOT_STARTED";
    /**
     * 进行中
     */
    public static final String IN_PROGRESS = "IN_PROGRESS";
    /**
     * 已完成
     */
    public static final String COMPLETED = "COMPLETED";
    /**
     * 订单已确认
     */
    public static final String CONFIRMED = "CONFIRMED";
    /**
     * 未确认
     */
    public static final String NO_CONFIRMED = "NO_CONFIRMED";
    /**
     * 审核中
     */
    public static final String VERIFYING = "VERIFYING";
    /**
     * 已审核
     */
    public static final String VERIFIED = "VERIFIED";

    /**
     * Matching uses String.equals, so it is case-sensitive: "VERIFIED" gives the
     * R.string.order_verified text, while "verified" or any unknown code returns "-".
     */
    public static String getName(Context context, String status){
        // The empty check also keeps null out of the switch, where a null string would throw
        // NullPointerException.
        if (context == null || TextUtils.isEmpty(status)) {
            return "-";
        }

        // Default kept when no case matches, so unknown codes show the same dash as empty ones.
        String tag = "-";

        switch (status){
            case NOT_STARTED:
                tag = context.getString(R.string.status_not_started);
                break;
            case IN_PROGRESS:
                tag = context.getString(R.string.status_in_progress);
                break;
            case COMPLETED:
                tag = context.getString(R.string.status_completed);
                break;
            case VERIFYING:
                tag = context.getString(R.string.cyy_order_verifying);
                break;
            case VERIFIED:
                tag = context.getString(R.string.order_verified);
                break;
            case CONFIRMED:
                tag = context.getString(R.string.status_confirmed);
                break;
            case NO_CONFIRMED:
                tag = context.getString(R.string.status_no_confirmed);
                break;
        }

        return tag;
    }
}
