/*
 * Declares four cancel-type strings and maps each to a display string.
 */
package com.dradavel.boss.order.model;

import android.content.Context;

import com.dradavel.boss.R;

public class OrderStaffCancelType {
    /**
     * 无法到达 CANT_ARRIVE
     * <p/>
     * 用户取消 USER_CANCEL
     * <p/>
     * 客户催促 USER_HURRY
     * <p/>
     * 其他 OTHER
     */
    public static final String TYPE_CANT_ARRIVE = "CANT_ARRIVE";
    public static final String TYPE_USER_CANCEL = "USER_CANCEL";
    public static final String TYPE_USER_HURRY = "USER_HURRY";
    public static final String TYPE_OTHER = "OTHER";

    /**
     * Null input returns null before the switch, which would otherwise throw NullPointerException.
     * The four known types map to string resources, and anything else comes back unchanged.
     * Context is touched only for the known types.
     */
    public static String getName(Context context, String originType) {
        if (originType == null) return originType;
        switch (originType) {
            case TYPE_CANT_ARRIVE: {
                return context.getString(R.string.text_order_staff_dialog_cancel_type_cant_arrive);
            }
            case TYPE_USER_CANCEL: {
                return context.getString(R.string.text_order_staff_dialog_cancel_type_user_cancel);
            }
            case TYPE_USER_HURRY: {
                return context.getString(R.string.text_order_staff_dialog_cancel_type_user_hurry);
            }
            case TYPE_OTHER: {
                return context.getString(R.string.text_order_staff_dialog_cancel_type_other);
            }
        }

        return originType;
    }
}
