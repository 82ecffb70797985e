package app.permission;

import java.util.List;

/**
 * 权限申请结果：有授予的回调 onGranted，有拒绝的回调 onDenied，两者可能都回调。
 */
public interface PermissionResultCallback {

    // allGranted：申请的权限全部授予
    void onGranted(List<String> permittedPermissions, boolean allGranted);

    // anyNeverAskAgain：被拒绝的权限中有勾选了“不再询问”的
    void onDenied(List<String> rejectedPermissions, boolean anyNeverAskAgain);
}
