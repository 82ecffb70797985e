/*
 * Helpers for the bill-order feedback flow: formatting numbers and amounts, checking access,
 * opening a feedback screen and working out what the user changed. startFeedbackActivity fills an
 * AccountOrderFeedbackBean's processed fields with the order's current values and passes it to one
 * of two activities. buildChangedFeedback later compares each edited field with its processed
 * counterpart through the is*Changed helpers and copies only the differing ones into a fresh bean.
 * The amount helpers chain: buildColoredAmount calls formatAmountWithUnit, which calls
 * formatNumber.
 */
package app.order.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.dradavel.boss.R;
import com.dradavel.boss.account.AccountOrderAgencyFeedbackActivity;
import com.dradavel.boss.account.AccountOrderFeedbackActivity;
import com.dradavel.boss.account.model.AccountOrderBean;
import com.dradavel.boss.account.model.AccountOrderFeedbackBean;
import com.dradavel.boss.account.model.AccountRelativeOrder;
import com.dradavel.boss.account.model.OrderCarTonnage;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.model.OrderCategoryBean;
import com.dradavel.boss.order.model.OrderRescueEnvironment;
import com.dradavel.boss.profile.model.UserBean;
import com.dradavel.boss.profile.model.UserPermissionType;

import app.notice.AppSession;
import app.user.UserHelper;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * @description 订单反馈工具类
 */
public final class OrderFeedbackUtils {


    /**
     * 尝试转换整数
     *
     * @param number String
     * @return Int
     */
    public static Integer parseIntOrNull(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        // Integer.valueOf neither trims nor accepts decimals, so " 12" or "3.5" lands in the catch
        // and yields -1 rather than null, while "12" yields 12.
        try {
            return Integer.valueOf(number);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Keeps at most the first 10 chars: a 14-char string becomes its first 10, and null or empty
     * becomes the empty string.
     */
    public static String truncateForDisplay(String str) {
        return TextUtils.isEmpty(str) ? "" : (str.length() > 10 ? str.substring(0, 10) : str);

    }

    /**
     * Null prints as "-"; otherwise US grouping with at most three fraction digits by default, so
     * 1234.5678 becomes "1,234.568".
     */
    public static String formatNumber(Double number) {
        return null == number ? "-" : NumberFormat.getNumberInstance(Locale.US).format(number);
    }

    /**
     * A null context returns null before the amount is looked at; a null amount gives "-" with no
     * unit; 1234.5 gives "1,234.5 " followed by the bill_amount_unit string.
     */
    public static String formatAmountWithUnit(Context context, Double amount) {
        if (null == context)
            return null;
        return null == amount ? "-" : formatNumber(amount) + " " + context.getString(R.string.bill_amount_unit);
    }

    /**
     * The context must be non-null here, because the label is read from it directly; a null amount
     * shows "-" and counts as 0 for colouring.
     */
    public static SpannableString buildColoredAmount(Context context, Double amount, int defaultColorResId) {
        String amountString;
        if (null == amount) {
            amountString = "-";
            amount = 0.0;
        } else {
            // Only positive values get an explicit "+"; negatives already carry the minus sign
            // from NumberFormat, so -3.0 gives "-3" plus the unit.
            amountString = amount > 0 ? "+" + formatAmountWithUnit(context, amount) : formatAmountWithUnit(context, amount);
        }
        SpannableString amountStringWithColor = new SpannableString(context.getString(R.string.bill_amount_label) + amountString);
        // Negative gives color_8, positive gives color_17, zero or null gives the caller's
        // default; the span also covers the label, so the whole text is one colour.
        int colorResId = amount < 0 ? R.color.color_8 :
                (amount != 0 ? R.color.color_17 : defaultColorResId);
        amountStringWithColor.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorResId)),
                0, amountStringWithColor.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return amountStringWithColor;
    }

