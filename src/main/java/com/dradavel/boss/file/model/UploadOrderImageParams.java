/*
 * Serializable parameters for uploading one order image. They cover GPS and capture times as
 * strings, latitude and longitude, a name and image type, parent and own common ids, a reason for
 * a missing image, a token and a request id. It holds values only, with a getter and setter for
 * each field.
 */
package com.dradavel.boss.file.model;

import java.io.Serializable;

public class UploadOrderImageParams implements Serializable {

    /**
     * Fixed so serialized instances stay readable while the class stays compatible.
     */
    public static final long serialVersionUID = -6140290982208762965L;

    public String gpsTime;
    public String captureTime;
    /**
     * Boxed, like lng, so a missing coordinate is null rather than 0.0.
     */
    public Double lat;
    public Double lng;
    public String name;
    public String imgType;
    public String parentCommonId;
    public String noImgReason;
    public String commonId;
    public String token;
    /**
     * The only primitive field, so it stays 0 until it is set.
     */
    public long requestId;

    public String getCaptureTime() {
        return captureTime;
    }

    public String getCommonId() {
        return commonId;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public String getImgType() {
        return imgType;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getNoImgReason() {
        return noImgReason;
    }

    public String getParentCommonId() {
        return parentCommonId;
    }

    public long getRequestId() {
        return requestId;
    }

    public String getToken() {
        return token;
    }

    public void setCaptureTime(String captureTime) {
        this.captureTime = captureTime;
    }

    public void setCommonId(String commonId) {
        this.commonId = commonId;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoImgReason(String noImgReason) {
        this.noImgReason = noImgReason;
    }

    public void setParentCommonId(String parentCommonId) {
        this.parentCommonId = parentCommonId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
