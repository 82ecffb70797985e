/*
 * Maps invoice status codes to localized labels. getSortName adds a label for the empty ALL code
 * and otherwise defers to getName.
 */
package com.dradavel.boss.account.model;

import android.content.Context;
import android.text.TextUtils;

import com.dradavel.boss.R;

public class InvoiceStatus {
    /**
     * 全部
     */
    public static final String ALL = "";
    /**
     * 待认领
     */
    public static final String UNVERIFIED = "UN_VERIFIED";
    /**
     * 认领中（未收齐）
     */
    public static final String VERIFYING = "VERIFYING";
    /**
     * 已收齐
     */
    public static final String VERIFIED = "VERIFIED";

    /**
     * 返回状态名称
     */
    public static String getName(Context context, String accountingState) {
        // A null Context or an empty code returns the input itself, so the result is null or ""
        // rather than a label; getSortName handles the empty case before calling here.
        if (context == null || TextUtils.isEmpty(accountingState)) {
            return accountingState;
        }

        String state;

        // Matching is case-sensitive, and the unverified code is "UN_VERIFIED", so "UNVERIFIED"
        // falls to the default and is returned unchanged.
        switch (accountingState) {
            case UNVERIFIED:
                state = context.getString(R.string.cyy_invoice_status_unverified);
                break;
            case VERIFYING:
                state = context.getString(R.string.cyy_invoice_status_verifying);
                break;
            case VERIFIED:
                state = context.getString(R.string.cyy_invoice_status_verified);
                break;
            default:
                state = accountingState;
                break;
        }
        return state;
    }

    /**
     * 返回排序名称
     */
    public static String getSortName(Context context, String sortState) {

        // Unlike getName, a null Context gives null here even for a non-empty code.
        if (context == null) {
            return null;
        }

        if (TextUtils.isEmpty(sortState)) {
            return context.getString(R.string.cyy_invoice_status_all);
        }

        // Non-empty codes get exactly what getName gives, including the raw code for unknown ones.
        return getName(context, sortState);
    }
}