    /**
     * 构建有变化的反馈数据
     */
    public static AccountOrderFeedbackBean buildChangedFeedback(Context context, AccountOrderFeedbackBean feedbackData) {
        if (null == feedbackData)
            return null;
        // The result starts empty and receives only fields whose edited value differs from the
        // processed one, so an unset field means unchanged; the request id is always copied.
        AccountOrderFeedbackBean feedbackDataNew = new AccountOrderFeedbackBean();
        feedbackDataNew.setRequestId(feedbackData.getRequestId());

        // Drag environment needs two conditions: the raw values must differ after none-mapping,
        // and the display name that OrderRescueEnvironment gives for the edited value must not
        // equal the processed value.
        if (isTonnageChanged(feedbackData.getDragEnvironment(), feedbackData.getProcessedDragEnvironment()) &&
                !OrderRescueEnvironment.getEnvironmentName(context, feedbackData.getDragEnvironment()).equals(feedbackData.getProcessedDragEnvironment())) {
            feedbackDataNew.setDragEnvironment(feedbackData.getDragEnvironment());
        }
        // For the Integer and Double fields the edited value is the first argument, so a null
        // edited value is never reported, whatever the processed value is.
        if (isIntegerChanged(feedbackData.getAttachWheel(), feedbackData.getProcessedAttachWheel())) {
            feedbackDataNew.setAttachWheel(feedbackData.getAttachWheel());
        }
        if (isDoubleChanged(feedbackData.getProcessMiles(), feedbackData.getProcessedProcessMiles())) {
            feedbackDataNew.setProcessMiles(feedbackData.getProcessMiles());
        }
        if (isDoubleChanged(feedbackData.getTrailerMiles(), feedbackData.getProcessedTrailerMiles())) {
            feedbackDataNew.setTrailerMiles(feedbackData.getTrailerMiles());
        }

        // Tonnage strings are turned into integers through parseIntOrNull, so an empty edited
        // tonnage is sent as null and a non-numeric one as -1.
        if (isTonnageChanged(feedbackData.getTrailerTonnage(), feedbackData.getProcessedTrailerTonnage())) {
            feedbackDataNew.setTrailerTonnageValue(parseIntOrNull(feedbackData.getTrailerTonnage()));
        }
        if (isBooleanChanged(feedbackData.getNeedTrailer(), feedbackData.getProcessedIsNeedTrailer())) {
            feedbackDataNew.setNeedTrailer(feedbackData.getNeedTrailer());
        }
        if (isTonnageChanged(feedbackData.getCraneTonnage(), feedbackData.getProcessedCraneTonnage())) {
            feedbackDataNew.setCraneTonnageValue(parseIntOrNull(feedbackData.getCraneTonnage()));
        }
        if (isBooleanChanged(feedbackData.getNeedCrane(), feedbackData.getProcessedIsNeedCrane())) {
            feedbackDataNew.setNeedCrane(feedbackData.getNeedCrane());
        }
        if (isTonnageChanged(feedbackData.getForkliftTonnage(), feedbackData.getProcessedForkliftTonnage())) {
            feedbackDataNew.setForkliftTonnageValue(parseIntOrNull(feedbackData.getForkliftTonnage()));
        }
        if (isBooleanChanged(feedbackData.getNeedForklift(), feedbackData.getProcessedIsNeedForklift())) {
            feedbackDataNew.setNeedForklift(feedbackData.getNeedForklift());
        }
        if (isBooleanChanged(feedbackData.getNeedDigger(), feedbackData.getProcessedIsNeedDigger())) {
            feedbackDataNew.setNeedDigger(feedbackData.getNeedDigger());
        }
        // Request result and disaster flag are plain strings but use the tonnage comparison, so
        // they also treat values that OrderCarTonnage.isNone accepts as absent.
        if (isTonnageChanged(feedbackData.getRequestResult(), feedbackData.getProcessedRequestResult())) {
            feedbackDataNew.setRequestResult(feedbackData.getRequestResult());
        }
        if (isTonnageChanged(feedbackData.getDisasterFlag(), feedbackData.getProcessedDisasterFlag())) {
            feedbackDataNew.setDisasterFlag(feedbackData.getDisasterFlag());
        }
        if (isDoubleChanged(feedbackData.getPayables(), feedbackData.getProcessedPayables())) {
            feedbackDataNew.setPayables(feedbackData.getPayables());
        }

        // Images and reason are copied without comparison: images only when non-null, reason even
        // when null.
        if (null != feedbackData.getImages()) {
            feedbackDataNew.setImages(feedbackData.getImages());
        }
        feedbackDataNew.setReason(feedbackData.getReason());
        return feedbackDataNew;
    }

