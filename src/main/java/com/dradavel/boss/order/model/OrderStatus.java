/*
 * Collects the string constants for work-order status, judge result, list type and rescue result.
 * Static helpers classify a status or map it to a color or string resource. getStatusName relies
 * on getStatusNameResId, which for COMPLETED orders defers to getRescueStatusNameResId on the
 * order's request result, so a completed order is labelled by its rescue result. No state is kept,
 * and every method is static.
 */
package com.dradavel.boss.order.model;

import android.content.Context;
import android.text.TextUtils;

import com.dradavel.boss.R;

/**
 * 工单状态表
 */
public final class OrderStatus {
    /**
     * 全部
     */
    public static final String ALL = "ALL";
    /**
     * 未处理
     */
    public static final String STATUS_PENDING = "PENDING";
    /**
     * 已处理
     */
    public static final String STATUS_HANDLED = "HANDLED";
    /**
     * 待派工
     */
    public static final String STATUS_ACCEPTED = "ACCEPTED";
    /**
     * 已派工
     */
    public static final String STATUS_DISPATCHED = "DISPATCHED";
    /**
     * 已取消
     */
    public static final String STATUS_CANCELED = "CANCELED";
    /**
     * 挂起处理
     */
    public static final String STATUS_PEND_PROCESSING = "PEND_PROCESSING";

    /**
     * 处理中
     */
    public static final String STATUS_PROCESSING = "PROCESSING";
    /**
     * 出发拖车
     */
    public static final String STATUS_START_TRAILER = "START_TRAILER";
    /**
     * 拖车完成
     */
    public static final String STATUS_END_TRAILER = "END_TRAILER";
    /**
     * 电话派工
     */
    public static final String STATUS_TELEPHONE = "TELEPHONE";

    /**
     * 代理待处理
     */
    public static final String STATUS_AGENCY_PENDING = "AGENCY_PENDING";
    /**
     * 代理已处理
     */
    public static final String STATUS_AGENCY_HANDLED = "AGENCY_HANDLED";

    /**
     * 已完成
     */
    public static final String STATUS_COMPLETED = "COMPLETED";

    /**
     * These two share their string values with JUDGE_STATAUS_INNER_APPROVED and
     * JUDGE_STATAUS_INNER_FALED, so one string serves as both an order status and a judge result.
     * Changing one of a pair without the other splits them.
     */
    public static final String STATUS_INNER_APPROVED = "INNER_APPROVED";
    public static final String STATUS_INNER_FALED = "INNER_FALED";      //工单处理失败

    /**
     * 判定状态
     */
    public static final String JUDGE_STATAUS_UNPROVED = "UNPROVED";
    public static final String JUDGE_STATAUS_INNER_APPROVED = "INNER_APPROVED";
    public static final String JUDGE_STATAUS_INNER_FALED = "INNER_FALED";
    /**
     * SUPPLEMENT exists only as a judge result; getStatusNameResId has no case for it and returns
     * -1.
     */
    public static final String JUDGE_STATAUS_SUPPLEMENT = "SUPPLEMENT";


    /**
     * 待接单工单类型
     */
    public static final String LIST_TYPE_WAIT_ACCEPT = "pending";
    /**
     * 服务点派工-未派工
     */
    public static final String LIST_TYPE_WAIT_DISPATCH = "unDispatched";
    /**
     * 待确认 -- 服务点确认接单拒绝接单 服务点待处理工单类型
     * <p/>
     * 服务点拒绝接单，工单处于"补充信息"状态
     */
    public static final String LIST_TYPE_WAIT_CONFIRM = "supplement";
    /**
     * 处理中
     */
    public static final String LIST_TYPE_EXECUTING = "processing";
    /**
     * 已完结
     */
    public static final String LIST_TYPE_DONE = "completed";
    /**
     * 已取消
     */
    public static final String LIST_TYPE_CANCEL = "canceled";
    /**
     * 预约单
     */
    public static final String LIST_TYPE_APPOINTMENT = "appointment";
    /**
     * 已评论
     */
    public static final String LIST_TYPE_COMMENTS = "comments";
    /**
     * 我的工单
     */
    public static final String LIST_TYPE_MY_PROCESSING = "myProcessing";
    /**
     * 待判定
     */
    public static final String LIST_TYPE_UNPASSED = "innerFailed";
    /**
     * 已判定
     */
    public static final String LIST_TYPE_PASSED = "innerApproved";

