/*
 * Serializable record of one task report entry for display: the report type and content, its
 * cyyStatus, cyyStatusMsg and cyyRemark strings, and the ids of the entry and its request. Every
 * accessor reads or writes one public field.
 */
package com.dradavel.boss.order.model;

import java.io.Serializable;

public class TaskReportShowBean implements Serializable {
    public String cyyStatusMsg;
    public String cyyRemark;
    public String cyyStatus;
    public String type;
    public String content;
    /**
     * id is an int while requestId is a long, so the two ids hold different ranges.
     */
    public int id;
    public long requestId;

    public String getContent() {
        return content;
    }

    public String getCyyRemark() {
        return cyyRemark;
    }

    public String getCyyStatus() {
        return cyyStatus;
    }

    public String getCyyStatusMsg() {
        return cyyStatusMsg;
    }

    public int getId() {
        return id;
    }

    public long getRequestId() {
        return requestId;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCyyRemark(String cyyRemark) {
        this.cyyRemark = cyyRemark;
    }

    public void setCyyStatus(String cyyStatus) {
        this.cyyStatus = cyyStatus;
    }

    public void setCyyStatusMsg(String cyyStatusMsg) {
        this.cyyStatusMsg = cyyStatusMsg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
