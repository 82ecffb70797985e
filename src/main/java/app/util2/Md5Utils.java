/*
 * Returns the MD5 digest of a string's default-charset bytes as 32 uppercase hex digits, or null
 * without MD5 support.
 */
package app.util2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5(String str) {
        StringBuilder ret = new StringBuilder();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            byte[] ba = md5.digest();
            for (byte b : ba) {
                // Each byte gives two digits, e.g. 10 gives "0A" and -1 gives "FF".
                ret.append(String.format("%02X", b));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        return ret.toString();
    }
}
