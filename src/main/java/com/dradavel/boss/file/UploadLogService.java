/*
 * Zips the app's log directory into a zip named after a log id and uploads it through
 * UploadLogManager, fetching an upload token first when none is held. onStartCommand reads the
 * login token and log id from the intent, then calls either requestUploadToken or uploadLog
 * directly. The token request's success callback stores the token and domain, initializes the
 * uploader and calls uploadLog. uploadLog lets only one upload run at a time through isUploading,
 * and its completion handler deletes the zip, fetches the token again or retries, depending on the
 * status. onHandleIntent is empty, so all work is started from onStartCommand.
 */
package com.dradavel.boss.file;

import android.app.IntentService;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dradavel.boss.file.model.UploadFileTokenBean;
import com.dradavel.boss.file.model.UploadLogParam;
import com.dradavel.boss.http.model.ResponseBean;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import app.callback.ResponseCallback;
import app.core.AppApi;
import app.core.FileUtils;
import app.core.UploadLogManager;
import app.http.HttpManager;
import app.util2.AppUtils;
import app.util2.LogUtils2;
import app.util2.StringUtils;
import app.util2.ZipUtils;

import java.io.File;

import org.json.JSONObject;

import retrofit2.Call;

public class UploadLogService extends IntentService {

    /**
     * Kept across start commands, so once it is non-empty later starts skip the token request.
     */
    public String mUploadToken;
    public String mUploadDomain;
    public String mLoginToken;
    /**
     * 0 means there is no log to send, and uploadLog returns at once.
     */
    public long mLogId;
    /**
     * Set before an upload starts and cleared in its completion handler; while it is true, further
     * uploadLog calls are ignored.
     */
    public boolean isUploading;

    public UploadLogService() {
        super("UploadLogService");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
    }


    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {

        // The login token is taken from an intent only while none is held, so later intents cannot
        // replace it.
        if (TextUtils.isEmpty(mLoginToken) && intent != null) {
            mLoginToken = intent.getStringExtra("login_token");
        }
        // Read on every start; a missing extra gives 0, which makes uploadLog do nothing.
        mLogId = intent.getLongExtra("log_id", 0);
        if (StringUtils.isEmpty(mUploadToken)) {
            requestUploadToken();
        } else {
            uploadLog();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public final void requestUploadToken() {
        HttpManager.request(UploadLogService.this, new ResponseCallback<ResponseBean<UploadFileTokenBean>>() {
            @Override
            public Call createCall() {
                return HttpManager.createService(AppApi.class).getQiniuToken(true, true);
            }

            @Override
            public void onSuccess(ResponseBean<UploadFileTokenBean> responseBean) {
                // When the response has no data, and on any error, nothing is stored and no upload
                // starts, so the log id waits for the next start command.
                if (responseBean.getData() != null) {
                    mUploadToken = responseBean.getData().getToken();
                    mUploadDomain = responseBean.getData().getDomain();
                    UploadLogManager.getInstance(UploadLogService.this).initUploader(mUploadDomain);
                    uploadLog();
                }
            }

            @Override
            public void onError(Exception e) {
            }

        });
    }

    public final void uploadLog() {
        if (isUploading || mLogId == 0) {
            return;
        }
        isUploading = true;
        UploadLogParam uploadLogParam = new UploadLogParam();
        uploadLogParam.setToken(mLoginToken);
        uploadLogParam.setLogId(mLogId + "");
        uploadLogParam.setOsVersion(AppUtils.getVersionName(this));
        // For example, log id 42 gives the path of the zip directory plus "/42.zip".
        final File file = new File(FileUtils.getZipDir(this) + File.separator + mLogId + ".zip");

        try {
            // The log directory is zipped only when createFile reports success; exceptions are
            // only printed, and the upload below runs either way.
            if (app.util2.FileUtils.createFile(file)) {
                ZipUtils.zip(new File(FileUtils.getLogDir(this)), file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        UploadLogManager.getInstance(UploadLogService.this).uploadLog(uploadLogParam, file, mUploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // Cleared first so that the retries below can pass uploadLog's guard.
                isUploading = false;

                // Success removes the local zip; statuses not handled below keep the zip and do
                // not retry.
                if (info.isOK()) {
                    if (file.exists()) {
                        file.delete();
                    }
                } else if (info.statusCode == -5 || info.statusCode == -4) {
                    // 重新获取token上传
                    SystemClock.sleep(5 * 1000);
                    // The token request's success path calls uploadLog again with the new token.
                    requestUploadToken();
                } else if (info.statusCode == 406) {
                    // 稍后重新上传
                    SystemClock.sleep(5 * 1000);
                    // uploadLog runs again from the top with the token it already holds.
                    uploadLog();
                } else if (info.statusCode == 614) {
                    LogUtils2.debug("UploadLogService", "上传日志：日志已存在");
                    // 如果时重复文件, 则直接删除该文件
                    if (file.exists()) {
                        // Status 614 is logged as an existing log, and the zip is removed just as
                        // on success.
                        file.delete();
                    }
                }

            }
        });
    }

}
