/*
 * Maps the invoice type codes general and special to localized labels.
 */
package com.dradavel.boss.account.model;

import android.content.Context;
import android.text.TextUtils;

import com.dradavel.boss.R;

import java.io.Serializable;

public class InvoiceType implements Serializable{
    public static final long serialVersionUID = 4261673065790011971L;
    public static final String GENERAL = "general";
    public static final String SPECIAL = "special";

    /**
     * 返回发票类型名称
     */
    public static final String getName(Context context, String invoiceType) {
        // A null Context, an empty code and an unknown code all yield the empty string, so the
        // result is never null.
        if (context == null || TextUtils.isEmpty(invoiceType)) {
            return "";
        }

        String name = "";

        // Matching is case-sensitive: "General" matches no case and leaves name as "".
        switch (invoiceType) {
            case GENERAL:
                name = context.getString(R.string.cyy_invoice_general);
                break;
            case SPECIAL:
                name = context.getString(R.string.cyy_invoice_special);
                break;
            default:
                break;
        }

        return name;
    }
}
