/*
 * Uploads app log files to Qiniu storage with the same configuration as image uploads. getInstance
 * records the latest Context, initUploader builds the SDK uploader, startUploadLogService hands
 * the login token and log id to UploadLogService, and uploadLog sends one file.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.dradavel.boss.file.UploadLogService;
import com.dradavel.boss.file.model.UploadLogParam;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import app.util2.LogUtils2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class UploadLogManager {
    public static UploadLogManager instance;
    public static UploadManager uploadManager;
    public static WeakReference<Context> contextRef;

    public static UploadLogManager getInstance(final Context context) {
        if (instance == null) {
            instance = new UploadLogManager();
        }
        // Each call replaces the weak Context, while the static instance and uploader carry over
        // between calls.
        contextRef = new WeakReference(context);
        return instance;
    }

    public static void initUploadManager(final String token) {
        // 与图片上传同一配置（含 boss.uploadHost 固定上传地址）
        uploadManager = new UploadManager(UploadImageManager.buildConfiguration(contextRef.get()));
    }

    public void initUploader(final String token) {
        initUploadManager(token);
    }

    /**
     * UpgradeManager.uploadLogForUser calls this with the user's token and the matching log id.
     */
    public void startUploadLogService(String token, long logId) {
        Intent intent = new Intent(contextRef.get(), UploadLogService.class);
        intent.putExtra("login_token", token);
        intent.putExtra("log_id", logId);
        contextRef.get().startService(intent);
    }

    public void uploadLog(final UploadLogParam uploadLogParam,
                          final File file,
                          final String token,
                          final UpCompletionHandler handler) {

        // Unlike uploadImage there is no null check on uploadManager, so initUploader must run
        // first. The handler goes to the SDK directly, with no hop to the main thread.
        Map<String, String> params = new HashMap<>();
        params.put("x:token", uploadLogParam.getToken());
        params.put("x:logId", uploadLogParam.getLogId());
        params.put("x:osType", "ANDROID");
        // osVersion is the one that UploadLogService puts in the param.
        params.put("x:osVersion", uploadLogParam.getOsVersion());

        // The key is the fixed prefix plus the file name, so x.zip becomes
        // applogs/agencyapp/android/x.zip.
        String path = "applogs/agencyapp/android/" + file.getName();
        LogUtils2.info("UploadLogManager", path);
        uploadManager.put(file, path, token, handler, new UploadOptions(params, null, true,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                    }
                }, null));

    }
}
