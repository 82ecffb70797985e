package com.dradavel.boss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradavel.boss.R;
import com.dradavel.boss.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The invoices from the mine tab's invoice row. */
@RunWith(RobolectricTestRunner.class)
public class AccountInvoiceRecordListActivityTest {

    private AccountInvoiceRecordListActivity invoices;

    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

    @Before
    public void open() {
        invoices = (AccountInvoiceRecordListActivity) Mine.open(R.id.mine_invoice_layout);
    }

    @Test
    public void theStatusFilterNarrowsTheInvoicesAndTheirTotal() {
        assertEquals(3, invoices.invoices.size());
        assertEquals("3,200 元", invoices.totalAmountView.getText().toString());

        invoices.sortStatusView.performClick();
        Mine.pick(invoices.statusSelectorDialog, R.id.okr_recycler, 3, R.id.okr_confirm);
        Screens.waitFor(() -> invoices.invoices.size() == 1);
        assertTrue(Screens.show(invoices, null).contains("INV20240301"));
        assertEquals("1,700 元", invoices.totalAmountView.getText().toString());
    }
}
