package com.dradavel.boss.map.model;

import java.io.Serializable;

/**
 * 地图上的一个坐标点，按 JSON 传给人员查询接口
 */
public class CoordinateBean implements Serializable {

    public static final long serialVersionUID = 1L;

    public double latitude;
    public double longitude;

    public CoordinateBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
