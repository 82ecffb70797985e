// Stand-in for the Baidu map SDK's MapView (stubs/baidu-map).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 地图视图：画出 BaiduMap 的覆盖物，可拖动平移、点击标注。替身没有底图瓦片和缩放控件。
 */
public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** 替身不带缩放控件，无需显示或隐藏 */
    public void showZoomControls(boolean show) {
    }

    /** 替身没有渲染线程，无需暂停或恢复 */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.onSizeChanged(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        map.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return map.onTouchEvent(event, ViewConfiguration.get(getContext()).getScaledTouchSlop())
                || super.onTouchEvent(event);
    }
}
