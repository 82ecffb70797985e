/*
 * Wraps an OkHttp response body so that every read reports progress to a ProgressListener. Content
 * type and length come from the wrapped body. source() builds, once, a buffered source over a
 * forwarding source that counts bytes as they pass.
 */
package app.net.model;

import java.io.IOException;

import app.net.progress.ProgressListener;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    public final ResponseBody responseBody;
    public final ProgressListener progressListener;
    public BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Cached so that repeated calls share one reader and one running byte count.
        if (bufferedSource == null) {
            // 包装完成的BufferedSource
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    /**
     * 读取，回调进度接口
     *
     * @param source Source
     * @return Source
     */
    public final Source source(Source source) {

        return new ForwardingSource(source) {
            //当前读取字节数
            public long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // Example: on an 8292-byte body, reads of 8192 and then 100 bytes report 8192 and
                // then 8292 with done false. The next read returns -1, adds 0, and reports 8292
                // with done true.
                long bytesRead = super.read(sink, byteCount);
                // read()返回读取的字节数，如果字节已经到结尾，则返回-1
                // 增加当前读取的字节数，如果读取完成了bytesRead会返回-1
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // 回调，如果contentLength()不知道长度，会返回-1
                progressListener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
