package com.dradavel.boss.file.model;

/**
 * 七牛上传凭证：token 用于上传，domain 拼接上传后文件的访问地址。
 */
public class UploadFileTokenBean {

    public String token;
    public String domain;

    public String getToken() {
        return token;
    }

    public String getDomain() {
        return domain;
    }
}
