/*
 * Serializable holder for download progress: the bytes read so far and the total size. The
 * constructor's done flag is accepted but not stored.
 */
package app.net.model;

import java.io.Serializable;

public class ProgressInfo implements Serializable{
    public static final long serialVersionUID = 1610837489708257198L;
    /**
     * 当前进度
     */
    public long bytesRead;

    /**
     * 总大小
     */
    public long contentLength;


    public ProgressInfo(long bytesRead, long contentLength, boolean done) {
        this.bytesRead = bytesRead;
        this.contentLength = contentLength;
    }

    public long getBytesRead() {
        return bytesRead;
    }


    public long getContentLength() {
        return contentLength;
    }

}
