package com.dradavel.boss.order.model;

import java.io.Serializable;

/**
 * 机构（经销商）信息
 */
public class AgencyBean implements Serializable {

    public static final long serialVersionUID = 1L;

    public long id;// 机构id
    public String name;// 机构名称
    public double latitude;// 纬度
    public double longitude;// 经度

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
