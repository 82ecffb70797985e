/*
 * Formats epoch milliseconds as readable local time and returns the current time shifted by a
 * stored offset from AppPrefs, so app time can differ from the device clock.
 */
package app.notice;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.util2.LogUtils2;

/**
 * 时间工具类
 */
public final class TimeUtils {

    public static String formatTime(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; it
        // uses the default locale and time zone, so 0 gives "1970-01-01 00:00:00" only in UTC.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(calendar.getTime());
    }

    /**
     * 获取调整后的系统时间戳
     */
    public static long getAdjustedTime(Context context) {
        // Without a context no offset can be read, so the raw clock is returned.
        if (context == null) {
            return System.currentTimeMillis();
        }
        LogUtils2.error("tag", AppPrefs.getInstance(context).getTimeOffset() + "");
        // A positive offset moves the result later and a negative one earlier; the offset is
        // logged above before being applied.
        return System.currentTimeMillis() + AppPrefs.getInstance(context).getTimeOffset();
    }
}
