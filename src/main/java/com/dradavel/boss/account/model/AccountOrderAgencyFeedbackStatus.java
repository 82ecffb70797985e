/*
 * Maps the agency feedback status codes declared below to localized display labels read from
 * Android string resources. getName is the single entry point. A null Context yields null, and a
 * null or empty code yields the all-items label. Each of the five named codes yields its own
 * label, and any other code yields null.
 */
package com.dradavel.boss.account.model;

import android.content.Context;
import android.text.TextUtils;

import com.dradavel.boss.R;

public class AccountOrderAgencyFeedbackStatus {

    public static final String ALL = ""; // 全部
    public static final String PENDING = "PENDING"; // 待处理
    public static final String HANDLED = "HANDLED"; // 已处理
    public static final String TO_FEEDBACK = "TO_FEEDBACK"; // 有反馈单
    public static final String NO_FEEDBACK = "NO_FEEDBACK"; // 无反馈单
    public static final String NO_FEEDBACK_CONFIRMED = "NO_FEEDBACK_CONFIRMED"; // 确认无反馈单

    public static final String getName(Context context, String status) {

        // 当前上下文为空，则返回
        if (context == null) {

            return null;
        }

        // 无状态，则表示全部
        if (TextUtils.isEmpty(status)) {

            return context.getString(R.string.text_all);
        }

        // Matching is exact and case-sensitive, so a code such as "pending" skips every case and
        // reaches the final null.
        switch (status) {

            case TO_FEEDBACK:

                return context.getString(R.string.text_to_feedback);

            case PENDING:

                return context.getString(R.string.text_pending);

            case HANDLED:

                return context.getString(R.string.text_handled);

            case NO_FEEDBACK:

                return context.getString(R.string.text_no_feedback);

            case NO_FEEDBACK_CONFIRMED:

                return context.getString(R.string.text_no_feedback_confirmed);
        }

        return null;
    }
}
