/*
 * Defines a plain data carrier for one adjustment-feedback record, plus a static nested snapshot
 * type with nearly the same fields. The outer record holds two snapshots, in
 * agencyFeedbackAttriHistory and agencyFeedbackAttriHistoryEarliest. No control flows between
 * members: each getter returns its field and each setter overwrites it, so calls need no
 * particular order. The only state shared outside an instance is the references the setters store,
 * such as the images lists and the nested objects. Nothing here computes the processed values from
 * the submitted ones; whoever fills the object supplies both sets.
 */
package com.dradavel.boss.account.model;

import java.io.Serializable;
import java.util.List;

/**
 * Holds one account-adjustment feedback record: the values as first submitted, and a second set of
 * processed* fields for the same values after the feedback was handled. Every field is public, so
 * callers can bypass the accessors; none of the setters validate, convert or copy anything.
 * Default Java serialization also writes the two FeedbackAttriHistoryBean fields, and that nested
 * class implements Serializable as well.
 */
public class NewAccountOrderFeedbackBean implements Serializable {

    /**
     * 调账反馈id
     */
    public long requestId;
    /**
     * 救援id(资金账户单id)
     */
    public Long operatorId;
    /**
     * This field has a getter in this class but no setter. Code fills it by writing the public
     * field directly, and JavaBeans introspection reports the property as read-only.
     */
    public String operatorName;
    /**
     * 结算费用
     */
    public Double payables;
    /**
     * 结算里程
     */
    public Double processMiles;

    /**
     * 塔吊
     */
    public Boolean isNeedCrane;
    /**
     * 叉车
     */
    public Boolean isNeedForklift;
    /**
     * 改装车
     */
    public Boolean isNeedTrailer;
    /**
     * 挖机
     */
    public Boolean isNeedDigger;


    /**
     * 附加轮（备胎）
     */
    public Integer attachWheel;
    /**
     * 牵引环境
     */
    public String dragEnvironment;
    /**
     * 起重吨位 0-15吨 1:15吨+， 当前默认显示0-15吨
     */
    public String forkliftTonnage;
    /**
     * 平板牵引吨位 0-15吨 1:15吨+ ， 当前默认显示0-15吨
     */
    public String craneTonnage;
    /**
     * 改装车吨位 0-15吨 1:15吨+ , 当前默认显示0-15吨
     */
    public String trailerTonnage;

    /**
     * 起重吨位 可选 0,1 0-15吨 15吨+
     */
    public Integer forkliftTonnageValue;
    /**
     * 平板牵引吨位 可选 0,1 0-15吨 15吨+
     */
    public Integer craneTonnageValue;
    /**
     * 改装车吨位 可选 0,1 0-15吨 15吨+
     */
    public Integer trailerTonnageValue;


    /**
     * 调账反馈信息
     */
    public String reason;


    /**
     * 调账反馈流程账单id
     */
    public long processorId;
    /**
     * 调账反馈创建时间
     */
    public String createDt;
    /**
     * 调账反馈负责人昵称
     */
    public String processorName;

    /**
     * 余额
     * */
    public Double balanceAmount;
    /**
     * 浮动金额
     * */
    public Double floatAmount;
    /**
     * 调账反馈浮动原因
     * */
    public String floatAmountReason;
    /**
     * 反馈照片
     * */
    public List<String> images;
    /**
     * 改装车牵引里程
     * */
    public Double trailerMiles;

    /**
     * 初始调账反馈
     */
    public FeedbackAttriHistoryBean agencyFeedbackAttriHistory;

    /**
     * 支持无节点调账后调账反馈
     */
    public FeedbackAttriHistoryBean agencyFeedbackAttriHistoryEarliest;

    /**
     * 调账反馈备注
     */
    public String agencyOperDesc;

    /**
     * 是否涉及水灾、地震、火灾等自然灾害
     */
    public String disasterFlag;


    //--------------------处理后调账反馈详情-------------------

    /**
     * 附加轮（备胎）
     */
    public Integer processedAttachWheel;
    /**
     * 牵引环境
     */
    public String processedDragEnvironment;
    /**
     * 起重吨位 0-15吨 1:15吨+， 当前默认显示0-15吨
     */
    public String processedForkliftTonnage;
    /**
     * 平板牵引吨位 0-15吨 1:15吨+ ， 当前默认显示0-15吨
     */
    public String processedCraneTonnage;
    /**
     * 改装车吨位 0-15吨 1:15吨+ , 当前默认显示0-15吨
     */
    public String processedTrailerTonnage;

    /**
     * 起重吨位 可选 0,1 0-15吨 15吨+
     */
    public Integer processedForkliftTonnageValue;
    /**
     * 平板牵引吨位 可选 0,1 0-15吨 15吨+
     */
    public Integer processedCraneTonnageValue;
    /**
     * 改装车吨位 可选 0,1 0-15吨 15吨+
     */
    public Integer processedTrailerTonnageValue;

