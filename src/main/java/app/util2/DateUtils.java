package app.util2;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public final class DateUtils {

    public enum DateFormat {
        YYYY_MM_DD("yyyy-MM-dd"),
        YYYY_MM_DD_T_HH_MM_SS_SSSZ("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        public final String pattern;

        DateFormat(String pattern) {
            this.pattern = pattern;
        }
    }

    /**
     * A new formatter per call, since SimpleDateFormat is not thread-safe; the default time zone
     * applies.
     */
    public static String formatDate(Date date, DateFormat format) {
        return new SimpleDateFormat(format.pattern).format(date);
    }

    public static String format(Date date, DateFormat format) {
        return formatDate(date, format);
    }
}
