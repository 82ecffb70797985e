/*
 * Routes a tapped message to the screen for its type and posts message notifications. openMessage
 * switches on the message type and starts an activity with the order id, balance bill id or
 * payment number as an extra. The billing and payment types first check a permission and show a
 * toast instead when it is missing. notifyMessage only passes non-null input on to the
 * notification helper.
 */
package app.message.nav;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dradavel.boss.JumpActivity;
import com.dradavel.boss.R;
import com.dradavel.boss.account.AccountOrderDetailActivity;
import com.dradavel.boss.account.AccountPaymentRecordListActivity;
import com.dradavel.boss.message.model.MessageBean;
import com.dradavel.boss.order.OrderDetailActivity;
import com.dradavel.boss.order.OrderFlowActivity;

import app.notice.NotificationHelper2;
import app.notice.SoundPlayer;
import app.notice.VibrationHelper;
import app.user.UserHelper;
import app.web.WebNavigator;
import app.ui.dialog.ToastUtils2;

public final class MessageNavigator {

    public static void openMessage(Context context, MessageBean message) {
        // A null message or an empty type does nothing. Types with no case below also fall to
        // default and do nothing.
        if (message == null || TextUtils.isEmpty(message.getMessageType()))
            return;
        switch (message.getMessageType()) {
            case "ORDER":
                // An order message first stops any vibration and sound alert that is running. An
                // exception there is dropped so that navigation still happens.
                try {
                    VibrationHelper.cancelVibrate(context);
                    SoundPlayer.stop();
                } catch (Exception ignored) {
                }
                Intent orderIntent = new Intent(context, OrderFlowActivity.class);
                orderIntent.putExtra("ORDER_ID", message.getOrderId());
                context.startActivity(orderIntent);
                break;
            case "SUPPLEMENT":
            case "FINANCE_FEEDBACK_HANDLE_TIP":
                // Only a message with exactly this name goes to JumpActivity; every other message
                // of these two types opens the order detail screen.
                if (message.getName().equals("新备注通知")) {
                    Intent accountIntent = new Intent(context, JumpActivity.class);
                    accountIntent.putExtra("ORDER_ID", message.getOrderId());
                    context.startActivity(accountIntent);
                    return;
                }
                Intent jumpIntent = new Intent(context, OrderDetailActivity.class);
                jumpIntent.putExtra("ORDER_ID", message.getOrderId());
                context.startActivity(jumpIntent);
                break;
            case "BALANCE_ISSUE":
            case "BALANCE_COMPLETED":
            case "BALANCE_TERMINATE":
            case "AUTO_SUBMIT":
                // All four balance types need the BALANCE permission. The balance bill id is sent
                // under the ORDER_ID key.
                if (!UserHelper.hasPermission(context, "BALANCE")) {
                    ToastUtils2.showToastRes(context, R.string.hint_no_permission);
                    return;
                }
                Intent intent = new Intent(context, AccountOrderDetailActivity.class);
                intent.putExtra("ORDER_ID", message.getBalanceBillId());
                context.startActivity(intent);
                break;
            case "INVOICED":
                // A message flagged isPicc opens nothing and is rejected before the permission
                // check, so no toast appears.
                if (message.isPicc()) {
                    return;
                }
                if (!UserHelper.hasPermission(context, "BALANCE")) {
                    ToastUtils2.showToastRes(context, R.string.hint_no_permission);
                    return;
                }
                Intent balanceIntent = new Intent(context, AccountOrderDetailActivity.class);
                balanceIntent.putExtra("ORDER_ID", message.getBalanceBillId());
                context.startActivity(balanceIntent);
                break;
            case "PAID":
                // Needs the PAYMENT permission, and opens the payment record list with the pay
                // bill number instead of an order id.
                if (!UserHelper.hasPermission(context, "PAYMENT")) {
                    ToastUtils2.showToastRes(context, R.string.hint_no_permission);
                    return;
                }
                Intent paidIntent = new Intent(context, AccountPaymentRecordListActivity.class);
                paidIntent.putExtra("PAYMENT_NO", message.getPayBillNo());
                context.startActivity(paidIntent);
                break;
            case "SYSTEM":
                // A system message navigates only when it carries a forward URL, which is handed
                // to WebNavigator.
                if (!TextUtils.isEmpty(message.getForwardurl()))
                    WebNavigator.openUrl(context, message.getForwardurl());
                break;
            case "FINANCE_REAUDIT_TIP":
                Intent financeIntent = new Intent(context, OrderDetailActivity.class);
                // Same detail screen as above, but the ACTION_JUMP_FEEDBACK action is set on the
                // intent.
                financeIntent.setAction("ACTION_JUMP_FEEDBACK");
                financeIntent.putExtra("ORDER_ID", message.getOrderId());
                context.startActivity(financeIntent);
                break;
            default:
                break;
        }
    }

    public static void notifyMessage(Context context, MessageBean message) {
        if (context == null || message == null)
            return;
        NotificationHelper2.showMessageNotification(context, message);
    }
}
