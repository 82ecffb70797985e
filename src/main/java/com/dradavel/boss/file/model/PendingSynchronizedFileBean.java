/*
 * Serializable record of one pending synchronization job. It holds the request parameters as JSON,
 * a custom value, order and person ids, a sync type, a try counter with its limit, and success and
 * in-flight flags. PendingSynchronizedFileBeanDao reads and writes each field as a table column,
 * and it builds instances through the full constructor in column order. setIsRequesting and
 * setRequesting write the same field, as do setIsSuccess and setSuccess. The getIs and is getter
 * pairs likewise read the same fields.
 */
package com.dradavel.boss.file.model;

import java.io.Serializable;

public class PendingSynchronizedFileBean implements Serializable {

    /**-------- 持久化字段开始 --------*/
    
    public Long id; //当前表的主键
    
    /**
     * Limit compared against currentTryTimes by isFullTimeTried.
     */
    public int maxTryTimes;//最大尝试次数
    
    public int currentTryTimes; //当前尝试次数
    
    public String paramsJson; //请求参数
    
    public String customValue;//自定义值, 持久化某些不在请求参数之内的值
    
    public long orderId; //订单编号
    
    public long persionId;//用户编号
    
    public int syncType; //同步类型
    
    public boolean isSuccess;//当前实体是否同步完成
    
    public long addTimestamp;//添加时间
    
    public boolean isRequesting; //是否当前正在请求
    
    /**-------- 持久化字段结束 --------*/

    public long getAddTimestamp() {
        return addTimestamp;
    }

    public int getCurrentTryTimes() {
        return currentTryTimes;
    }

    public String getCustomValue() {
        return customValue;
    }

    public Long getId() {
        return id;
    }

    public boolean getIsRequesting() {
        return isRequesting;
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public int getMaxTryTimes() {
        return maxTryTimes;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getParamsJson() {
        return paramsJson;
    }

    public long getPersionId() {
        return persionId;
    }

    public int getSyncType() {
        return syncType;
    }

    /**
     * 是否已超过最大尝试次数
     */
    public boolean isFullTimeTried() {
        // The comparison is strict: with maxTryTimes 3, it returns false while currentTryTimes is
        // 3 or less and true from 4.
        return getCurrentTryTimes() > getMaxTryTimes();
    }

    public boolean isRequesting() {
        return isRequesting;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setAddTimestamp(long addTimestamp) {
        this.addTimestamp = addTimestamp;
    }

    public void setCurrentTryTimes(int currentTryTimes) {
        this.currentTryTimes = currentTryTimes;
    }

    public void setCustomValue(String customValue) {
        this.customValue = customValue;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsRequesting(boolean isRequesting) {
        this.isRequesting = isRequesting;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setMaxTryTimes(int maxTryTimes) {
        this.maxTryTimes = maxTryTimes;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setParamsJson(String paramsJson) {
        this.paramsJson = paramsJson;
    }

    public void setPersionId(long persionId) {
        this.persionId = persionId;
    }

    public void setRequesting(boolean isRequesting) {
        this.isRequesting = isRequesting;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }

    /**
     * Argument order must match the column order that PendingSynchronizedFileBeanDao.readEntity
     * passes.
     */
    public PendingSynchronizedFileBean(Long id, int maxTryTimes, int currentTryTimes, String paramsJson,
                                       String customValue, long orderId, long persionId, int syncType,
                                       boolean isSuccess, long addTimestamp, boolean isRequesting) {
        super();
        this.id = id;
        this.maxTryTimes = maxTryTimes;
        this.currentTryTimes = currentTryTimes;
        this.paramsJson = paramsJson;
        this.customValue = customValue;
        this.orderId = orderId;
        this.persionId = persionId;
        this.syncType = syncType;
        this.isSuccess = isSuccess;
        this.addTimestamp = addTimestamp;
        this.isRequesting = isRequesting;
    }

    /**
     * Leaves id null, so the DAO's hasKey reports the entity as not yet inserted.
     */
    public PendingSynchronizedFileBean() {
        super();

    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Fixed so serialized instances stay readable while the field layout stays compatible.
     */
    public static final long serialVersionUID = 3842810288485749631L;

}
