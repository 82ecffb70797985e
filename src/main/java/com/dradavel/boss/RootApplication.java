/*
 * Process-wide application object that sets up shared services at start and holds flags the
 * screens read and write. onCreate stores itself in a static context so getInstance and
 * getAppContext work, registers for process lifecycle events, configures the HTTP client and crash
 * handler, initializes the map SDK, and then hands log folders, WebView setup, database init and
 * notification channels to a background thread. Screens use the public flags to tell whether the
 * splash, main or dispatch screens are showing, and quitApp or autoQuitApp end the session.
 */
package com.dradavel.boss;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.baidu.mapapi.SDKInitializer;
import com.dradavel.boss.profile.model.UserBean;
import com.dradavel.boss.push.model.PushMessageBean;
import com.tencent.bugly.crashreport.CrashReport;

import app.config.UrlConfig;
import app.callback.AuthInterceptor;
import app.core.LogCleaner;
import app.database.DatabaseManager;
import app.keepalive.KeepAliveHelper;
import app.notice.AppSession;
import app.notice.NotificationHelper2;
import app.push.PushManager;
import app.config2.HttpConfig;
import app.crash.CrashHandler;
import app.util2.LogUtils2;
import app.util2.ReceiverRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;

public class RootApplication extends Application implements LifecycleObserver {

    /**
     * Set in onCreate; until then getAppContext and getInstance both return null.
     */
    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void initWebView(RootApplication context) {
        context.setWebViewDataDirectory();
    }

    public static RootApplication getInstance() {
        return (RootApplication) appContext;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Android 9.0以上使用webView需要设置进程的数据目录
     */
    public final void setWebViewDataDirectory() {
        // Only runs on Android 9 (API 28) and later, and only when the current process name
        // differs from the package name, such as in a secondary process or when no name is found.
        // A null name falls back to the package literal as the suffix. setDataDirectorySuffix
        // throws if a WebView was already created in this process, which the catch absorbs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getCurrentProcessName(appContext);
            String packageName = getApplicationContext().getPackageName();
            if (!packageName.equals(processName)) {
                try {
                    WebView.setDataDirectorySuffix(TextUtils.isEmpty(processName) ? "com.dradavel.boss" : processName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Finds the running process whose pid matches this one and returns its name; returns null for
     * a null context, an empty process list, or no match.
     */
    public final String getCurrentProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> listOfRunningProcesses = new ArrayList<>();
        listOfRunningProcesses.addAll(am.getRunningAppProcesses());
        if (listOfRunningProcesses.isEmpty()) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo runningProcess : listOfRunningProcesses) {
            if (runningProcess.pid == android.os.Process.myPid()) {
                return runningProcess.processName;
            }
        }
        return null;
    }

    public int badgeCount;
    public boolean dispatchScreenOpen;
    public boolean mainScreenOpen;
    /**
     * Once SplashActivity marks it, it stays true for the life of the process; no method here
     * clears it.
     */
    public boolean splashShown;
    public PushMessageBean pushMessage;

    public int getBadgeCount() {
        return badgeCount;
    }

    public PushMessageBean getPushMessage() {
        return pushMessage;
    }

    public final void initHttpClient() {
        HttpConfig config = HttpConfig.getInstance();
        config.setHost(UrlConfig.getBaseUrl());
        // Reads time out after 20 seconds, while connecting may take up to one minute.
        config.setReadTimeout(20, TimeUnit.SECONDS);
        config.setConnectTimeout(1, TimeUnit.MINUTES);
        List<Interceptor> interceptors = new ArrayList<>(2);
        interceptors.add(new AuthInterceptor());
        config.addInterceptors(interceptors);
        KeepAliveHelper.initConfig();
        // Installed as the default handler for uncaught exceptions on every thread; onError
        // releases the database and reports the throwable to Bugly, while onCrash only logs the
        // crash text.
        Thread.UncaughtExceptionHandler handler = new CrashHandler(this, new CrashHandler.CrashCallback() {
            @Override
            public void onCrash(String crash) {
                LogUtils2.error("crash", crash);
            }

            @Override
            public void onError(Throwable exception) {
                DatabaseManager.getInstance().release();
                CrashReport.postCatchedException(exception);
            }
        });
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    public boolean isSplashShown() {
        return splashShown;
    }

    public boolean isMainScreenOpen() {
        return mainScreenOpen;
    }

    public boolean isDispatchScreenOpen() {
        return dispatchScreenOpen;
    }

    public void quitApp() {
        UserBean user = AppSession.getInstance(appContext).getUser();
        if (user != null) {
            // Only a logged-in user has a push alias removed; the session is cleared and the quit
            // broadcast sent either way.
            PushManager.removeAlias(appContext, (int) user.getPersonId());
        }
        AppSession.getInstance(appContext).logout();
        ReceiverRegistry.sendBroadcast(appContext, new Intent("ACTION_QUIT"));
        KeepAliveHelper.stopKeepAlive(appContext);
    }

    /**
     * Same as quitApp without removing the push alias, and it broadcasts a separate auto-quit
     * action so receivers can tell the two apart.
     */
    public void autoQuitApp() {
        AppSession.getInstance(appContext).logout();
        ReceiverRegistry.sendBroadcast(appContext, new Intent("ACTION_AUTO_QUIT"));
        KeepAliveHelper.stopKeepAlive(appContext);
    }

    public void setBadgeCount(int count) {
        this.badgeCount = count;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set first, since getInstance and everything below rely on the static context.
        RootApplication.appContext = this;
        // 生命周期监听
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        initHttpClient();
        SDKInitializer.initialize(this);
        // 子线程处理
        new Thread() {
            @Override
            public void run() {
                LogCleaner.prepareTodayLogDir(RootApplication.getAppContext());
                initWebView(RootApplication.this);
                DatabaseManager.getInstance().init(RootApplication.getAppContext());
                NotificationHelper2.createNotificationChannels(RootApplication.getAppContext());
            }
        }.start();
    }

    public boolean isInForeground() {
        LogUtils2.debug("isRunInForeground", String.valueOf(inForeground));
        return inForeground;
    }

    /**
     * Starts true and then follows the process lifecycle: ON_START sets it true, ON_STOP sets it
     * false.
     */
    public boolean inForeground = true;

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        inForeground = false;
        LogUtils2.debug("isRunInForeground", String.valueOf(false));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        inForeground = true;
        LogUtils2.debug("isRunInForeground", String.valueOf(true));
    }

    public void markSplashShown() {
        this.splashShown = true;
    }


    public void setMainScreenOpen(boolean mainScreenOpen) {
        this.mainScreenOpen = mainScreenOpen;
    }

    public void setDispatchScreenOpen(boolean dispatchScreenOpen) {
        this.dispatchScreenOpen = dispatchScreenOpen;
    }

    public long lastTime;

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setPushMessage(PushMessageBean pushMessage) {
        this.pushMessage = pushMessage;
    }

}
