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


/** What the account tests do as the seed admin: open a mine-tab row, tap a list row, pick in a dialog. */
final class Mine {

    private Mine() {
    }

    /** Main screen, mine tab, the row: the screen it opens, with its first answers in. */
    static Activity open(int rowId) {
        MainActivity main = Screens.openMain("13800000001");
        ((ViewGroup) main.findViewById(R.id.bottom_nav)).getChildAt(3).performClick();
        Screens.settle();
        main.mineFragment.getView().findViewById(rowId).performClick();
        Activity screen = Screens.follow(main);
        assertNotNull(screen);
        Screens.settle();
        return screen;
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
