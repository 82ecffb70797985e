package com.dradavel.boss.order.model;

import java.io.Serializable;

/**
 * 工单来源服务商
 */
public class SourceAgencyBean implements Serializable {
    public String name;

    public String getName() {
        return name;
    }
}
