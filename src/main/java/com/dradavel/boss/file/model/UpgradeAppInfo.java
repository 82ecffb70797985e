/*
 * Parcelable description of an app upgrade. It holds a version, a forced flag, description, range,
 * status, phone numbers, a download URL and a list of LogInfo entries. Each LogInfo pairs a
 * numeric log id with a phone number. In each class, writeToParcel and the Parcel constructor
 * handle the fields in the same order, and each CREATOR rebuilds instances through that
 * constructor. Changing a field therefore means changing both sides together.
 */
package com.dradavel.boss.file.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UpgradeAppInfo implements Parcelable {

    /**
     * id : 5
     * version : 1.1.1
     * isEnforced : true
     * description : 修复了各种bug
     * range : 全体
     * status : 未更新
     * tellPhones :
     * downloadUrl :
     * logs : []
     */

    public String id;
    public String version;
    /**
     * Boxed so that it can be null; writeValue and readValue carry null through a parcel.
     */
    public Boolean isEnforced;/***强制更新*/
    public String description;
    public String range;
    public String status;/**更新状态*/
    public String tellPhones;
    public String downloadUrl;
    //更新日志上报信息实体list
    public List<LogInfo> logs;

    @Override
    public String toString() {
        return "UpgradeAppInfo{" +
            "id='" + id + '\'' +
            ", version='" + version + '\'' +
            ", isEnforced=" + isEnforced +
            ", description='" + description + '\'' +
            ", range='" + range + '\'' +
            ", status='" + status + '\'' +
            ", tellPhones='" + tellPhones + '\'' +
            ", downloadUrl='" + downloadUrl + '\'' +
            ", logs=" + logs +
            '}';
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.version);
        dest.writeValue(this.isEnforced);
        dest.writeString(this.description);
        dest.writeString(this.range);
        dest.writeString(this.status);
        dest.writeString(this.tellPhones);
        dest.writeString(this.downloadUrl);
        // writeTypedList writes each element through LogInfo.writeToParcel and marks a null list,
        // which createTypedArrayList reads back as null.
        dest.writeTypedList(this.logs);
    }

    public UpgradeAppInfo() {
    }

    public UpgradeAppInfo(Parcel in) {
        this.id = in.readString();
        this.version = in.readString();
        // readValue takes the Boolean class loader to restore the value that writeValue wrote,
        // null included.
        this.isEnforced = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.description = in.readString();
        this.range = in.readString();
        this.status = in.readString();
        this.tellPhones = in.readString();
        this.downloadUrl = in.readString();
        // Read last, matching the write order in writeToParcel.
        this.logs = in.createTypedArrayList(LogInfo.CREATOR);
    }

    public static final Creator<UpgradeAppInfo> CREATOR = new Creator<UpgradeAppInfo>() {
        @Override
        public UpgradeAppInfo createFromParcel(Parcel source) {
            return new UpgradeAppInfo(source);
        }

        @Override
        public UpgradeAppInfo[] newArray(int size) {
            return new UpgradeAppInfo[size];
        }
    };

    /**
     * Parcelled as the log id as a long, then the phone number as a string, in the same order on
     * both sides.
     */
    public static class LogInfo implements Parcelable {
        public long logId;
        public String cellphone;

        @Override
        public String toString() {
            return "LogInfo{" +
                "logId=" + logId +
                ", cellphone='" + cellphone + '\'' +
                '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.logId);
            dest.writeString(this.cellphone);
        }

        public LogInfo() {
        }

        public LogInfo(Parcel in) {
            this.logId = in.readLong();
            this.cellphone = in.readString();
        }

        public static final Creator<LogInfo> CREATOR = new Creator<LogInfo>() {
            @Override
            public LogInfo createFromParcel(Parcel source) {
                return new LogInfo(source);
            }

            @Override
            public LogInfo[] newArray(int size) {
                return new LogInfo[size];
            }
        };
    }

}
