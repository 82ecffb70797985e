package com.dradavel.boss.order.model;

import java.io.Serializable;

/**
 * 地址坐标：订单的事发地/目的地，或人员的当前位置。
 */
public class AddressCoordinateBean implements Serializable {

    public static final long serialVersionUID = 1L;

    public double latitude;// 纬度
    public double longitude;// 经度
    public String address;// 详细地址

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
