/*
 * Serializable record of one staff member for order dispatch: identity and contact, owning agency,
 * dispatch status and time, order and pending-request counts, map position, online and alive
 * flags, and distance and time results. Fields are public, and each getter or setter only reads or
 * writes one of them, so callers may use either form. Nothing here validates or derives any value.
 */
package com.dradavel.boss.order.model;

import java.io.Serializable;

public class StaffBean implements Serializable {

    /**
     * Must stay unchanged so Java serialization can read back instances written earlier; a
     * different value makes deserialization fail with InvalidClassException.
     */
    public static final long serialVersionUID = -8823915879205857035L;

    /**
     * Distance and time each appear twice, as a String result and as a long request result; the
     * class never converts between them, so setting one leaves the other as it was.
     */
    public String distanceResult;
    public long requestDistanceResult;
    public long requestTimeResult;
    /**
     * The getter isAggregate and setter setAggregate name the property aggregate, while the field
     * itself is isAggregate; code that maps fields by name sees the latter.
     */
    public boolean isAggregate;
    public String timeResult;
    public long agencyId;
    public String agencyName;
    public String regCellphone;
    public String dispatchStatus;
    public long dispatchTime;
    /**
     * Counts default to 0 when never set, the same as a real zero.
     */
    public int orderQuantity;
    public int pendingRequestCount;

    public long id;
    public String name;
    public String cellphone;
    /**
     * Latitude and longitude default to 0.0, so an unset position reads as 0,0 rather than as
     * absent.
     */
    public double latitude;
    public double longitude;
    /**
     * isOnline and isAlive are separate flags with their own setters; nothing here ties one to the
     * other.
     */
    public boolean isOnline;
    public boolean isAlive;

    public long getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getDispatchStatus() {
        return dispatchStatus;
    }

    public long getDispatchTime() {
        return dispatchTime;
    }

    public String getDistanceResult() {
        return distanceResult;
    }

    public long getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public int getOrderQuantity() {
        return orderQuantity;
    }

    public int getPendingRequestCount() {
        return pendingRequestCount;
    }

    public String getRegCellphone() {
        return regCellphone;
    }

    public long getRequestDistanceResult() {
        return requestDistanceResult;
    }

    public long getRequestTimeResult() {
        return requestTimeResult;
    }

    public String getTimeResult() {
        return timeResult;
    }

    public boolean isAggregate() {
        return isAggregate;
    }

    public boolean isAlive() {
        return isAlive;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setAggregate(boolean aggregate) {
        this.isAggregate = aggregate;
    }

    public void setAlive(boolean alive) {
        this.isAlive = alive;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setDispatchStatus(String dispatchStatus) {
        this.dispatchStatus = dispatchStatus;
    }

    public void setDispatchTime(long dispatchTime) {
        this.dispatchTime = dispatchTime;
    }

    public void setDistanceResult(String distanceResult) {
        this.distanceResult = distanceResult;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(boolean online) {
        this.isOnline = online;
    }

    public void setOrderQuantity(int orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public void setPendingRequestCount(int pendingRequestCount) {
        this.pendingRequestCount = pendingRequestCount;
    }

    public void setRegCellphone(String regCellphone) {
        this.regCellphone = regCellphone;
    }

    public void setRequestDistanceResult(long requestDistanceResult) {
        this.requestDistanceResult = requestDistanceResult;
    }

    public void setRequestTimeResult(long requestTimeResult) {
        this.requestTimeResult = requestTimeResult;
    }

    public void setTimeResult(String timeResult) {
        this.timeResult = timeResult;
    }
}
