/*
 * Carries the service items of a work order: one list of OrderBigCategoryBean objects and several
 * integer lists, one per service group. Every field is public and also has a plain getter and
 * setter. Neither path copies, so a setter keeps the caller's list and the getter hands back that
 * same list. The workflow-prefixed lists form a second set beside the plain ones, and accident and
 * dilemma have no workflow counterpart in it. Every list is null until assigned.
 */
package com.dradavel.boss.order.model;

import java.io.Serializable;
import java.util.List;

/**
 * 工单服务项
 */
public class OrderCategoryBean implements Serializable {
    /**
     * Fixed stream id for Java serialization; changing it makes instances serialized under the old
     * value fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 8948768583351397215L;

    /**
     * The integer lists hold values exactly as assigned; nothing here checks, sorts or
     * de-duplicates them.
     */
    public List<Integer> accidentServices;     // 事故
    public List<Integer> assistServices;       // 功能事故
    public List<Integer> dilemmaServices;     // 困境
    public List<Integer> lightServices;        // 单证服务
    /**
     * The only list here whose elements are objects, of type OrderBigCategoryBean, rather than
     * integers.
     */
    public List<OrderBigCategoryBean> services;
    public List<Integer> surveyServices;       //查勘置举牌照图片
    public List<Integer> trailerServices;      // 拖车
    public List<Integer> vbServices;           // 功能vbc

    /**
     * The workflow set has assist, light, survey and trailer lists matching the plain set, plus
     * workflowViServices; it has no vb, accident or dilemma list.
     */
    public List<Integer> workflowAssistServices;       // 功能事故
    public List<Integer> workflowLightServices;        // 单证服务
    public List<Integer> workflowSurveyServices;       //查勘置举牌照图片
    public List<Integer> workflowTrailerServices;      // 拖车
    public List<Integer> workflowViServices;           // 功能vi

    public List<Integer> getAccidentServices() {
        return accidentServices;
    }

    public List<Integer> getAssistServices() {
        return assistServices;
    }

    public List<Integer> getDilemmaServices() {
        return dilemmaServices;
    }

    public List<Integer> getLightServices() {
        return lightServices;
    }

    public List<OrderBigCategoryBean> getServices() {
        return services;
    }

    public List<Integer> getSurveyServices() {
        return surveyServices;
    }

    public List<Integer> getTrailerServices() {
        return trailerServices;
    }

    public List<Integer> getVbServices() {
        return vbServices;
    }

    public List<Integer> getWorkflowAssistServices() {
        return workflowAssistServices;
    }

    public List<Integer> getWorkflowLightServices() {
        return workflowLightServices;
    }

    public List<Integer> getWorkflowSurveyServices() {
        return workflowSurveyServices;
    }

    public List<Integer> getWorkflowTrailerServices() {
        return workflowTrailerServices;
    }

    public List<Integer> getWorkflowViServices() {
        return workflowViServices;
    }

    public void setAccidentServices(List<Integer> accidentServices) {
        this.accidentServices = accidentServices;
    }

    public void setAssistServices(List<Integer> assistServices) {
        this.assistServices = assistServices;
    }

    public void setDilemmaServices(List<Integer> dilemmaServices) {
        this.dilemmaServices = dilemmaServices;
    }

    public void setLightServices(List<Integer> lightServices) {
        this.lightServices = lightServices;
    }

    /**
     * Stores the reference as given, so later changes the caller makes to that list show through
     * getServices.
     */
    public void setServices(List<OrderBigCategoryBean> services) {
        this.services = services;
    }

    public void setSurveyServices(List<Integer> surveyServices) {
        this.surveyServices = surveyServices;
    }

    public void setTrailerServices(List<Integer> trailerServices) {
        this.trailerServices = trailerServices;
    }

    public void setVbServices(List<Integer> vbServices) {
        this.vbServices = vbServices;
    }

    public void setWorkflowAssistServices(List<Integer> workflowAssistServices) {
        this.workflowAssistServices = workflowAssistServices;
    }

    public void setWorkflowLightServices(List<Integer> workflowLightServices) {
        this.workflowLightServices = workflowLightServices;
    }

    public void setWorkflowSurveyServices(List<Integer> workflowSurveyServices) {
        this.workflowSurveyServices = workflowSurveyServices;
    }

    public void setWorkflowTrailerServices(List<Integer> workflowTrailerServices) {
        this.workflowTrailerServices = workflowTrailerServices;
    }

    public void setWorkflowViServices(List<Integer> workflowViServices) {
        this.workflowViServices = workflowViServices;
    }
}
