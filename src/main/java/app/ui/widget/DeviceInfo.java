/*
 * Reports the device brand, model and OS version from Build, putting in a fixed word when a value
 * is empty.
 */
package app.ui.widget;

import android.os.Build;

import java.util.Locale;

import app.util2.StringUtils;

public class DeviceInfo {
    public static String getBrand() {
        //手机品牌
        String brand = Build.BRAND;
        if (StringUtils.isEmpty(brand)) {
            brand = "other";
        }
        // Locale.ROOT keeps the lowercasing independent of the device language.
        return brand.toLowerCase(Locale.ROOT);
    }

    public static String getModel() {
        //手机型号
        String machine = Build.MODEL;
        if (StringUtils.isEmpty(machine)) {
            machine = "android";
        }
        return machine;
    }

    public static String getOsVersion() {
        //系统版本号
        String os = Build.VERSION.RELEASE;
        if (StringUtils.isEmpty(os)) {
            os = "other";
        } else {
            // For example, a release of "10" is returned as "Android 10".
            os = "Android " + os;
        }
        return os;
    }

}
