package com.dradavel.boss.map.model;

import java.io.Serializable;

/**
 * 地图搜索或逆地理编码得到的地址
 */
public class SearchAddressBean implements Serializable {

    public static final long serialVersionUID = 1L;

    public String name;// 名称
    public String detail;// 详细地址
    public String city;// 城市
    public double latitude;
    public double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
