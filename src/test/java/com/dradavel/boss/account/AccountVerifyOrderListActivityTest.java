package com.dradavel.boss.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dradavel.boss.R;
import com.dradavel.boss.Screens;
import com.dradavel.boss.order.OrderDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The orders in reconciliation, from the mine tab's verify row. */
@RunWith(RobolectricTestRunner.class)
public class AccountVerifyOrderListActivityTest {

    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

    @Test
    public void theTabsAndAuditFilterNarrowTheOrdersAndARowOpensItsDetail() {
        AccountVerifyOrderListActivity verify = (AccountVerifyOrderListActivity) Mine.open(R.id.mine_verify_order_layout);
        // The orders of the agency's bills still in reconciliation.
        assertEquals(4, verify.orders.size());
        verify.findViewById(R.id.rb_header_item_account_verify_order_list_tab_float).performClick();
        Screens.waitFor(() -> verify.orders.size() == 2);
        assertEquals(2, verify.orders.size());

        verify.statusView.performClick();
        Mine.pick(verify.statusDialog, R.id.recycle_view, 2, 0);
        Screens.waitFor(() -> verify.orders.size() == 1);
        assertEquals(11501L, verify.orders.get(0).getId());
        assertEquals(verify.getString(2131821154), verify.statusView.getText().toString());

        Mine.row(verify.recyclerView, 0).performClick();
        Intent open = shadowOf(verify).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("ACTION_ACCOUNT_ORDER", open.getAction());
        assertEquals(11501L, open.getLongExtra("ORDER_ID", 0));
    }
}
