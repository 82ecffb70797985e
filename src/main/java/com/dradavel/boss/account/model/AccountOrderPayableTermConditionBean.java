/*
 * Serializable holder for one condition of a protocol rule, kept in the condition list of
 * AccountOrderPayableTermBean. Each field is a plain string: a type, an operator, a parameter, a
 * value and a real value, with text fields next to the last three, plus local rule name and value
 * fields. No method compares or evaluates these values; they are stored and returned as given.
 */
package com.dradavel.boss.account.model;

import java.io.Serializable;

public class AccountOrderPayableTermConditionBean implements Serializable{
    /**
     * Stream version for Java serialization; changing it breaks reading of instances serialized
     * earlier.
     */
    public static final long serialVersionUID = -2192012447460536514L;
    public String localProtocolRuleName;
    public String localProtocolRuleValue;
    /**
     * Plain string; it is not checked against AccountOrderPayableTermType or any other constant.
     */
    public String type;
    public String operator;
    public String param;
    public String value;
    /**
     * param, value and realValue each pair with a *Text field; setting one never updates its pair,
     * so both must be set together.
     */
    public String realValue;
    public String realValueText;
    public String valueText;
    public String paramText;

    public String getLocalProtocolRuleName() {
        return localProtocolRuleName;
    }

    public void setLocalProtocolRuleName(String localProtocolRuleName) {
        this.localProtocolRuleName = localProtocolRuleName;
    }

    public String getLocalProtocolRuleValue() {
        return localProtocolRuleValue;
    }

    public void setLocalProtocolRuleValue(String localProtocolRuleValue) {
        this.localProtocolRuleValue = localProtocolRuleValue;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getParamText() {
        return paramText;
    }

    public void setParamText(String paramText) {
        this.paramText = paramText;
    }

    public String getRealValue() {
        return realValue;
    }

    public void setRealValue(String realValue) {
        this.realValue = realValue;
    }

    public String getRealValueText() {
        return realValueText;
    }

    public void setRealValueText(String realValueText) {
        this.realValueText = realValueText;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueText() {
        return valueText;
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
    }
}
