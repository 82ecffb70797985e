/*
 * Holds one user's record as public fields with plain getters and setters. It is Serializable,
 * AppSession holds it as the session user, and the user-center screen reads its personId, name,
 * avatar, status, agency, permissions and two feedback flags. Several boolean fields have two or
 * three accessor names that all read or write the same field.
 */
package com.dradavel.boss.profile.model;

import com.dradavel.boss.order.model.AddressCoordinateBean;
import com.dradavel.boss.order.model.AgencyBean;

import java.io.Serializable;
import java.util.List;

public class UserBean implements Serializable{

    /**
     * A fixed serialVersionUID keeps the serialized form readable as long as the fields stay
     * compatible, even when the class is recompiled.
     */
    public static final long serialVersionUID = 8135960265010327584L;

    /**
     * A boxed Long, so it can be null, unlike the primitive ids below.
     */
    public Long localId;// 本地用户
    public String token;// 用户的token
    /**
     * Passed to the person request, so it identifies the record that the user-center screen
     * fetches.
     */
    public long personId;// 人员id
    public long userId;// 用户id
    public String userName;// 姓名
    public String sex;//性别
    /**
     * A raw status string that UserStatus.getStatusName and StatusDotDrawable turn into the status
     * label and the status dot.
     */
    public String status;//状态
    public boolean isOnline;//是否上线
    public String cellphone;//手机号
    public String avatarUrl;//头像URL
    public boolean isAdmin;//是否为管理员
    public String roleName;//角色名称
    public AddressCoordinateBean location;//当前位置
    public int serviceRequestCount;//同时处理报案数量
    public boolean isAlive;//是否在活跃状态
    public long lastSyncDt;// 最后同步时间
    public AgencyBean agency;// 经销商信息
    /**
     * Passed to UserHelper.setPermissions and to UserPermissionType.hasAccountPermission to decide
     * which menu rows appear.
     */
    public List<String> permissions;
    /**
     * When true, the order-feedback menu row shows its description hint.
     */
    public boolean existFeedbackOrder;
    /**
     * When true, the balance menu row shows its settlement hint and its click passes
     * FEEDBACK_AVAILABLE as true.
     */
    public boolean existFeedbackPayables;
    public boolean localIsLogined;//本地判断是否在其他地方已经登录

    /**
     * Leaves every field at its Java default: null for objects, 0 for numbers and false for flags.
     */
    public UserBean() {
    }

    /**
     * Assigns all 21 fields in the order they are declared, so the argument order must match that
     * declaration order.
     */
    public UserBean(Long localId, String token, long personId, long userId, String userName, String sex, String status, boolean isOnline, String cellphone, String avatarUrl, boolean isAdmin, String roleName, AddressCoordinateBean location, int serviceRequestCount, boolean isAlive, long lastSyncDt, AgencyBean agency, List<String> permissions, boolean existFeedbackOrder, boolean existFeedbackPayables, boolean localIsLogined) {
        this.localId = localId;
        this.token = token;
        this.personId = personId;
        this.userId = userId;
        this.userName = userName;
        this.sex = sex;
        this.status = status;
        this.isOnline = isOnline;
        this.cellphone = cellphone;
        this.avatarUrl = avatarUrl;
        this.isAdmin = isAdmin;
        this.roleName = roleName;
        this.location = location;
        this.serviceRequestCount = serviceRequestCount;
        this.isAlive = isAlive;
        this.lastSyncDt = lastSyncDt;
        this.agency = agency;
        this.permissions = permissions;
        this.existFeedbackOrder = existFeedbackOrder;
        this.existFeedbackPayables = existFeedbackPayables;
        this.localIsLogined = localIsLogined;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public long getLastSyncDt() {
        return lastSyncDt;
    }

    public AddressCoordinateBean getLocation() {
        return location;
    }

    /**
     * Returns the list itself, so any changes a caller makes to it also change this bean.
     */
    public List<String> getPermissions() {
        return permissions;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * getIsOnline and isOnline read the same field, and setIsOnline and setOnline write it.
     */
    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * getIsAdmin and isAdmin read the same field, and setIsAdmin and setAdmin write it.
     */
    public boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void setLocation(AddressCoordinateBean location) {
        this.location = location;
    }

    public int getServiceRequestCount() {
        return serviceRequestCount;
    }

    public void setServiceRequestCount(int serviceRequestCount) {
        this.serviceRequestCount = serviceRequestCount;
    }

    /**
     * getIsAlive and isAlive read the same field, and setIsAlive and setAlive write it.
     */
    public boolean getIsAlive() {
        return isAlive;
    }

    public void setIsAlive(boolean isAlive) {
        this.isAlive = isAlive;
    }

    public boolean isAlive() {
        return isAlive;
    }

    public void setAlive(boolean alive) {
        isAlive = alive;
    }

    public void setLastSyncDt(long lastSyncDt) {
        this.lastSyncDt = lastSyncDt;
    }

    public AgencyBean getAgency() {
        return agency;
    }

    public void setAgency(AgencyBean agency) {
        this.agency = agency;
    }

    /**
     * The singular name is the one the user-center screen calls for the balance row; it returns
     * the same field as getExistFeedbackPayables and isExistFeedbackPayables.
     */
    public boolean getExistFeedbackPayable() {
        return existFeedbackPayables;
    }

    public boolean getExistFeedbackPayables() {
        return existFeedbackPayables;
    }

    public void setExistFeedbackPayables(boolean existFeedbackPayables) {
        this.existFeedbackPayables = existFeedbackPayables;
    }

    public boolean isExistFeedbackPayables() {
        return existFeedbackPayables;
    }

    /**
     * Read by the user-center screen as the third element of the order-feedback row.
     */
    public boolean getExistFeedbackOrder() {
        return existFeedbackOrder;
    }

    public void setExistFeedbackOrder(boolean existFeedbackOrder) {
        this.existFeedbackOrder = existFeedbackOrder;
    }

    public boolean isExistFeedbackOrder() {
        return existFeedbackOrder;
    }

    public void setLocalIsLogined(boolean localIsLogined) {
        this.localIsLogined = localIsLogined;
    }

    /**
     * isLocalIsLogined and getLocalIsLogined both return the same field.
     */
    public boolean isLocalIsLogined() {
        return localIsLogined;
    }

    public boolean getLocalIsLogined() {
        return localIsLogined;
    }
}
