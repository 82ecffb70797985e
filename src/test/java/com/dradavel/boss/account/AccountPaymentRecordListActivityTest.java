package com.dradavel.boss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dradavel.boss.R;
import com.dradavel.boss.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The payments from the mine tab's payment row, searched by number, each bill number a link to the bill. */
@RunWith(RobolectricTestRunner.class)
public class AccountPaymentRecordListActivityTest {

    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

    @Test
    public void aSearchedPaymentLinksToTheBillsItPays() {
        AccountPaymentRecordListActivity payments = (AccountPaymentRecordListActivity) Mine.open(R.id.mine_payment_layout);
        assertEquals(2, payments.records.size());
        payments.searchView.editText.setText("PAY20240501");
        payments.searchView.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitFor(() -> payments.records.size() == 1);

        TextView links = Mine.row(payments.recyclerView, 0).findViewById(R.id.tvLinkNo);
        assertEquals("BP20240401,BP20240301", links.getText().toString());
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        spans[1].onClick(links);
        AccountOrderDetailActivity bill = (AccountOrderDetailActivity) Screens.follow(payments);
        Screens.waitFor(() -> bill.order != null);
        assertTrue(Screens.show(bill, null).contains("账单号：BP20240301"));
    }
}
