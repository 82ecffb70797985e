/*
 * Checks and requests runtime permissions from an Activity. When a denied permission gets no
 * rationale and the caller asks for it, a dialog lists readable permission names and offers to
 * open the app's system settings page. The dialog is kept in the static settingsDialog, and while
 * it is showing, requestPermissionsInternal returns at once, so a new request does not start over
 * an open dialog. Request results reach the Activity's onRequestPermissionsResult with the given
 * request code.
 */
package app.util2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dradavel.ciara.R;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {

    /**
     * Set by showPermissionSettingDialog and read by requestPermissionsInternal; it holds the last
     * dialog created, whether or not it is still showing.
     */
    public static AlertDialog settingsDialog = null;

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Below Android M permissions are granted at install, so true is returned before any null
        // check, even for a null context or array.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // On M and later, a null context or a null or empty array gives false.
        if (context == null || permissions == null || permissions.length == 0) {
            return false;
        }
        int size = permissions.length;
        int ret = 0;
        for (int i = 0; i < size; ++i) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                ret++;
            }
        }
        // True only when every listed permission is granted; a single missing one makes it false.
        return size == ret;
    }


    /**
     * Opens the system details screen of this app, where the user can grant permissions by hand; a
     * null context does nothing.
     */
    public static void openAppSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Maps each known permission to a readable label and joins the labels after an intro text, one
     * "\n●label" each; unknown permissions are dropped, and "" is returned if none is known.
     */
    public static String buildPermissionMessage(Context context, List<String> permissions) {
        if (permissions == null || permissions.isEmpty()) {
            return "";
        }
        int size = permissions.size();
        ArrayMap<String, String> permissionList = new ArrayMap<>(1);

        for (int i = 0; i < size; ++i) {
            String permission = permissions.get(i);
            String permissionStr = null;
            switch (permission) {
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    permissionStr = context.getString(R.string.core_permission_location);
                    break;
                case Manifest.permission.CALL_PHONE:
                    permissionStr = context.getString(R.string.core_permission_call_phone);
                    break;
                case Manifest.permission.CAMERA:
                    permissionStr = context.getString(R.string.core_permission_camera);
                    break;

                case Manifest.permission.READ_CONTACTS:
                case Manifest.permission.WRITE_CONTACTS:
                    permissionStr = context.getString(R.string.core_permission_contact);
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    permissionStr = context.getString(R.string.core_permission_storage);
                    break;
                default:
                    break;
            }
            if (permissionStr != null) {
                // Keying by label removes duplicates: ACCESS_COARSE_LOCATION and
                // ACCESS_FINE_LOCATION both add the location label, which then shows once. Lines
                // follow the map's order, not the order of the input list.
                permissionList.put(permissionStr, permissionStr);
            }
        }
        if (permissionList.isEmpty()) {
            return "";
        }
        StringBuffer msg = new StringBuffer();
        msg.append(context.getText(R.string.core_permission_setting_info));
        for (String temp : permissionList.keySet()) {
            msg.append("\n●" + temp);
        }
        return msg.toString();
    }


    public static void requestPermissions(Context context, String[] permissions, boolean showSettingDialog) {
        // Always uses request code 1.
        requestPermissionsInternal(context, permissions, showSettingDialog, 1);
    }

    /**
     * Does nothing for a null or empty array, a non-Activity context, an open settings dialog, a
     * version below M, or when every permission is already granted.
     */
    public static void requestPermissionsInternal(Context context, String[] permissions, boolean showSettingDialog, int requestCode) {
        if (context == null || permissions == null || permissions.length == 0) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        if (settingsDialog != null && settingsDialog.isShowing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasPermissions(context, permissions)) {
                return;
            }
            boolean denyPermanently = false;
            int size = permissions.length;
            List<String> permissionDenied = new ArrayList<>();
            // A permission is collected only when it is denied, needs no rationale and
            // showSettingDialog is true; with showSettingDialog false nothing is collected and the
            // request is always made.
            for (int i = 0; i < size; ++i) {
                int granted = ContextCompat.checkSelfPermission(context, permissions[i]);
                boolean showTips = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[i]);
                if (granted == PackageManager.PERMISSION_DENIED && !showTips && showSettingDialog) {
                    denyPermanently = true;
                    permissionDenied.add(permissions[i]);
                }
            }
            // 是否永久拒绝了权限
            if (denyPermanently) {
                // The dialog lists only the collected permissions, and no request is made in this
                // call.
                showPermissionSettingDialog(context, permissionDenied, showSettingDialog);
            } else {
                // 做一次权限请求
                ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
            }
        }
    }


    /**
     * Shows a dialog with the tips text plus the buildPermissionMessage list, and its positive
     * button opens the app settings; a null context or an empty list does nothing.
     */
    public static void showPermissionSettingDialog(final Context context, List<String> permissions, boolean cancelable) {
        if (context == null || permissions == null || permissions.isEmpty()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).
                setTitle(context.getString(R.string.core_permission_setting)).
                setMessage(context.getString(R.string.core_permission_setting_tips) +
                        buildPermissionMessage(context, permissions)).
                setPositiveButton(context.getString(R.string.core_permission_setting_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        PermissionUtils.openAppSettings(context);
                    }
                });
        if (!cancelable) {
            // This button has no listener, so pressing it just closes the dialog.
            builder.setNegativeButton(context.getString(R.string.core_permission_setting_no), null);
        }
        // Stored before it is shown, so requestPermissionsInternal can see the open dialog.
        settingsDialog = builder.create();

        if (cancelable) {
            settingsDialog.setCancelable(false);
            settingsDialog.setCanceledOnTouchOutside(false);
        }

        if (!settingsDialog.isShowing()) {
            settingsDialog.show();
        }
    }
}
