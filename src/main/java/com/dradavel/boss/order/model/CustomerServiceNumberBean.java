/*
 * Holds three contact strings as a Serializable bean: an online customer-service value, an online
 * regional-manager value and techGroupId. The fields are public, and the getters and setters store
 * and return values unchanged, so a null stays null.
 */
package com.dradavel.boss.order.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure.
 */
public class CustomerServiceNumberBean implements Serializable {
    public String onlineCustomerService; // 在线客服
    public String onlineRegionalManager; // 在线区域经理
    public String techGroupId;

    public String getOnlineCustomerService() {
        return onlineCustomerService;
    }

    public String getOnlineRegionalManager() {
        return onlineRegionalManager;
    }

    public String getTechGroupId() {
        return techGroupId;
    }

    public void setOnlineCustomerService(String onlineCustomerService) {
        this.onlineCustomerService = onlineCustomerService;
    }

    public void setOnlineRegionalManager(String onlineRegionalManager) {
        this.onlineRegionalManager = onlineRegionalManager;
    }

    public void setTechGroupId(String techGroupId) {
        this.techGroupId = techGroupId;
    }
}
