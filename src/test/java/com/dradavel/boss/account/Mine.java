package com.dradavel.boss.account;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dradavel.boss.R;
import com.dradavel.boss.Screens;
import com.dradavel.boss.main.MainActivity;
import com.dradavel.boss.order.OrderDetailActivity;


/** What the account tests do as the seed admin: open a mine-tab row, tap a list row, pick in a dialog. */
public final class Mine {

    private Mine() {
    }

    /** Main screen, mine tab, the row: the screen it opens, with its first answers in. */
    static Activity open(int rowId) {
        return open(Screens.openMain("13800000001"), rowId);
    }

    static Activity open(MainActivity main, int rowId) {
        ((ViewGroup) main.findViewById(R.id.bottom_nav)).getChildAt(3).performClick();
        Screens.settle();
        main.mineFragment.getView().findViewById(rowId).performClick();
        Activity screen = Screens.follow(main);
        assertNotNull(screen);
        Screens.settle();
        return screen;
    }

    /** Bill BP20240501's orders tab, then its order row at position: the order detail that the row opens for reconciliation. */
    public static OrderDetailActivity billOrder(MainActivity main, int position) {
        AccountOrderDetailActivity bill = bill((AccountOrderListActivity) open(main, R.id.mine_balance_layout), 0);
        row(orders(bill).recyclerView, position).performClick();
        OrderDetailActivity order = (OrderDetailActivity) Screens.follow(bill);
        Screens.waitFor(() -> order.order != null);
        Screens.settle();
        return order;
    }

    /** The payable bills' row at position: the bill's detail, with the bill in. */
    static AccountOrderDetailActivity bill(AccountOrderListActivity list, int position) {
        row(list.recyclerView, position).performClick();
        AccountOrderDetailActivity bill = (AccountOrderDetailActivity) Screens.follow(list);
        Screens.waitFor(() -> bill.order != null);
        return bill;
    }

    /** The bill's orders tab, with BP20240501's three orders in. */
    static AccountOrderDetailOrderFragment orders(AccountOrderDetailActivity bill) {
        bill.tabLayout.getTabAt(1).select();
        Screens.waitFor(() -> bill.orderFragment.relativeOrders != null && bill.orderFragment.relativeOrders.size() == 3);
        return bill.orderFragment;
    }

    /** The list's row at position (laid out on screen). */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps the option at position in the shown dialog's list, then its confirm button (0: the tap itself confirms). */
    static void pick(DialogFragment dialog, int listId, int position, int confirmId) {
        Screens.settle();
        row(dialog.getDialog().findViewById(listId), position).performClick();
        if (confirmId != 0) {
            dialog.getDialog().findViewById(confirmId).performClick();
        }
        Screens.settle();
    }
}
