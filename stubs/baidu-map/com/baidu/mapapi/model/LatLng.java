// Stand-in for the Baidu map SDK's LatLng (stubs/baidu-map).
package com.baidu.mapapi.model;

/**
 * 经纬度坐标
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
