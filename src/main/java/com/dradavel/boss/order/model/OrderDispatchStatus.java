/*
 * Declares three dispatch-status strings and maps them to display text.
 */
package com.dradavel.boss.order.model;

import android.content.Context;

import com.dradavel.boss.R;

public class OrderDispatchStatus {
    public static final String IGNORED = "IGNORED";
    public static final String DISPATCHING = "DISPATCHING";
    public static final String RECEIVED = "RECEIVED";

    /**
     * A null status gives an empty string, and an unknown status is returned as is. Context is
     * used only for the three known statuses, which need a non-null context.
     */
    public static String getName(Context context, String status) {
        if (status == null) return "";
        switch (status) {
            case DISPATCHING: {
                return context.getString(R.string.text_order_add_dispatching);
            }
            case RECEIVED: {
                return context.getString(R.string.text_order_add_received);
            }
            case IGNORED: {
                return context.getString(R.string.text_order_add_ignored);
            }
            default: {
                return status;
            }
        }
    }
}
