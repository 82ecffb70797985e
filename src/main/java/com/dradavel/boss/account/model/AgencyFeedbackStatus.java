/*
 * Maps agency feedback status codes to localized labels. ALL is the empty string and is shown with
 * the all label.
 */
package com.dradavel.boss.account.model;

import android.content.Context;
import android.text.TextUtils;

import com.dradavel.boss.R;

public class AgencyFeedbackStatus {
    /**
     * 空字符串--全部
     */
    public static final String ALL = "";
    /**
     * 待发送
     */
    public static final String TO_BE_SEND = "TO_BE_SEND";
    /**
     * 流程中
     */
    public static final String IN_PROGRESS = "IN_PROGRESS";
    /**
     * 已提交
     */
    public static final String SUBMITTED = "SUBMITTED";
    /**
     * 已终止
     */
    public static final String TERMINATED = "TERMINATED";

    /**
     * A null Context gives null and an empty code gives the all label. The four known codes give
     * their resources, and any other code, e.g. "DONE", is returned unchanged.
     */
    public static final String getName(Context context, String acceptState) {

        if (context == null) {
            return null;
        }

        if (TextUtils.isEmpty(acceptState)) {
            return context.getString(R.string.status_all);
        }

        String state;

        switch (acceptState) {
            case TO_BE_SEND:
                state = context.getString(R.string.cyy_status_to_be_send);
                break;
            case IN_PROGRESS:
                state = context.getString(R.string.cyy_status_in_progress);
                break;
            case SUBMITTED:
                state = context.getString(R.string.cyy_status_submitted_receiver);
                break;
            case TERMINATED:
                state = context.getString(R.string.cyy_status_terminated);
                break;
            // Returning the raw code instead of a blank keeps unknown values visible as they are.
            default:
                state = acceptState;
                break;
        }

        return state;
    }
}
