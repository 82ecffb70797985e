/*
 * Integer codes for kinds of upload: order images are 1 and app logs are 2.
 */
package com.dradavel.boss.file.model;

/**
 * 上传类型, 图片, 日志等等
 */
public class SychronizedType {
    public static final int UPLOAD_ORDER_IMAGE = 1;
    public static final int UPLOAD_APP_LOG = 2;
}