    /**
     * 救援状态
     */
    public static final String RESCUE_STATUS_NORMAL = "NORMAL";
    /**
     * Read from an order's request result in getRescueStatusNameResId. NORMAL has the same value
     * as the NORMAL constants in OrderRescueEnvironment and OrderDisasterFlag, but it is a
     * separate constant.
     */
    public static final String RESCUE_STATUS_SCENE = "SCENE";
    public static final String RESCUE_STATUS_SUCCESS = "SUCCESS";
    public static final String RESCUE_STATUS_MIDDLE = "MIDDLE";
    public static final String RESCUE_STATUS_EXCEPTION = "EXCEPTION";
    public static final String RESCUE_STATUS_FAILURE = "FAILURE";
    /**
     * DONE maps to the same resource that getRescueStatusNameResId uses as its fallback for empty
     * or unknown results.
     */
    public static final String RESCUE_STATUS_DONE = "DONE";

    /**
     * 判定结果颜色
     */
    public static int getJudeStatusColor(String status) {
        // An empty status gets the same color as the default branch, so only the two inner judge
        // results get distinct colors.
        if (TextUtils.isEmpty(status)) {
            return R.color.color_text_order_status_completed;
        }
        switch (status) {
            case JUDGE_STATAUS_INNER_APPROVED: {
                return R.color.color_text_order_judge_passed;
            }
            case JUDGE_STATAUS_INNER_FALED: {
                return R.color.color_text_order_status_canceled;
            }
            default: {
                return R.color.color_text_order_status_completed;
            }
        }
    }

    /**
     * 判定结果，未知状态按判定通过显示
     */
    public static String getJudgeStatusName(Context context, String status) {
        // A null or empty status is returned as given (null stays null, "" stays "") before
        // context is used. Any other status needs a non-null context.
        if (TextUtils.isEmpty(status)) return status;
        switch (status) {
            case JUDGE_STATAUS_INNER_FALED: {
                return context.getString(R.string.text_order_judge_reason_unpassed);
            }
            case JUDGE_STATAUS_SUPPLEMENT: {
                return context.getString(R.string.text_order_judge_reason_supplement);
            }
            case JUDGE_STATAUS_UNPROVED: {
                return context.getString(R.string.text_order_status_unproved);
            }
            // Approved and every unlisted value share the passed text; for example, "HANDLED"
            // returns text_order_judge_reason_passed.
            case JUDGE_STATAUS_INNER_APPROVED:
            default: {
                return context.getString(R.string.text_order_judge_reason_passed);
            }
        }
    }

    /**
     * 判断工单状态是否为待派工或挂起处理
     */
    public static boolean isAccepted(String status) {
        // The constants are the receivers of equals, so a null status gives false here and in the
        // other is-checks below.
        return (STATUS_ACCEPTED.equals(status) ||
                STATUS_PEND_PROCESSING.equals(status));
    }

    /**
     * 判断工单处于执行中
     */
    public static boolean isExecuting(String status) {
        // Four statuses count as executing: PROCESSING, START_TRAILER, END_TRAILER and TELEPHONE.
        // The inner parentheses do not change the result, because every term is joined by ||.
        return (STATUS_PROCESSING.equals(status) ||
                STATUS_START_TRAILER.equals(status) ||
                STATUS_END_TRAILER.equals(status)) ||
                STATUS_TELEPHONE.equals(status);
    }

    /**
     * 判断工单状态是否为已处理或代理已处理
     */
    public static boolean isHandled(String status) {
        // The agency variant is grouped with the plain one, matching how getStatusNameResId gives
        // both the same name.
        return (STATUS_HANDLED.equals(status) || STATUS_AGENCY_HANDLED.equals(status));
    }

    /**
     * 判断工单状态是否为待处理或代理待处理
     */
    public static boolean isPending(String status) {
        // PENDING and AGENCY_PENDING both return true; this matches their shared resource in
        // getStatusNameResId.
        return (STATUS_PENDING.equals(status) || STATUS_AGENCY_PENDING.equals(status));
    }

    /**
     * 工单是否需要显示详情，true代表需要显示，false代表不能显示
     */
    public static boolean isShowDetail(String status) {
        // True only for COMPLETED, INNER_APPROVED, INNER_FALED and CANCELED; null or any other
        // value gives false.
        return (STATUS_COMPLETED.equals(status) ||
                STATUS_INNER_APPROVED.equals(status) ||
                STATUS_INNER_FALED.equals(status) ||
                STATUS_CANCELED.equals(status));
    }

