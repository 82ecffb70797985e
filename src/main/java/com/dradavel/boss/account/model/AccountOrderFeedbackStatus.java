/*
 * Defines amount feedback status codes and two ways to label them from Android string resources.
 * getName serves status display and getSelectorName serves filter choices, and the two cover
 * different subsets of the codes. Both return null for a null Context and return the raw code for
 * any code they do not map. With a non-null Context, a non-empty code therefore always yields some
 * text.
 */
package com.dradavel.boss.account.model;

import android.content.Context;
import android.text.TextUtils;

import com.dradavel.boss.R;

public class AccountOrderFeedbackStatus {

    public static final String FEEDBACK_TIMEOUT = "FEEDBACK_TIMEOUT"; // 金额反馈超时
    public static final String FEEDBACKABLE = "FEEDBACKABLE"; // 可反馈金额
    public static final String FEEDBACKED = "FEEDBACKED"; // 已反馈金额
    public static final String SUBMITTED = "SUBMITTED"; // 审核待处理
    public static final String PROCESSED = "PROCESSED"; // 反馈已处理
    public static final String COMMITTED = "COMMITTED"; // 金额反馈待处理
    public static final String ALL = "ALL"; // 全部
    public static final String FEEDBACK_PROCESSED = "FEEDBACK_PROCESSED"; // 已处理

    public static final String getName(Context context, String status) {

        // 当前上下文为空，则返回null
        if (context == null) {

            return null;
        }

        // 无状态，则返回null
        if (TextUtils.isEmpty(status)) {

            // Unlike getSelectorName, an empty code gives null here rather than a label.
            return null;
        }

        // FEEDBACKED, ALL and FEEDBACK_PROCESSED have no case here, so getName(context, "ALL")
        // returns the string ALL unchanged.
        switch (status) {

            case FEEDBACK_TIMEOUT:

                return context.getString(R.string.text_feedback_timeout);

            case FEEDBACKABLE:

                return context.getString(R.string.text_feedbackable);

            case COMMITTED:

                return context.getString(R.string.text_committed);

            case PROCESSED:

                return context.getString(R.string.text_processed);

            case SUBMITTED:

                return context.getString(R.string.text_submitted);
        }

        return status;
    }

    public static final String getSelectorName(Context context, String status) {

        // 当前上下文为空，则返回null
        if (context == null) {

            return null;
        }

        // 无状态，则表示全部
        if (TextUtils.isEmpty(status)) {

            // Null or empty input and the ALL code both produce this same selector label.
            return context.getString(R.string.text_selector_all);
        }

        // Only FEEDBACK_TIMEOUT, FEEDBACKABLE, FEEDBACKED, FEEDBACK_PROCESSED and ALL have
        // selector labels. For example, getSelectorName(context, "COMMITTED") falls through and
        // returns COMMITTED itself.
        switch (status) {

            case FEEDBACK_TIMEOUT:

                return context.getString(R.string.text_selector_feedback_timeout);

            case FEEDBACKABLE:

                return context.getString(R.string.text_selector_feedbackable);

            case FEEDBACKED:

                return context.getString(R.string.text_selector_feedbacked);

            case FEEDBACK_PROCESSED:

                return context.getString(R.string.text_selector_feedback_processed);

            case ALL:

                return context.getString(R.string.text_selector_all);
        }

        return status;
    }


}
