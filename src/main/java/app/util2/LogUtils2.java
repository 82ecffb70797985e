/*
 * Builds log lines prefixed with the calling source location and sends them to Logcat when the
 * static enabled flag is set, or appends them with a timestamp to per-process files. writeLogFile
 * resolves the log directory on first use and caches it in the static logDir, names the file after
 * the current process, then hands the line to appendToFile. logToFile skips the directory and
 * writes to a path the caller gives. appendToFile opens, appends to and closes the file on each
 * call.
 */
package app.util2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;

import app.core.LogCleaner;

public final class LogUtils2 {

    /**
     * Gates only debug, error and info; file writes ignore it. It starts false, so Logcat output
     * stays off until it is set.
     */
    public static boolean enabled;

    /**
     * Returns a "[(Class.java:line)#method ] " prefix for the first frame above the frames of this
     * class and of LogCleaner, whose save methods wrap the file logs.
     */
    public static String getCallerInfo() {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        String selfName = LogUtils2.class.getName();
        String wrapperName = LogCleaner.class.getName();
        int stackIdx = 0;
        // Skips leading frames, such as Thread.getStackTrace itself, up to the first frame of this
        // class; the length - 1 bound keeps the index valid even if no such frame is found.
        while (stackIdx < stackTraceElements.length - 1 && !selfName.equals(stackTraceElements[stackIdx].getClassName())) {
            stackIdx++;
        }
        // Then skips every frame of this class or of LogCleaner, so the frame left is the code
        // that asked to log.
        while (stackIdx < stackTraceElements.length - 1 && (selfName.equals(stackTraceElements[stackIdx].getClassName())
                || wrapperName.equals(stackTraceElements[stackIdx].getClassName()))) {
            stackIdx++;
        }
        StackTraceElement caller = stackTraceElements[stackIdx];
        String clz = caller.getClassName();
        // Reduces the qualified name to a file name: "com.example.Foo$Bar" becomes "Foo$Bar.java",
        // then the next check cuts at the "$" to give "Foo.java" for nested and anonymous classes.
        String[] split = clz.split("\\.");
        if (split.length > 0) {
            clz = split[split.length - 1];
            clz = clz + ".java";
        }
        if (clz.contains("$")) {
            clz = clz.split("\\$")[0];
            clz = clz + ".java";
        }
        String methodName = caller.getMethodName();
        int lineNum = caller.getLineNumber();
        // Frames without line information report a negative number, which is shown as 0.
        if (lineNum < 0) {
            lineNum = 0;
        }
        return "[(" + clz + ":" + lineNum + ")#" + methodName + " ] ";
    }


    /**
     * Null until writeLogFile resolves it or setLogDir sets it; once set, writeLogFile reuses it
     * without looking it up again.
     */
    public static String logDir = null;//文件日志地址

    /**
     * Writes one line to <logDir>/<process name>.log, or to <process name>_crash.log when isCrash
     * is set; a null tag falls back to the context's simple class name.
     */
    public static void writeLogFile(Context context, String tag, String msg, boolean isCrash) {

        // The directory is looked up only while the cached value is null; if the lookup fails,
        // logDir stays null and the next call tries again.
        if (logDir == null) {
            String logDirPath = null;
            try {
                if (context != null) {
                    // This local File shadows the static logDir; the app's external "logs" files
                    // directory is used, else a "logs" folder under the external cache directory,
                    // created if absent.
                    File logDir = context.getExternalFilesDir("logs");
                    if (logDir == null) {
                        logDir = new File(context.getExternalCacheDir().getAbsolutePath() + File.separator + "logs");
                        if (!logDir.exists()) {
                            logDir.mkdir();
                        }
                    }
                    logDirPath = logDir.getAbsolutePath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            logDir = logDirPath;
        }
        // Without a directory nothing is written.
        if (TextUtils.isEmpty(logDir)) {
            return;
        }

        int pid = Process.myPid();

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();

        String processName = null;

        // Finds this process's name by matching its pid among the running app processes, so each
        // process of the app writes its own file.
        if (processInfos != null && !processInfos.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo p : processInfos) {
                try {
                    if (p.pid == pid) {
                        processName = p.processName;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        String fileName = logDir + File.separator + processName;

        if (isCrash) {
            fileName += "_crash.log";
        } else {
            fileName += ".log";
        }
        if (tag == null) {
            tag = context.getClass().getSimpleName();
        }
        // The line body looks like "[tag][(Foo.java:42)#bar ] msg"; appendToFile adds the
        // timestamp in front.
        String log = "[" + tag + "]" + getCallerInfo() + msg;

        appendToFile(fileName, log);
    }


    /**
     * Appends "<timestamp>\t<message>\n" in append mode; an empty path writes nothing, and I/O
     * errors are printed, not thrown.
     */
    public static void appendToFile(String filePath, String message) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (file.exists() || file.isDirectory()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                error("LogUtils", "file not exists");
                e.printStackTrace();
            }
        }
        OutputStream fos = null;
        try {
            fos = new FileOutputStream(file, true);
            // getBytes encodes with the platform default charset.
            String content = DateUtils.format(new Date(), DateUtils.DateFormat.YYYY_MM_DD_T_HH_MM_SS_SSSZ) + "\t" + message + "\n";
            fos.write(content.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Flush and close run even when the write failed, so the file handle is released.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The three Logcat helpers prepend getCallerInfo, so each message shows the caller's file,
     * line and method; they do nothing unless enabled is true.
     */
    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, getCallerInfo() + msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, getCallerInfo() + msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, getCallerInfo() + msg);
        }
    }

    /**
     * A null, empty or whitespace-only dir is ignored; any other value replaces the cached
     * directory, so writeLogFile stops looking one up.
     */
    public static void setLogDir(String dir) {
        if (!StringUtils.isEmpty(dir)) {
            logDir = dir;
        }
    }


    /**
     * 写崩溃日志
     */
    public static void writeCrashLog(Context context, String tag, String msg) {
        writeLogFile(context, tag, msg, true);
    }

    /**
     * 写日志到文件中
     */
    public static void logToFile(Context context, String fileName, String tag, String msg) {
        if (tag == null) {
            tag = context.getClass().getSimpleName();
        }
        // Same line format as writeLogFile, but written to the caller's full file path instead of
        // the log directory.
        String log = "[" + tag + "]" + getCallerInfo() + msg;
        appendToFile(fileName, log);
    }

    /**
     * 写日志文件
     */
    public static void writeLog(Context context, String msg) {
        writeLogFile(context, null, msg, false);
    }

    /**
     * 写日志文件
     */
    public static void writeLogWithTag(Context context, String tag, String msg) {
        writeLogFile(context, tag, msg, false);
    }
}
