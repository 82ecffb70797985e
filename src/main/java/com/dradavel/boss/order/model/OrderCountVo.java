/*
 * Holds six int counters of work orders, each readable and writable both as a public field and
 * through a getter/setter pair. A counter that is never set reads 0, the same as a real count of
 * zero. The counter names share their stems with the pending, unDispatched, processing,
 * supplement, appointment and comments list-type values declared in OrderStatus.
 */
package com.dradavel.boss.order.model;

import java.io.Serializable;

/**
 * 工单数量统计
 */
public class OrderCountVo implements Serializable {
	/**
	 * Fixed serialization id; changing it breaks reading instances serialized under the old value.
	 */
	public static final long serialVersionUID = 2353929207908512045L;

	public int appointmentCount;
    public int commentsCount;
    public int pendingTaskCount;
    public int processingTaskCount;
    public int supplementCount;
    /**
     * As primitives these counters can never be null, unlike the boxed fields in some other beans
     * of this package.
     */
    public int unDispatchedTaskCount;

    public int getAppointmentCount() {
        return appointmentCount;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public int getPendingTaskCount() {
        return pendingTaskCount;
    }

    public int getProcessingTaskCount() {
        return processingTaskCount;
    }

    public int getSupplementCount() {
        return supplementCount;
    }

    public int getUnDispatchedTaskCount() {
        return unDispatchedTaskCount;
    }

    public void setAppointmentCount(int appointmentCount) {
        this.appointmentCount = appointmentCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public void setPendingTaskCount(int pendingTaskCount) {
        this.pendingTaskCount = pendingTaskCount;
    }

    public void setProcessingTaskCount(int processingTaskCount) {
        this.processingTaskCount = processingTaskCount;
    }

    public void setSupplementCount(int supplementCount) {
        this.supplementCount = supplementCount;
    }

    public void setUnDispatchedTaskCount(int unDispatchedTaskCount) {
        this.unDispatchedTaskCount = unDispatchedTaskCount;
    }
}
