package com.dradavel.boss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.EditText;

import antistatic.spinnerwheel.WheelVerticalView;

import com.dradavel.boss.R;
import com.dradavel.boss.Screens;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The payable bills from the mine tab's balance row. */
@RunWith(RobolectricTestRunner.class)
public class AccountOrderListActivityTest {

    private AccountOrderListActivity list;

    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

    @Before
    public void open() {
        list = (AccountOrderListActivity) Mine.open(R.id.mine_balance_layout);
    }

    private static JsonObject bill(long id) {
        return server.StubServer.find("bills", id);
    }

    @Test
    public void aBillInProgressIsSubmittedWithItsInvoiceAndMovesOn() {
        // The admin has bills awaiting feedback, so the list opens on those in progress.
        List<String> texts = Screens.show(list, null);
        assertTrue(texts.contains("BP20240501"));
        assertFalse(texts.contains("BP20240401"));

        Mine.row(list.recyclerView, 0).findViewById(R.id.btn_submit_item_account_order).performClick();
        Screens.waitFor(() -> list.submitDialog.getDialog() != null);
        Screens.settle();
        assertTrue(Screens.show(list, list.submitDialog.getDialog()).contains("3"));
        list.submitDialog.getDialog().findViewById(R.id.specialLayout).performClick();
        ((EditText) list.submitDialog.getDialog().findViewById(R.id.invoiceValueInput)).setText("9");
        list.submitDialog.getDialog().findViewById(R.id.okButton).performClick();
        Screens.waitFor(() -> "SUBMITTED".equals(bill(11001).get("feedbackStatus").getAsString()));

        assertEquals("special", bill(11001).get("invoiceType").getAsString());
        assertEquals(9.0, bill(11001).get("invoiceValue").getAsDouble(), 0);
        // The list reloads: nothing of the agency is in progress any more.
        Screens.waitFor(() -> list.orders.isEmpty());
        assertTrue(list.orders.isEmpty());
    }

    @Test
    public void statusMonthAndTypeFiltersAskTheServerForTheirBills() {
        list.feedbackStatusText.performClick();
        Mine.pick(list.feedbackStatusDialog, R.id.recycler_view, 0, R.id.dialog_confirm);
        Screens.waitFor(() -> list.orders.size() == 3);
        assertEquals(3, list.orders.size());

        // April 2024 on the wheels: the year wheel lists "all" and then 2019 onwards.
        list.rangeText.performClick();
        Screens.settle();
        Dialog range = list.rangeDialog.getDialog();
        WheelVerticalView year = range.findViewById(R.id.wheel_year);
        year.setCurrentItem(2024 - 2019 + 1);
        year.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        year.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ((WheelVerticalView) range.findViewById(R.id.wheel_month)).setCurrentItem(3);
        range.findViewById(R.id.confirm_btn).performClick();
        Screens.waitFor(() -> list.orders.size() == 1);
        assertEquals("BP20240401", list.orders.get(0).getBillPayableNo());
        assertEquals("2024年4月", list.rangeText.getText().toString());

        list.rescueTypeText.performClick();
        Mine.pick(list.rescueTypeDialog, R.id.okr_recycler, 1, R.id.okr_confirm);
        Screens.waitFor(() -> list.orders.isEmpty());
        assertTrue(list.orders.isEmpty());
    }

    @Test
    public void anInvoiceValueOutsideZeroToTwentyIsRefused() {
        Mine.row(list.recyclerView, 0).findViewById(R.id.btn_submit_item_account_order).performClick();
        Screens.waitFor(() -> list.submitDialog.getDialog() != null);
        Screens.settle();
        for (String value : new String[]{"25", "-"}) {
            ShadowToast.reset();
            ((EditText) list.submitDialog.getDialog().findViewById(R.id.invoiceValueInput)).setText(value);
            list.submitDialog.getDialog().findViewById(R.id.okButton).performClick();
            Screens.settle();
            assertEquals("请输入0-20之间的数字", ShadowToast.getTextOfLatestToast());
            assertEquals("IN_PROGRESS", bill(11001).get("feedbackStatus").getAsString());
        }
    }
}
