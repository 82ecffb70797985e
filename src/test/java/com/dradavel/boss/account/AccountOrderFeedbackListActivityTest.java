package com.dradavel.boss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dradavel.boss.R;
import com.dradavel.boss.Screens;
import com.dradavel.boss.basic.view.PullListView;
import com.dradavel.boss.order.OrderDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The order feedback list and its search, the call to the owner, the feedback form from the order detail. */
@RunWith(RobolectricTestRunner.class)
public class AccountOrderFeedbackListActivityTest {

    private Activity list;
    private RecyclerView rows;

    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

    @Before
    public void open() {
        list = Mine.open(R.id.mine_feedback_order_layout);
        rows = ((PullListView) list.findViewById(R.id.pull_list_view)).getContentView();
    }

    private static JsonObject feedback(long id) {
        return server.StubServer.find("orderFeedbacks", id);
    }

    @Test
    public void theListFiltersSearchesAndCallsTheOwner() {
        // Opens on the orders open to a feedback.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(Screens.show(list, null).contains("沪H89012"));

        list.findViewById(R.id.account_order_list_status_enter).performClick();
        Screens.settle();
        Dialog status = ShadowDialog.getLatestDialog();
        Mine.row(status.findViewById(R.id.recycle_view), 0).performClick();
        Screens.waitFor(() -> rows.getAdapter().getItemCount() == 4);
        list.findViewById(R.id.account_header_type_failed).performClick();
        Screens.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(Screens.show(list, null).contains("沪L11501"));

        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Mine.row(rows, 0).findViewById(R.id.iv_phone).performClick();
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700011501", call.getDataString());

        list.findViewById(R.id.account_order_search).performClick();
        AccountOrderSearchFeedbackActivity search = (AccountOrderSearchFeedbackActivity) Screens.follow(list);
        EditText keyword = search.searchView.searchView.editText;
        keyword.setText("RC20240010");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitFor(() -> search.feedbackItems.size() == 1);
        assertTrue(Screens.show(search, null).contains("沪K01234"));
    }

    @Test
    public void aRowOpensTheDetailWhoseFeedbackFormStoresTheFeedback() {
        Mine.row(rows, 0).performClick();
        Intent open = shadowOf(list).peekNextStartedActivity();
        assertEquals("ACTION_ACCOUNT_ORDER_FEEDBACK", open.getAction());
        assertEquals(3008L, open.getLongExtra("ORDER_ID", 0));
        assertTrue(open.getBooleanExtra("BUNDLE_CAN_FEEDBACK", false));
        OrderDetailActivity order = (OrderDetailActivity) Screens.follow(list);
        Screens.waitFor(() -> order.order != null);
        order.findViewById(R.id.tv_agency_feedback).performClick();
        AccountOrderFeedbackActivity form = (AccountOrderFeedbackActivity) Screens.follow(order);
        Screens.settle();
        Screens.show(form, null);

        form.processMilesEdit.setText("31");
        form.reasonEdit.setText("车主要求拖到更远的维修站");
        form.submitButton.performClick();
        Screens.waitFor(() -> feedback(11401).has("feedback"));
        assertEquals(31.0, feedback(11401).getAsJsonObject("feedback").get("processMiles").getAsDouble(), 0);
        assertEquals("COMMITTED", feedback(11401).get("orderFeedbackStatus").getAsString());
        assertFalse(feedback(11401).get("canFeedback").getAsBoolean());
    }

    @Test
    public void aFormOpenedWithoutItsFeedbackStaysOpenWhenAResultIsPicked() {
        AccountOrderFeedbackActivity form = Robolectric.buildActivity(AccountOrderFeedbackActivity.class, new Intent()).setup().get();
        form.rescueDialog.showDialog(form.getSupportFragmentManager());
        Screens.settle();
        form.rescueDialog.confirmButton.performClick();
        Screens.settle();
        assertFalse(form.isFinishing());
    }
}
