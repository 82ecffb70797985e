/*
 * Serializable holder for one named protocol rule: its target, unit, value and a separate
 * real-value string, plus a list of AccountOrderPayableTermConditionBean conditions. Lists of
 * these beans form the protocol fee details of AccountOrderRelativeOrderPayableBean. Every value
 * is kept as a string, and no method here parses, checks or evaluates them.
 */
package com.dradavel.boss.account.model;

import java.io.Serializable;
import java.util.List;

public class AccountOrderPayableTermBean implements Serializable{
    /**
     * Fixed stream version for Java serialization; changing it makes instances serialized earlier
     * fail to deserialize.
     */
    public static final long serialVersionUID = 5554269144102437475L;
    /**
     * Stored and returned as the same list reference, with no copy; it stays null when never set,
     * so check before iterating.
     */
    public List<AccountOrderPayableTermConditionBean> protocolRuleConditions;
    public String protocolRuleName;
    public String protocolRuleRealValue;
    public String protocolRuleTarget;
    public String protocolRuleUnit;
    /**
     * Kept as text next to protocolRuleRealValue; neither value is converted to a number here.
     */
    public String protocolRuleValue;

    public List<AccountOrderPayableTermConditionBean> getProtocolRuleConditions() {
        return protocolRuleConditions;
    }

    public void setProtocolRuleConditions(List<AccountOrderPayableTermConditionBean> protocolRuleConditions) {
        this.protocolRuleConditions = protocolRuleConditions;
    }

    public String getProtocolRuleName() {
        return protocolRuleName;
    }

    public void setProtocolRuleName(String protocolRuleName) {
        this.protocolRuleName = protocolRuleName;
    }

    public String getProtocolRuleRealValue() {
        return protocolRuleRealValue;
    }

    public void setProtocolRuleRealValue(String protocolRuleRealValue) {
        this.protocolRuleRealValue = protocolRuleRealValue;
    }

    public String getProtocolRuleTarget() {
        return protocolRuleTarget;
    }

    public void setProtocolRuleTarget(String protocolRuleTarget) {
        this.protocolRuleTarget = protocolRuleTarget;
    }

    public String getProtocolRuleUnit() {
        return protocolRuleUnit;
    }

    public void setProtocolRuleUnit(String protocolRuleUnit) {
        this.protocolRuleUnit = protocolRuleUnit;
    }

    public String getProtocolRuleValue() {
        return protocolRuleValue;
    }

    public void setProtocolRuleValue(String protocolRuleValue) {
        this.protocolRuleValue = protocolRuleValue;
    }
}
