/*
 * Uploads queued images using an upload token from the server. Each start command either fetches
 * the token and domain first, then sets up the uploader and continues, or goes straight to
 * uploadPendingFiles once a token is held. That method walks UploadImageManager's pending list and
 * skips entries that have succeeded, are in flight or are out of retries. It compresses each
 * remaining image in place and uploads it. Each callback counts an attempt, posts a success or
 * failure PendingFileRecord on EventBus and, once every entry is accounted for, clears the pending
 * list.
 */
package com.dradavel.boss.file;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.dradavel.boss.file.model.PendingSynchronizedFileBean;
import com.dradavel.boss.file.model.UploadFileTokenBean;
import com.dradavel.boss.file.model.UploadOrderImageParams;
import com.dradavel.boss.http.model.ResponseBean;

import app.core.LogCleaner;
import app.core.FileUtils;
import app.core.AppApi;
import app.core.UploadImageManager;
import app.sync.pending.PendingFileRecord;
import app.callback.ResponseCallback;
import app.util2.LogUtils2;
import app.util2.StringUtils;
import app.http.HttpManager;
import app.util.JsonUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

import retrofit2.Call;

/**
 * 队列图片上传
 */
public class UploadImageService extends IntentService {
    /**
     * Set while a pass is running so a second start command does not begin an overlapping pass.
     */
    public boolean isUploading = false;
    public String uploadToken;
    public String uploadDomain;
    public int finishedCount;

    public UploadImageService() {
        super("UploadImageService");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {

    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (StringUtils.isEmpty(uploadToken)) {
            requestUploadToken();
        } else {
            uploadPendingFiles();
        }
        // IntentService's onStartCommand queues the intent for onHandleIntent, which does nothing
        // here.
        return super.onStartCommand(intent, flags, startId);
    }

    public final void requestUploadToken() {
        HttpManager.request(this, new ResponseCallback<ResponseBean<UploadFileTokenBean>>() {
            @Override
            public Call createCall() {
                return HttpManager.createService(AppApi.class).getQiniuToken(true,false);
            }

            @Override
            public void onSuccess(ResponseBean<UploadFileTokenBean> response) {
                // A response without data leaves the token empty, so the next start command
                // requests it again.
                if (response.getData() != null) {
                    uploadToken = response.getData().getToken();
                    uploadDomain = response.getData().getDomain();
                    UploadImageManager.getInstance(UploadImageService.this).initUploader(uploadDomain);
                    uploadPendingFiles();
                }
            }

            @Override
            public void onError(Exception e) {
                // Reports only the first pending file as failed; uploadDomain is still null if no
                // token request has succeeded before.
                LogCleaner.saveLogWithTag(UploadImageService.this, "upload image fail", "qiniu token error");
                List<PendingSynchronizedFileBean> pendingFiles = UploadImageManager.getInstance(UploadImageService.this).getPendingFiles();
                if (pendingFiles != null && !pendingFiles.isEmpty()) {
                    EventBus.getDefault().post(new PendingFileRecord("ACTION_ONE_IMAGE_UPLOADED_FAILURE", uploadDomain, pendingFiles.get(0)));
                }
            }
        });
    }

    public final synchronized void uploadPendingFiles() {
        if (isUploading) return;
        isUploading = true;
        LogUtils2.info("UploadImageService", "Files uploading");
        UploadImageManager uploadImageManager = UploadImageManager.getInstance(this);
        List<PendingSynchronizedFileBean> pendingFiles = uploadImageManager.getPendingFiles();
        if (pendingFiles == null || pendingFiles.isEmpty()) {
            LogUtils2.info("UploadImageService", "No files need to upload");
            isUploading = false;
            return;
        }

        // The count is taken once, and completion is detected when finishedCount reaches it.
        final int fileCount = pendingFiles.size();
        LogUtils2.info("UploadImageService", "Files pending to upload count:" + fileCount);
        finishedCount = 0;
        for (int i = 0; i < fileCount; i += 1) {

            final PendingSynchronizedFileBean synchronizedFileBean = pendingFiles.get(i);
            // Skipped entries count as finished, so with 5 entries of which 2 are skipped,
            // finishedCount is 2 after the loop and reaches 5 after the three callbacks.
            if (synchronizedFileBean.isSuccess() || synchronizedFileBean.isRequesting() || synchronizedFileBean.isFullTimeTried()) {
                finishedCount += 1;
                continue;
            }
            // Marking the entry as requesting before the upload makes any later pass skip it until
            // its callback clears the flag.
            synchronizedFileBean.setIsRequesting(true);
            // Guards the write-back in case the list has shrunk below the index captured in the
            // loop.
            if (i < pendingFiles.size()) {

                pendingFiles.set(i, synchronizedFileBean);
            } else {
                continue;
            }
            UploadOrderImageParams uploadOrderImageParams = JsonUtils.fromJson(synchronizedFileBean.getParamsJson(), UploadOrderImageParams.class);
            try {
                // A compression failure is only logged, and the file is uploaded in whatever state
                // it is in.
                FileUtils.compressImageInPlace(FileUtils.getImagePath(this, uploadOrderImageParams.getName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils2.info("UploadImageService", "Files uploading:" + JsonUtils.toJson(uploadOrderImageParams));
            // The index is copied into an effectively final local so the callback can write the
            // entry back to its slot.
            int index = i;
            uploadImageManager.uploadImage(uploadOrderImageParams, new File(FileUtils.getImagePath(this, uploadOrderImageParams.getName())), uploadToken, true, (key, info, res) -> {
                // Every callback adds one try and clears the requesting flag, whether or not the
                // upload succeeded.
                synchronizedFileBean.setCurrentTryTimes(synchronizedFileBean.getCurrentTryTimes() + 1);
                synchronizedFileBean.setIsRequesting(false);
                pendingFiles.set(index, synchronizedFileBean);
                if (info.isOK()) {
                    synchronizedFileBean.setIsSuccess(info.isOK());
                    LogUtils2.info("UploadImageService", "Files upload sucess:" + JsonUtils.toJson(uploadOrderImageParams));
                    LogCleaner.saveLogWithTag(this, "upload image suc", key);
                    // The posted record carries the file's full address, built as the domain, a
                    // slash and the returned key.
                    EventBus.getDefault().post(new PendingFileRecord("ACTION_ONE_IMAGE_UPLOADED", uploadDomain + "/" + key, synchronizedFileBean));
                } else {
                    LogUtils2.info("UploadImageService", "Files upload fail:" + JsonUtils.toJson(uploadOrderImageParams));
                    LogCleaner.saveLogWithTag(this, "upload image fail", info.error);
                    EventBus.getDefault().post(new PendingFileRecord("ACTION_ONE_IMAGE_UPLOADED_FAILURE", uploadDomain + "/" + key, synchronizedFileBean));
                }
                finishedCount += 1;
                UploadImageManager.getInstance(this).onUploadFinished(synchronizedFileBean);
                // The last callback clears the whole pending list and releases the isUploading
                // guard.
                if (finishedCount == fileCount) {
                    uploadImageManager.clearPending();
                    isUploading = false;
                    LogUtils2.info("UploadImageService", "Files upload finish.");
                }
            });
        }
        // Covers a pass in which every entry was skipped, where no callback would release the
        // guard.
        if (finishedCount == fileCount) {
            isUploading = false;
        }
    }

}
