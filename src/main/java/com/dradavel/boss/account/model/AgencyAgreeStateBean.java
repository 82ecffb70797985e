/*
 * Holds whether feedback was given, as a nullable Boolean, and a final deal amount that defaults
 * to 0.
 */
package com.dradavel.boss.account.model;

public class AgencyAgreeStateBean {
    public Boolean isFeedback;
    public double finalDealAmount;


    /**
     * Returns the Boolean object, which may be null; using it directly in a condition unboxes it
     * and throws on null.
     */
    public Boolean getFeedback() {
        return isFeedback;
    }

    public void setFeedback(Boolean feedback) {
        isFeedback = feedback;
    }

    public double getFinalDealAmount() {
        return finalDealAmount;
    }

    public void setFinalDealAmount(double finalDealAmount) {
        this.finalDealAmount = finalDealAmount;
    }

}
