// Stand-in for the Baidu map SDK's BaiduMap (stubs/baidu-map).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图控制器：覆盖物列表、地图状态和监听器。由 MapView / TextureMapView 持有，负责绘制和拖动、点击。
 */
public class BaiduMap {

    private static final int REASON_GESTURE = 1;
    private static final int REASON_API = 3;
    // 地图底色
    private static final int BACKGROUND_COLOR = 0xFFF5F3F0;

    private final View view;
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    // 默认中心：北京天安门，级别 12
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private int width;
    private int height;
    private boolean loaded;

    private OnMapLoadedCallback mapLoadedCallback;
    private OnMapStatusChangeListener mapStatusChangeListener;
    private OnMarkerClickListener markerClickListener;

    // 拖动手势
    private float lastX, lastY, downX, downY;
    private boolean dragging;

    BaiduMap(View view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        view.postInvalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            view.postInvalidate();
        }
    }

    /** 清除地图上的全部覆盖物 */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        view.postInvalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null)
            return;
        MapStatus next = update.apply(mapStatus);
        notifyStart(REASON_API);
        mapStatus = next;
        view.postInvalidate();
        if (mapStatusChangeListener != null) {
            mapStatusChangeListener.onMapStatusChange(mapStatus);
            mapStatusChangeListener.onMapStatusChangeFinish(mapStatus);
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** 地图有了大小（加载完成）之前为 null */
    public Projection getProjection() {
        return loaded ? new Projection(mapStatus, width, height) : null;
    }

    /** 地图加载完成后回调；已加载时设置也会回调一次 */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        this.mapLoadedCallback = callback;
        if (loaded) {
            postMapLoaded();
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.mapStatusChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    void onSizeChanged(int w, int h) {
        width = w;
        height = h;
        if (!loaded && w > 0 && h > 0) {
            loaded = true;
            postMapLoaded();
        }
    }

    private void postMapLoaded() {
        view.post(() -> {
            if (mapLoadedCallback != null) {
                mapLoadedCallback.onMapLoaded();
            }
        });
    }

    private void notifyStart(int reason) {
        if (mapStatusChangeListener != null) {
            mapStatusChangeListener.onMapStatusChangeStart(mapStatus, reason);
        }
    }

    void draw(Canvas canvas) {
        canvas.drawColor(BACKGROUND_COLOR);
        Projection projection = getProjection();
        if (projection == null)
            return;
        // 先画折线，再画标注
        for (Overlay overlay : overlays) {
            if (overlay instanceof Polyline) {
                overlay.draw(canvas, projection, view.getResources());
            }
        }
        for (Overlay overlay : overlays) {
            if (!(overlay instanceof Polyline)) {
                overlay.draw(canvas, projection, view.getResources());
            }
        }
    }

    /** 单指拖动平移地图，未移动的抬起视为点击标注 */
    boolean onTouchEvent(MotionEvent event, int touchSlop) {
        Projection projection = getProjection();
        if (projection == null)
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    notifyStart(REASON_GESTURE);
                }
                if (dragging) {
                    Point center = new Point(Math.round(width / 2f - (event.getX() - lastX)),
                            Math.round(height / 2f - (event.getY() - lastY)));
                    mapStatus = new MapStatus(projection.fromScreenLocation(center), mapStatus.zoom);
                    lastX = event.getX();
                    lastY = event.getY();
                    view.invalidate();
                    if (mapStatusChangeListener != null) {
                        mapStatusChangeListener.onMapStatusChange(mapStatus);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (mapStatusChangeListener != null) {
                        mapStatusChangeListener.onMapStatusChangeFinish(mapStatus);
                    }
                } else {
                    Marker marker = markerAt(projection, (int) event.getX(), (int) event.getY());
                    if (marker != null && markerClickListener != null) {
                        markerClickListener.onMarkerClick(marker);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (mapStatusChangeListener != null) {
                        mapStatusChangeListener.onMapStatusChangeFinish(mapStatus);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    // 最上层（最后添加）的标注优先
    private Marker markerAt(Projection projection, int x, int y) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof Marker && ((Marker) overlay).position != null) {
                Rect rect = ((Marker) overlay).bounds(projection, view.getResources());
                if (rect.contains(x, y)) {
                    return (Marker) overlay;
                }
            }
        }
        return null;
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