    /**
     * 处理调账反馈信息
     */
    public String processedReason;

    /**
     * 调账反馈处理创建时间
     */
    public String processedDt;

    /**
     * 调账反馈结果
     */
    public String processedRequestResult;

    /**
     * 处理调账反馈后的 结算费用
     */
    public Double processedPayables;
    /**
     * 处理调账反馈后的 结算里程
     */
    public Double processedProcessMiles;
    /**
     * 处理调账反馈后的 改装车牵引里程
     */
    public Double processedTrailerMiles;
    /**
     * 处理调账反馈后的 是否需要塔吊
     */
    public Boolean processedIsNeedCrane;
    /**
     * 处理调账反馈后的 是否需要叉车
     */
    public Boolean processedIsNeedForklift;
    /**
     * 处理调账反馈后的 是否需要改装车
     */
    public Boolean processedIsNeedTrailer;
    /**
     * 处理调账反馈后的 是否需要挖机
     */
    public Boolean processedIsNeedDigger;


    /**
     * 处理调账反馈后的 反馈合计
     */
    public String requestResult;

    /**
     * 处理调账反馈后
     * 是否涉及水灾、地震、火灾等自然灾害
     */
    public String processedDisasterFlag;

    /**
     * 处理调账反馈后的反馈审核状态
     */
    public String processedAuditStatus;

    /**
     * requestId is a primitive long, so a bean that was never given an id returns 0 here rather
     * than null. This getter alone cannot tell an unset id from an id of 0.
     */
    public long getRequestId() {
        return requestId;
    }

    /**
     * Neither class overrides equals or hashCode, so equality is by object identity. Two beans
     * with the same requestId and identical contents are still separate keys in a HashSet or
     * HashMap.
     */
    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    /**
     * Unlike requestId, operatorId is a boxed Long and returns null until set. In that case an
     * unboxing assignment such as long id = bean.getOperatorId() throws NullPointerException.
     */
    public Long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    /**
     * Amounts are stored as Double, a binary floating-point type, so arithmetic on them is
     * inexact: 0.1 + 0.2 evaluates to 0.30000000000000004, and comparing that with 0.3 using ==
     * gives false. The getter may also return null.
     */
    public Double getPayables() {
        return payables;
    }

    public void setPayables(Double payables) {
        this.payables = payables;
    }

    /**
     * Returned exactly as stored, with no unit conversion, rounding or range check. Null until
     * set.
     */
    public Double getProcessMiles() {
        return processMiles;
    }

    public void setProcessMiles(Double processMiles) {
        this.processMiles = processMiles;
    }

    /**
     * The accessor pair drops the "is" prefix of the field, so JavaBeans introspection names the
     * property needCrane while code that reads fields directly sees isNeedCrane. Which key appears
     * depends on which of the two a tool uses. Because the type is Boolean, the result may be
     * null, and if (bean.getNeedCrane()) then throws NullPointerException.
     */
    public Boolean getNeedCrane() {
        return isNeedCrane;
    }

    public void setNeedCrane(Boolean needCrane) {
        isNeedCrane = needCrane;
    }

    /**
     * Same naming split as the crane pair: the accessor property is needForklift, the field is
     * isNeedForklift.
     */
    public Boolean getNeedForklift() {
        return isNeedForklift;
    }

    public void setNeedForklift(Boolean needForklift) {
        isNeedForklift = needForklift;
    }

    /**
     * Same naming split again: the accessor property is needTrailer, the field is isNeedTrailer.
     * The value is stored apart from trailerTonnage and trailerMiles, and nothing keeps them
     * consistent.
     */
    public Boolean getNeedTrailer() {
        return isNeedTrailer;
    }

    public void setNeedTrailer(Boolean needTrailer) {
        isNeedTrailer = needTrailer;
    }

    /**
     * Each of these flags has three states: true, false and null.
     * Boolean.TRUE.equals(bean.getNeedDigger()) treats both false and null as false without
     * risking an unboxing exception.
     */
    public Boolean getNeedDigger() {
        return isNeedDigger;
    }

    public void setNeedDigger(Boolean needDigger) {
        isNeedDigger = needDigger;
    }

    /**
     * Integer, so an unset value is null rather than 0. An arithmetic use such as getAttachWheel()
     * + 1 unboxes and throws NullPointerException in that case.
     */
    public Integer getAttachWheel() {
        return attachWheel;
    }

    public void setAttachWheel(Integer attachWheel) {
        this.attachWheel = attachWheel;
    }

    /**
     * Free-form String; nothing here restricts it to a fixed set of values or checks it against
     * the tonnage fields.
     */
    public String getDragEnvironment() {
        return dragEnvironment;
    }

