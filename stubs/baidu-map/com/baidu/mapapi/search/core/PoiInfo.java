// Stand-in for the Baidu map SDK's PoiInfo (stubs/baidu-map).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * 一个地点：名称、地址、省市区和坐标
 */
public class PoiInfo {

    private final String name;
    private final String address;
    private final String province;
    private final String city;
    private final String area;
    private final LatLng location;

    public PoiInfo(String name, String address, String province, String city, String area, LatLng location) {
        this.name = name;
        this.address = address;
        this.province = province;
        this.city = city;
        this.area = area;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public LatLng getLocation() {
        return location;
    }
}
