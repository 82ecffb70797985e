package com.dradavel.boss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dradavel.boss.R;
import com.dradavel.boss.Screens;
import com.dradavel.boss.order.OrderDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the agency's feedback on an order of a bill in progress, from the order detail's feedback button. */
@RunWith(RobolectricTestRunner.class)
public class AccountOrderAgencyFeedbackActivityTest {

    private AccountOrderAgencyFeedbackActivity form;

    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

    /** Bill BP20240501, its orders tab, the first order's feedback button, then the detail's. */
    @Before
    public void open() {
        AccountOrderListActivity list = (AccountOrderListActivity) Mine.open(R.id.mine_balance_layout);
        Mine.row(list.recyclerView, 0).performClick();
        AccountOrderDetailActivity bill = (AccountOrderDetailActivity) Screens.follow(list);
        Screens.waitFor(() -> bill.order != null);
        bill.tabLayout.getTabAt(1).select();
        Screens.waitFor(() -> bill.orderFragment.relativeOrders != null && bill.orderFragment.relativeOrders.size() == 3);
        Mine.row(bill.orderFragment.recyclerView, 0).findViewById(R.id.btn_feedback).performClick();
        OrderDetailActivity order = (OrderDetailActivity) Screens.follow(bill);
        Screens.waitFor(() -> order.order != null);
        order.findViewById(R.id.tv_agency_feedback).performClick();
        form = (AccountOrderAgencyFeedbackActivity) Screens.follow(order);
        Screens.settle();
    }

    private static JsonObject billOrder(long id) {
        return Mine.record("billOrders", id);
    }

    @Test
    public void theFeedbackIsStoredAndTheOrderNowHasOne() {
        // The reconciliation snapshot fills the form: 28 km, the bill's 320 yuan.
        assertTrue(Screens.show(form, null).containsAll(java.util.Arrays.asList("28", "320 元")));
        form.processMilesEdit.setText("30");
        form.payablesEdit.setText("300");
        form.reasonEdit.setText("实际拖车里程比系统记录多两公里");
        assertTrue(form.submitButton.isEnabled());
        form.submitButton.performClick();
        Screens.waitFor(() -> billOrder(11101).has("agencyFeedback"));

        JsonObject saved = billOrder(11101).getAsJsonObject("agencyFeedback");
        assertEquals(30.0, saved.get("processMiles").getAsDouble(), 0);
        assertEquals(300.0, saved.get("payables").getAsDouble(), 0);
        assertEquals("实际拖车里程比系统记录多两公里", saved.get("reason").getAsString());
        assertEquals("TO_FEEDBACK", billOrder(11101).get("agencyFeedbackStatus").getAsString());
        assertEquals(form.getString(R.string.order_feedback_save_successfully), ShadowToast.getTextOfLatestToast());
        Screens.waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void aReasonShorterThanTenCharactersIsRefused() {
        form.processMilesEdit.setText("30");
        form.reasonEdit.setText("里程不对");
        form.submitButton.performClick();
        Screens.settle();
        assertEquals(form.getString(R.string.order_fill_reason_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(billOrder(11101).has("agencyFeedback"));
    }
}
