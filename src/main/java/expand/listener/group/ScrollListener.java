/*
 * Callbacks for refresh, load-more, scroll offsets and expand-state changes.
 */
package expand.listener.group;

public interface ScrollListener {
    void onRefresh();

    void onLoadMore();

    void onScroll(int offset_y, int offset_x);

    void onExpand(boolean isExpand);
}
