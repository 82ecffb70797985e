package app.util.pool;

/**
 * 记录池化对象是否已被回收，由 PoolFactory 在取出和归还时设置。
 */
public class StateVerifier {
    private volatile boolean isRecycled;

    public void setRecycled(boolean isRecycled) {
        this.isRecycled = isRecycled;
    }
}
