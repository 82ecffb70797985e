package app.util2;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {

    /**
     * A null stream is skipped and a failure on close is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // 关闭失败无需处理
        }
    }
}
