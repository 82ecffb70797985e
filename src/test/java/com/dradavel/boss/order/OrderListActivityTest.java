package com.dradavel.boss.order;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradavel.boss.R;
import com.dradavel.boss.Screens;
import com.dradavel.boss.basic.view.PullListView;
import com.dradavel.boss.main.MainActivity;
import com.dradavel.boss.order.adapter.OrderListNewAdapter;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.view.OrderListTypeSelectorDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.m7.imkfsdk.chat.ChatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The order tab's lists and the jobs of their rows, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    private MainActivity main;

    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

    @Before
    public void open() {
        main = Screens.openMain("13800000001");
        Screens.settle();
    }

    @Test
    public void aTileListsAsManyOrdersAsItCountsAndTheTypeSelectorNarrowsThem() {
        List<String> tab = Screens.show(main, null);
        assertEquals("2", tab.get(tab.indexOf("待接单") - 1));
        OrderListActivity list = openList("待接单");
        assertTrue(Screens.show(list, null).contains("全部订单"));
        assertEquals("[沪B23456, 沪A12345]", plates(list).toString());

        View agency = typeOption(list, 2);
        String option = ((TextView) agency.findViewById(R.id.type_title_text)).getText().toString();
        agency.performClick();
        Screens.waitFor(() -> rows(list).getAdapter().getItemCount() == 1);
        assertTrue(Screens.show(list, null).contains(option));
        assertEquals("[沪B23456]", plates(list).toString());

        list.findViewById(R.id.boss_title_bar_left).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void aTypePickedWhileTheListReloadsListsOnlyThatType() {
        OrderListActivity list = openList("待接单");
        View agency = typeOption(list, 2);
        // The type is picked before the reload's answer arrives.
        ((PullListView) list.findViewById(R.id.pull_to_refresh_orders)).onRefresh();
        agency.performClick();
        Screens.settle();
        assertEquals("[沪B23456]", plates(list).toString());
    }

    @Test
    public void scrollingToTheEndLoadsThePageBelowTheLastRow() {
        OrderListActivity list = openList("已完成");
        RecyclerView rows = rows(list);
        assertEquals(10, rows.getAdapter().getItemCount());
        rows.scrollBy(0, 100000);
        Screens.waitFor(() -> rows.getAdapter().getItemCount() == 11);
        // The eleventh newest completed order of the agency.
        List<JsonObject> completed = new ArrayList<>();
        for (JsonElement e : StubServer.state().getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("dispatchAgencyId").getAsLong() == 1 && "COMPLETED".equals(o.get("status").getAsString())) completed.add(o);
        }
        completed.sort((a, b) -> Long.compare(b.get("createDate").getAsLong(), a.get("createDate").getAsLong()));
        assertEquals(completed.get(10).get("plateNumber").getAsString(), plates(list).get(10));
    }

    @Test
    public void searchFromTheListsIconListsMatchesOrShowsEmpty() {
        OrderListActivity list = openList("待接单");
        list.findViewById(R.id.boss_title_bar_right).performClick();
        OrderSearchActivity search = (OrderSearchActivity) Screens.follow(list);
        search("沪D", search);
        Screens.waitFor(() -> search.orders.size() == 1);
        assertTrue(Screens.show(search, null).contains("沪D45678"));

        search("没有的车主", search);
        Screens.waitFor(() -> search.recyclerView.getVisibility() == View.GONE);
        assertTrue(Screens.show(search, null).contains(search.getString(R.string.no_data)));
    }

    @Test
    public void acceptingAPendingOrderOpensItsFlowAndRefreshesTheList() {
        OrderListActivity list = openList("待接单");
        TextView accept = rowWith(list, "沪A12345").findViewById(R.id.btn_action);
        assertEquals("处理", accept.getText().toString());
        accept.performClick();
        Screens.waitFor(() -> rows(list).getAdapter().getItemCount() == 1);
        assertEquals("HANDLED", order(3001).get("status").getAsString());
        Intent flow = started(list, OrderFlowActivity.class.getName());
        assertEquals(3001L, flow.getLongExtra("ORDER_ID", 0));
    }

    @Test
    public void anAcceptTheServerRefusesShowsItsMessageAndOpensNothing() {
        OrderListActivity list = openList("待接单");
        // Another dispatcher handles the order after the list was loaded.
        order(3002).addProperty("status", "AGENCY_HANDLED");
        rowWith(list, "沪B23456").findViewById(R.id.btn_action).performClick();
        Screens.waitFor(() -> ShadowToast.showedToast("该工单已被处理，请刷新列表"));
        assertTrue(ShadowToast.showedToast("该工单已被处理，请刷新列表"));
        assertNull(started(list, OrderFlowActivity.class.getName()));
    }

    @Test
    public void phoneAsksForThePermissionThenCallsTheOwner() {
        OrderListActivity list = openList("待接单");
        View row = rowWith(list, "沪A12345");
        assertTrue(Screens.texts(row).contains("电话") && Screens.texts(row).contains("更多"));
        row.findViewById(R.id.btn_phone).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = started(list, Intent.ACTION_CALL);
        assertEquals("tel:13700000001", call.getDataString());
    }

    @Test
    public void transferOffersCustomerServiceAndOpensTheChatForTheOrder() {
        OrderListActivity list = openList("待接单");
        rowWith(list, "沪A12345").findViewById(R.id.btn_further).performClick();
        popup().findViewById(R.id.ll_transfer).performClick();
        Screens.waitFor(() -> popup().findViewById(R.id.ll_service) != null);
        assertTrue(Screens.texts(popup()).contains("在线客服") && Screens.texts(popup()).contains("区域客服"));

        popup().findViewById(R.id.ll_service).performClick();
        Screens.settle();
        Intent chat = started(list, ChatActivity.class.getName());
        assertEquals("沪A12345", chat.getStringExtra("PlateNumber"));
        assertEquals("kf-group-8003", chat.getStringExtra("TechGroupId"));
    }

    @Test
    public void aReportFiledFromTheRowIsStoredOnTheOrder() {
        OrderListActivity list = openList("待接单");
        rowWith(list, "沪A12345").findViewById(R.id.btn_further).performClick();
        assertTrue(Screens.texts(popup()).contains("报备"));
        popup().findViewById(R.id.ll_edit).performClick();
        TaskReportActivity report = (TaskReportActivity) Screens.follow(list);
        Screens.waitFor(() -> report.reports.size() == 4);
        Screens.show(report, null);
        rowWith(report.recyclerView, 0).performClick();
        rowWith(report.recyclerView, 3).performClick();
        report.remarkInput.setText("车主临时改约");
        report.submitButton.performClick();
        Screens.waitFor(report::isFinishing);

        assertTrue(ShadowToast.showedToast("提交报备成功！"));
        List<String> filed = new ArrayList<>();
        for (JsonElement e : StubServer.state().getAsJsonArray("taskReports")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("requestId").getAsLong() == 3001) filed.add(r.get("requestId").getAsLong() + " " + r.get("type").getAsString() + " " + r.get("content").getAsString()
                    + " " + r.get("cyyStatus").getAsString());
        }
        assertEquals("[3001 道路拥堵 车主临时改约 COMMIT, 3001 现场与报案不符 车主临时改约 COMMIT]", filed.toString());
    }

    @Test
    public void aReportWithNoTypePickedIsRefusedWithTheServersMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskReportActivity.class).putExtra("EXTRA_REQUEST_ID", "3001");
        TaskReportActivity report = Robolectric.buildActivity(TaskReportActivity.class, intent).setup().get();
        Screens.waitFor(() -> report.reports.size() == 4);
        report.submitButton.performClick();
        Screens.waitFor(() -> ShadowToast.showedToast("请选择报备事由"));
        assertTrue(ShadowToast.showedToast("请选择报备事由"));
        assertFalse(report.isFinishing());
        for (JsonElement e : StubServer.state().getAsJsonArray("taskReports")) {
            assertNotEquals(3001, e.getAsJsonObject().get("requestId").getAsLong());
        }
    }

    // ===== helpers =====

    /** Taps the order tab's tile with this title (its "all" page) and waits for the list it opens to load. */
    private OrderListActivity openList(String title) {
        View tile = find(main.orderFragment.tabFragments.get(0).getView(), title);
        while (!(tile.getParent() instanceof RecyclerView)) tile = (View) tile.getParent();
        tile.performClick();
        OrderListActivity list = (OrderListActivity) Screens.follow(main);
        Screens.waitFor(() -> rows(list).getAdapter().getItemCount() > 0);
        Screens.settle();
        return list;
    }

    /** The row at position of the type selector that the list's title opens. */
    private static View typeOption(OrderListActivity list, int position) {
        list.findViewById(R.id.tv_title_type).performClick();
        Screens.settle();
        OrderListTypeSelectorDialog selector = (OrderListTypeSelectorDialog) list.getSupportFragmentManager()
                .findFragmentByTag("OrderListTypeSelectorDialog");
        return rowWith(selector.getView().findViewById(R.id.type_list), position);
    }

    private static void search(String keyword, OrderSearchActivity search) {
        EditText input = search.searchView.searchView.editText;
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static RecyclerView rows(Activity list) {
        return ((PullListView) list.findViewById(R.id.pull_to_refresh_orders)).getContentView();
    }

    private static List<String> plates(OrderListActivity list) {
        List<String> plates = new ArrayList<>();
        for (OrderBean o : ((OrderListNewAdapter) rows(list).getAdapter()).getData()) plates.add(o.getPlateNumber());
        return plates;
    }

    private static View rowWith(OrderListActivity list, String plate) {
        List<OrderBean> orders = ((OrderListNewAdapter) rows(list).getAdapter()).getData();
        for (int i = 0; i < orders.size(); i++) {
            if (plate.equals(orders.get(i).getPlateNumber())) return rowWith(rows(list), i);
        }
        throw new AssertionError("no row shows " + plate);
    }

    private static View rowWith(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        Screens.layOut(rows);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The activity started last with this class or action (others the screens asked for meanwhile are passed over). */
    private static Intent started(Activity from, String classOrAction) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (classOrAction.equals(i.getAction()) || i.getComponent() != null && classOrAction.equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    /** The content of the popup window shown last. */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static JsonObject order(long id) {
        return StubServer.find("orders", id);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