    /**
     * Both null gives false, exactly one null gives true, and both set compares with equals; for
     * example (null, false) is true and (true, true) is false.
     */
    public static boolean isBooleanChanged(Boolean oldValue, Boolean newValue) {
        boolean result = true;
        if (null == oldValue && null == newValue) {
            result = false;
        } else if (null != oldValue && null != newValue) {
            if (null == oldValue) {
                result = true;
            } else {
                result = !oldValue.equals(newValue);
            }
        }
        return result;
    }

    /**
     * 数值是否更改
     *
     * @param oldValue 原值
     * @param newValue 新值
     * @return true则变更
     */
    public static boolean isDoubleChanged(Double oldValue, Double newValue) {
        boolean result = true;
        // Unlike the Boolean check, a null old value always means no change: (null, 5.0) is false
        // but (5.0, null) is true. Double.equals compares bit patterns, so 0.0 and -0.0 count as
        // different.
        if (null == oldValue) {
            result = false;
        } else {
            result = !oldValue.equals(newValue);
        }
        return result;
    }

    /**
     * Same rule as isDoubleChanged: a null old value means unchanged; otherwise (3, 4) is true and
     * (3, 3) is false.
     */
    public static boolean isIntegerChanged(Integer oldValue, Integer newValue) {
        boolean result = true;
        if (null == oldValue) {
            result = false;
        } else {
            result = !oldValue.equals(newValue);
        }
        return result;
    }

    public static boolean isTonnageChanged(String oldValue, String newValue) {
        boolean result = true;
        // Values that OrderCarTonnage.isNone accepts are folded into null first, so a none marker
        // and a missing value compare equal.
        String oldTonnage = OrderCarTonnage.isNone(oldValue) ? null : oldValue;
        String newTonnage = OrderCarTonnage.isNone(newValue) ? null : newValue;
        // Both absent gives false and one absent gives true. When both are present, the inner
        // isNone checks see values isNone has just rejected, so the result comes down to a
        // case-sensitive String.equals: ("3","5") is true and ("3","3") is false.
        if (null == oldTonnage && null == newTonnage) {
            result = false;
        } else if (null != oldTonnage && null != newTonnage) {
            if (OrderCarTonnage.isNone(oldTonnage)) {
                result = true;
            } else {
                result = OrderCarTonnage.isNone(newTonnage);
                if (!result)
                    result = !oldTonnage.equals(newTonnage);
            }
        }
        return result;
    }

    /**
     * 登录用户有财务对账权限且反馈状态为进行中时有操作权限
     */
    public static boolean canReconcileBill(Context context, AccountOrderBean bill) {
        if (null == bill)
            return false;
        // The permission cache is filled from the session user on first use and reused after that;
        // with no cache and no logged-in user the answer is false.
        if (UserHelper.getPermissionCache() == null) {
            UserBean user = AppSession.getInstance(context).getUser();
            if (null == user)
                return false;
            UserHelper.setPermissions(user.getPermissions());
        }
        if (!UserPermissionType.hasPermission(UserHelper.getPermissionCache(), "BILL_RECONCILIATION"))
            return false;
        // TextUtils.equals accepts null, so a bill with no feedback status just fails this exact,
        // case-sensitive match.
        if (TextUtils.equals("IN_PROGRESS", bill.getFeedbackStatus()))
            return true;
        return false;
    }

    /**
     * 是否工作流拖车服务
     */
    public static boolean isWorkflowTrailerService(Context context, int serviceId) {
        // A null context or a non-positive id returns false without touching the session.
        if (null == context || serviceId <= 0) return false;
        OrderCategoryBean category = AppSession.getInstance(context).getOrderCategory();
        if (null == category) return false;
        List<Integer> list = category.getWorkflowTrailerServices();
        if (null == list || list.isEmpty()) return false;
        for (Integer item : list) {
            // Null entries are skipped because item == serviceId unboxes item to int; for example
            // the list [3, null, 7] with id 7 returns true.
            if (null == item) continue;
            if (item == serviceId) return true;
        }
        return false;
    }