    public void setDragEnvironment(String dragEnvironment) {
        this.dragEnvironment = dragEnvironment;
    }

    /**
     * The String form of each tonnage and its Integer counterpart, such as forkliftTonnageValue,
     * are separate fields with their own setters. Setting one never updates the other, so the two
     * disagree if a caller fills only one.
     */
    public String getForkliftTonnage() {
        return forkliftTonnage;
    }

    public void setForkliftTonnage(String forkliftTonnage) {
        this.forkliftTonnage = forkliftTonnage;
    }

    public String getCraneTonnage() {
        return craneTonnage;
    }

    public void setCraneTonnage(String craneTonnage) {
        this.craneTonnage = craneTonnage;
    }

    /**
     * Same independence as the forklift pair: trailerTonnage and trailerTonnageValue are written
     * separately and are never reconciled here.
     */
    public String getTrailerTonnage() {
        return trailerTonnage;
    }

    public void setTrailerTonnage(String trailerTonnage) {
        this.trailerTonnage = trailerTonnage;
    }

    /**
     * Stored as given. No check keeps it within the values listed on the field, so any Integer,
     * including null or a negative number, is accepted and returned.
     */
    public Integer getForkliftTonnageValue() {
        return forkliftTonnageValue;
    }

    public void setForkliftTonnageValue(Integer forkliftTonnageValue) {
        this.forkliftTonnageValue = forkliftTonnageValue;
    }

    public Integer getCraneTonnageValue() {
        return craneTonnageValue;
    }

    public void setCraneTonnageValue(Integer craneTonnageValue) {
        this.craneTonnageValue = craneTonnageValue;
    }

    public Integer getTrailerTonnageValue() {
        return trailerTonnageValue;
    }

    public void setTrailerTonnageValue(Integer trailerTonnageValue) {
        this.trailerTonnageValue = trailerTonnageValue;
    }

