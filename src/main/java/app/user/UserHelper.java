package app.user;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.dradavel.boss.R;
import com.dradavel.boss.profile.model.UserBean;

import java.util.List;

import app.notice.AppSession;

/**
 * 当前用户的角色权限缓存与用户信息的显示文字。
 * 缓存为 null 表示尚未加载，hasPermission 会从会话用户的 permissions 重新建立。
 */
public final class UserHelper {

    /**
     * 权限码 → 权限码
     */
    private static ArrayMap<String, String> permissionCache;

    public static ArrayMap<String, String> getPermissionCache() {
        return permissionCache;
    }

    public static void setPermissions(List<String> permissions) {
        ArrayMap<String, String> cache = new ArrayMap<>();
        if (permissions != null) {
            for (String permission : permissions) {
                cache.put(permission, permission);
            }
        }
        permissionCache = cache;
    }

    public static void clearPermissions() {
        permissionCache = null;
    }

    /**
     * Without a logged-in user the answer is false and the cache stays unloaded.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (permissionCache == null) {
            UserBean user = AppSession.getInstance(context).getUser();
            if (user == null) {
                return false;
            }
            setPermissions(user.getPermissions());
        }
        return permissionCache.containsKey(permission);
    }

    /**
     * 当前用户所属机构的id，没有用户或机构时为 -1
     */
    public static long getAgencyId(Context context) {
        UserBean user = AppSession.getInstance(context).getUser();
        if (user == null || user.getAgency() == null) {
            return -1;
        }
        return user.getAgency().getId();
    }

    public static String getRoleLabel(Context context, String roleName) {
        return TextUtils.isEmpty(roleName) ? "" : roleName;
    }

    /**
     * 管理员在姓名后显示"（角色）"，其他用户不显示
     */
    public static String getRoleLabel(Context context, UserBean user) {
        if (!user.isAdmin() || TextUtils.isEmpty(user.getRoleName())) {
            return "";
        }
        return wrapInParentheses(context, user.getRoleName());
    }

    public static String getDisplayName(Context context, UserBean user) {
        return (user.getUserName() == null ? "" : user.getUserName()) + getRoleLabel(context, user);
    }

    /**
     * 在线状态图标：在线与离线各一种
     */
    public static int getStatusIconRes(UserBean user) {
        return user.isOnline() ? R.drawable.icon_status_online : R.drawable.icon_status_offline;
    }

    public static String wrapInParentheses(Context context, String text) {
        return "（" + text + "）";
    }

    /**
     * 距 time（毫秒时间戳）已过去多久，如"5分钟前"；不足一分钟为"刚刚"
     */
    public static String formatTimeAgo(Context context, long time) {
        long millis = System.currentTimeMillis() - time;
        if (millis < 60 * 1000L) {
            return "刚刚";
        }
        return formatDuration(context, millis) + "前";
    }

    /**
     * 时长（毫秒）取最大的两级单位，如"2天3小时"、"1小时5分钟"、"12分钟"
     */
    public static String formatDuration(Context context, long millis) {
        long minutes = millis / (60 * 1000L);
        long hours = minutes / 60;
        long days = hours / 24;
        if (days > 0) {
            return days + "天" + (hours % 24) + "小时";
        } else if (hours > 0) {
            return hours + "小时" + (minutes % 60) + "分钟";
        }
        return minutes + "分钟";
    }
}
