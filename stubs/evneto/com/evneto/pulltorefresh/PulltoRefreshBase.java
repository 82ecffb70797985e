// Stand-in for the common base of the com.evneto pulltorefresh library's views (stubs/evneto): wraps a
// content view with loading/empty/error state views, a pull-down gesture that shows a progress header and
// calls the refresh listener, and a load-more call when the content is scrolled to its end.
package com.evneto.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.evneto.pulltorefresh.view.LoadingLayout;

public abstract class PulltoRefreshBase<T extends View> extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int STATE_CONTENT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;

    private final T contentView;
    private final ProgressBar headerView;
    private View errorView;
    private View emptyView;
    private LoadingLayout loadingView;
    private int state = STATE_CONTENT;

    private boolean emptyCanPull;
    private boolean errorCanPull;
    private boolean refreshEnable = true;
    private boolean loadMoreEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private final int touchSlop;
    private final int refreshDistance;
    private float downY;
    private boolean pulling;

    public PulltoRefreshBase(Context context) {
        this(context, null);
    }

    public PulltoRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PulltoRefreshBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = Math.round(getResources().getDisplayMetrics().density * 64);
        contentView = createContentView(context);
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        headerView = new ProgressBar(context);
        headerView.setVisibility(GONE);
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    protected abstract T createContentView(Context context);

    public T getContentView() {
        return contentView;
    }

    /** 本类自己加入的视图（内容、头部、状态视图） */
    protected boolean isOwnView(View view) {
        return view == contentView || view == headerView || view == errorView || view == emptyView || view == loadingView;
    }

    public void setErrorView(View view) {
        errorView = replaceStateView(errorView, view, STATE_ERROR);
    }

    public void setEmptyView(View view) {
        emptyView = replaceStateView(emptyView, view, STATE_EMPTY);
    }

    public void setLoadingView(LoadingLayout view) {
        loadingView = (LoadingLayout) replaceStateView(loadingView, view, STATE_LOADING);
    }

    private View replaceStateView(View old, View view, int viewState) {
        if (old != null) {
            removeView(old);
        }
        if (view != null) {
            addView(view, indexOfChild(headerView), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setVisibility(state == viewState ? VISIBLE : GONE);
        }
        return view;
    }

    public void setEmptyCanPull(boolean canPull) {
        emptyCanPull = canPull;
    }

    public void setErrorCanPull(boolean canPull) {
        errorCanPull = canPull;
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void toLoading() {
        showState(STATE_LOADING);
    }

    public void toContent() {
        showState(STATE_CONTENT);
    }

    public void toEmpty() {
        showState(STATE_EMPTY);
    }

    public void toError() {
        showState(STATE_ERROR);
    }

    private void showState(int newState) {
        if (state == STATE_LOADING && newState != STATE_LOADING && loadingView != null) {
            loadingView.b();
        }
        state = newState;
        contentView.setVisibility(newState == STATE_CONTENT ? VISIBLE : GONE);
        if (emptyView != null) {
            emptyView.setVisibility(newState == STATE_EMPTY ? VISIBLE : GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(newState == STATE_ERROR ? VISIBLE : GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(newState == STATE_LOADING ? VISIBLE : GONE);
            if (newState == STATE_LOADING) {
                loadingView.a();
            }
        }
    }

    /** 显示刷新头并回调刷新监听 */
    public void onRefresh() {
        refreshing = true;
        headerView.setVisibility(VISIBLE);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /** 刷新或加载更多结束 */
    public void onRefreshComplete() {
        refreshing = false;
        loadingMore = false;
        headerView.setVisibility(GONE);
        setPullOffset(0);
    }

    /** 内容滚动到底部时由子类调用 */
    protected void onScrolledToEnd() {
        if (loadMoreEnable && !loadingMore && !refreshing && state == STATE_CONTENT && loadMoreListener != null) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    private View currentView() {
        switch (state) {
            case STATE_EMPTY:
                return emptyView;
            case STATE_ERROR:
                return errorView;
            case STATE_LOADING:
                return loadingView;
            default:
                return contentView;
        }
    }

    private boolean canPull() {
        if (!refreshEnable || refreshing || loadingMore) {
            return false;
        }
        View current = currentView();
        boolean stateAllows = state == STATE_CONTENT || (state == STATE_EMPTY && emptyCanPull) || (state == STATE_ERROR && errorCanPull);
        return stateAllows && current != null && !current.canScrollVertically(-1);
    }

    private void setPullOffset(float offset) {
        View current = currentView();
        if (current != null) {
            current.setTranslationY(offset);
        }
        headerView.setTranslationY(Math.max(0, offset - headerView.getHeight()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && canPull()) {
                    pulling = true;
                    headerView.setVisibility(VISIBLE);
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        float offset = Math.max(0, (event.getY() - downY) / 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setPullOffset(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                setPullOffset(0);
                if (event.getActionMasked() == MotionEvent.ACTION_UP && offset >= refreshDistance) {
                    onRefresh();
                } else {
                    headerView.setVisibility(GONE);
                }
                return true;
            default:
                return true;
        }
    }
}
