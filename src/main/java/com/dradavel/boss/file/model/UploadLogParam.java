/*
 * Parameters for one log upload: the login token, the log id as text, the OS type and the app
 * version name. UploadLogService sets all of them except the OS type.
 */
package com.dradavel.boss.file.model;

public class UploadLogParam {

    public String token;
    public String logId;
    /**
     * Defaults to "ANDROID", so callers need not set it.
     */
    public String osType = "ANDROID";
    public String osVersion;

    public void setToken(String token) {
        this.token = token;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getLogId() {
        return logId;
    }

    public String getOsType() {
        return osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getToken() {
        return token;
    }
}
