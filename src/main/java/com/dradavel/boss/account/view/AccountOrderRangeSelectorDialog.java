/*
 * Presents a bottom dialog with two wheels for picking a year and a month to filter account
 * orders. initData builds the year list with a leading -1 for all years and fills the month wheel.
 * Scrolling the year wheel rebuilds the month list, which holds only -1 while the all entry is
 * chosen and 1 to 12 otherwise, and selectedMonth keeps the month wheel's position across these
 * rebuilds. Confirm passes the year and month values under the wheels to RangeSelectedListener and
 * closes; every dismissal notifies RangeDismissListener.
 */
package com.dradavel.boss.account.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.WheelVerticalView;

import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.dradavel.boss.R;
import com.dradavel.boss.basic.view.BaseBottomDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Year-month selector for account orders.
 */
public class AccountOrderRangeSelectorDialog extends BaseBottomDialogFragment {
    /**
     * First year offered on the wheel; the list runs from here to one year past the current year.
     */
    private static final int START_YEAR = 2019;

    public Button cancelButton;
    public Button confirmButton;
    public WheelVerticalView yearWheel;
    public WheelVerticalView monthWheel;

    public WheelItemAdapter yearAdapter;
    public WheelItemAdapter monthAdapter;

    public int currentYear;
    /**
     * An index into months, not a month number: 0 is month 1 in the twelve-month list.
     */
    public int selectedMonth;
    public List<Integer> years;
    public List<Integer> months;
    public RangeDismissListener dismissListener;
    public RangeSelectedListener selectedListener;

    @Override
    public void initData() {
        Calendar calendar = Calendar.getInstance();
        // The year is advanced before it is read, so if the current year is Y the wheel ends at
        // Y+1.
        calendar.add(Calendar.YEAR, 1);
        currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        years = new ArrayList<>();
        for (int year = START_YEAR; year <= currentYear; year++) {
            years.add(year);
        }
        // -1 stands for "all years"
        years.add(0, -1);
        yearAdapter = new WheelItemAdapter(getContext(), years, 0);
        yearWheel.setViewAdapter(yearAdapter);
        // The month wheel starts in all-years mode, which matches year item 0.
        refreshMonthWheel(true);
    }

    @Override
    public void initListeners() {
        confirmButton.setOnClickListener(view -> {
            if (selectedListener != null) {
                // Sends values, not indices, and -1 stands for all. Example: year item 2 with
                // month item 5 sends 2020 and 6.
                selectedListener.onRangeSelected(years.get(yearWheel.getCurrentItem()), months.get(monthWheel.getCurrentItem()));
            }
            dismiss();
        });
        cancelButton.setOnClickListener(view -> dismiss());
        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // Months are rebuilt only when scrolling ends; while item 0 is current they
                // collapse to the single -1 entry.
                refreshMonthWheel(yearWheel.getCurrentItem() == 0);
            }

            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }
        });
        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // Stored so the month position survives the rebuilds triggered by the year wheel.
                selectedMonth = monthWheel.getCurrentItem();
            }

            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }
        });
    }

    @Override
    public void findViews(View view) {
        cancelButton = (Button) view.findViewById(R.id.cancel_btn);
        confirmButton = (Button) view.findViewById(R.id.confirm_btn);
        yearWheel = (WheelVerticalView) view.findViewById(R.id.wheel_year);
        monthWheel = (WheelVerticalView) view.findViewById(R.id.wheel_month);
    }

    /**
     * Reuses the months list object but creates a new adapter each time. If the stored index does
     * not fit the new list, item 0 is shown and selectedMonth itself is kept. Example: with
     * selectedMonth 5, switching to all shows the blank -1 item, and switching back to a year
     * shows month 6 again.
     */
    public final void refreshMonthWheel(boolean allYears) {
        if (months == null) {
            months = new ArrayList<>();
        } else {
            months.clear();
        }
        if (!allYears) {
            for (int month = 1; month <= 12; month++) {
                months.add(month);
            }
        } else {
            months.add(-1);
        }
        monthAdapter = new WheelItemAdapter(getContext(), months, 1);
        monthWheel.setViewAdapter(monthAdapter);
        if (months.size() > selectedMonth) {
            monthWheel.setCurrentItem(selectedMonth);
        } else {
            monthWheel.setCurrentItem(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_account_order_range_selector, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // After a state restore the year wheel may sit on a restored item, so the month list is
        // rebuilt to match it.
        refreshMonthWheel(yearWheel.getCurrentItem() == 0);
    }

    public void setOnDismissListener(RangeDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setOnSelectedListener(RangeSelectedListener listener) {
        this.selectedListener = listener;
    }

    public interface RangeDismissListener {
        void onDismiss();
    }

    public interface RangeSelectedListener {
        void onRangeSelected(int year, int month);
    }

    /**
     * A type of 0 formats years and shows -1 as the all label; any other type formats months and
     * shows -1 as blank text.
     */
    public class WheelItemAdapter extends AbstractWheelTextAdapter {
        public List items;
        public int type;

        public WheelItemAdapter(Context context, List items, int type) {
            super(context, R.layout.item_wheel_text, 0);
            this.items = items;
            this.type = type;
            setItemTextResource(R.id.wheel_text);
        }

        @Override
        public CharSequence getItemText(int index) {
            // A null or empty list gives no text and, in getItemsCount, a count of zero.
            if (items == null || items.size() == 0) {
                return "";
            }
            if (type == 0) {
                if ((int) items.get(index) == -1) {
                    return AccountOrderRangeSelectorDialog.this.getString(R.string.account_range_all);
                }
                return items.get(index) + AccountOrderRangeSelectorDialog.this.getContext().getString(R.string.unit_year);
            }
            if ((int) items.get(index) == -1) {
                return "";
            }
            return items.get(index) + AccountOrderRangeSelectorDialog.this.getContext().getString(R.string.unit_month);
        }

        @Override
        public int getItemsCount() {
            if (items == null || items.size() == 0) {
                return 0;
            }
            return items.size();
        }
    }
}
