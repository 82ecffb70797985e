/*
 * Reads the device maker from Build.MANUFACTURER and matches a given maker string against five
 * fixed names, ignoring case. Each isX check returns false for null, because equalsIgnoreCase
 * returns false for a null argument.
 */
package app.util2;

import android.os.Build;

public class DeviceUtils {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static boolean isHuawei(String manufacturer) {
        if ("HUAWEI".equalsIgnoreCase(manufacturer)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isXiaomi(String manufacturer) {
        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isOppo(String manufacturer) {
        if ("oppo".equalsIgnoreCase(manufacturer)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isVivo(String manufacturer) {
        if ("vivo".equalsIgnoreCase(manufacturer)) {
            return true;
        } else {
            return false;
        }
    }


    public static boolean isMeizu(String manufacturer) {
        if ("meizu".equalsIgnoreCase(manufacturer)) {
            return true;
        } else {
            return false;
        }
    }
}
