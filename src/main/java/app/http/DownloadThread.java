package app.http;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.config2.HttpConfig;
import app.net.model.ProgressInfo;
import app.net.model.ProgressResponseBody;
import app.net.progress.ProgressListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http2.StreamResetException;
import okio.Okio;

/**
 * Runs one download with its own OkHttpClient. Results are posted to manager.handler so listeners
 * run on the main thread.
 */
public class DownloadThread extends Thread {

    public final String filePath;
    public final DownloadManager manager;
    public final String url;

    public DownloadThread(DownloadManager manager, String url,String filePath){
        this.manager = manager;
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        Request req = new Request.Builder().url(url).build();
        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
                // Called on the network thread while the body is read, so each update is handed to
                // the main-thread handler.
                manager.handler.sendMessage(manager.handler.obtainMessage(1, new ProgressInfo(bytesRead, contentLength, done)));
            }
        };
        HttpConfig config = HttpConfig.getInstance();
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                                .build();
                    }
                })
                .connectTimeout(config.getWakeUpInterval(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getIdleInterval(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getPingInterval(), TimeUnit.MILLISECONDS)
                .build();
        try {
            okhttp3.Response response = client.newCall(req).execute();

            // The whole body is read before the status is checked.
            response.body().source().readAll(Okio.sink(new File(filePath)));
            if (!response.isSuccessful()) {
                manager.handler.sendMessage(manager.handler.obtainMessage(3, new Exception("Unexpected code " + response)));
            }else {
                manager.handler.sendMessage(manager.handler.obtainMessage(2));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An HTTP/2 stream reset is reported as a cancel (4). Any other IOException is
            // reported as an error (3).
            if (e instanceof StreamResetException){
                manager.handler.sendMessage(manager.handler.obtainMessage(4));
            }else {
                manager.handler.sendMessage(manager.handler.obtainMessage(3, e));
            }
        }
        super.run();
    }
}
