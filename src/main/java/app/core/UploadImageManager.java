/*
 * Uploads order photos to Qiniu storage and records each outcome. All state is static: one shared
 * instance, the SDK UploadManager, a weak reference to the latest Context and the pending-file
 * list. uploadImage does nothing until initUploader has built the uploader, and onUploadFinished
 * does nothing until loadPendingFiles has created the list. A successful upload has its local copy
 * deleted. buildConfiguration is also used by UploadLogManager, so both uploaders share the same
 * timeouts, retries and host.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dradavel.boss.file.UploadImageService;
import com.dradavel.boss.file.model.PendingSynchronizedFileBean;
import com.dradavel.boss.file.model.UploadOrderImageParams;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.tencent.bugly.crashreport.CrashReport;

import app.config.UrlConfig;
import app.notice.AppSession;
import app.sync.pending.PendingFileRecord;
import app.util.JsonUtils;
import app.util2.LogUtils2;
import app.util2.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UploadImageManager {
    public static UploadImageManager instance;
    public static UploadManager uploadManager;
    /**
     * Replaced on every getInstance call, so methods use the Context passed most recently; because
     * it is weak, get() can return null once that Context is gone.
     */
    public static WeakReference<Context> contextRef;
    public static List<PendingSynchronizedFileBean> pendingFiles;

    public static UploadImageManager getInstance(final Context context) {
        if (instance == null) {
            instance = new UploadImageManager();
        }
        contextRef = new WeakReference(context);
        return instance;
    }

    public static void initUploadManager(final String token) {
        uploadManager = new UploadManager(buildConfiguration(contextRef.get()));
    }

    /**
     * 七牛上传配置，图片与日志上传共用
     */
    static Configuration buildConfiguration(Context context) {
        // If the resume recorder cannot be created, the error goes to crash reporting and the
        // configuration is built with a null recorder.
        FileRecorder recorder = null;
        try {
            recorder = new FileRecorder(FileUtils.getCacheDirPath(context));
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        Configuration.Builder builder = new Configuration.Builder().connectTimeout(60) // 链接超时
                .retryMax(6) // 重试次数
                .recorder(recorder) // 分片上传或断点上传时，已上传的portion记录器
                .responseTimeout(90); // 服务器响应超时
        // 配置了固定上传地址时不用七牛自选的上传域名
        if (UrlConfig.getUploadHost() != null) {
            // A fixed host replaces automatic zone selection, and uploads to it use plain HTTP.
            builder.zone(new FixedZone(new String[]{UrlConfig.getUploadHost()})).useHttps(false);
        }
        return builder.build();
    }

    public void clearPending() {
        pendingFiles.clear();
    }

    public List<PendingSynchronizedFileBean> getPendingFiles() {
        return pendingFiles;
    }

    /**
     * Appends to the list instead of replacing it, so loading again without clearPending adds the
     * same records twice. clearPending in turn needs a load first, since the list starts out null.
     */
    public List<PendingSynchronizedFileBean> loadPendingFiles(final long consumerId) {
        final List<PendingSynchronizedFileBean> list = AppSession.getInstance(contextRef.get()).getPendingFiles(consumerId, null);
        if (pendingFiles == null) {
            pendingFiles = new ArrayList<>();
        }
        pendingFiles.addAll(list);
        return pendingFiles;
    }

    public void initUploader(final String token) {
        initUploadManager(token);
    }

    public void startUploadService() {
        Intent intent = new Intent(contextRef.get(), UploadImageService.class);
        contextRef.get().startService(intent);
    }

    /**
     * Does nothing, not even saving, until loadPendingFiles has created the list. A record past
     * its retry limit is saved and announced on EventBus; any other record is saved, and when its
     * upload succeeded its local image under getImagePath is deleted first.
     */
    public synchronized void onUploadFinished(PendingSynchronizedFileBean fileBean) {
        if (pendingFiles == null) {
            return;
        }
        if (fileBean.isFullTimeTried()) {
            AppSession.getInstance(contextRef.get()).saveFile(fileBean);
            EventBus.getDefault().post(new PendingFileRecord("ACTION_ONE_IMAGE_UPLOADED_NEED_NOTICE", "", fileBean));//已达最大重试次数，发出通知
        } else {
            if (fileBean.isSuccess()) {
                UploadOrderImageParams imageParams = JsonUtils.fromJson(fileBean.getParamsJson(), UploadOrderImageParams.class);
                // The image name is read from the record's stored params JSON to locate the local
                // copy.
                FileUtils.deleteFile(FileUtils.getImagePath(contextRef.get(), imageParams.getName()));
            }
            AppSession.getInstance(contextRef.get()).saveFile(fileBean);
        }
    }

    public void uploadImage(final UploadOrderImageParams param,
                            final File file,
                            final String token,
                            final boolean network,
                            final UpCompletionHandler handler) {
        if (uploadManager != null) {
            Map<String, String> params = new HashMap<>();
            params.put("x:token", param.getToken());
            params.put("x:imgType", param.getImgType());
            params.put("x:commonId", param.getCommonId());
            // Custom x: variables are sent with the file: parentCommonId only when it is
            // non-empty, and uploadChannel only for network uploads. Numbers become strings by
            // concatenation.
            if (!StringUtils.isEmpty(param.getParentCommonId())) {
                params.put("x:parentCommonId", param.getParentCommonId());
            }
            params.put("x:requestId", param.getRequestId() + "");
            params.put("x:name", param.getName());
            params.put("x:lat", param.getLat() + "");
            params.put("x:lng", param.getLng() + "");
            if (network) {
                params.put("x:uploadChannel", "APP_BOSS");
            }
            // 日志中不记录登录token
            Map<String, String> loggedParams = new HashMap<>(params);
            loggedParams.remove("x:token");
            LogUtils2.info("params", JsonUtils.toJson(loggedParams));
            // Key layout is img/<first eight chars of name>/<requestId>/<imgType>/<name>: a file
            // abcdefgh123.jpg with requestId 42 and imgType X gives
            // img/abcdefgh/42/X/abcdefgh123.jpg. File names need at least eight characters for the
            // substring.
            String path = "img/" + file.getName().substring(0, 8) + "/"
                    + param.getRequestId() + "/" + param.getImgType() + "/" + file.getName();
            LogUtils2.info("path", path);
            LogCleaner.saveLogWithTag(contextRef.get(), "upload image params", JsonUtils.toJson(loggedParams));
            LogCleaner.saveLogWithTag(contextRef.get(), "upload image key", path);
            // The arguments are params, a null mime type, CRC check on, an empty progress callback
            // and no cancel signal.
            // 七牛表单上传失败时在网络线程回调，结果统一交回主线程
            uploadManager.put(file, path, token, (key, info, response) -> new Handler(Looper.getMainLooper())
                    .post(() -> handler.complete(key, info, response)), new UploadOptions(params, null, true,
                    new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                        }
                    }, null));
        } else {
            // Without initUploader the exception is only printed: nothing is uploaded and the
            // handler is never called.
            try {
                throw new IllegalAccessException("You should set the host once!");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
