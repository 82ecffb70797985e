/*
 * Holds the loss assessor's name and phone as a Serializable bean that OrderBean references
 * through lossAssessment; the accessors store and return the strings unchanged, with no formatting
 * or validation.
 */
package com.dradavel.boss.order.model;

import java.io.Serializable;

/**
 * 定损人信息
 */
public class LossAssessmentBean implements Serializable {

    /**
     * 定损人姓名
     */
    public String lossAssessmentName;

    /**
     * 定损人电话
     */
    public String lossAssessmentPhone;

    /**
     * The fixed UID keeps serialized instances readable after compatible field changes.
     */
    public static final long serialVersionUID = -6252097770124637407L;

    public String getLossAssessmentName() {
        return lossAssessmentName;
    }

    public String getLossAssessmentPhone() {
        return lossAssessmentPhone;
    }

    public void setLossAssessmentName(String lossAssessmentName) {
        this.lossAssessmentName = lossAssessmentName;
    }

    public void setLossAssessmentPhone(String lossAssessmentPhone) {
        this.lossAssessmentPhone = lossAssessmentPhone;
    }
}
