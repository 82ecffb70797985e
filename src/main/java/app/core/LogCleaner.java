/*
 * Appends log text into per-day folders under the app's logs directory. Every write first
 * recreates today's folder and points LogUtils2 at it, so writes made after midnight land in the
 * new day's folder. Every method catches Exception and prints it, so logging never throws to
 * callers.
 */
package app.core;

import android.content.Context;

import app.util2.DateUtils;
import app.util2.LogUtils2;

import java.io.File;
import java.util.Date;

public class LogCleaner {

    /**
     * The folder name comes from the DateUtils YYYY_MM_DD format, and FileUtils.deleteExpiredLogs
     * later reads these names back with yyyy-MM-dd to remove old days.
     */
    public static void prepareTodayLogDir(Context context) {
        try {
            String currentDate = DateUtils.formatDate(new Date(), DateUtils.DateFormat.YYYY_MM_DD);
            File dir = new File(FileUtils.getLogDir(context) + File.separator + currentDate);
            app.util2.FileUtils.createDirectory(dir);
            LogUtils2.setLogDir(dir.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveLog(Context context, String content) {
        try {
            prepareTodayLogDir(context);
            LogUtils2.writeLog(context, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveLogWithTag(Context context, String tag, String content) {
        try {
            prepareTodayLogDir(context);
            LogUtils2.writeLogWithTag(context, tag, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveSocketLog(Context context, String tag, String content) {
        try {
            prepareTodayLogDir(context);
            // The path is relative to the logs dir: a package folder under today's date folder,
            // made here when missing.
            String filePath = DateUtils.formatDate(new Date(), DateUtils.DateFormat.YYYY_MM_DD) + File.separator
                    + context.getPackageName() + File.separator + "socket.log";
            // Socket lines bypass the current LogUtils2 directory and go to an explicit file, so
            // that file's folder is created separately.
            File file = new File(FileUtils.getLogDir(context) + File.separator + filePath);
            app.util2.FileUtils.createDirectory(file.getParentFile());
            LogUtils2.logToFile(context, file.getAbsolutePath(), tag, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
