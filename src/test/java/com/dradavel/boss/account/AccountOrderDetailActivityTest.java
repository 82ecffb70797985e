package com.dradavel.boss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dradavel.boss.R;
import com.dradavel.boss.Screens;
import com.dradavel.boss.account.model.AccountRelativeOrder;
import com.dradavel.boss.order.OrderDetailActivity;
import com.m7.imkfsdk.chat.ChatActivity;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A bill's detail from its row in the payable bills, its orders, the chat with its checker. */
@RunWith(RobolectricTestRunner.class)
public class AccountOrderDetailActivityTest {

    private AccountOrderListActivity list;
    private AccountOrderDetailActivity detail;

    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

    @Before
    public void open() {
        list = (AccountOrderListActivity) Mine.open(R.id.mine_balance_layout);
    }

    private void openBill(int row) {
        detail = Mine.bill(list, row);
        Screens.settle();
    }

    private List<String> tab(int index) {
        detail.tabLayout.getTabAt(index).select();
        Screens.settle();
        return Screens.show(detail, null);
    }

    @Test
    public void aBillRowOpensItsTermsOrdersPaymentsInvoicesAndHistory() {
        list.feedbackStatusText.performClick();
        Mine.pick(list.feedbackStatusDialog, R.id.recycler_view, 0, R.id.dialog_confirm);
        Screens.waitFor(() -> list.orders.size() == 3);
        openBill(1);

        assertTrue(Screens.show(detail, null).contains("条款主体：搭电服务费"));
        // Submitted already: no submit bar.
        assertEquals(View.GONE, detail.contentContainer.getVisibility());
        assertTrue(tab(1).contains("[搭电] 沪M11502"));
        assertTrue(tab(2).contains("PAY20240501"));
        assertTrue(tab(3).containsAll(java.util.Arrays.asList("INV20240401", "INV20240402")));
        assertTrue(tab(4).contains("张伟提交对账，发票税率9.0"));
    }

    @Test
    public void theOrdersTabFiltersSearchesAndOpensAnOrderForReconciliation() {
        openBill(0);
        AccountOrderDetailOrderFragment orders = Mine.orders(detail);
        orders.feedbackStatusText.performClick();
        Mine.pick(orders.feedbackStatusDialog, R.id.recycler_view, 2, R.id.dialog_confirm);
        Screens.waitFor(() -> orders.relativeOrders.size() == 1);
        assertEquals(3008L, orders.relativeOrders.get(0).getId());

        Mine.row(orders.recyclerView, 0).findViewById(R.id.btn_feedback).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("ACTION_ACCOUNT_ORDER", open.getAction());
        assertEquals(3008L, open.getLongExtra("ORDER_ID", 0));
        assertEquals("11001", open.getStringExtra("payableId"));
        assertEquals("BP20240501", open.getStringExtra("billPayableNo"));
        assertTrue(open.getBooleanExtra("isReconciliation", false));
        assertEquals(3008L, ((AccountRelativeOrder) open.getSerializableExtra("BUNDLE_ACCOUNT_ORDER_RELATIVE_ORDER")).getId());

        orders.searchButton.performClick();
        AccountOrderSearchOrderActivity search = (AccountOrderSearchOrderActivity) Screens.follow(detail);
        EditText keyword = search.searchView.searchView.editText;
        keyword.setText("沪L");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitFor(() -> search.relativeOrders.size() == 1);
        assertTrue(Screens.show(search, null).contains("[事故拖车] 沪L11501"));
    }

    @Test
    public void theServiceFilterSendsTheCheckedServices() {
        openBill(0);
        AccountOrderDetailOrderFragment orders = Mine.orders(detail);
        orders.serviceTypeText.performClick();
        Screens.settle();
        // [all], then each group's row and its services: 事故拖车 is the seventh.
        Mine.row(orders.serviceTypeDialog.getDialog().findViewById(R.id.abd_cao_rv), 7).findViewById(R.id.acoii_checkbox).performClick();
        orders.serviceTypeDialog.getDialog().findViewById(R.id.abd_cao_confirm).performClick();
        Screens.waitFor(() -> orders.relativeOrders.size() == 1);
        assertEquals(11501L, orders.relativeOrders.get(0).getId());
        assertEquals("事故拖车", orders.serviceTypeText.getText().toString());
    }

    @Test
    public void theCheckerButtonOpensTheChatAboutTheBill() {
        openBill(0);
        detail.infoFragment.payButton.performClick();
        Screens.settle();
        // The chat stand-in opens from the application, beside the permission requests the main screen made.
        Intent chat;
        do {
            chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (chat.getComponent() == null || !chat.getComponent().getClassName().equals(ChatActivity.class.getName()));
        assertEquals("tg-finance", chat.getStringExtra("PeerId"));
        assertEquals("BP20240501", chat.getStringExtra("OrderNo"));
    }

    @Test
    public void theDetailSubmitsABillInProgressAndTellsTheList() {
        openBill(0);
        assertEquals(View.VISIBLE, detail.contentContainer.getVisibility());
        detail.submitButton.performClick();
        Screens.waitFor(() -> detail.submitDialog.getDialog() != null);
        Screens.settle();
        detail.submitDialog.getDialog().findViewById(R.id.okButton).performClick();
        Screens.waitFor(() -> detail.contentContainer.getVisibility() == View.GONE);
        assertEquals("SUBMITTED", server.StubServer.find("bills", 11001).get("feedbackStatus").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }
}
