// Stand-in for the Baidu map SDK's MapStatusUpdate (stubs/baidu-map).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * 地图状态的变更：设为给定状态，或让给定范围落在给定像素大小内
 */
public final class MapStatusUpdate {

    private final MapStatus status;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds, int width, int height) {
        this.status = status;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }

    MapStatus apply(MapStatus current) {
        if (status != null) {
            LatLng target = status.target != null ? status.target : current.target;
            float zoom = Float.isNaN(status.zoom) ? current.zoom : status.zoom;
            return new MapStatus(target, Projection.clampZoom(zoom));
        }
        if (bounds == null)
            return current;
        LatLng center = bounds.getCenter();
        if (width <= 0 || height <= 0)
            return new MapStatus(center, current.zoom);
        // 经度跨度按宽度、纬度跨度按高度（墨卡托下纬度方向按 cos 放大）取较大的每像素度数
        double lngPerPx = (bounds.northeast.longitude - bounds.southwest.longitude) / width;
        double latPerPx = (bounds.northeast.latitude - bounds.southwest.latitude)
                / (height * Math.cos(Math.toRadians(center.latitude)));
        double degPerPx = Math.max(lngPerPx, latPerPx);
        float zoom = degPerPx <= 0 ? Projection.MAX_ZOOM : Projection.zoomForDegreesPerPixel(degPerPx);
        return new MapStatus(center, Projection.clampZoom(zoom));
    }
}
