package com.dradavel.boss.profile.model;

import androidx.collection.ArrayMap;

import com.dradavel.boss.RootApplication;

import java.util.List;

import app.user.UserHelper;

/**
 * 角色权限码的判断。缓存为 null（尚未加载）时由 UserHelper 按会话用户重新建立。
 */
public final class UserPermissionType {

    /**
     * 账务管理下各入口的权限：核账、余额、发票、打款、区块链、电子合同
     */
    private static final String[] ACCOUNT_PERMISSIONS = {"RECONCILING_ORDER", "BALANCE", "INVOICE",
            "PAYMENT", "BC_CAPITAL_MANAGE", "ELECTRONIC_CONTRACT_CHECK"};

    public static boolean hasPermission(ArrayMap<String, String> permissions, String permission) {
        if (permissions == null) {
            return UserHelper.hasPermission(RootApplication.getAppContext(), permission);
        }
        return permissions.containsKey(permission);
    }

    /**
     * 有任一账务权限即显示账务管理
     */
    public static boolean hasAccountPermission(List<String> permissions) {
        if (permissions == null) {
            return false;
        }
        for (String permission : ACCOUNT_PERMISSIONS) {
            if (permissions.contains(permission)) {
                return true;
            }
        }
        return false;
    }
}
