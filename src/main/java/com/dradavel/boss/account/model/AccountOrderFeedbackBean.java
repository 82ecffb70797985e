/*
 * Carries the amount feedback for one supply order, and is serializable so it can be passed whole.
 * Fields come in two mirrored sets. The plain fields describe the feedback as submitted: equipment
 * needed, tonnages, mileage, reason, payables and float amount. The processed-prefixed fields hold
 * the same items after handling, together with the audit status, handling time and reviewer. Each
 * accessor only reads or writes its field, so no value is checked, copied or computed here.
 */
package com.dradavel.boss.account.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单反馈信息
 */
public class AccountOrderFeedbackBean implements Serializable {

    // uid
    public static final long serialVersionUID = 8644137696864010184L;


    /**
     * Primitive long, so a bean built without an id reports 0; operatorId just below is a boxed
     * Long and reports null instead.
     */
    public long requestId;

    // 处理人
    public Long operatorId;

    /**
     * Kept separately from operatorId and never derived from it; the two are set independently.
     */
    public String operatorName;

    // 用于正常改对尾款与浮动额度
    public Double payables;

    /**
     * Boxed Double, so null means no float amount was supplied, distinct from an explicit 0.0.
     */
    public Double floatAmount;

    // 浮动理由
    public String floatAmountReason;

    /**
     * Each equipment type stores a tonnage label as a String next to an Integer value. Nothing
     * here keeps the two in agreement, so a setter call on one leaves the other unchanged.
     */
    public String craneTonnage; // 吊车吨位

    public Integer craneTonnageValue;

    /**
     * Environment and reason fields are plain Strings; nothing here restricts them to a fixed set
     * of choices.
     */
    public String dragEnvironment; // 拖车环境 高速/高速外

    public String trailerTonnage;// 平板车吨位

    public Integer trailerTonnageValue;

    public String forkliftTonnage;// 叉车吨位

    public Integer forkliftTonnageValue;

    /**
     * Boolean wrappers give three states: true, false, or null when the need was not stated.
     * Unboxing one in a condition throws NullPointerException on null.
     */
    public Boolean isNeedCrane; // 是否需要吊车

    public Boolean isNeedForklift; // 是否需要叉车

    public Boolean isNeedDigger; // 是否需要铲车

    public Boolean isNeedTrailer; // 是否需要平板车

    /**
     * Mileage fields are boxed Double, so an absent figure is null rather than 0.
     */
    public Double trailerMiles; // 平板车公里数

    public Double processMiles; // 正常公里数

    /**
     * Stored as an unparsed string, so any timeout check has to parse it elsewhere; the bean does
     * not compare it to the current time.
     */
    public String createDt; // 创建时间,用于判断反馈是否超时

    public String reason; // 浮动原因

    /**
     * Kept as a String, not a Boolean, so its values follow whatever the source sends.
     */
    public String disasterFlag; //灾害天气

    /**
     * A plain String; no allowed values are defined or checked here.
     */
    public String requestResult;

    /**
     * Nullable Double passed through unchanged; no relation to payables or floatAmount is computed
     * here.
     */
    public Double balanceAmount;

    /**
     * Null until set; getImages hands back this same list, so edits through it change the bean.
     */
    public List<String> images; // 凭证图片

    /**
     * Integer rather than Boolean, so its yes and no values depend on whoever fills it; null means
     * not provided.
     */
    public Integer attachWheel; //是否备胎

    /**
     * The processed set mirrors the submitted fields one for one, so the before and after values
     * of the same item can be compared side by side.
     */
    public String processedCraneTonnage; // 吊车吨位

    public Integer processedCraneTonnageValue;

    public String processedDragEnvironment; // 拖车环境 高速/高速外

    public String processedTrailerTonnage;// 平板车吨位

    public Integer processedTrailerTonnageValue;

    public String processedForkliftTonnage;// 叉车吨位

    public Integer processedForkliftTonnageValue;

    public Boolean processedIsNeedCrane; // 是否需要吊车

    public Boolean processedIsNeedForklift; // 是否需要叉车

    public Boolean processedIsNeedDigger; // 是否需要铲车

    public Boolean processedIsNeedTrailer; // 是否需要平板车

    public Double processedTrailerMiles; // 平板车公里数

    public Double processedProcessMiles; // 正常公里数

    public String processedReason; // 浮动原因

    public String processedDisasterFlag; //灾害天气

    public String processedRequestResult;

