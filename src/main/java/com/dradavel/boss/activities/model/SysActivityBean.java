/*
 * Serializable description of one system activity, passed between screens as an intent extra. It
 * holds an id, picture and icon URLs, a forward URL, a title, content, type fields, and start,
 * schedule and end times kept as strings. The detail screen uses the picture URL to show the image
 * and the id and end time to record a showing, and it hands the whole bean to the activity manager
 * on tap.
 */
package com.dradavel.boss.activities.model;

import java.io.Serializable;

public class SysActivityBean implements Serializable {

    /**
     * Fixed so that a serialized bean read back into this class does not fail a version-id check.
     */
    public static final long serialVersionUID = -6880372285855011280L;

    /**
     * Primitive, so it reads 0 when never set.
     */
    public long              id;

    public String            activityPicUrl;

    public String            messageType;

    public String            activityIconUrl;

    public String            forwardUrl;

    public String            messageTitle;

    /**
     * Times are held as text, not parsed here.
     */
    public String            startDt;

    public String            scheduleDt;

    /**
     * The detail screen parses this with the pattern "yyyy-MM-dd HH:mm:ss". Any other format makes
     * the parse fail, and no showing record is saved.
     */
    public String            endDt;

    public String            content;

    public String            sendType;

    public String getActivityIconUrl() {
        return activityIconUrl;
    }

    public String getActivityPicUrl() {
        return activityPicUrl;
    }

    public String getContent() {
        return content;
    }

    public String getEndDt() {
        return endDt;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public long getId() {
        return id;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getScheduleDt() {
        return scheduleDt;
    }

    public String getSendType() {
        return sendType;
    }

    public String getStartDt() {
        return startDt;
    }

    public void setActivityIconUrl(String activityIconUrl) {
        this.activityIconUrl = activityIconUrl;
    }

    public void setActivityPicUrl(String activityPicUrl) {
        this.activityPicUrl = activityPicUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setScheduleDt(String scheduleDt) {
        this.scheduleDt = scheduleDt;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public void setStartDt(String startDt) {
        this.startDt = startDt;
    }
}
