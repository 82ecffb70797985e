/*
 * A row of the auto-show record table, one per showing of an activity. The detail screen fills
 * time and activityEndTime with epoch milliseconds.
 */
package com.dradavel.boss.activities.model;

import java.io.Serializable;

/**
 * 活动自动弹出记录
 */

public class SysActivityAutoShowRecord implements Serializable {
    public static final long serialVersionUID = -6359829426646327456L;
    /**
     * Boxed so that null means not stored yet; the DAO writes the row id back after insert.
     */
    public Long         id;
    /**
     * 该动作发生的时间
     */
    public long         time;
    /**
     * 当前手机号
     */
    public String       phone;
    /**
     * 活动id
     */
    public long         activityId;

    /**
     * 活动结束时间
     */
    public long         activityEndTime;

    /**
     * All-field constructor, in column order, used by the DAO when it reads a row.
     */
    public SysActivityAutoShowRecord(Long id, long time, String phone,
            long activityId, long activityEndTime) {
        this.id = id;
        this.time = time;
        this.phone = phone;
        this.activityId = activityId;
        this.activityEndTime = activityEndTime;
    }

    /**
     * Used to build a new record through the setters before it is inserted.
     */
    public SysActivityAutoShowRecord() {
    }

    public long getActivityEndTime() {
        return activityEndTime;
    }

    public long getActivityId() {
        return activityId;
    }

    public Long getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public long getTime() {
        return time;
    }

    public void setActivityEndTime(long activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
