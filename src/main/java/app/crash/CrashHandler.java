/*
 * Turns an uncaught exception into a text crash report. The stack trace is captured as a string
 * and placed after a block of device and app details. The report is written to a local crash log
 * through LogUtils2 and handed to the optional callback, and then the process exits.
 * buildDeviceInfo reads HttpConfig's debug flag to decide whether to add the top activity name.
 */
package app.crash;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import app.config2.HttpConfig;
import app.util2.AppUtils;
import app.util2.LogUtils2;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public Application application;

    public CrashCallback callback;

    public CrashHandler(Application application, CrashCallback callback) {
        this.application = application;
        this.callback = callback;
    }

    /**
     * onCrash receives the same report text that is written to the log, and onError receives the
     * original throwable. Both run before the process exits.
     */
    public interface CrashCallback{
        void onCrash(String log);
        void onError(Throwable throwable);
    }

    /**
     * Each entry ends with SPLIT. A new builder is made on each call, so the two calls in
     * uncaughtException each build their own copy of the details.
     */
    public final StringBuilder buildDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("SystemVersion: Android" + Build.VERSION.SDK_INT + SPLIT);
        sb.append("AppVersion:" + AppUtils.getVersionName(application) + " " + SPLIT);
        String phone_info = "DEVICE=" + Build.DEVICE;
        phone_info += "; BOARD=" + Build.BOARD;
        phone_info += "; MODEL=" + Build.MODEL;
        phone_info += "; BRAND=" + Build.BRAND;
        phone_info += "; HARDWARE=" + Build.HARDWARE;
        sb.append("phone info:" + phone_info + SPLIT);
        // The name of the top activity is added only when HttpConfig is in debug mode.
        if (HttpConfig.getInstance().isDebug()) {
            String top=AppUtils.getTopActivityName(application);
            sb.append("top activity"+top+SPLIT);
        }

        return sb;
    }

    private static final String SPLIT = "\r\n";

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String crashInfo = null;
        ByteArrayOutputStream arrayOutputStream = null;
        PrintStream printStream = null;
        try {
            arrayOutputStream = new ByteArrayOutputStream();
            // Printing into an in-memory stream captures the whole trace as text, including any
            // causes, and new String(data) decodes it with the platform default charset. If this
            // step fails, crashInfo stays null and the report contains "null".
            printStream = new PrintStream(arrayOutputStream);
            ex.printStackTrace(printStream);
            byte[] data = arrayOutputStream.toByteArray();
            crashInfo = new String(data);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils2.info("ApplicationErrorHandler", Log.getStackTraceString(e));
        } finally {
            try {
                if (printStream != null)
                    printStream.close();
                if (arrayOutputStream != null)
                    arrayOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils2.info("ApplicationErrorHandler", Log.getStackTraceString(e));
            }
        }

        //存储到本地
        LogUtils2.writeCrashLog(application, "Crash", buildDeviceInfo() + SPLIT + crashInfo);

        // With no callback, the report goes only to the log. In both cases System.exit(0) follows,
        // and no other handler is called.
        if (callback != null) {
            callback.onCrash(buildDeviceInfo() + SPLIT + crashInfo);
            callback.onError(ex);
        }
        //强制关闭
        System.exit(0);
    }

}
