package com.dradavel.boss.message.model;

import com.dradavel.boss.R;

/**
 * 消息类型对应的列表图标
 */
public final class MessageActionType {

    public static int getImageResId(String messageType) {
        if (messageType == null) {
            return R.drawable.message_icon_order;
        }
        switch (messageType) {
            case "SYSTEM":
                return R.drawable.message_icon_system;
            case "BALANCE_ISSUE":
            case "BALANCE_COMPLETED":
            case "BALANCE_TERMINATE":
            case "AUTO_SUBMIT":
            case "INVOICED":
            case "PAID":
            case "FINANCE_FEEDBACK_HANDLE_TIP":
            case "FINANCE_REAUDIT_TIP":
                return R.drawable.message_icon_finance;
            default:
                // ORDER、SUPPLEMENT 等订单消息
                return R.drawable.message_icon_order;
        }
    }
}
