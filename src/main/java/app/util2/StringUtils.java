/*
 * Tests for null or blank strings; isEmptyOrNull also treats the exact text "null" as empty.
 */
package app.util2;

public final class StringUtils {


    public static boolean isEmpty(String string) {
        return string == null || string.trim().length() == 0;
    }


    public static boolean isEmptyOrNull(String string) {
        return string == null || string.equals("null") || string.trim().length() == 0;
    }

}
