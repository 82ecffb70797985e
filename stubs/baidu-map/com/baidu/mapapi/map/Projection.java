// Stand-in for the Baidu map SDK's Projection (stubs/baidu-map).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * 屏幕坐标与经纬度的换算。级别 z 时每像素 2^(18-z) 米，纬度方向按当前纬度的 cos 缩放。
 */
public final class Projection {

    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;
    private static final double METERS_PER_DEGREE = 111319.49;

    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    static double degreesPerPixel(float zoom) {
        return Math.pow(2, 18 - zoom) / METERS_PER_DEGREE;
    }

    static float zoomForDegreesPerPixel(double degPerPx) {
        return (float) (18 - Math.log(degPerPx * METERS_PER_DEGREE) / Math.log(2));
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null)
            return null;
        double lngPerPx = degreesPerPixel(status.zoom);
        double latPerPx = lngPerPx * Math.cos(Math.toRadians(status.target.latitude));
        return new LatLng(status.target.latitude - (point.y - height / 2.0) * latPerPx,
                status.target.longitude + (point.x - width / 2.0) * lngPerPx);
    }

    Point toScreenLocation(LatLng latLng) {
        double lngPerPx = degreesPerPixel(status.zoom);
        double latPerPx = lngPerPx * Math.cos(Math.toRadians(status.target.latitude));
        return new Point((int) Math.round(width / 2.0 + (latLng.longitude - status.target.longitude) / lngPerPx),
                (int) Math.round(height / 2.0 - (latLng.latitude - status.target.latitude) / latPerPx));
    }
}