    /**
     * Opens one of two feedback screens for an order and expects a result for requestCode. Nothing
     * is launched when activity, orderDetail or action is missing, when action matches neither
     * constant, or when ACTION_ACCOUNT_ORDER comes with a null billOrder.
     */
    public static void startFeedbackActivity(final String payableId,
                                             final String billPayableNo,
                                             Activity activity, AccountRelativeOrder billOrder, final OrderBean orderDetail,
                                             final String action, final int requestCode) {
        if (null == activity || null == orderDetail)
            return;
        if (TextUtils.isEmpty(action))
            return;
        AccountOrderFeedbackBean feedbackData = new AccountOrderFeedbackBean();
        feedbackData.setRequestId(orderDetail.getId());

        // The processed fields hold the order's current values, and buildChangedFeedback later
        // compares the user's edits against them.
        feedbackData.setProcessedDragEnvironment(orderDetail.getEnvironment());
        feedbackData.setProcessedAttachWheel(orderDetail.getAttachWheel());
        feedbackData.setProcessedProcessMiles(orderDetail.getProcessMiles());
        feedbackData.setProcessedTrailerMiles(orderDetail.getTrailerMiles());
        feedbackData.setProcessedIsNeedTrailer(orderDetail.isNeedTrailer());
        feedbackData.setProcessedIsNeedCrane(orderDetail.isNeedCrane());
        feedbackData.setProcessedIsNeedForklift(orderDetail.isNeedForklift());
        feedbackData.setProcessedIsNeedDigger(orderDetail.isNeedDigger());
        // Tonnage numbers are turned into strings through OrderCarTonnage.transferTonnage, the
        // string form that isTonnageChanged compares.
        feedbackData.setProcessedTrailerTonnage(OrderCarTonnage.transferTonnage(orderDetail.getTrailerTonnageValue()));
        feedbackData.setProcessedCraneTonnage(OrderCarTonnage.transferTonnage(orderDetail.getCraneTonnageValue()));
        feedbackData.setProcessedForkliftTonnage(OrderCarTonnage.transferTonnage(orderDetail.getForkliftTonnageValue()));
        // Editable tonnage fields start equal to the processed ones, so a tonnage the user never
        // touches produces no change in buildChangedFeedback.
        feedbackData.setTrailerTonnage(feedbackData.getProcessedTrailerTonnage());
        feedbackData.setCraneTonnage(feedbackData.getProcessedCraneTonnage());
        feedbackData.setForkliftTonnage(feedbackData.getProcessedForkliftTonnage());
        feedbackData.setProcessedDisasterFlag(orderDetail.getDisasterFlag());
        feedbackData.setProcessedRequestResult(orderDetail.getRequestResult());
        Intent intent = null;
        // The agency screen also gets the bill's payables, float amount, float reason and balance
        // plus the payable identifiers; the plain feedback screen gets only the order data.
        if ("ACTION_ACCOUNT_ORDER".equals(action) && null != billOrder) {
            feedbackData.setProcessedPayables(billOrder.getPayables());
            feedbackData.setFloatAmount(billOrder.getOrderFloatAmount());
            feedbackData.setFloatAmountReason(billOrder.getFloatAmountReason());
            feedbackData.setBalanceAmount(billOrder.getBalanceAmount());
            intent = new Intent(activity, AccountOrderAgencyFeedbackActivity.class);
            intent.putExtra("FEEDBACK", feedbackData);
            intent.putExtra("SERVICE_NAME", orderDetail.getServiceName());
            intent.putExtra("SERVICE_ID", orderDetail.getServiceId());
            intent.putExtra("IS_TRAILER_SERVICE", orderDetail.isTrailerService());
            intent.putExtra("ORDER_CODE", orderDetail.getRequestCode());
            intent.putExtra("payableId", payableId);
            intent.putExtra("billPayableNo", billPayableNo);
        } else if ("ACTION_ACCOUNT_ORDER_FEEDBACK".equals(action)) {
            intent = new Intent(activity, AccountOrderFeedbackActivity.class);
            intent.putExtra("FEEDBACK", feedbackData);
            intent.putExtra("SERVICE_NAME", orderDetail.getServiceName());
            intent.putExtra("SERVICE_ID", orderDetail.getServiceId());
            intent.putExtra("IS_TRAILER_SERVICE", orderDetail.isTrailerService());
        }
        if (null != intent) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