    /**
     * reason holds the submitted text. processedReason is a separate field with its own setter,
     * and neither one is derived from the other.
     */
    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Nothing here derives balanceAmount from payables or floatAmount. All three are set
     * independently, so any relation between them holds only if the caller keeps it.
     */
    public Double getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(Double balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    /**
     * Like requestId, processorId is a primitive long whose default is 0, so an unset processor id
     * cannot be told apart from 0.
     */
    public long getProcessorId() {
        return processorId;
    }

    public void setProcessorId(long processorId) {
        this.processorId = processorId;
    }

    /**
     * The timestamp is kept as a String with no parsing or format check. Comparing two of them
     * with compareTo orders them by characters, which matches time order only if every writer uses
     * the same fixed-width format.
     */
    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public String getProcessorName() {
        return processorName;
    }

    public void setProcessorName(String processorName) {
        this.processorName = processorName;
    }

    /**
     * May be negative, zero or null. No sign or range check is applied, and floatAmountReason is
     * not required to be set alongside a non-zero amount.
     */
    public Double getFloatAmount() {
        return floatAmount;
    }

    public void setFloatAmount(Double floatAmount) {
        this.floatAmount = floatAmount;
    }

    public String getFloatAmountReason() {
        return floatAmountReason;
    }

    public void setFloatAmountReason(String floatAmountReason) {
        this.floatAmountReason = floatAmountReason;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the returned list
     * changes this bean. Returns null if the list was never set.
     */
    public List<String> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through this bean and are written out with it when serialized. Passing null clears the
     * field.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * trailerMiles is held apart from processMiles. Nothing here adds the two or checks one
     * against the other, and either may be null.
     */
    public Double getTrailerMiles() {
        return trailerMiles;
    }

    public void setTrailerMiles(Double trailerMiles) {
        this.trailerMiles = trailerMiles;
    }

    /**
     * Returns the nested snapshot by reference, so changes made through the returned object alter
     * the snapshot held by this record.
     */
    public FeedbackAttriHistoryBean getAgencyFeedbackAttriHistory() {
        return agencyFeedbackAttriHistory;
    }

    public void setAgencyFeedbackAttriHistory(FeedbackAttriHistoryBean agencyFeedbackAttriHistory) {
        this.agencyFeedbackAttriHistory = agencyFeedbackAttriHistory;
    }

    public FeedbackAttriHistoryBean getAgencyFeedbackAttriHistoryEarliest() {
        return agencyFeedbackAttriHistoryEarliest;
    }

    /**
     * The two history slots are independent fields: setting one never fills or checks the other.
     * The same snapshot instance may be stored in both, in which case a change through one getter
     * is visible through the other.
     */
    public void setAgencyFeedbackAttriHistoryEarliest(FeedbackAttriHistoryBean agencyFeedbackAttriHistoryEarliest) {
        this.agencyFeedbackAttriHistoryEarliest = agencyFeedbackAttriHistoryEarliest;
    }

    public String getAgencyOperDesc() {
        return agencyOperDesc;
    }

    public void setAgencyOperDesc(String agencyOperDesc) {
        this.agencyOperDesc = agencyOperDesc;
    }

    /**
     * The flag is a String rather than a Boolean, so its value is whatever text the writer
     * supplied. Nothing here maps it to true or false.
     */
    public String getDisasterFlag() {
        return disasterFlag;
    }

    public void setDisasterFlag(String disasterFlag) {
        this.disasterFlag = disasterFlag;
    }

    /**
     * First of the processed accessors. No code in this class fills a processed field from its
     * submitted counterpart, so processedAttachWheel stays null until set explicitly, even when
     * attachWheel has a value.
     */
    public Integer getProcessedAttachWheel() {
        return processedAttachWheel;
    }

    public void setProcessedAttachWheel(Integer processedAttachWheel) {
        this.processedAttachWheel = processedAttachWheel;
    }

    public String getProcessedDragEnvironment() {
        return processedDragEnvironment;
    }

    public void setProcessedDragEnvironment(String processedDragEnvironment) {
        this.processedDragEnvironment = processedDragEnvironment;
    }

    /**
     * Like the submitted pair, processedForkliftTonnage and processedForkliftTonnageValue are
     * independent fields, and setting one leaves the other unchanged.
     */
    public String getProcessedForkliftTonnage() {
        return processedForkliftTonnage;
    }

    public void setProcessedForkliftTonnage(String processedForkliftTonnage) {
        this.processedForkliftTonnage = processedForkliftTonnage;
    }

    public String getProcessedCraneTonnage() {
        return processedCraneTonnage;
    }

    public void setProcessedCraneTonnage(String processedCraneTonnage) {
        this.processedCraneTonnage = processedCraneTonnage;
    }

    public String getProcessedTrailerTonnage() {
        return processedTrailerTonnage;
    }

    public void setProcessedTrailerTonnage(String processedTrailerTonnage) {
        this.processedTrailerTonnage = processedTrailerTonnage;
    }

    public Integer getProcessedForkliftTonnageValue() {
        return processedForkliftTonnageValue;
    }

    public void setProcessedForkliftTonnageValue(Integer processedForkliftTonnageValue) {
        this.processedForkliftTonnageValue = processedForkliftTonnageValue;
    }

    public Integer getProcessedCraneTonnageValue() {
        return processedCraneTonnageValue;
    }

    public void setProcessedCraneTonnageValue(Integer processedCraneTonnageValue) {
        this.processedCraneTonnageValue = processedCraneTonnageValue;
    }

    public Integer getProcessedTrailerTonnageValue() {
        return processedTrailerTonnageValue;
    }

    public void setProcessedTrailerTonnageValue(Integer processedTrailerTonnageValue) {
        this.processedTrailerTonnageValue = processedTrailerTonnageValue;
    }

    /**
     * processedReason is empty of any link to reason; a record can carry processed text with no
     * submitted text, or the reverse.
     */
    public String getProcessedReason() {
        return processedReason;
    }

    public void setProcessedReason(String processedReason) {
        this.processedReason = processedReason;
    }

    /**
     * Another String timestamp, kept apart from createDt. No ordering between the two is enforced,
     * so processedDt is not guaranteed to compare later than createDt.
     */
    public String getProcessedDt() {
        return processedDt;
    }

    public void setProcessedDt(String processedDt) {
        this.processedDt = processedDt;
    }

    /**
     * processedRequestResult and requestResult are separate String fields, each with its own
     * setter; neither is derived from or checked against the other.
     */
    public String getProcessedRequestResult() {
        return processedRequestResult;
    }

    public void setProcessedRequestResult(String processedRequestResult) {
        this.processedRequestResult = processedRequestResult;
    }

    /**
     * No difference between payables and processedPayables is stored. A caller that wants the
     * adjustment computes it, e.g. 120.0 and 150.0 give 30.0, subject to the same Double rounding
     * as any other sum here.
     */
    public Double getProcessedPayables() {
        return processedPayables;
    }

    public void setProcessedPayables(Double processedPayables) {
        this.processedPayables = processedPayables;
    }

    public Double getProcessedProcessMiles() {
        return processedProcessMiles;
    }

    public void setProcessedProcessMiles(Double processedProcessMiles) {
        this.processedProcessMiles = processedProcessMiles;
    }

    /**
     * processedTrailerMiles is independent of trailerMiles and processedProcessMiles; setting any
     * one of them leaves the others as they were.
     */
    public Double getProcessedTrailerMiles() {
        return processedTrailerMiles;
    }

    public void setProcessedTrailerMiles(Double processedTrailerMiles) {
        this.processedTrailerMiles = processedTrailerMiles;
    }

    /**
     * Unlike getNeedCrane, this accessor keeps "Is" in its name, so introspection gives the
     * property processedIsNeedCrane, the same as the field. The submitted and processed crane
     * flags therefore appear under differently formed names.
     */
    public Boolean getProcessedIsNeedCrane() {
        return processedIsNeedCrane;
    }

    public void setProcessedIsNeedCrane(Boolean processedIsNeedCrane) {
        this.processedIsNeedCrane = processedIsNeedCrane;
    }

    public Boolean getProcessedIsNeedForklift() {
        return processedIsNeedForklift;
    }

    public void setProcessedIsNeedForklift(Boolean processedIsNeedForklift) {
        this.processedIsNeedForklift = processedIsNeedForklift;
    }

    public Boolean getProcessedIsNeedTrailer() {
        return processedIsNeedTrailer;
    }

    public void setProcessedIsNeedTrailer(Boolean processedIsNeedTrailer) {
        this.processedIsNeedTrailer = processedIsNeedTrailer;
    }

    public Boolean getProcessedIsNeedDigger() {
        return processedIsNeedDigger;
    }

    public void setProcessedIsNeedDigger(Boolean processedIsNeedDigger) {
        this.processedIsNeedDigger = processedIsNeedDigger;
    }

    /**
     * Despite sitting among the processed fields, requestResult has no processed prefix. It is
     * read and written only through this pair or the public field.
     */
    public String getRequestResult() {
        return requestResult;
    }

    public void setRequestResult(String requestResult) {
        this.requestResult = requestResult;
    }

    public String getProcessedDisasterFlag() {
        return processedDisasterFlag;
    }

    public void setProcessedDisasterFlag(String processedDisasterFlag) {
        this.processedDisasterFlag = processedDisasterFlag;
    }

    /**
     * String with no fixed set of values in this class, null until set. A comparison such as
     * getProcessedAuditStatus().equals(x) throws NullPointerException on an unset bean unless the
     * literal is placed on the left.
     */
    public String getProcessedAuditStatus() {
        return processedAuditStatus;
    }

    public void setProcessedAuditStatus(String processedAuditStatus) {
        this.processedAuditStatus = processedAuditStatus;
    }

    /**
     * Static nested, so it holds no reference to an enclosing record and can be built and
     * serialized alone. It repeats the outer record's submitted and processed fields but has no
     * history fields of its own, which stops nesting at one level. Neither class declares
     * serialVersionUID, so the runtime derives one from the class members: adding, removing or
     * retyping a field changes it, and bytes written before the change then fail to deserialize.
     */
    public static class FeedbackAttriHistoryBean implements Serializable {
        /**
         * 调账反馈id
         */
        public long requestId;
        /**
         * 救援id(资金账户单id)
         */
        public Long operatorId;
        /**
         * Unlike the outer class, this type has both a getter and a setter for operatorName, so
         * accessor-based tools can write it here.
         */
        public String operatorName;
        /**
         * 结算费用
         */
        public Double payables;
        /**
         * 结算里程
         */
        public Double processMiles;

        /**
         * 塔吊
         */
        public Boolean isNeedCrane;
        /**
         * 叉车
         */
        public Boolean isNeedForklift;
        /**
         * 改装车
         */
        public Boolean isNeedTrailer;
        /**
         * 挖机
         */
        public Boolean isNeedDigger;


        /**
         * 附加轮（备胎）
         */
        public Integer attachWheel;
        /**
         * 牵引环境
         */
        public String dragEnvironment;
        /**
         * 起重吨位 0-15吨 1:15吨+， 当前默认显示0-15吨
         */
        public String forkliftTonnage;
        /**
         * 平板牵引吨位 0-15吨 1:15吨+ ， 当前默认显示0-15吨
         */
        public String craneTonnage;
        /**
         * 改装车吨位 0-15吨 1:15吨+ , 当前默认显示0-15吨
         */
        public String trailerTonnage;

        /**
         * 起重吨位 可选 0,1 0-15吨 15吨+
         */
        public Integer forkliftTonnageValue;
        /**
         * 平板牵引吨位 可选 0,1 0-15吨 15吨+
         */
        public Integer craneTonnageValue;
        /**
         * 改装车吨位 可选 0,1 0-15吨 15吨+
         */
        public Integer trailerTonnageValue;


        /**
         * 调账反馈信息
         */
        public String reason;


        /**
         * 流程账单id
         */
        public long processorId;
        /**
         * 创建时间
         */
        public String createDt;
        /**
         * 调账反馈负责人昵称
         */
        public String processorName;

        /**
         * 余额
         * */
        public Double balanceAmount;
        /**
         * 浮动金额
         * */
        public Double floatAmount;
        /**
         * 浮动原因
         * */
        public String floatAmountReason;
        /**
         * 反馈照片
         * */
        public List<String> images;
        /**
         * 改装车牵引里程
         * */
        public Double trailerMiles;

        /**
         * 调账反馈备注
         */
        public String agencyOperDesc;

        /**
         * 是否涉及水灾、地震、火灾等自然灾害
         */
        public String disasterFlag;

        //--------------------处理后调账反馈详情-------------------

        /**
         * 附加轮（备胎）
         */
        public Integer processedAttachWheel;
        /**
         * 牵引环境
         */
        public String processedDragEnvironment;
        /**
         * 起重吨位 0-15吨 1:15吨+， 当前默认显示0-15吨
         */
        public String processedForkliftTonnage;
        /**
         * 平板牵引吨位 0-15吨 1:15吨+ ， 当前默认显示0-15吨
         */
        public String processedCraneTonnage;
        /**
         * 改装车吨位 0-15吨 1:15吨+ , 当前默认显示0-15吨
         */
        public String processedTrailerTonnage;

        /**
         * 起重吨位 可选 0,1 0-15吨 15吨+
         */
        public Integer processedForkliftTonnageValue;
        /**
         * 平板牵引吨位 可选 0,1 0-15吨 15吨+
         */
        public Integer processedCraneTonnageValue;
        /**
         * 改装车吨位 可选 0,1 0-15吨 15吨+
         */
        public Integer processedTrailerTonnageValue;

        /**
         * 处理调账反馈信息
         */
        public String processedReason;

        /**
         * 处理调账反馈创建时间
         */
        public String processedDt;

        /**
         * 调账反馈结果
         */
        public String processedRequestResult;

        /**
         * 处理调账反馈后的 结算费用
         */
        public Double processedPayables;
        /**
         * 处理调账反馈后的 结算里程
         */
        public Double processedProcessMiles;
        /**
         * 处理调账反馈后的 改装车牵引里程
         */
        public Double processedTrailerMiles;
        /**
         * 处理调账反馈后的 是否需要塔吊
         */
        public Boolean processedIsNeedCrane;
        /**
         * 处理调账反馈后的 是否需要叉车
         */
        public Boolean processedIsNeedForklift;
        /**
         * 处理调账反馈后的 是否需要改装车
         */
        public Boolean processedIsNeedTrailer;
        /**
         * 处理调账反馈后的 是否需要挖机
         */
        public Boolean processedIsNeedDigger;

        /**
         * 处理调账反馈后的 调账反馈合计
         */
        public String requestResult;

        /**
         * 处理调账反馈后
         * 是否涉及水灾、地震、火灾等自然灾害
         */
        public String processedDisasterFlag;

        /**
         * 处理调账反馈后的反馈审核状态
         */
        public String processedAuditStatus;

        /**
         * 调账反馈对应的流转信息
         */
        public AccountOrderConfirmNoFeedbackBean accountOrderConfirmNoFeedbackBean;

        /**
         * Snapshot values are independent of the outer record's same-named fields. Nothing copies
         * between them, so the outer requestId and this one can differ.
         */
        public long getRequestId() {
            return requestId;
        }

        public void setRequestId(long requestId) {
            this.requestId = requestId;
        }

        /**
         * operatorId here is a boxed Long, null until set, while requestId and processorId in this
         * snapshot are primitives that default to 0.
         */
        public Long getOperatorId() {
            return operatorId;
        }

        public void setOperatorId(Long operatorId) {
            this.operatorId = operatorId;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public Double getPayables() {
            return payables;
        }

        public void setPayables(Double payables) {
            this.payables = payables;
        }

        public Double getProcessMiles() {
            return processMiles;
        }

        public void setProcessMiles(Double processMiles) {
            this.processMiles = processMiles;
        }

        /**
         * Same naming split as the outer record: introspection sees needCrane while the field is
         * isNeedCrane, and a null Boolean unboxed in a condition throws NullPointerException.
         */
        public Boolean getNeedCrane() {
            return isNeedCrane;
        }

        public void setNeedCrane(Boolean needCrane) {
            isNeedCrane = needCrane;
        }

        public Boolean getNeedForklift() {
            return isNeedForklift;
        }

        public void setNeedForklift(Boolean needForklift) {
            isNeedForklift = needForklift;
        }

        public Boolean getNeedTrailer() {
            return isNeedTrailer;
        }

        public void setNeedTrailer(Boolean needTrailer) {
            isNeedTrailer = needTrailer;
        }

        public Boolean getNeedDigger() {
            return isNeedDigger;
        }

        public void setNeedDigger(Boolean needDigger) {
            isNeedDigger = needDigger;
        }

        public Integer getAttachWheel() {
            return attachWheel;
        }

        public void setAttachWheel(Integer attachWheel) {
            this.attachWheel = attachWheel;
        }

        public String getDragEnvironment() {
            return dragEnvironment;
        }

        public void setDragEnvironment(String dragEnvironment) {
            this.dragEnvironment = dragEnvironment;
        }

        /**
         * The String and Integer tonnage fields are separate here too, and the snapshot can
         * disagree with itself as well as with the outer record.
         */
        public String getForkliftTonnage() {
            return forkliftTonnage;
        }

        public void setForkliftTonnage(String forkliftTonnage) {
            this.forkliftTonnage = forkliftTonnage;
        }

        public String getCraneTonnage() {
            return craneTonnage;
        }

        public void setCraneTonnage(String craneTonnage) {
            this.craneTonnage = craneTonnage;
        }

        public String getTrailerTonnage() {
            return trailerTonnage;
        }

        public void setTrailerTonnage(String trailerTonnage) {
            this.trailerTonnage = trailerTonnage;
        }

        public Integer getForkliftTonnageValue() {
            return forkliftTonnageValue;
        }

        public void setForkliftTonnageValue(Integer forkliftTonnageValue) {
            this.forkliftTonnageValue = forkliftTonnageValue;
        }

        public Integer getCraneTonnageValue() {
            return craneTonnageValue;
        }

        public void setCraneTonnageValue(Integer craneTonnageValue) {
            this.craneTonnageValue = craneTonnageValue;
        }

        public Integer getTrailerTonnageValue() {
            return trailerTonnageValue;
        }

        public void setTrailerTonnageValue(Integer trailerTonnageValue) {
            this.trailerTonnageValue = trailerTonnageValue;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public Double getBalanceAmount() {
            return balanceAmount;
        }

        public void setBalanceAmount(Double balanceAmount) {
            this.balanceAmount = balanceAmount;
        }

        public long getProcessorId() {
            return processorId;
        }

        public void setProcessorId(long processorId) {
            this.processorId = processorId;
        }

        /**
         * createDt is a String with no parsing; the snapshot's creation time and the outer
         * record's are set independently.
         */
        public String getCreateDt() {
            return createDt;
        }

        public void setCreateDt(String createDt) {
            this.createDt = createDt;
        }

        public String getProcessorName() {
            return processorName;
        }

        public void setProcessorName(String processorName) {
            this.processorName = processorName;
        }

        public Double getFloatAmount() {
            return floatAmount;
        }

        public void setFloatAmount(Double floatAmount) {
            this.floatAmount = floatAmount;
        }

        public String getFloatAmountReason() {
            return floatAmountReason;
        }

        public void setFloatAmountReason(String floatAmountReason) {
            this.floatAmountReason = floatAmountReason;
        }

        /**
         * Returns the stored list by reference, not a copy. If one list is passed to both the
         * outer record's setImages and this one, both beans share a single list object, and a
         * change through either shows in both.
         */
        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public Double getTrailerMiles() {
            return trailerMiles;
        }

        public void setTrailerMiles(Double trailerMiles) {
            this.trailerMiles = trailerMiles;
        }

        /**
         * Default serialization writes this linked object too. Its type therefore has to be
         * Serializable whenever this field is non-null, or writing the snapshot fails with
         * NotSerializableException.
         */
        public AccountOrderConfirmNoFeedbackBean getAccountOrderConfirmNoFeedbackBean() {
            return accountOrderConfirmNoFeedbackBean;
        }

        /**
         * Stores the reference as passed, with no copy or null check. Passing null removes the
         * link.
         */
        public void setAccountOrderConfirmNoFeedbackBean(AccountOrderConfirmNoFeedbackBean accountOrderConfirmNoFeedbackBean) {
            this.accountOrderConfirmNoFeedbackBean = accountOrderConfirmNoFeedbackBean;
        }

        public String getAgencyOperDesc() {
            return agencyOperDesc;
        }

        public void setAgencyOperDesc(String agencyOperDesc) {
            this.agencyOperDesc = agencyOperDesc;
        }

        /**
         * As in the outer record, disasterFlag is free text and nothing converts it to a boolean.
         */
        public String getDisasterFlag() {
            return disasterFlag;
        }

        public void setDisasterFlag(String disasterFlag) {
            this.disasterFlag = disasterFlag;
        }

        /**
         * Processed fields in the snapshot are filled only by their own setters or direct field
         * writes, never from the submitted fields beside them.
         */
        public Integer getProcessedAttachWheel() {
            return processedAttachWheel;
        }

        public void setProcessedAttachWheel(Integer processedAttachWheel) {
            this.processedAttachWheel = processedAttachWheel;
        }

        public String getProcessedDragEnvironment() {
            return processedDragEnvironment;
        }

        public void setProcessedDragEnvironment(String processedDragEnvironment) {
            this.processedDragEnvironment = processedDragEnvironment;
        }

        public String getProcessedForkliftTonnage() {
            return processedForkliftTonnage;
        }

        public void setProcessedForkliftTonnage(String processedForkliftTonnage) {
            this.processedForkliftTonnage = processedForkliftTonnage;
        }

        public String getProcessedCraneTonnage() {
            return processedCraneTonnage;
        }

        public void setProcessedCraneTonnage(String processedCraneTonnage) {
            this.processedCraneTonnage = processedCraneTonnage;
        }

        public String getProcessedTrailerTonnage() {
            return processedTrailerTonnage;
        }

        public void setProcessedTrailerTonnage(String processedTrailerTonnage) {
            this.processedTrailerTonnage = processedTrailerTonnage;
        }

        public Integer getProcessedForkliftTonnageValue() {
            return processedForkliftTonnageValue;
        }

        public void setProcessedForkliftTonnageValue(Integer processedForkliftTonnageValue) {
            this.processedForkliftTonnageValue = processedForkliftTonnageValue;
        }

        public Integer getProcessedCraneTonnageValue() {
            return processedCraneTonnageValue;
        }

        public void setProcessedCraneTonnageValue(Integer processedCraneTonnageValue) {
            this.processedCraneTonnageValue = processedCraneTonnageValue;
        }

        public Integer getProcessedTrailerTonnageValue() {
            return processedTrailerTonnageValue;
        }

        public void setProcessedTrailerTonnageValue(Integer processedTrailerTonnageValue) {
            this.processedTrailerTonnageValue = processedTrailerTonnageValue;
        }

        public String getProcessedReason() {
            return processedReason;
        }

        public void setProcessedReason(String processedReason) {
            this.processedReason = processedReason;
        }

        public String getProcessedDt() {
            return processedDt;
        }

        public void setProcessedDt(String processedDt) {
            this.processedDt = processedDt;
        }

        public String getProcessedRequestResult() {
            return processedRequestResult;
        }

        public void setProcessedRequestResult(String processedRequestResult) {
            this.processedRequestResult = processedRequestResult;
        }

        /**
         * Double again: a processed amount such as 150.0 minus a submitted 120.0 gives 30.0
         * exactly, but values with fractional cents can carry binary rounding error.
         */
        public Double getProcessedPayables() {
            return processedPayables;
        }

        public void setProcessedPayables(Double processedPayables) {
            this.processedPayables = processedPayables;
        }

        public Double getProcessedProcessMiles() {
            return processedProcessMiles;
        }

        public void setProcessedProcessMiles(Double processedProcessMiles) {
            this.processedProcessMiles = processedProcessMiles;
        }

        public Double getProcessedTrailerMiles() {
            return processedTrailerMiles;
        }

        public void setProcessedTrailerMiles(Double processedTrailerMiles) {
            this.processedTrailerMiles = processedTrailerMiles;
        }

        /**
         * Keeps "Is" in the accessor name, so the property name matches the field
         * processedIsNeedCrane, unlike the submitted flag accessors above.
         */
        public Boolean getProcessedIsNeedCrane() {
            return processedIsNeedCrane;
        }

        public void setProcessedIsNeedCrane(Boolean processedIsNeedCrane) {
            this.processedIsNeedCrane = processedIsNeedCrane;
        }

        public Boolean getProcessedIsNeedForklift() {
            return processedIsNeedForklift;
        }

        public void setProcessedIsNeedForklift(Boolean processedIsNeedForklift) {
            this.processedIsNeedForklift = processedIsNeedForklift;
        }

        public Boolean getProcessedIsNeedTrailer() {
            return processedIsNeedTrailer;
        }

        public void setProcessedIsNeedTrailer(Boolean processedIsNeedTrailer) {
            this.processedIsNeedTrailer = processedIsNeedTrailer;
        }

        public Boolean getProcessedIsNeedDigger() {
            return processedIsNeedDigger;
        }

        public void setProcessedIsNeedDigger(Boolean processedIsNeedDigger) {
            this.processedIsNeedDigger = processedIsNeedDigger;
        }

        /**
         * requestResult and processedRequestResult are separate Strings in the snapshot as well,
         * with no rule linking them.
         */
        public String getRequestResult() {
            return requestResult;
        }

        public void setRequestResult(String requestResult) {
            this.requestResult = requestResult;
        }

        public String getProcessedDisasterFlag() {
            return processedDisasterFlag;
        }

        public void setProcessedDisasterFlag(String processedDisasterFlag) {
            this.processedDisasterFlag = processedDisasterFlag;
        }

        /**
         * Last accessor of the snapshot. It returns null until set, and its value has no tie to
         * the outer record's processedAuditStatus.
         */
        public String getProcessedAuditStatus() {
            return processedAuditStatus;
        }

        public void setProcessedAuditStatus(String processedAuditStatus) {
            this.processedAuditStatus = processedAuditStatus;
        }
    }
}
