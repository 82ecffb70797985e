/*
 * Carries one service order as a Serializable bean: identifiers and case and request codes,
 * vehicle and owner details, equipment needs with tonnages, timestamps for each stage, nested
 * agency, staff, location and loss-assessment beans, and feedback and permission flags. Every
 * field is public and also has a getter and setter, so code may read or write either way. Only
 * getFeedbackStatus changes a value on the way out. Primitive fields read as 0 or false when never
 * set, while boxed and object fields stay null, so the two kinds need different absence checks.
 */
package com.dradavel.boss.order.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {
    /**
     * Fixed so that serialized OrderBean objects can still be read after fields are added; if this
     * number changes, Java serialization rejects objects written under the old number with
     * InvalidClassException.
     */
    public static final long serialVersionUID = 7835616754050588501L;

    /**
     * Primitive long, so an order whose id was never set reads as 0 rather than null.
     */
    public long id;

    /**
     * 案件号
     */
    public String caseCode;
    /**
     * 板车里程
     */
    public double trailerMiles;

    /**
     * 金额计算时效
     */
    public String endPeriodDt;

    /**
     * 救援微场景上传的图片url列表
     */
    public List<String> rescueSencePicUrls;

    /**
     * 工单来源
     */
    public String dataSource;

    /**
     * 板车吨位
     */
    public String trailerTonnage;

    /**
     * 板车吨位(新)
     */
    public Integer trailerTonnageValue;

    /**
     * 是否险案
     */
    public String disasterFlag;

    /**
     * 结算方式
     */
    public String paymentWay;

    /**
     * 订单号
     */
    public String requestCode;

    /**
     * 是否已拨打补充联系人
     */
    public String requestResult;

    /**
     * 关联标准里程
     */
    public Double referenceMiles;

    /**
     * 终止原因
     */
    public String reason;

    /**
     * 再调度主任务id
     */
    public long redispatchId;

    /**
     * Free-form status string: this class enforces no set of values, and it may be null, so
     * comparisons should put the constant first or check for null.
     */
    public String status;

    /**
     * Stored as given, like pickCarCellphone, with no formatting or validation; both are null
     * until set.
     */
    public String pickCarName;

    public String pickCarCellphone;

    /**
     * Nested StaffBean reference that stays null until assigned, so callers must check it before
     * reading its members.
     */
    public StaffBean person;

    /**
     * 车架号
     */
    public String carframeNumber;
    /**
     * 订单委托机构信息
     */
    public AgencyBean agency;

    /**
     * 该单企业id
     */
    public long dispatchAgencyId;

    /**
     * 协助救援机构id
     */
    public long assistDispatchAgencyId;

    /**
     * 是否协助救援调度
     */
    public boolean isAgencyAssistDispatched;

    /**
     * 调度按钮是否显示标志 0 不显示 1 显示
     */
    public String feedbackStatus;

    /**
     * 协防反馈状态
     */
    public String agencyFeedbackStatus;

    //是否可以进行协防反馈
    public boolean canAgencyFeedback;

    //是否可以进行反馈
    public boolean canFeedback;


    /**
     * 是否反馈
     */
    @Deprecated
    public boolean feedbackable;

    //是否反馈
    @Deprecated
    public boolean isAgencyFeedback;

    /**
     * 是否支持删除定损单和照片资料
     */
    public boolean assetsDeletable;

    /**
     * 是否是聚合下单
     */
    public boolean isAggregate;

    /**
     * 聚合机构id
     */
    public Long aggregateAgencyId;

    /**
     * 聚合用户id
     */
    public Long aggregatePersonId;

    /**
     * Kept apart from dataSource; the two strings are set independently, and nothing here keeps
     * them consistent.
     */
    public String requestSource;

    /**
     * 审核状态
     */
    public String auditStatus;

    /**
     * Stored next to auditStatus, but this class does not link the two; each is written through
     * its own setter.
     */
    public String approveComment;

    /**
     * VIP信息
     */
    public String vipInfo;

    /**
     * 服务类型id 自定义
     */
    public int serviceId;

    /**
     * 订单服务类型
     */
    public String orderType;

    /**
     * 服务类型名称 自定义
     */
    public String serviceName;

    /**
     * 车主用户姓名
     */
    public String carOwnerName;

    /**
     * 车主用户手机号
     */
    public String cellphone;

    /**
     * 车型
     */
    public String carModel;

    /**
     * Plain string with no validation; it is null until set.
     */
    public String repairName;

    /**
     * 车牌号
     */
    public String plateNumber;

    /**
     * 是否需要板车
     */
    public boolean isNeedTrailer;

    /**
     * 是否需要起重车
     */
    public boolean isNeedCrane;

    /**
     * 是否需要高空车
     */
    public boolean isNeedForklift;

    /**
     * 是否需要挖机
     */
    public boolean isNeedDigger;

    /**
     * 起重车吨位
     */
    public String craneTonnage;

    /**
     * 起重车吨位(新)
     */
    public Integer craneTonnageValue;

    /**
     * 高空车吨位
     */
    public String forkliftTonnage;

    /**
     * 高空车吨位(新)
     */
    public Integer forkliftTonnageValue;

    /**
     * 附加车轮
     */
    public int attachWheel;

    /**
     * 创建时间
     */
    public long createDate;

    /**
     * 取消时间
     */
    public long cancelledDate;

    /**
     * 到达时间
     */
    public long traileredStartDate;

    /**
     * 完成时间
     */
    public long traileredEndDate;

    /**
     * 预约时间
     */
    public long appointmentTime;

    /**
     * 是否超时
     */
    public boolean isTimeout;

    /**
     * 来源机构
     */
    public SourceAgencyBean sourceAgency;

    // 首次拨打电话时间
    public long firstCallDate;

    // 调整为已处理状态的操作时间
    public HandleDateBean processedDate;

    // 已处理状态下的处理人姓名
    public String firstHandleUserName;

    // 调整为接单时的操作时间
    public HandleDateBean acceptedDate;

    /**
     * Like processedDate and acceptedDate, this HandleDateBean pairs a timestamp with a timeout
     * flag and is null when absent, so check for null before calling getTimestamp or isTimeout.
     */
    public HandleDateBean agencyDispatchDate;

    public HandleDateBean agencyHandleDate;

    // 调整为第三方或离线完工时的操作时间
    public long completedDate;

    // 调整为第三方或离线完工时的行驶公里数
    public double processMiles;

    // 第三方未支付且已关闭调用系统电话时间
    public long phoneDate;

    /**
     * Boxed Double, so a missing value (null) stays distinct from 0.0; unboxing a null into a
     * double throws NullPointerException.
     */
    public Double freeDistance;

    /**
     * 是否支持离线调度
     */
    public boolean isOffline;

    /**
     * 定损人信息
     */
    public LossAssessmentBean lossAssessment;

    /**
     * 是否是拖车服务
     */
    public boolean isTrailerService;

    /**
     * 位置
     */
    public AddressCoordinateBean location;

    /**
     * 目的地
     */
    public AddressCoordinateBean destination;

    /**
     * Plain string, null until set; nothing in this class reads it.
     */
    public String environment;


    /**
     * 服务类型名称 自定义
     */
    public String getServiceName() {
        // The getter has no fallback, so a missing service name comes back as null.
        return serviceName;
    }

    /**
     * Primitive double, so an unset value reads as 0.0, unlike the boxed referenceMiles and
     * freeDistance, which read as null.
     */
    public double getTrailerMiles() {
        return trailerMiles;
    }

    public void setTrailerMiles(double trailerMiles) {
        this.trailerMiles = trailerMiles;
    }

    /**
     * 服务类型名称 自定义
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * 服务类型 自定义
     */
    public int getServiceId() {
        // Primitive int, so an order whose service id was never set reports 0.
        return serviceId;
    }

    /**
     * 服务类型 自定义
     */
    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Returns a boxed Long that is null when no aggregate agency is set; assigning it to a long
     * unboxes it and throws NullPointerException on null, and the same holds for
     * getAggregatePersonId.
     */
    public Long getAggregateAgencyId() {
        return aggregateAgencyId;
    }

    public void setAggregateAgencyId(Long aggregateAgencyId) {
        this.aggregateAgencyId = aggregateAgencyId;
    }

    public Long getAggregatePersonId() {
        return aggregatePersonId;
    }

    public void setAggregatePersonId(Long aggregatePersonId) {
        this.aggregatePersonId = aggregatePersonId;
    }

    /**
     * The boolean field is named isAggregate, so the accessors follow the JavaBeans boolean
     * pattern: setAggregate(true) writes isAggregate and isAggregate() reads it back.
     */
    public boolean isAggregate() {
        return isAggregate;
    }

    public void setAggregate(boolean aggregate) {
        isAggregate = aggregate;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(String vipInfo) {
        this.vipInfo = vipInfo;
    }

    public String getRequestSource() {
        return requestSource;
    }

    public void setRequestSource(String requestSource) {
        this.requestSource = requestSource;
    }

    /**
     * 审核状态
     */
    public String getAuditStatus() {
        return auditStatus;
    }

    /**
     * 审核状态
     */
    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public boolean isAssetsDeletable() {
        return assetsDeletable;
    }

    public void setAssetsDeletable(boolean assetsDeletable) {
        this.assetsDeletable = assetsDeletable;
    }

    /**
     * Same boolean naming pattern as isAggregate: setOffline writes the isOffline field.
     */
    public boolean isOffline() {
        return isOffline;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * createDate, cancelledDate, traileredStartDate, traileredEndDate and appointmentTime are
     * primitive longs, so a time that was never set reads as 0; callers must treat 0 as absent,
     * not as a real instant.
     */
    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getCancelledDate() {
        return cancelledDate;
    }

    public void setCancelledDate(long cancelledDate) {
        this.cancelledDate = cancelledDate;
    }

    public long getTraileredStartDate() {
        return traileredStartDate;
    }

    public void setTraileredStartDate(long traileredStartDate) {
        this.traileredStartDate = traileredStartDate;
    }

    public long getTraileredEndDate() {
        return traileredEndDate;
    }

    public void setTraileredEndDate(long traileredEndDate) {
        this.traileredEndDate = traileredEndDate;
    }

    public long getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(long appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    /**
     * Returns the stored StaffBean reference itself, so changes made through it alter this order.
     */
    public StaffBean getPerson() {
        return person;
    }

    public void setPerson(StaffBean person) {
        this.person = person;
    }

    public String getCarOwnerName() {
        return carOwnerName;
    }

    public void setCarOwnerName(String carOwnerName) {
        this.carOwnerName = carOwnerName;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public boolean isNeedTrailer() {
        return isNeedTrailer;
    }

    public void setNeedTrailer(boolean needTrailer) {
        isNeedTrailer = needTrailer;
    }

    public boolean isNeedCrane() {
        return isNeedCrane;
    }

    public void setNeedCrane(boolean needCrane) {
        isNeedCrane = needCrane;
    }

    public boolean isNeedForklift() {
        return isNeedForklift;
    }

    public void setNeedForklift(boolean needForklift) {
        isNeedForklift = needForklift;
    }

    public boolean isNeedDigger() {
        return isNeedDigger;
    }

    public void setNeedDigger(boolean needDigger) {
        isNeedDigger = needDigger;
    }

    /**
     * The string craneTonnage and the boxed craneTonnageValue are separate fields that are set
     * independently; writing one never updates the other.
     */
    public String getCraneTonnage() {
        return craneTonnage;
    }

    public void setCraneTonnage(String craneTonnage) {
        this.craneTonnage = craneTonnage;
    }

    /**
     * Boxed Integer that is null when unset; unboxing a null into an int throws
     * NullPointerException, and the same holds for forkliftTonnageValue and trailerTonnageValue.
     */
    public Integer getCraneTonnageValue() {
        return craneTonnageValue;
    }

    public void setCraneTonnageValue(Integer craneTonnageValue) {
        this.craneTonnageValue = craneTonnageValue;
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
     * Primitive int, so an order without extra wheels and an order where the count was never set
     * both read 0.
     */
    public int getAttachWheel() {
        return attachWheel;
    }

    public void setAttachWheel(int attachWheel) {
        this.attachWheel = attachWheel;
    }

    /**
     * Order-level timeout flag, separate from the isTimeout inside each HandleDateBean stage.
     */
    public boolean isTimeout() {
        return isTimeout;
    }

    public void setTimeout(boolean isTimeout) {
        this.isTimeout = isTimeout;
    }

    public AgencyBean getAgency() {
        return agency;
    }

    public void setAgency(AgencyBean agency) {
        this.agency = agency;
    }

    /**
     * Primitive long like the other stage times; it reads 0 when no phone time was recorded.
     */
    public long getPhoneDate() {
        return phoneDate;
    }

    public void setPhoneDate(long phoneDate) {
        this.phoneDate = phoneDate;
    }

    public Double getFreeDistance() {
        return freeDistance;
    }

    public void setFreeDistance(Double freeDistance) {
        this.freeDistance = freeDistance;
    }

    /**
     * firstCallDate is a primitive long, so it reads 0 until set, while the stage dates that
     * follow are HandleDateBean objects that read null.
     */
    public long getFirstCallDate() {
        return firstCallDate;
    }

    public void setFirstCallDate(long firstCallDate) {
        this.firstCallDate = firstCallDate;
    }

    /**
     * Returns the nested HandleDateBean, or null when no processed stage was recorded;
     * acceptedDate, agencyDispatchDate and agencyHandleDate behave the same way.
     */
    public HandleDateBean getProcessedDate() {
        return processedDate;
    }

    public void setProcessedDate(HandleDateBean processedDate) {
        this.processedDate = processedDate;
    }

    public String getFirstHandleUserName() {
        return firstHandleUserName;
    }

    public void setFirstHandleUserName(String firstHandleUserName) {
        this.firstHandleUserName = firstHandleUserName;
    }

    public HandleDateBean getAcceptedDate() {
        return acceptedDate;
    }

    public void setAcceptedDate(HandleDateBean acceptedDate) {
        this.acceptedDate = acceptedDate;
    }

    /**
     * Primitive long, like processMiles beside it, so a missing completion time reads as 0.
     */
    public long getCompletedDate() {
        return completedDate;
    }

    public void setCompletedDate(long completedDate) {
        this.completedDate = completedDate;
    }

    public double getProcessMiles() {
        return processMiles;
    }

    public void setProcessMiles(double processMiles) {
        this.processMiles = processMiles;
    }

    /**
     * Returns the nested LossAssessmentBean reference, or null when no assessor is attached.
     */
    public LossAssessmentBean getLossAssessment() {
        return lossAssessment;
    }

    public void setLossAssessment(LossAssessmentBean lossAssessment) {
        this.lossAssessment = lossAssessment;
    }

    public boolean isTrailerService() {
        return isTrailerService;
    }

    public void setTrailerService(boolean trailerService) {
        isTrailerService = trailerService;
    }

    /**
     * location and destination share the AddressCoordinateBean type; each is null until set, and
     * the getters return the stored references unchanged.
     */
    public AddressCoordinateBean getLocation() {
        return location;
    }

    public void setLocation(AddressCoordinateBean location) {
        this.location = location;
    }

    public AddressCoordinateBean getDestination() {
        return destination;
    }

    public void setDestination(AddressCoordinateBean destination) {
        this.destination = destination;
    }

    /**
     * Returns the stored list reference itself, so edits through it change this bean; it is null
     * when no list was set.
     */
    public List<String> getRescueSencePicUrls() {
        return rescueSencePicUrls;
    }

    public void setRescueSencePicUrls(List<String> rescueSencePicUrls) {
        this.rescueSencePicUrls = rescueSencePicUrls;
    }

    public boolean isFeedbackable() {
        return feedbackable;
    }

    public void setFeedbackable(boolean feedbackable) {
        this.feedbackable = feedbackable;
    }

    public String getPaymentWay() {
        return paymentWay;
    }

    public void setPaymentWay(String paymentWay) {
        this.paymentWay = paymentWay;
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

    /**
     * Boxed Double, null when no reference distance was supplied, so it must be checked before
     * arithmetic.
     */
    public Double getReferenceMiles() {
        return referenceMiles;
    }

    public void setReferenceMiles(Double referenceMiles) {
        this.referenceMiles = referenceMiles;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public SourceAgencyBean getSourceAgency() {
        return sourceAgency;
    }

    public void setSourceAgency(SourceAgencyBean sourceAgency) {
        this.sourceAgency = sourceAgency;
    }

    public String getPickCarName() {
        return pickCarName;
    }

    public void setPickCarName(String pickCarName) {
        this.pickCarName = pickCarName;
    }

    public String getPickCarCellphone() {
        return pickCarCellphone;
    }

    public void setPickCarCellphone(String pickCarCellphone) {
        this.pickCarCellphone = pickCarCellphone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCarframeNumber() {
        return carframeNumber;
    }

    public void setCarframeNumber(String carframeNumber) {
        this.carframeNumber = carframeNumber;
    }

    /**
     * The string trailerTonnage and the boxed trailerTonnageValue are stored separately and never
     * synchronized here.
     */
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

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    /**
     * Primitive long, so an unset dispatch agency id reads 0; assistDispatchAgencyId follows the
     * same rule.
     */
    public long getDispatchAgencyId() {
        return dispatchAgencyId;
    }

    public void setDispatchAgencyId(long dispatchAgencyId) {
        this.dispatchAgencyId = dispatchAgencyId;
    }

    public long getAssistDispatchAgencyId() {
        return assistDispatchAgencyId;
    }

    public void setAssistDispatchAgencyId(long assistDispatchAgencyId) {
        this.assistDispatchAgencyId = assistDispatchAgencyId;
    }

    /**
     * Same boolean naming pattern: setAgencyAssistDispatched writes the isAgencyAssistDispatched
     * field.
     */
    public boolean isAgencyAssistDispatched() {
        return isAgencyAssistDispatched;
    }

    public void setAgencyAssistDispatched(boolean agencyAssistDispatched) {
        isAgencyAssistDispatched = agencyAssistDispatched;
    }

    public String getFeedbackStatus() {
        // Turns a null or empty feedbackStatus into "", so callers can compare without a null
        // check: null gives "", "" gives "", and "1" gives "1". Code that reads the public field
        // directly skips this and can still see null.
        return TextUtils.isEmpty(feedbackStatus) ? "" : feedbackStatus;
    }

    public void setFeedbackStatus(String feedbackStatus) {
        // Stores the value unchanged; a null set here is still kept as null in the field and reads
        // back as "" only through getFeedbackStatus.
        this.feedbackStatus = feedbackStatus;
    }

    public boolean isAgencyFeedback() {
        return isAgencyFeedback;
    }

    public void setAgencyFeedback(boolean agencyFeedback) {
        isAgencyFeedback = agencyFeedback;
    }

    public String getCaseCode() {
        return caseCode;
    }

    public void setCaseCode(String caseCode) {
        this.caseCode = caseCode;
    }

    public String getEndPeriodDt() {
        return endPeriodDt;
    }

    public void setEndPeriodDt(String endPeriodDt) {
        this.endPeriodDt = endPeriodDt;
    }

    /**
     * The accessors for isAssetsAbsent, notices and requestCancelType come before the fields they
     * use; Java allows a field to be declared anywhere in the class body.
     */
    public boolean isAssetsAbsent() {
        return isAssetsAbsent;
    }

    public void setAssetsAbsent(boolean assetsAbsent) {
        isAssetsAbsent = assetsAbsent;
    }

    public String getNotices() {
        return notices;
    }

    public void setNotices(String notices) {
        this.notices = notices;
    }

    public String getRequestCancelType() {
        return requestCancelType;
    }

    public void setRequestCancelType(String requestCancelType) {
        this.requestCancelType = requestCancelType;
    }

    /**
     * Declared after their accessors; the position has no effect on access or on default
     * serialization, which matches fields by name.
     */
    public boolean isAssetsAbsent;
    public String notices;
    /**
     * Plain string with no mapping applied in this class; it is null until set.
     */
    public String requestCancelType;

    public String getAgencyFeedbackStatus() {
        return agencyFeedbackStatus;
    }

    public void setAgencyFeedbackStatus(String agencyFeedbackStatus) {
        this.agencyFeedbackStatus = agencyFeedbackStatus;
    }

    /**
     * Primitive boolean, so a flag that was never set reads false; canFeedback behaves the same
     * way.
     */
    public boolean isCanAgencyFeedback() {
        return canAgencyFeedback;
    }

    public void setCanAgencyFeedback(boolean canAgencyFeedback) {
        this.canAgencyFeedback = canAgencyFeedback;
    }

    public boolean isCanFeedback() {
        return canFeedback;
    }

    public void setCanFeedback(boolean canFeedback) {
        this.canFeedback = canFeedback;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Primitive long, so an order with no redispatch main task reads 0.
     */
    public long getRedispatchId() {
        return redispatchId;
    }

    public void setRedispatchId(long redispatchId) {
        this.redispatchId = redispatchId;
    }

    public String getApproveComment() {
        return approveComment;
    }

    public void setApproveComment(String approveComment) {
        this.approveComment = approveComment;
    }

    public String getRepairName() {
        return repairName;
    }

    public void setRepairName(String repairName) {
        this.repairName = repairName;
    }

    /**
     * Returns the HandleDateBean reference or null, so a null check must come before getTimestamp
     * or isTimeout.
     */
    public HandleDateBean getAgencyDispatchDate() {
        return agencyDispatchDate;
    }

    public void setAgencyDispatchDate(HandleDateBean agencyDispatchDate) {
        this.agencyDispatchDate = agencyDispatchDate;
    }

    public HandleDateBean getAgencyHandleDate() {
        return agencyHandleDate;
    }

    public void setAgencyHandleDate(HandleDateBean agencyHandleDate) {
        this.agencyHandleDate = agencyHandleDate;
    }
}
