/*
 * Places a phone call through CallUtil when the CALL_PHONE permission is held. The variants differ
 * only when the permission is missing: dialOrRequest and dialWithRequestCode ask for it through
 * PermissionUtils with different flag values, dial goes through dialWithRequestCode with request
 * code 1, and dialIfPermitted does nothing.
 */
package app.notice;

import android.Manifest;
import android.content.Context;

import app.util2.CallUtil;
import app.util2.PermissionUtils;

public final class PhoneDialer {
    public static String[] callPhonePermissions = new String[]{
            Manifest.permission.CALL_PHONE
    };

    public static void dialOrRequest(Context context, String phoneNumber){
        if (PermissionUtils.hasPermissions(context, callPhonePermissions)) {
            CallUtil.call(context, phoneNumber);
        } else {
            PermissionUtils.requestPermissionsInternal(context, callPhonePermissions, true, 1);
        }
    }

    public static void dialIfPermitted(Context context, String phoneNumber){
        if (PermissionUtils.hasPermissions(context, callPhonePermissions)) {
            CallUtil.call(context, phoneNumber);
        }
    }

    public static void dial(Context context, String phoneNumber){
        // Uses request code 1, the same code dialOrRequest passes.
        dialWithRequestCode(context, phoneNumber, 1);
    }

    public static void dialWithRequestCode(Context context, String phoneNumber, int requestCode){
        if (PermissionUtils.hasPermissions(context, callPhonePermissions)) {
            CallUtil.call(context, phoneNumber);
        } else {
            PermissionUtils.requestPermissionsInternal(context, callPhonePermissions, false, requestCode);
        }
    }
}
