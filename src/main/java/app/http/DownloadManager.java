package app.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.util2.StringUtils;
import app.net.model.ProgressInfo;

/**
 * The listener is a single static field, so a later download replaces it, and messages from every
 * running thread reach the newest listener.
 */
public class DownloadManager {

    public static DownloadManager instance = null;

    public static DownloadListener listener;
    public interface DownloadListener{
        void onFinish();
        void onProgress(int percent, long bytes, long total);
        void onError(Exception e);
        void onCancel();
    }

    public static DownloadManager getInstance(){
        if (instance == null){
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Runs on the main looper. The what codes are those DownloadThread sends: 1 progress, 2
     * finish, 3 error with an Exception in obj, 4 cancel.
     */
    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (instance == null || listener == null){
                return;
            }
            switch (msg.what){
                case 1:
                    ProgressInfo progressInfo = (ProgressInfo) msg.obj;
                    if (progressInfo != null){
                        // Integer percent: 512 of 2048 bytes gives 51200 / 2048 = 25.
                        DownloadManager.listener.onProgress(progressInfo.getContentLength() > 0
                                        ? (int)((progressInfo.getBytesRead() *100)/ progressInfo.getContentLength()) : 0,
                                progressInfo.getBytesRead(), progressInfo.getContentLength());
                    }
                    break;
                case 2:
                    listener.onFinish();
                    break;
                case 3:
                    listener.onError((Exception)msg.obj);
                    break;
                case 4:
                    listener.onCancel();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void download(String url, String storePath, DownloadListener listener){
        // Invalid input is reported synchronously to the passed listener without replacing the
        // shared one.
        if (StringUtils.isEmpty(url)|| StringUtils.isEmpty(storePath)){
            if (listener != null){
                listener.onError(new IllegalArgumentException("URL or Store path is incorrect"));
            }
            return;
        }
        new DownloadThread(this, url, storePath).start();
        DownloadManager.listener = listener;
    }
}
