package app.sync.pending;

import com.dradavel.boss.file.model.PendingSynchronizedFileBean;

import java.io.Serializable;

/**
 * 图片同步结果事件（EventBus）：path 为动作名，url 为上传后的地址，file 为对应的待同步记录。
 */
public class PendingFileRecord implements Serializable {
    public String path;
    public String url;
    public PendingSynchronizedFileBean file;

    public PendingFileRecord(String path, String url, PendingSynchronizedFileBean file) {
        this.path = path;
        this.url = url;
        this.file = file;
    }

    public String getPath() {
        return path;
    }

    public PendingSynchronizedFileBean getFile() {
        return file;
    }
}
