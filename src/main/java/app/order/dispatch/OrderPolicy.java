/*
 * Static rules about orders and dispatch, plus formatting and navigation helpers for the order
 * screens. Agency checks compare the session user's agency id with the agency ids on the order,
 * and they return false when the context, order, user or agency is missing. Agency id 1 is handled
 * separately: there the DISPATCHER_ALL_TASK_EDIT permission grants dispatch and handling rights,
 * while other agencies need ORDER_DISPATCH or ORDER_HANDLE. State checks combine status, order
 * type, dispatch agency id, redispatch id and audit status. The remaining methods format times,
 * durations and numbers, send watch requests over the shared socket, and build intents for the
 * detail and flow screens.
 */
package app.order.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dradavel.boss.R;
import com.dradavel.boss.order.OrderDetailActivity;
import com.dradavel.boss.order.OrderFlowActivity;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.model.StaffBean;
import com.dradavel.boss.profile.model.UserBean;
import com.dradavel.boss.socket.model.SocketRequestBean;

import app.notice.AppSession;
import app.notice.TimeUtils;
import app.socket.SocketManager;
import app.user.UserHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class OrderPolicy {

    /**
     * True whenever both arguments are non-null; no field of the order is checked.
     */
    public static boolean hasOrder(Context context, OrderBean order) {
        if (context == null || order == null)
            return false;
        return true;
    }

    public static boolean isAssistAgency(Context context, OrderBean order) {
        if (context == null || order == null)
            return false;
        UserBean user = AppSession.getInstance(context).getUser();
        if (user == null || user.getAgency() == null)
            return false;
        return user.getAgency().getId() == order.getAssistDispatchAgencyId();
    }

    public static boolean isDispatchAgency(Context context, OrderBean order) {
        if (context == null || order == null)
            return false;
        UserBean user = AppSession.getInstance(context).getUser();
        if (user == null || user.getAgency() == null)
            return false;
        return user.getAgency().getId() == order.getDispatchAgencyId();
    }

    /**
     * Only aggregate orders qualify. The user must be either the dispatching agency that is also
     * the order's aggregate agency, or the assisting agency. A non-aggregate target is always
     * allowed. An aggregate target is allowed only when the order has an aggregate person other
     * than the target: with aggregate person 5, target id 5 gives false and target id 6 gives
     * true.
     */
    public static boolean canReassignAggregate(Context context, OrderBean order, StaffBean target) {
        if (context == null || order == null || target == null || !order.isAggregate())
            return false;
        boolean isStandaloneAgency = isDispatchAgency(context, order) && order.getAggregateAgencyId() != null
                && order.getAggregateAgencyId().longValue() == order.getDispatchAgencyId();
        if (!isStandaloneAgency && !isAssistAgency(context, order))
            return false;
        return !target.isAggregate() || order.getAggregatePersonId() != null && order.getAggregatePersonId().longValue() != target.getId();
    }

    /**
     * True for an AGENCY order, or for any order type when the user's agency dispatched the order.
     */
    public static boolean isAgencyOrder(Context context, OrderBean order) {
        if (order == null)
            return false;
        if ("AGENCY".equals(order.getOrderType()))
            return true;
        if (isDispatchAgency(context, order))
            return true;
        return false;
    }

    /**
     * True for an offline order that is not of PLATFORM type, or a PLATFORM order that has a
     * dispatch agency (id not 0).
     */
    public static boolean isOfflineAgency(OrderBean order) {
        if (order == null || !order.isOffline())
            return false;
        return !"PLATFORM".equals(order.getOrderType()) || order.getDispatchAgencyId() != 0;
    }

    public static boolean isNotCancelledPlatform(OrderBean order) {
        if (order == null)
            return false;
        // False only for a CANCELED PLATFORM order with dispatch agency id 0; every other non-null
        // order gives true.
        return !"CANCELED".equals(order.getStatus()) || !"PLATFORM".equals(order.getOrderType()) || order.getDispatchAgencyId() != 0;
    }

    public static boolean canEditDispatch(Context context) {
        if (context == null)
            return false;
        UserBean user = AppSession.getInstance(context).getUser();
        if (user == null || user.getAgency() == null)
            return false;
        // For agency 1 only DISPATCHER_ALL_TASK_EDIT counts. For any other agency only
        // ORDER_DISPATCH counts, so agency 1 holding ORDER_DISPATCH alone gets false.
        if (user.getAgency().getId() == 1 && UserHelper.hasPermission(context, "DISPATCHER_ALL_TASK_EDIT"))
            return true;
        return user.getAgency().getId() != 1 && UserHelper.hasPermission(context, "ORDER_DISPATCH");
    }

    /**
     * With no dispatch agency (id 0), only AGENCY orders qualify; with one, only offline orders
     * qualify. In both branches an INNER_APPROVED audit status gives false. For example, a
     * PLATFORM order with dispatch id 0 gives false.
     */
    public static boolean needsOfflineDispatch(OrderBean order) {
        if (order == null)
            return false;
        if (order.getDispatchAgencyId() == 0) {
            if ("AGENCY".equals(order.getOrderType()))
                return !isInnerApproved(order);
            else
                return false;
        } else {
            if (!order.isOffline())
                return false;
            else
                return !isInnerApproved(order);
        }
    }

    /**
     * Same permission split as canEditDispatch, with ORDER_HANDLE in place of ORDER_DISPATCH.
     */
    public static boolean canHandleOrder(Context context) {
        if (context == null)
            return false;
        UserBean user = AppSession.getInstance(context).getUser();
        if (user == null || user.getAgency() == null)
            return false;
        if (user.getAgency().getId() == 1 && UserHelper.hasPermission(context, "DISPATCHER_ALL_TASK_EDIT"))
            return true;
        return user.getAgency().getId() != 1 && UserHelper.hasPermission(context, "ORDER_HANDLE");
    }

    /**
     * Needs CANCELED status with redispatch id 0, and then either AGENCY type or dispatch by the
     * user's agency.
     */
    public static boolean isCancelledNoRedispatch(Context context, OrderBean order) {
        if (order == null)
            return false;
        if (!"CANCELED".equals(order.getStatus()) || order.getRedispatchId() != 0)
            return false;
        if ("AGENCY".equals(order.getOrderType()))
            return true;
        if (isDispatchAgency(context, order))
            return true;
        return false;
    }

    /**
     * True when an offline agency order has zero process miles, or is a trailer service with zero
     * trailer miles.
     */
    public static boolean isOfflineOverdue(OrderBean order) {
        if (order == null)
            return false;
        if (!order.isOffline() || !isOfflineAgency(order))
            return false;
        return order.getProcessMiles() == 0 || (order.isTrailerService() && order.getTrailerMiles() == 0);
    }

    /**
     * Only process ids 7, 27, 28, 37 and 38 return true.
     */
    public static boolean isFinalStatus(int processId) {
        switch (processId) {
            case 7:
            case 27:
            case 28:
            case 37:
            case 38:
                return true;
            default:
                return false;
        }
    }

    /**
     * False for a redispatched order, an inner-approved order, or a CANCELED PLATFORM order with
     * no dispatch agency; true for every other non-null order.
     */
    public static boolean isPending(OrderBean order) {
        if (order == null)
            return false;
        if (isRedispatched(order))
            return false;
        if (isInnerApproved(order))
            return false;
        return !"CANCELED".equals(order.getStatus()) || !"PLATFORM".equals(order.getOrderType()) || order.getDispatchAgencyId() != 0;
    }

    /**
     * Applies the same three exclusions as isPending.
     */
    public static boolean isActive(OrderBean order) {
        if (order == null)
            return false;
        if (isRedispatched(order))
            return false;
        if (isInnerApproved(order))
            return false;
        return !"CANCELED".equals(order.getStatus()) || !"PLATFORM".equals(order.getOrderType()) || order.getDispatchAgencyId() != 0;
    }

    /**
     * Applies the same three exclusions as isPending.
     */
    public static boolean isOpen(OrderBean order) {
        if (order == null)
            return false;
        if (isRedispatched(order))
            return false;
        if (isInnerApproved(order))
            return false;
        return !"CANCELED".equals(order.getStatus()) || !"PLATFORM".equals(order.getOrderType()) || order.getDispatchAgencyId() != 0;
    }

    public static boolean isRedispatched(OrderBean order) {
        if (order == null)
            return false;
        return "CANCELED".equals(order.getStatus()) && order.getRedispatchId() != 0L;
    }

    public static boolean isInnerApproved(OrderBean order) {
        if (order == null)
            return false;
        return "INNER_APPROVED".equals(order.getAuditStatus());
    }

    /**
     * Gives the same result as isDispatchAgency, with an extra null check on both arguments first.
     */
    public static boolean isAssignedTo(Context context, OrderBean order) {
        if (context == null || order == null)
            return false;
        return isDispatchAgency(context, order);
    }

    public static boolean isAccountOrderAction(String action) {
        return "ACTION_ACCOUNT_ORDER".equals(action);
    }

    public static boolean isAccountOrderFeedbackAction(String action) {
        return "ACTION_ACCOUNT_ORDER_FEEDBACK".equals(action);
    }

    /**
     * The trimmed length must be 1 to 200: a remark of only spaces gives false, and 201 visible
     * characters give false.
     */
    public static boolean isValidRemark(String remark) {
        if (TextUtils.isEmpty(remark))
            return false;
        int length = remark.trim().length();
        return length > 0 && length <= 200;
    }

    /**
     * Uses the device's default time zone and locale with a fixed year-month-day hour:minute
     * pattern.
     */
    public static String formatDateTime(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(cal.getTime());
    }

    /**
     * A zero timestamp gives an empty string. A time in the current year leaves out the year and
     * inserts the localized month and day labels; a time in any other year uses a plain numeric
     * pattern. The month is not zero-padded.
     */
    public static String formatShortDateTime(Context context, long millis) {
        if (millis == 0L)
            return "";
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            SimpleDateFormat format = new SimpleDateFormat("M" +
                    context.getString(R.string.hint_month) + "dd" +
                    context.getString(R.string.hint_day) + " HH:mm");
            return format.format(cal.getTime());
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-M-dd HH:mm");
            return format.format(cal.getTime());
        }
    }

    /**
     * Same rules as formatShortDateTime, with seconds added.
     */
    public static String formatDateTimeSeconds(Context context, long millis) {
        if (millis == 0L)
            return "";
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            SimpleDateFormat format = new SimpleDateFormat("M" +
                    context.getString(R.string.hint_month) + "dd" +
                    context.getString(R.string.hint_day) + " HH:mm:ss");
            return format.format(cal.getTime());
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
            return format.format(cal.getTime());
        }
    }

    /**
     * The remainder is broken down by truncation. For example, 3,725,000 ms gives hour 1 with
     * 125,000 left, then minute 2 with 5,000 left, then second 5. 45,900 ms shows as 45 seconds.
     * Any value of a full day or more returns only the day-unit string, with no number.
     */
    public static String formatDuration(Context context, long millis) {
        if (millis < 60 * 1000L)
            return millis / 1000L + context.getString(R.string.format_duration_second_unit);
        else if (millis < 60 * 60 * 1000L) {
            int min = (int) millis / (60 * 1000);
            millis = millis - min * (60 * 1000);
            int sec = (int) millis / 1000;
            return min + context.getString(R.string.format_duration_minute_unit) +
                    sec + context.getString(R.string.format_duration_second_unit);
        } else if (millis < 24 * 60 * 60 * 1000L) {
            int hour = (int) (millis / (60 * 60 * 1000));
            millis = millis - (hour * (60 * 60 * 1000));
            int min = (int) millis / (60 * 1000);
            millis = millis - min * (60 * 1000);
            int sec = (int) millis / 1000;
            return hour + context.getString(R.string.format_duration_hour_unit) + min + context.getString(R.string.format_duration_minute_unit) +
                    sec + context.getString(R.string.format_duration_second_unit);
        } else {
            return context.getString(R.string.format_day_unit);
        }
    }

    /**
     * Null and 0 give "0". A whole value drops its fraction, so 3.0 gives "3", while 2.5 keeps
     * "2.5".
     */
    public static String formatNumber(Double number) {
        if (number == null || number == 0)
            return "0";
        double delta = number - Math.floor(number);
        return delta != 0 ? String.valueOf(number) : String.valueOf(number.intValue());
    }

    public static String formatDistance(Context context, Double distance) {
        return formatNumber(distance) + context.getString(R.string.item_metre);
    }

    public static String formatDistanceKm(Context context, Double distance) {
        return formatNumber(distance) + context.getString(R.string.item_kilometre);
    }

    public static long getElapsedMillis(Context context) {
        if (context == null)
            return 0L;
        // Returns 0 for a null context. Otherwise returns the time since the session's stored time
        // offset.
        return System.currentTimeMillis() - AppSession.getInstance(context).getTimeOffset();
    }

    /**
     * Sends a WATCH_REQUESTS request carrying a one-element id array over the shared socket;
     * unwatchOrder sends UNWATCH_REQUESTS the same way.
     */
    public static void watchOrder(long orderId) {
        SocketRequestBean<long[]> request = new SocketRequestBean<>("WATCH_REQUESTS", new long[]{orderId});
        SocketManager.getInstance().sendRequest(request);
    }

    public static void unwatchOrder(long orderId) {
        SocketRequestBean<long[]> request = new SocketRequestBean<>("UNWATCH_REQUESTS", new long[]{orderId});
        SocketManager.getInstance().sendRequest(request);
    }

    public static void openDetail(Context context, long orderId) {
        openDetailWithAction(context, null, null, orderId);
    }

    /**
     * Sets the action and the feedback flag only when they are given; openDetail passes neither. A
     * null context does nothing.
     */
    public static void openDetailWithAction(Context context, String action, Boolean canFeedback, long orderId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, OrderDetailActivity.class);
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        if (null != canFeedback) {
            intent.putExtra("BUNDLE_CAN_FEEDBACK", canFeedback);
        }
        intent.putExtra("ORDER_ID", orderId);
        context.startActivity(intent);
    }

    public static void openFlow(Context context, long orderId) {
        Intent intent = new Intent(context, OrderFlowActivity.class);
        intent.putExtra("ORDER_ID", orderId);
        context.startActivity(intent);
    }

    /**
     * The flow screen's result comes back to the activity under requestCode.
     */
    public static void openFlowForResult(Activity activity, long orderId, int requestCode) {
        Intent intent = new Intent(activity, OrderFlowActivity.class);
        intent.putExtra("ORDER_ID", orderId);
        activity.startActivityForResult(intent, requestCode);
    }

    // true when the current time is not after the given time, or the time is empty or unparsable
    public static boolean isNotExpired(Context context, String expiredTime) {
        if (TextUtils.isEmpty(expiredTime))
            return true;
        Calendar newTime = Calendar.getInstance();
        // The expiry text is parsed in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            newTime.setTime(format.parse(expiredTime));
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
        Calendar oldTime = Calendar.getInstance();
        // Compares against TimeUtils' adjusted time rather than the raw device clock. A time
        // exactly equal to the expiry still counts as not expired.
        oldTime.setTimeInMillis(TimeUtils.getAdjustedTime(context));
        return oldTime.getTimeInMillis() <= newTime.getTimeInMillis();
    }


}
