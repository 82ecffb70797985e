package com.dradavel.boss.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.dradavel.boss.R;
import com.dradavel.boss.Screens;
import com.dradavel.boss.basic.view.SlideButton;
import com.dradavel.boss.keepalive.KeepAliveService;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.order.dispatch.OrderPolicy;
import app.order.ui.OrderMileageDialog;
import e.d.a.p.socketorder.SocketOrderRecord;
import server.SocketStandIn;

/** The order flow screen: its order and track on the map, accepting, dispatch, the service slider, the rescue result, mileage, the menu's actions, calls, the case panel, changes over the socket. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowActivityTest {

    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

    @Before
    public void logIn() {
        server.StubServer.reset();
        Screens.logIn(RuntimeEnvironment.getApplication(), "13800000001");
    }

    /** The flow screen of one order, opened as OrderPolicy.openFlow opens it (from a list row, a message...). */
    private static OrderFlowActivity open(long orderId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderPolicy.openFlow(host, orderId);
        OrderFlowActivity flow = (OrderFlowActivity) Screens.follow(host);
        Screens.settle();
        return flow;
    }

    /** The order as the server stand-in now holds it. */
    private static JsonObject held(long id) {
        return server.StubServer.find("orders", id);
    }

    private static String field(JsonObject order, String name) {
        return order.has(name) ? order.get(name).getAsString() : null;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> overlays(Activity flow) throws ReflectiveOperationException {
        BaiduMap map = ((MapView) flow.findViewById(R.id.bmapView)).getMap();
        Field overlays = BaiduMap.class.getDeclaredField("overlays");
        overlays.setAccessible(true);
        return (List<Object>) overlays.get(map);
    }

    /** Where the map's markers stand, and "line" for each line drawn. */
    private static List<String> markers(Activity flow) throws ReflectiveOperationException {
        List<String> out = new ArrayList<>();
        for (Object overlay : overlays(flow)) {
            if (overlay instanceof com.baidu.mapapi.map.Marker) {
                Field position = overlay.getClass().getDeclaredField("position");
                position.setAccessible(true);
                LatLng at = (LatLng) position.get(overlay);
                out.add(at.latitude + "," + at.longitude);
            } else if (overlay instanceof com.baidu.mapapi.map.Polyline) {
                out.add("line");
            }
        }
        return out;
    }

    /** How many points the map's lines join. */
    private static int linePoints(Activity flow) throws ReflectiveOperationException {
        Field points = Polyline.class.getDeclaredField("points");
        points.setAccessible(true);
        int n = 0;
        for (Object overlay : overlays(flow)) {
            if (overlay instanceof Polyline) {
                n += ((List<?>) points.get(overlay)).size();
            }
        }
        return n;
    }

    /** The dispatch tab's fragment now shown. */
    private static OrderFlowStaffDispatchFragment dispatchTab(OrderFlowActivity flow) {
        for (Fragment f : flow.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFlowStaffDispatchFragment && f.isVisible()) {
                return (OrderFlowStaffDispatchFragment) f;
            }
        }
        throw new AssertionError("no dispatch tab shown");
    }

    /** The row of a list that holds {@code text}, shown or not yet. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            if (texts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the more icon and then the menu item {@code text}. */
    private static void menu(OrderFlowActivity flow, String text) {
        ImageView more = flow.findViewById(R.id.boss_title_bar_right);
        assertNotNull(more.getDrawable());
        more.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        Screens.layOut(content);
        row(content.findViewById(R.id.menu_rcv), text).performClick();
        Screens.settle();
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    private static void slideToEnd(OrderFlowActivity flow) {
        SlideButton slider = flow.findViewById(R.id.orderFlowSlideButton);
        touch(slider.thumb, MotionEvent.ACTION_DOWN, 0);
        touch(slider.thumb, MotionEvent.ACTION_MOVE, slider.getWidth());
        touch(slider.thumb, MotionEvent.ACTION_UP, slider.getWidth());
        Screens.settle();
    }

    @Test
    public void loadShowsTheOrderAndItsPlacesAndAFinalOrderGoesToItsDetail() throws Exception {
        OrderFlowActivity flow = open(9001);
        List<String> texts = Screens.show(flow, null);
        assertTrue(texts.contains("已受理"));
        assertTrue(texts.contains("上海市黄浦区淮海中路200号"));
        assertTrue(texts.contains("上海市徐汇区宜山路100号"));
        assertTrue(markers(flow).contains("31.228,121.468"));
        assertTrue(markers(flow).contains("31.195,121.436"));

        // A trailer order on its way is drawn again with its track: the destination stays.
        flow = open(3006);
        assertTrue(Screens.show(flow, null).contains("开始拖车"));
        assertTrue(markers(flow).contains("31.21,121.45"));

        flow = open(3008);
        Intent detail = shadowOf(flow).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3008L, detail.getLongExtra("ORDER_ID", 0));
        assertTrue(flow.isFinishing());
    }

    @Test
    public void aTrailerOrdersTrackKeepsItsDestinationAndLaterPointsComeAfterTheLastHeld() throws Exception {
        OrderFlowActivity flow = open(9005);
        Screens.show(flow, null);
        // The trailer's end, and the destination it stopped short of, are both marked.
        assertTrue(markers(flow).contains("31.215,121.452"));
        assertTrue(markers(flow).contains("31.205,121.44"));
        int points = linePoints(flow);

        // The staff's app reports a point; the socket's notice fetches the points after the last one held.
        JsonObject point = new JsonObject();
        point.addProperty("requestId", 9005);
        point.addProperty("latitude", 31.21);
        point.addProperty("longitude", 121.445);
        point.addProperty("recordTime", 1717248600000L);
        point.addProperty("isSysAppended", false);
        server.StubServer.state().getAsJsonArray("taskTracks").add(point);
        EventBus.getDefault().post(new SocketOrderRecord("REQUEST_TRACK", 9005));
        Screens.settle();
        assertEquals(points + 1, linePoints(flow));
        assertTrue(markers(flow).contains("31.205,121.44"));
    }

    @Test
    public void acceptingFromTheCasePanelHandlesTheOrderAndShowsTheDispatchTabs() {
        OrderFlowActivity flow = open(3001);
        TabLayout tabs = flow.findViewById(R.id.tl_switch_flow);
        assertEquals(1, tabs.getTabCount());
        flow.findViewById(R.id.orderFlowHandleButton).performClick();
        Screens.settle();
        assertEquals("HANDLED", field(held(3001), "status"));
        assertEquals(3, tabs.getTabCount());
        assertEquals(View.GONE, flow.findViewById(R.id.orderFlowHandleButton).getVisibility());
        assertTrue(Screens.show(flow, null).contains("已受理"));
    }

    @Test
    public void rescueResultFromTheSliderEndsTheServiceAndOpensTheDetail() {
        OrderFlowActivity flow = open(9003);
        slideToEnd(flow);
        Dialog choice = ShadowDialog.getLatestDialog();
        row(choice.findViewById(R.id.option_list), "救援失败").performClick();
        choice.findViewById(R.id.confirm_button).performClick();
        Screens.settle();
        Dialog failure = ShadowDialog.getLatestDialog();
        row(failure.findViewById(R.id.option_list), "其他原因").performClick();
        failure.findViewById(R.id.confirm_button).performClick();
        assertEquals(flow.getString(R.string.order_rescue_failure_other_reason_err), ShadowToast.getTextOfLatestToast());
        assertEquals("PROCESSING", field(held(9003), "status"));
        ((EditText) failure.findViewById(R.id.other_reason_input)).setText("车主拒绝付费");
        failure.findViewById(R.id.confirm_button).performClick();
        Screens.settle();
        assertEquals("COMPLETED", field(held(9003), "status"));
        assertEquals("FAILURE", field(held(9003), "requestResult"));
        assertEquals("车主拒绝付费", field(held(9003), "reason"));
        Intent detail = shadowOf(flow).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(9003L, detail.getLongExtra("ORDER_ID", 0));
        assertTrue(flow.isFinishing());

        // Released, with one of the listed reasons, once an offline-overdue order has its mileage.
        flow = open(9004);
        OrderMileageDialog miles = (OrderMileageDialog) ShadowDialog.getLatestDialog();
        miles.dispatchingEt.setText("12.5");
        miles.trailingEt.setText("30");
        miles.rightBtn.performClick();
        Screens.settle();
        slideToEnd(flow);
        choice = ShadowDialog.getLatestDialog();
        row(choice.findViewById(R.id.option_list), "救援放空").performClick();
        choice.findViewById(R.id.confirm_button).performClick();
        Screens.settle();
        Dialog release = ShadowDialog.getLatestDialog();
        row(release.findViewById(R.id.recycler_view), "距离太远").performClick();
        release.findViewById(R.id.confirm_b).performClick();
        Screens.settle();
        assertEquals("COMPLETED", field(held(9004), "status"));
        assertEquals("SCENE", field(held(9004), "requestResult"));
        assertEquals("距离太远", field(held(9004), "reason"));
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(flow).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuTagsADisasterOpensTheReportAndReassignsOnceTheReasonIsGiven() {
        OrderFlowActivity flow = open(3003);
        menu(flow, "灾害标记");
        Dialog tag = ShadowDialog.getLatestDialog();
        row(tag.findViewById(R.id.recycler_view), "台风").performClick();
        tag.findViewById(R.id.confirm_b).performClick();
        Screens.settle();
        assertEquals("TYPHOON", field(held(3003), "disasterFlag"));
        assertTrue(Screens.show(flow, null).contains("台风"));

        menu(flow, "报备");
        Intent report = shadowOf(flow).getNextStartedActivity();
        assertEquals(TaskReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("3003", report.getStringExtra("EXTRA_REQUEST_ID"));

        menu(flow, "改派");
        Dialog change = ShadowDialog.getLatestDialog();
        change.findViewById(R.id.dialog_order_change_dispatch_confirm_btn).performClick();
        assertEquals(flow.getString(R.string.order_dialog_hint_dispatch_change_info_error), ShadowToast.getTextOfLatestToast());
        assertEquals("ACCEPTED", field(held(3003), "status"));
        ((EditText) change.findViewById(R.id.dialog_order_change_dispatch_edit_text)).setText("车主改约其他服务商");
        change.findViewById(R.id.dialog_order_change_dispatch_confirm_btn).performClick();
        Screens.settle();
        assertEquals("CANCELED", field(held(3003), "status"));
        long reassigned = held(3003).get("redispatchId").getAsLong();
        assertEquals("ACCEPTED", field(held(reassigned), "status"));
        assertTrue(flow.isFinishing());
        OrderFlowActivity next = (OrderFlowActivity) Screens.follow(flow);
        assertEquals(reassigned, next.getIntent().getLongExtra("ORDER_ID", 0));
        assertTrue(Screens.show(next, null).contains(field(held(reassigned), "requestCode")));
    }

    @Test
    public void casePanelShowsTheHistoryAndTheRemarksWhichAreMarkedReadAndOpensTheScenePhotos() {
        OrderFlowActivity flow = open(9005);
        List<String> texts = Screens.show(flow, null);
        assertTrue(texts.contains("派单给王师傅"));
        assertTrue(texts.contains("平台客服"));
        assertTrue(held(9005).getAsJsonArray("comments").get(0).getAsJsonObject().get("displayRead").getAsBoolean());

        // An offline order in service, whose slider ends the service, lists its history too.
        JsonObject entry = new JsonObject();
        entry.addProperty("requestId", 9003);
        entry.addProperty("createdDate", 1717243200000L);
        entry.addProperty("comments", "线下派单给李师傅");
        server.StubServer.state().getAsJsonArray("taskActivities").add(entry);
        flow = open(9003);
        assertTrue(Screens.show(flow, null).contains("线下派单给李师傅"));
        RecyclerView photos = flow.findViewById(R.id.orderFlowRobberyRecycler);
        assertEquals(2, photos.getChildCount());
        photos.getChildAt(1).performClick();
        Activity viewer = Screens.follow(flow);
        assertTrue(viewer instanceof OrderImageActivity);
        assertTrue(Screens.show(viewer, null).contains("2/2"));
    }

    @Test
    public void aChangeMadeByAnotherDispatcherReachesTheOpenFlowOverTheSocket() throws Exception {
        // The keep-alive service connects the socket on a wake-up, as in SocketManagerTest.
        Robolectric.buildService(KeepAliveService.class).create().startCommand(0, 1);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Screens.waitFor(() -> SocketStandIn.connected(1001));
        OrderFlowActivity flow = open(9002);
        Screens.waitFor(() -> SocketStandIn.watched(9002));
        assertFalse(Screens.show(flow, null).contains("救援中"));

        // The agency's other dispatcher starts the service from his own phone.
        URL upstatus = new URL(server.StubServer.start() + "merchant/v1/tasks/9002/upstatus?status=TELEPHONE&token="
                + server.StubServer.issueToken("13800000002"));
        HttpURLConnection post = (HttpURLConnection) upstatus.openConnection();
        post.setRequestMethod("POST");
        assertEquals(200, post.getResponseCode());
        Screens.waitFor(() -> Screens.texts(flow.getWindow().getDecorView()).contains("救援中"));
        assertTrue(Screens.show(flow, null).contains("救援中"));
    }

    @Test
    public void dispatchesFromTheListThenFromTheSearchOnTheOtherTab() throws Exception {
        OrderFlowActivity flow = open(9001);
        // On opening, the panel shows the last dispatch of the order: 李师傅 ignored it.
        OrderFlowStaffDispatchFragment manage = dispatchTab(flow);
        List<String> texts = Screens.show(flow, null);
        assertTrue(texts.contains("李师傅"));
        assertTrue(texts.contains("已忽略"));

        manage.staffView.releaseText.performClick();
        // The released list is laid out as the next frame draws it; whether an earlier frame drew it depends on which answer came first.
        Screens.layOut(manage.recyclerView);
        row(manage.recyclerView, "王师傅").performClick();
        Screens.settle();
        assertTrue(markers(flow).contains("line"));
        manage.staffView.dispatchButton.performClick();
        Screens.settle();
        texts = Screens.show(flow, null);
        assertTrue(texts.contains("王师傅"));
        assertTrue(texts.contains("派单中"));
        assertEquals("DISPATCHED", field(held(9001), "status"));
        assertEquals("2001", field(held(9001), "personId"));

        // The other tab lists every enabled staff member; the office picks 赵师傅 by search and dispatches for him.
        TabLayout tabs = flow.findViewById(R.id.tl_switch_flow);
        tabs.getTabAt(2).select();
        Screens.settle();
        OrderFlowStaffDispatchFragment call = dispatchTab(flow);
        texts = Screens.show(flow, null);
        assertTrue(texts.contains("赵师傅"));
        assertFalse(texts.contains("孙师傅"));
        call.searchView.performClick();
        OrderSearchDispatchStaffActivity search = (OrderSearchDispatchStaffActivity) Screens.follow(flow);
        search.searchView.searchView.editText.setText("赵");
        search.searchView.searchView.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle();
        assertFalse(Screens.show(search, null).contains("王师傅"));
        row(search.recyclerView, "赵师傅").performClick();
        assertTrue(search.isFinishing());
        shadowOf(flow).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        call.staffView.dispatchButton.performClick();
        Screens.settle();
        assertEquals("ACCEPTED", field(held(9001), "status"));
        assertEquals("2003", field(held(9001), "personId"));
        // The order, now handled by the office for him, leaves the dispatch tabs for its service slider.
        assertEquals(1, tabs.getTabCount());
        assertEquals(View.VISIBLE, flow.findViewById(R.id.orderFlowSlideButton).getVisibility());
    }

    @Test
    public void aNewStaffSearchListsOnlyTheStaffOfTheNewestWord() {
        OrderFlowActivity flow = open(9001);
        ((TabLayout) flow.findViewById(R.id.tl_switch_flow)).getTabAt(2).select();
        Screens.settle();
        dispatchTab(flow).searchView.performClick();
        OrderSearchDispatchStaffActivity search = (OrderSearchDispatchStaffActivity) Screens.follow(flow);
        EditText input = search.searchView.searchView.editText;
        input.setText("赵");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        input.setText("王");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle();
        List<String> texts = Screens.show(search, null);
        assertTrue(texts.contains("王师傅"));
        assertFalse(texts.contains("赵师傅"));

        input.setText("赵");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle();
        assertTrue(Screens.show(search, null).contains("赵师傅"));
    }

    @Test
    public void serviceStartsOnlyWhenTheSliderReachesTheEnd() {
        OrderFlowActivity flow = open(9002);
        SlideButton slider = flow.findViewById(R.id.orderFlowSlideButton);
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals("滑动开始服务", slider.text);

        touch(slider.thumb, MotionEvent.ACTION_DOWN, 5);
        touch(slider.thumb, MotionEvent.ACTION_UP, 5);
        Screens.settle();
        assertEquals("ACCEPTED", field(held(9002), "status"));

        slideToEnd(flow);
        assertEquals("TELEPHONE", field(held(9002), "status"));
        assertTrue(held(9002).get("phoneDate").getAsLong() > 0);
        assertTrue(Screens.show(flow, null).contains("救援中"));
    }

    @Test
    public void mileageIsAskedForAnOfflineOverdueOrderAndAMalformedEntryIsRefused() {
        OrderFlowActivity flow = open(9004);
        OrderMileageDialog dialog = (OrderMileageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.trailingEt.getVisibility());
        dialog.dispatchingEt.setText("1.2.3");
        dialog.rightBtn.performClick();
        Screens.settle();
        assertEquals(flow.getString(R.string.ofa_error_mileage_format), ShadowToast.getTextOfLatestToast());
        assertFalse(held(9004).has("processMiles"));

        flow.findViewById(R.id.view_order_edit_miles_icon).performClick();
        assertTrue(dialog.isShowing());
        dialog.dispatchingEt.setText("12.5");
        dialog.trailingEt.setText("30");
        dialog.rightBtn.performClick();
        Screens.settle();
        assertEquals(12.5, held(9004).get("processMiles").getAsDouble(), 0);
        assertEquals(30, held(9004).get("trailerMiles").getAsDouble(), 0);
        List<String> texts = Screens.show(flow, null);
        assertTrue(texts.contains("12.5公里"));
        assertTrue(texts.contains("30.0公里"));
    }

    @Test
    public void menuAppointsCancelsAndSendsBackOnceEachDialogHasItsText() {
        OrderFlowActivity flow = open(9001);
        menu(flow, "预约");
        Dialog appoint = ShadowDialog.getLatestDialog();
        appoint.findViewById(R.id.btn_confirm).performClick();
        assertEquals(flow.getString(R.string.hint_enter_void_remark_order), ShadowToast.getTextOfLatestToast());
        assertFalse(held(9001).has("appointmentTime"));
        // tomorrow, its first slot
        View days = appoint.findViewById(R.id.dayWheel);
        int row = days.getHeight() / ((ViewGroup) days).getChildCount();
        touch(days, MotionEvent.ACTION_DOWN, 0);
        days.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 10 - row, 0));
        touch(days, MotionEvent.ACTION_UP, 0);
        ((EditText) appoint.findViewById(R.id.remark)).setText("车主要求明早处理");
        appoint.findViewById(R.id.btn_confirm).performClick();
        Screens.settle();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        assertEquals(tomorrow.getTimeInMillis(), held(9001).get("appointmentTime").getAsLong());
        assertTrue(Screens.show(flow, null).contains("预约时间：" + OrderPolicy.formatDateTime(tomorrow.getTimeInMillis())));

        menu(flow, "取消订单");
        Dialog cancel = ShadowDialog.getLatestDialog();
        RecyclerView reasons = cancel.findViewById(R.id.reasonRecyclerView);
        row(reasons, "其他原因").performClick();
        cancel.findViewById(R.id.btn_confirm).performClick();
        assertEquals(flow.getString(R.string.hint_enter_cancel_reason), ShadowToast.getTextOfLatestToast());
        assertEquals("HANDLED", field(held(9001), "status"));
        ((EditText) cancel.findViewById(R.id.remark)).setText("车主已自行修好");
        cancel.findViewById(R.id.btn_confirm).performClick();
        Screens.settle();
        assertEquals("CANCELED", field(held(9001), "status"));
        assertEquals("OTHER", field(held(9001), "requestCancelType"));
        assertEquals("车主已自行修好", field(held(9001), "reason"));
        assertTrue(flow.isFinishing());

        flow = open(3003);
        menu(flow, "退回订单");
        Dialog back = ShadowDialog.getLatestDialog();
        back.findViewById(R.id.confirm_b).performClick();
        assertEquals(flow.getString(R.string.order_search_rewind_remarks_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) back.findViewById(R.id.reject_remark)).setText("不在服务范围内");
        back.findViewById(R.id.confirm_b).performClick();
        Screens.settle();
        assertEquals("0", field(held(3003), "dispatchAgencyId"));
        assertEquals("不在服务范围内", field(held(3003), "reason"));
        assertTrue(flow.isFinishing());
    }

    @Test
    public void callsTheOwnerAndTheAssignedPersonAndShowsTheNoticeBoard() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        OrderFlowActivity flow = open(9002);
        flow.findViewById(R.id.orderFlowCallOwnerButton).performClick();
        assertEquals("tel:13700000902", shadowOf(flow).getNextStartedActivity().getDataString());
        flow.findViewById(R.id.orderFlowActionButton).performClick();
        Intent call = shadowOf(flow).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000003", call.getDataString());

        View notices = flow.findViewById(R.id.tnv_action_flow);
        assertEquals(View.VISIBLE, notices.getVisibility());
        notices.performClick();
        Screens.settle();
        assertTrue(Screens.show(flow, ShadowDialog.getLatestDialog()).contains("车主车辆停在地下车库B2层，请携带搭电线。"));
    }
}
