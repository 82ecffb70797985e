package com.dradavel.boss.order.model;

import java.io.Serializable;

/**
 * 报备类型：type 提交给服务端，name 显示；select 为本地勾选状态
 */
public class TaskReportBean implements Serializable {
    public String type;
    public String name;
    public boolean select;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
