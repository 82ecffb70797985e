package com.dradavel.boss.order.model;

import java.io.Serializable;

/**
 * 工单附件（照片）；localAdd 为 true 时是列表末尾的“添加照片”占位项
 */
public class OrderPhotoBean implements Serializable {
    public long id;
    public String picUrl;
    public String title;
    public boolean localAdd;

    public OrderPhotoBean(boolean localAdd) {
        this.localAdd = localAdd;
    }

    public long getId() {
        return id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLocalAdd() {
        return localAdd;
    }
}
