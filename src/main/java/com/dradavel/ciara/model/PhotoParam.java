/*
 * Mutable holder for a photo's user name, coordinates, address, two time strings and source
 * (capture or gallery). The fields are public and also reachable through plain getters and
 * setters, which store values as given with no validation.
 */
package com.dradavel.ciara.model;

public class PhotoParam {

    public static final int SELECTED_FROM_CAPTURE = 0; // 拍照水印
    public static final int SELECTED_FROM_GALLERY = 1; // 水印相册

    public String userName;
    /**
     * Coordinates have no range check, so the 0.0 left by the no-argument constructor looks the
     * same as a real position at 0,0.
     */
    public double latitude;
    public double longitude;
    public String address;
    /**
     * time and gpsTime are kept as plain strings; no format is parsed or checked here.
     */
    public String time;
    public String gpsTime;
    /**
     * Meant to hold SELECTED_FROM_CAPTURE or SELECTED_FROM_GALLERY, though nothing checks this;
     * the default of 0 equals SELECTED_FROM_CAPTURE.
     */
    public int selectedFrom;

    /**
     * Leaves every field at its Java default: null strings, 0.0 coordinates and selectedFrom 0.
     */
    public PhotoParam() {}

    /**
     * Does not set selectedFrom, so the object reads as SELECTED_FROM_CAPTURE (0) until
     * setSelectedFrom is called.
     */
    public PhotoParam(String userName, double latitude, double longitude, String address, String time, String gpsTime) {
        this.userName = userName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.time = time;
        this.gpsTime = gpsTime;
    }

    public PhotoParam(String userName, double latitude, double longitude, String address, String time, String gpsTime, int selectedFrom) {
        this.userName = userName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.time = time;
        this.gpsTime = gpsTime;
        this.selectedFrom = selectedFrom;
    }

    public String getAddress() {
        return address;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getSelectedFrom() {
        return selectedFrom;
    }

    public String getTime() {
        return time;
    }

    public String getUserName() {
        return userName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    public void setLatitude (double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSelectedFrom(int selectedFrom) {
        this.selectedFrom = selectedFrom;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
