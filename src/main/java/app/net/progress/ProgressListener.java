package app.net.progress;

/**
 * contentLength is -1 when the length is unknown, so guard any percentage.
 */
public interface ProgressListener {
    /**
     * 进度回调接口
     *
     * @param bytesRead     当前进度
     * @param contentLength 文件总大小
     * @param done          是否下载完毕
     */
    void onProgress(long bytesRead, long contentLength, boolean done);
}