    public Integer processedAttachWheel; //是否备胎

    // 用于正常改对尾款与浮动额度
    public Double processedPayables;

    /**
     * Audit outcome of the handled feedback as a plain String with no checked values.
     */
    public String processedAuditStatus;

    /**
     * Handling time as an unparsed string, set independently of createDt with no ordering check
     * between them.
     */
    public String processedDt; // 反馈处理时间

    /**
     * Primitive long, unlike operatorId, so an unset reviewer id reads as 0.
     */
    public long processorId; // (终审)反馈金额审核人

    /**
     * Stored apart from processorId and not looked up from it.
     */
    public String processorName;


    /**
     * The getters and setters below only read or assign their own field. Setting one value never
     * updates a related field, such as the matching processed one.
     */
    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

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

    public String getCraneTonnage() {
        return craneTonnage;
    }

    public void setCraneTonnage(String craneTonnage) {
        this.craneTonnage = craneTonnage;
    }

    public Integer getCraneTonnageValue() {
        return craneTonnageValue;
    }

    public void setCraneTonnageValue(Integer craneTonnageValue) {
        this.craneTonnageValue = craneTonnageValue;
    }

    public String getDragEnvironment() {
        return dragEnvironment;
    }

    public void setDragEnvironment(String dragEnvironment) {
        this.dragEnvironment = dragEnvironment;
    }

    public String getTrailerTonnage() {
        return trailerTonnage;
    }

    public void setTrailerTonnage(String trailerTonnage) {
        this.trailerTonnage = trailerTonnage;
    }

    public Integer getTrailerTonnageValue() {
        return trailerTonnageValue;
    }

    public void setTrailerTonnageValue(Integer trailerTonnageValue) {
        this.trailerTonnageValue = trailerTonnageValue;
    }

    public String getForkliftTonnage() {
        return forkliftTonnage;
    }

    public void setForkliftTonnage(String forkliftTonnage) {
        this.forkliftTonnage = forkliftTonnage;
    }

    public Integer getForkliftTonnageValue() {
        return forkliftTonnageValue;
    }

    public void setForkliftTonnageValue(Integer forkliftTonnageValue) {
        this.forkliftTonnageValue = forkliftTonnageValue;
    }

    /**
     * Accessor names drop the field's is prefix, so JavaBeans introspection reports this property
     * as needCrane while the public field is isNeedCrane. The same applies to the forklift, digger
     * and trailer flags.
     */
    public Boolean getNeedCrane() {
        return isNeedCrane;
    }

    /**
     * Assigns the field without this because the parameter name needCrane differs from the field
     * name isNeedCrane.
     */
    public void setNeedCrane(Boolean needCrane) {
        isNeedCrane = needCrane;
    }

    public Boolean getNeedForklift() {
        return isNeedForklift;
    }

    public void setNeedForklift(Boolean needForklift) {
        isNeedForklift = needForklift;
    }

    public Boolean getNeedDigger() {
        return isNeedDigger;
    }

    public void setNeedDigger(Boolean needDigger) {
        isNeedDigger = needDigger;
    }

    public Boolean getNeedTrailer() {
        return isNeedTrailer;
    }

    public void setNeedTrailer(Boolean needTrailer) {
        isNeedTrailer = needTrailer;
    }

    public Double getTrailerMiles() {
        return trailerMiles;
    }

    public void setTrailerMiles(Double trailerMiles) {
        this.trailerMiles = trailerMiles;
    }

    public Double getProcessMiles() {
        return processMiles;
    }

    public void setProcessMiles(Double processMiles) {
        this.processMiles = processMiles;
    }

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDisasterFlag() {
        return disasterFlag;
    }

    public void setDisasterFlag(String disasterFlag) {
        this.disasterFlag = disasterFlag;
    }

    public String getRequestResult() {
        return requestResult;
    }

    public void setRequestResult(String requestResult) {
        this.requestResult = requestResult;
    }