    /**
     * 根据工单状态获取名称
     */
    public static String getStatusName(Context context, OrderBean order) {
        // A null context gives null before the order is read.
        if (context == null) return null;

        int resId = getStatusNameResId(order);
        // -1 marks a null order, an empty status or a status with no case, so getString is never
        // called with it.
        if (resId == -1) return null;

        return context.getString(resId);
    }


    /**
     * 根据工单状态返回状态名称id，未知状态返回-1
     */
    public static int getStatusNameResId(OrderBean order) {
        // Returns -1 for a null order, an empty status, or a status with no case below, such as
        // "SUPPLEMENT" or "ALL".
        if (order == null) return -1;

        String status = order.getStatus();
        if (TextUtils.isEmpty(status)) return -1;


        int resId = -1;
        switch (status) {
            // Agency variants share the resource of their plain state, and TELEPHONE likewise
            // shares PROCESSING's resource below.
            case STATUS_PENDING:
            case STATUS_AGENCY_PENDING: {
                resId = R.string.text_order_status_pending;
                break;
            }
            case STATUS_HANDLED:
            case STATUS_AGENCY_HANDLED: {
                resId = R.string.text_order_status_handled;
                break;
            }
            case STATUS_DISPATCHED: {
                resId = R.string.text_order_status_dispatched;
                break;
            }
            case STATUS_ACCEPTED: {
                resId = R.string.text_order_status_accepted;
                break;
            }
            case STATUS_PEND_PROCESSING: {
                resId = R.string.text_order_status_pendprocessing;
                break;
            }
            case STATUS_PROCESSING:
            case STATUS_TELEPHONE: {
                resId = R.string.text_order_status_processing;
                break;
            }
            case STATUS_START_TRAILER: {
                resId = R.string.text_order_status_start_trailer;
                break;
            }
            case STATUS_END_TRAILER: {
                resId = R.string.text_order_status_end_trailer;
                break;
            }
            case STATUS_COMPLETED: {
                // Completed orders are named by their rescue result. For example, request result
                // "FAILURE" gives text_order_status_rescue_failure, and an empty result gives
                // text_order_status_done, so this branch never yields -1.
                resId = getRescueStatusNameResId(order.getRequestResult());
                break;
            }
            case STATUS_CANCELED: {
                resId = R.string.text_order_status_canceled;
                break;
            }
            // Both judged states show the done text, the same resource getRescueStatusNameResId
            // falls back to.
            case STATUS_INNER_APPROVED:
            case STATUS_INNER_FALED: {
                resId = R.string.text_order_status_done;
                break;
            }
        }

        return resId;
    }

    /**
     * 获取救援结果名称
     */
    public static String getRescueStatusName(Context context, String rescueStatus) {
        if (context == null) return null;

        // No -1 check is needed, because getRescueStatusNameResId always returns one of its own
        // string resources.
        return context.getString(getRescueStatusNameResId(rescueStatus));
    }

    /**
     * 获取救援结果名称资源
     */
    public static int getRescueStatusNameResId(String rescueStatus) {
        // Starts from the done text, so empty input and any value without a case, such as
        // "PENDING", keep it.
        int resId = R.string.text_order_status_done;

        if (TextUtils.isEmpty(rescueStatus)) return resId;

        switch (rescueStatus) {
            case RESCUE_STATUS_NORMAL: {
                resId = R.string.text_order_status_rescue_normal;
                break;
            }
            case RESCUE_STATUS_SCENE: {
                resId = R.string.text_order_status_rescue_scene;
                break;
            }
            case RESCUE_STATUS_SUCCESS: {
                resId = R.string.text_order_status_rescue_success;
                break;
            }
            case RESCUE_STATUS_MIDDLE: {
                resId = R.string.text_order_status_rescue_middle;
                break;
            }
            case RESCUE_STATUS_EXCEPTION: {
                resId = R.string.text_order_status_rescue_exception;
                break;
            }
            case RESCUE_STATUS_FAILURE: {
                resId = R.string.text_order_status_rescue_failure;
                break;
            }
            case RESCUE_STATUS_DONE: {
                resId = R.string.text_order_status_done;
                break;
            }
        }

        return resId;
    }
}
