package com.dradavel.boss.order.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dradavel.boss.R;
import com.dradavel.boss.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The order list's type selector and the order flow's mileage view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderViewsTest {

    @Test
    public void typeSelectorDeliversClickedType() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OrderListTypeSelectorDialog dialog = new OrderListTypeSelectorDialog();
        dialog.setSelectedType("PLATFORM");
        List<String> delivered = new ArrayList<>();
        dialog.setOnDismissListener(() -> delivered.add(dialog.getTypeKey()));
        dialog.showSafely(activity.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();

        TextView title = dialog.getView().findViewById(R.id.title_text);
        assertEquals("服务订单", title.getText().toString());
        RecyclerView list = dialog.getView().findViewById(R.id.type_list);
        Screens.layOut(list);
        View agencyRow = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("销售订单", ((TextView) agencyRow.findViewById(R.id.type_title_text)).getText().toString());

        agencyRow.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[AGENCY]", delivered.toString());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void milesShowKmAndHideMissingDrag() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OrderEditMilesView view = new OrderEditMilesView(activity);
        view.updateMiles(12.5, null);
        assertEquals("12.5公里", view.primaryMilesText.getText().toString());
        assertEquals(View.GONE, view.secondaryMilesText.getVisibility());

        view.updateMiles(0.0, 3.0);
        assertEquals("0公里", view.primaryMilesText.getText().toString());
        assertEquals(View.VISIBLE, view.secondaryMilesText.getVisibility());
        assertEquals("3.0公里", view.secondaryMilesText.getText().toString());
    }
}
