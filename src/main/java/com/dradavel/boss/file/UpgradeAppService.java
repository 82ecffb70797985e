/*
 * Downloads and installs an app upgrade package. onStartCommand reads an UpgradeAppInfo extra and
 * builds versioned temporary and final file paths in the download directory; it then either
 * installs an already present final file at once or starts a download. The download writes to the
 * temporary file and shows progress in one notification. On finish it renames that file to the
 * final name, installs it and stops; on error it deletes the partial file and stops. The static
 * isDownloading flag is cleared on each outcome and in onDestroy.
 */
package com.dradavel.boss.file;

import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dradavel.boss.file.model.UpgradeAppInfo;
import com.umeng.umzid.R;

import app.ui.dialog.ToastUtils2;
import app.core.FileUtils;
import app.notice.NotificationHelper2;
import app.http.DownloadManager;
import app.util2.LogUtils2;
import app.util2.StringUtils;

import java.io.File;

/**
 * 更新安装包服务
 */
public class UpgradeAppService extends Service {
    public File apkFile;
    public File tempFile;
    public String appDir;
    /**
     * Holds the latest start id; stopSelf(startId) stops the service only if no newer start
     * request has arrived since.
     */
    public int startId = -1;

    /**
     * The last percentage posted, used to skip notification updates that would not move the bar
     * forward.
     */
    public int lastProgress = 0;
    public NotificationCompat.Builder notificationBuilder;
    public NotificationManager notificationManager;

    public static boolean isDownloading;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.startId = startId;

        if (intent != null) {
            // A missing intent or extra leads to no work, and the default return value is still
            // given.
            UpgradeAppInfo info = intent.getParcelableExtra("update_info");
            if (info != null) {
                appDir = FileUtils.getDownloadDir(this);
                tempFile = new File(appDir, String.format(getString(R.string.f_upgrade_temp_app_file), info.version));
                apkFile = new File(appDir, String.format(getString(R.string.f_upgrade_app_file), info.version));
                // The final name exists only after a finished download has been renamed, so
                // finding it skips the download entirely.
                if (apkFile.exists()) {
                    isDownloading = false;
                    installApk(apkFile);
                    stopSelf(startId);
                } else {
                    downloadApk(info.downloadUrl);
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Uses the same id as createNotification and updateProgress; exceptions are swallowed,
     * including the one thrown when no notification manager has been created yet.
     */
    public void cancelNotification() {
        try {
            notificationManager.cancel(-2147483647);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id must match the channel created below, which Android O and later require
        // before notify can show anything.
        notificationBuilder = new NotificationCompat.Builder(this, "UPGRAGE_APP")
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setTicker("正在下载...")
                .setContentText("0%")
                .setContentTitle(getString(R.string.app_name) + "更新")
                .setProgress(100, 0, false);

        NotificationManagerCompat compat = NotificationManagerCompat.from(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            compat.createNotificationChannelGroup(new NotificationChannelGroup("UPGRAGE_APP", "UPGRAGE_APP"));
            compat.createNotificationChannel(NotificationHelper2.createDefaultChannel("UPGRAGE_APP"));
        }
        compat.notify(-2147483647, notificationBuilder.build());
    }

    public void updateProgress(int progress) {
        // Reposts only when the value rises: 42 followed by 42 posts once, which avoids rebuilding
        // the notification on every progress callback.
        if (lastProgress < progress) {
            notificationBuilder.setContentText(progress + "%");
            notificationBuilder.setProgress(100, progress, false);
            notificationManager.notify(-2147483647, notificationBuilder.build());
        }
        lastProgress = progress;
    }

    public final void downloadApk(String url) {
        // An empty URL returns before any toast or notification appears.
        if (StringUtils.isEmpty(url)) return;
        LogUtils2.debug("UpgradeAppService", "开始下载安装包");
        ToastUtils2.showToastText(this, "正在下载更新...");
        createNotification();
        // Removes any stale partial file so the download starts from an empty file.
        if (tempFile.exists()) tempFile.delete();
        DownloadManager.getInstance().download(url,
                tempFile.getAbsolutePath(),
                new DownloadManager.DownloadListener() {
                    @Override
                    public void onProgress(int progress, long current, long total) {
                        LogUtils2.debug("UpgradeAppService", "安装包进度:" + progress);
                        updateProgress(progress);
                    }

                    @Override
                    public void onError(Exception e) {
                        isDownloading = false;
                        LogUtils2.debug("UpgradeAppService", "安装包下载失败");
                        ToastUtils2.showToastText(UpgradeAppService.this, String.format(getString(R.string.download_fail), "安装包下载"));
                        cancelNotification();
                        if (tempFile.exists()) tempFile.delete();
                        stopSelf(startId);
                    }

                    @Override
                    public void onFinish() {
                        isDownloading = false;
                        LogUtils2.debug("UpgradeAppService", "安装包下载成功");
                        LogUtils2.debug("UpgradeAppService",
                                "安装包重命名：" + tempFile.renameTo(apkFile));

                        cancelNotification();
                        if (apkFile.exists())
                            installApk(apkFile);
                        stopSelf(startId);
                    }

                    @Override
                    public void onCancel() {
                        isDownloading = false;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDownloading = false;
        cancelNotification();
    }

    public final void installApk(File file) {
        if (!file.exists()) return;

        // The file is exposed through a FileProvider URI under the package name plus
        // ".fileprovider", and the read-grant flag lets the installer open it.
        Uri uri = FileUtils.getFileUri(this.getBaseContext(), file, getPackageName() + ".fileprovider");
        Intent install = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from a Service context rather than an
        // Activity.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(install);
    }
}
