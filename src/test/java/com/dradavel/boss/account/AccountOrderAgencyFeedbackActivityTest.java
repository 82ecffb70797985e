package com.dradavel.boss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.dradavel.boss.R;
import com.dradavel.boss.Screens;
import com.dradavel.boss.order.OrderDetailActivity;
import com.dradavel.boss.order.OrderDetailActivityTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The agency's feedback on an order of a bill in progress, from the order detail's feedback button. */
@RunWith(RobolectricTestRunner.class)
public class AccountOrderAgencyFeedbackActivityTest {

    private OrderDetailActivity order;
    private AccountOrderAgencyFeedbackActivity form;

    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

    /** Bill BP20240501, its orders tab, the first order's row, then the detail's 不同意 button. */
    @Before
    public void open() {
        order = Mine.billOrder(Screens.openMain("13800000001"), 0);
        assertTrue(order.submitFeedbackView.isShown());
        order.submitFeedbackView.performClick();
        form = (AccountOrderAgencyFeedbackActivity) Screens.follow(order);
        Screens.settle();
    }

    private static JsonObject billOrder(long id) {
        return server.StubServer.find("billOrders", id);
    }

    /** The stand-in's agency feedback on an order (the record the order detail's feedback tab reads), or null. */
    private static JsonObject agencyFeedback(long requestId) {
        for (JsonElement e : server.StubServer.state().getAsJsonArray("agencyFeedbacks")) {
            if (e.getAsJsonObject().get("requestId").getAsLong() == requestId) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFeedbackWithAPhotoIsStoredAndShowsInTheOrdersFeedbackTab() throws Exception {
        // The reconciliation snapshot fills the form: 28 km, the bill's 320 yuan.
        assertTrue(Screens.show(form, null).containsAll(java.util.Arrays.asList("28", "320 元")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Mine.row(form.imageRecyclerView, 0).performClick();
        OrderDetailActivityTest.pickFromAlbum(form);
        Screens.waitFor(() -> form.imagePaths.size() == 2);
        form.processMilesEdit.setText("30");
        form.payablesEdit.setText("300");
        form.reasonEdit.setText("实际拖车里程比系统记录多两公里");
        assertTrue(form.submitButton.isEnabled());
        form.submitButton.performClick();
        Screens.waitFor(() -> agencyFeedback(3008) != null);

        JsonObject saved = agencyFeedback(3008);
        assertEquals(30.0, saved.get("processMiles").getAsDouble(), 0);
        assertEquals(300.0, saved.get("payables").getAsDouble(), 0);
        assertEquals("实际拖车里程比系统记录多两公里", saved.get("reason").getAsString());
        // The photo went through the token and Qiniu's upload: the stand-in keeps it under the key the feedback names.
        String photo = saved.getAsJsonArray("images").get(0).getAsString();
        assertTrue(photo, photo.startsWith(server.StubServer.start() + "files/img/") && photo.contains("/3008/SHOOT/"));
        assertEquals(640, ImageIO.read(new URL(photo)).getWidth());
        assertEquals("TO_FEEDBACK", billOrder(11101).get("agencyFeedbackStatus").getAsString());
        assertEquals(form.getString(R.string.order_feedback_save_successfully), ShadowToast.getTextOfLatestToast());
        Screens.waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Back on the order detail, its feedback tab shows the stored feedback with the photo.
        shadowOf(order).receiveResult(form.getIntent(), Activity.RESULT_OK, null);
        Screens.waitFor(() -> order.feedbackTab.isSelected() && !order.feedbackFragment.historyList.isEmpty());
        assertTrue(Screens.show(order, null).contains("实际拖车里程比系统记录多两公里"));
        RecyclerView photos = order.feedbackFragment.recyclerView.getChildAt(0).findViewById(R.id.rv_images);
        assertEquals(1, photos.getAdapter().getItemCount());
    }

    @Test
    public void aReasonShorterThanTenCharactersIsRefused() {
        form.processMilesEdit.setText("30");
        form.reasonEdit.setText("里程不对");
        form.submitButton.performClick();
        Screens.settle();
        assertEquals(form.getString(R.string.order_fill_reason_hint), ShadowToast.getTextOfLatestToast());
        assertNull(agencyFeedback(3008));
    }
}
