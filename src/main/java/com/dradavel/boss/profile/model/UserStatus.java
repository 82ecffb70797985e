package com.dradavel.boss.profile.model;

import android.content.Context;

import com.dradavel.boss.R;

/**
 * 人员账号状态与在线状态的显示文字
 */
public final class UserStatus {

    /**
     * 只有 "ENABLED" 为启用，其余（含 null）为禁用
     */
    public static String getStatusName(Context context, String status) {
        return context.getString("ENABLED".equals(status) ? R.string.user_status_enable : R.string.user_status_disable);
    }

    public static String getOnlineName(Context context, boolean isOnline) {
        return context.getString(isOnline ? R.string.status_in_line : R.string.status_off_line);
    }
}
