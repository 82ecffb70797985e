/*
 * Holds one electronic contract: agency, name, number, status, dates, creating and updating users,
 * download and view links, request source, and service items. The dates and the status are plain
 * strings. The service items are kept as raw JSON text and only parsed by getServiceItems on each
 * read, so the setter takes a String while the getter returns a List.
 */
package com.dradavel.boss.account.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子合同
 */
public class EContractBean {
    /**
     * 代理方id
     */
    public long agencyId;
    /**
     * 代理方名称
     */
    public String agencyName;
    /**
     * 合同名称
     */
    public String contractName;
    /**
     * 合同编号
     */
    public String contractNumber;
    /**
     * 创建人
     */
    public String createBy;
    /**
     * 创建时间
     */
    public String createDate;
    /**
     * 下载地址
     */
    public String downloadUrl;
    /**
     * 合同状态
     */
    public String electronicContractStatus;
    /**
     * End date text paired with startDt; neither is parsed or compared here.
     */
    public String endDt;
    /**
     * 合同id
     */
    public long id;
    /**
     * 最近操作
     */
    public String operateDt;
    public String requestSource;
    /**
     * 服务条目, JSON 字符串
     */
    public String serviceItems;
    /**
     * 开始时间
     */
    public String startDt;
    /**
     * 更新人
     */
    public String updateBy;
    /**
     * 更新时间
     */
    public String updateDate;
    /**
     * 查看链接
     */
    public String viewpdfUrl;

    /**
     * Primitive long, so an absent agency id reads as 0; the same holds for the contract id.
     */
    public long getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getElectronicContractStatus() {
        return electronicContractStatus;
    }

    public void setElectronicContractStatus(String electronicContractStatus) {
        this.electronicContractStatus = electronicContractStatus;
    }

    public String getEndDt() {
        return endDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOperateDt() {
        return operateDt;
    }

    public void setOperateDt(String operateDt) {
        this.operateDt = operateDt;
    }

    public String getRequestSource() {
        return requestSource;
    }

    public void setRequestSource(String requestSource) {
        this.requestSource = requestSource;
    }

    /**
     * Parses the JSON on every call into a new ArrayList, e.g. [{"id":1,"name":"A"}] gives one
     * item with id 1. Null input gives null, malformed JSON throws JsonSyntaxException, and edits
     * to the returned list are not written back. Gson reads fields, not getters, so serializing
     * this bean with Gson emits the raw string.
     */
    public List<ServiceItem> getServiceItems() {
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds ServiceItem objects instead of maps.
        return new Gson().fromJson(serviceItems, new TypeToken<ArrayList<ServiceItem>>(){}.getType());
    }

    /**
     * Stores the JSON text as given; it is not validated until getServiceItems parses it.
     */
    public void setServiceItems(String serviceItems) {
        this.serviceItems = serviceItems;
    }

    public String getStartDt() {
        return startDt;
    }

    public void setStartDt(String startDt) {
        this.startDt = startDt;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getViewpdfUrl() {
        return viewpdfUrl;
    }

    public void setViewpdfUrl(String viewpdfUrl) {
        this.viewpdfUrl = viewpdfUrl;
    }

    /**
     * 服务条目
     */
    public static class ServiceItem{
        /**
         * ServiceItem is a static nested class, so Gson can create it without an enclosing
         * EContractBean; its fields map by name to the JSON keys id and name.
         */
        public long id;
        public String name;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
