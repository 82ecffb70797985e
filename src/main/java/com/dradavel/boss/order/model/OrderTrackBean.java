package com.dradavel.boss.order.model;

/**
 * 订单轨迹点
 */
public class OrderTrackBean {

    public double latitude;// 纬度
    public double longitude;// 经度
    public long recordTime;// 记录时间
    public boolean isSysAppended;// 是否系统补充的点（虚线绘制）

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

    public long getRecordTime() {
        return recordTime;
    }

    public boolean isSysAppended() {
        return isSysAppended;
    }
}