    public Double getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(Double balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    /**
     * Returns the stored list reference rather than a copy.
     */
    public List<String> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list object, so later changes the caller makes to that list appear here.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public Integer getAttachWheel() {
        return attachWheel;
    }

    public void setAttachWheel(Integer attachWheel) {
        this.attachWheel = attachWheel;
    }

    public String getProcessedCraneTonnage() {
        return processedCraneTonnage;
    }

    public void setProcessedCraneTonnage(String processedCraneTonnage) {
        this.processedCraneTonnage = processedCraneTonnage;
    }

    public Integer getProcessedCraneTonnageValue() {
        return processedCraneTonnageValue;
    }

    public void setProcessedCraneTonnageValue(Integer processedCraneTonnageValue) {
        this.processedCraneTonnageValue = processedCraneTonnageValue;
    }

    public String getProcessedDragEnvironment() {
        return processedDragEnvironment;
    }

    public void setProcessedDragEnvironment(String processedDragEnvironment) {
        this.processedDragEnvironment = processedDragEnvironment;
    }

    public String getProcessedTrailerTonnage() {
        return processedTrailerTonnage;
    }

    public void setProcessedTrailerTonnage(String processedTrailerTonnage) {
        this.processedTrailerTonnage = processedTrailerTonnage;
    }

    public Integer getProcessedTrailerTonnageValue() {
        return processedTrailerTonnageValue;
    }

    public void setProcessedTrailerTonnageValue(Integer processedTrailerTonnageValue) {
        this.processedTrailerTonnageValue = processedTrailerTonnageValue;
    }

    public String getProcessedForkliftTonnage() {
        return processedForkliftTonnage;
    }

    public void setProcessedForkliftTonnage(String processedForkliftTonnage) {
        this.processedForkliftTonnage = processedForkliftTonnage;
    }

    public Integer getProcessedForkliftTonnageValue() {
        return processedForkliftTonnageValue;
    }

    public void setProcessedForkliftTonnageValue(Integer processedForkliftTonnageValue) {
        this.processedForkliftTonnageValue = processedForkliftTonnageValue;
    }

    /**
     * Unlike the submitted flags, the processed ones keep Is in their accessor names, so
     * introspection sees processedIsNeedCrane.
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

    public Boolean getProcessedIsNeedDigger() {
        return processedIsNeedDigger;
    }

    public void setProcessedIsNeedDigger(Boolean processedIsNeedDigger) {
        this.processedIsNeedDigger = processedIsNeedDigger;
    }

    public Boolean getProcessedIsNeedTrailer() {
        return processedIsNeedTrailer;
    }

    public void setProcessedIsNeedTrailer(Boolean processedIsNeedTrailer) {
        this.processedIsNeedTrailer = processedIsNeedTrailer;
    }

    public Double getProcessedTrailerMiles() {
        return processedTrailerMiles;
    }

    public void setProcessedTrailerMiles(Double processedTrailerMiles) {
        this.processedTrailerMiles = processedTrailerMiles;
    }

    public Double getProcessedProcessMiles() {
        return processedProcessMiles;
    }

    public void setProcessedProcessMiles(Double processedProcessMiles) {
        this.processedProcessMiles = processedProcessMiles;
    }

    public String getProcessedReason() {
        return processedReason;
    }

    public void setProcessedReason(String processedReason) {
        this.processedReason = processedReason;
    }

    public String getProcessedDisasterFlag() {
        return processedDisasterFlag;
    }

    public void setProcessedDisasterFlag(String processedDisasterFlag) {
        this.processedDisasterFlag = processedDisasterFlag;
    }

    public String getProcessedRequestResult() {
        return processedRequestResult;
    }

    public void setProcessedRequestResult(String processedRequestResult) {
        this.processedRequestResult = processedRequestResult;
    }

    public Integer getProcessedAttachWheel() {
        return processedAttachWheel;
    }

    public void setProcessedAttachWheel(Integer processedAttachWheel) {
        this.processedAttachWheel = processedAttachWheel;
    }

    public Double getProcessedPayables() {
        return processedPayables;
    }

    public void setProcessedPayables(Double processedPayables) {
        this.processedPayables = processedPayables;
    }

    public String getProcessedAuditStatus() {
        return processedAuditStatus;
    }

    public void setProcessedAuditStatus(String processedAuditStatus) {
        this.processedAuditStatus = processedAuditStatus;
    }

    public String getProcessedDt() {
        return processedDt;
    }

    public void setProcessedDt(String processedDt) {
        this.processedDt = processedDt;
    }

    /**
     * Returns 0 when no reviewer was ever set, since the field is primitive.
     */
    public long getProcessorId() {
        return processorId;
    }

    public void setProcessorId(long processorId) {
        this.processorId = processorId;
    }

    public String getProcessorName() {
        return processorName;
    }

    public void setProcessorName(String processorName) {
        this.processorName = processorName;
    }
}
