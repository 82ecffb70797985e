package com.dradavel.boss.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradavel.boss.R;
import com.dradavel.boss.Screens;
import com.dradavel.boss.main.view.MainSearchView;
import com.dradavel.boss.order.OrderFlowActivity;
import com.dradavel.boss.profile.ProfileActivity;
import com.dradavel.boss.staff.SearchStaffActivity;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The 网点 tab: its staff list, the staff search and profile it opens, and the map's search. */
@RunWith(RobolectricTestRunner.class)
public class MainNetFragmentTest {

    private MainActivity main;

    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

    @Before
    public void open() {
        main = Screens.openMain("13800000001");
        ((ViewGroup) main.findViewById(R.id.bottom_nav)).getChildAt(2).performClick();
        Screens.settle();
    }

    private View net(int id) {
        return main.netFragment.getView().findViewById(id);
    }

    private static void search(MainSearchView view, String keyword) {
        view.searchView.editText.setText(keyword);
        view.searchView.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle();
    }

    /** The staff search, opened from the list's search bar, after a search for {@code keyword}. */
    private SearchStaffActivity searchStaff(String keyword) {
        net(R.id.iv_map_list).performClick();
        net(R.id.search_main_net).performClick();
        SearchStaffActivity search = (SearchStaffActivity) Screens.follow(main);
        search(search.searchView, keyword);
        return search;
    }

    /** The row of the staff member named {@code text}. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.nameView);
            if (text.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void staffSearchListsMatchesThatCallAndOpenTheirProfile() {
        SearchStaffActivity search = searchStaff("李");
        List<String> texts = Screens.show(search, null);
        assertTrue(texts.contains("李师傅"));
        assertFalse(texts.contains("王师傅"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        View row = row(search.recyclerView, "李师傅");
        row.findViewById(R.id.phoneView).performClick();
        Intent call = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000002", call.getDataString());

        row.performClick();
        Activity profile = Screens.follow(search);
        assertEquals(2002L, profile.getIntent().getLongExtra("PERSON_ID", 0));

        // An empty keyword lists everyone.
        search(search.searchView, "");
        assertEquals(4, search.users.size());
    }

    @Test
    public void aStaffSearchRefreshThatFailsEndsItsRefresh() {
        SearchStaffActivity search = searchStaff("李");
        // The server fails the refresh.
        server.StubServer.state().remove("staff");
        search.listView.onRefresh();
        Screens.settle();
        View header = search.listView.getChildAt(search.listView.getChildCount() - 1);
        assertTrue(header instanceof ProgressBar);
        assertEquals(View.GONE, header.getVisibility());
    }

    /** A phone's height: below the map, the order list gets room for its rows. */
    @Test
    @Config(qualifiers = "h640dp")
    public void profileOfStaffShowsHisMapAndOpensHisProcessingOrder() {
        net(R.id.iv_map_list).performClick();
        Screens.settle();
        assertTrue(Screens.show(main, null).contains("孙师傅"));
        row((RecyclerView) net(R.id.pull_receive_recycler_view), "孙师傅").performClick();
        ProfileActivity profile = (ProfileActivity) Screens.follow(main);
        Screens.settle();
        assertTrue(Screens.show(profile, null).contains("孙师傅"));
        assertEquals(View.VISIBLE, profile.mapView.getVisibility());

        profile.tabView.tabLayout.getTabAt(1).select();
        Screens.settle();
        List<String> texts = Screens.show(profile, null);
        assertTrue(texts.contains("历史订单(1)"));
        assertTrue(texts.contains("沪L12001"));
        profile.orderRecycler.getChildAt(0).performClick();
        Intent flow = shadowOf(profile).getNextStartedActivity();
        assertEquals(OrderFlowActivity.class.getName(), flow.getComponent().getClassName());
        assertEquals(12001L, flow.getLongExtra("ORDER_ID", 0));
    }

    @Test
    public void mapSearchFindsPlacesInTheAgencysCity() {
        net(R.id.searchView).performClick();
        MainMapSearchActivity search = (MainMapSearchActivity) Screens.follow(main);
        Screens.settle();
        assertEquals("上海市", search.city);
        search(search.searchView, "南京");
        assertTrue(Screens.show(search, null).contains("南京东路步行街"));
    }
}
