/*
 * Bottom dialog for choosing an appointment day and time on two wheels and sending the time, a
 * date flag and a required remark to a listener. initData fills the day wheel with today and the
 * next six days, then buildTimeItems fills the time wheel. Scrolling the day wheel and restoring
 * state both rebuild the times: today offers a leading no-time entry plus slots from one hour
 * ahead, while other days offer all 96 quarter hours. Confirm joins the date part of the day label
 * with the chosen time and parses them into epoch milliseconds.
 */
package com.dradavel.boss.order.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.WheelVerticalView;

import antistatic.spinnerwheel.OnWheelScrollListener;

import com.dradavel.boss.R;
import com.dradavel.boss.basic.view.BaseBottomDialogFragment;

import app.ui.dialog.ToastUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderAppointDialog extends BaseBottomDialogFragment {
    public WheelVerticalView dayWheel;
    public WheelVerticalView timeWheel;
    public ListWheelAdapter dayAdapter;
    public ListWheelAdapter timeAdapter;
    /**
     * Each entry begins with the yyyy-MM-dd date, which confirm cuts back out by position.
     */
    public List<String> dayItems;
    public List<String> timeItems;
    public EditText remarkEdit;
    public Button cancelButton;
    public Button confirmButton;
    /**
     * Label placed at index 0 of today's time list, meaning no specific time.
     */
    public String noTimeLabel;

    public interface OnAppointListener {

        void onCancel();

        void onConfirm(long appointTime, boolean imDate, String remark);
    }

    public OnAppointListener listener;

    @Override
    public void initData() {
        noTimeLabel = getString(R.string.no_request);
        dayItems = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            StringBuffer sbf = new StringBuffer();
            // The two spaces separate the 10-character date from the day label; later days use the
            // short weekday name in Simplified Chinese.
            sbf.append(formatDate(cal.getTime()) + "  ");
            if (i == 0) {
                sbf.append(getString(R.string.today));
            } else if (i == 1) {
                sbf.append(getString(R.string.tomorrow));
            } else {
                sbf.append(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar
                        .SHORT, Locale.SIMPLIFIED_CHINESE));
            }
            dayItems.add(sbf.toString());
            // Adding to DAY_OF_YEAR rolls over month and year ends, so the seven dates stay
            // consecutive.
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        dayAdapter = new ListWheelAdapter(getActivity(), dayItems);
        dayWheel.setViewAdapter(dayAdapter);
        buildTimeItems(true);
    }

    @Override
    public void initListener() {
        cancelButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
        confirmButton.setOnClickListener(v -> {
            int dayIndex = dayWheel.getCurrentItem();
            int timeIndex = timeWheel.getCurrentItem();
            String currentDay = dayItems.get(dayIndex);
            // Takes the first 10 characters, which are exactly the yyyy-MM-dd part written by
            // formatDate.
            String head = currentDay.substring(0, 10);

            String endTimeStr = timeItems.get(timeIndex);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long appointTime = Calendar.getInstance().getTimeInMillis();
            boolean isDate = false;
            // Only today combined with the no-time entry keeps appointTime at now and isDate
            // false; any other pair is parsed. For example, day 1 with 09:15 becomes tomorrow at
            // 09:15 in the default time zone.
            if (dayIndex != 0 || timeIndex != 0) {
                isDate = true;
                try {
                    appointTime = sdf.parse(head + " " + endTimeStr).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            String remark = remarkEdit.getText().toString();
            // A remark is required; without one a prompt shows and the dialog stays open.
            if (TextUtils.isEmpty(remark)) {
                ToastUtils2.showToastRes(getActivity(), R.string.hint_enter_void_remark_order);
                return;
            }
            if (listener != null) {
                listener.onConfirm(appointTime, isDate, remark);
            }
            dismiss();
        });

        dayWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // Day 0 is today and needs the shortened list; every later day gets the full list.
                int current = dayWheel.getCurrentItem();
                if (current != 0) {
                    buildTimeItems(false);
                } else {
                    buildTimeItems(true);
                }
            }

            @Override
            public void onScrollingStarted(AbstractWheel wheel) {

            }
        });
    }

    @Override
    public void initView(View view) {
        remarkEdit = (EditText) view.findViewById(R.id.remark);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        dayWheel = (WheelVerticalView) view.findViewById(R.id.dayWheel);
        timeWheel = (WheelVerticalView) view.findViewById(R.id.timeWheel);
        dayWheel.setVisibleItems(5);
        timeWheel.setVisibleItems(5);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_appoint_order, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialize(view);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Rebuilds the time list for the restored day position so the wheel shows the matching
        // slots.
        int dayIndex = dayWheel.getCurrentItem();
        boolean isCurrentDate = false;
        if (dayIndex == 0) {
            isCurrentDate = true;
        }
        buildTimeItems(isCurrentDate);
    }

    public final String formatDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String ctime = formatter.format(date);

        return ctime;
    }

    /**
     * Pads single digits for hour labels, e.g. 9 becomes 09.
     */
    public final String addZero(int val) {
        if (val < 10) {
            return "0" + val;
        }
        return "" + val;
    }

    public final void buildTimeItems(boolean isCurrentDay) {
        // The same list object is reused and refilled, then wrapped in a fresh adapter at the end.
        if (timeItems == null) {
            timeItems = new ArrayList<>();
        } else {
            timeItems.clear();
        }
        if (!isCurrentDay) {
            // 96 slots, with i / 4 giving the hour and i % 4 the quarter; e.g. i = 37 yields
            // 09:15.
            for (int i = 0; i < 24 * 4; i++) {
                StringBuffer sbf = new StringBuffer();
                sbf.append(addZero(i / 4)).append(":");
                switch (i % 4) {
                    case 0:
                        sbf.append("00");
                        break;
                    case 1:
                        sbf.append("15");
                        break;
                    case 2:
                        sbf.append("30");
                        break;
                    default:
                        sbf.append("45");
                        break;
                }
                timeItems.add(sbf.toString());
            }
        } else {
            // today: start one hour from now, rounded up to the next quarter hour
            Calendar current = Calendar.getInstance();
            int today = current.get(Calendar.DAY_OF_YEAR);
            current.add(Calendar.HOUR_OF_DAY, 1);
            int hour = current.get(Calendar.HOUR_OF_DAY);
            int min = current.get(Calendar.MINUTE);
            // Example: at 14:07 the shifted time is 15:07, offset 7 rounds min to 15, and countNum
            // is (23 - 15) * 4 + (60 - 15) / 15 = 35, giving slots from 15:15 to 23:45.
            int offset = min % 15;
            if (offset != 0) {
                min = min + (15 - offset);
            }
            // If the added hour crosses midnight, the count is 0 and only the no-time entry
            // remains. When min rounds to 60, e.g. 14:50 shifted to 15:50, the first loop pass
            // rolls it to 16:00.
            int countNum = current.get(Calendar.DAY_OF_YEAR) != today ? 0
                    : (23 - hour) * 4 + (60 - min) / 15;
            for (int i = 0; i < countNum; i++) {
                StringBuffer sbf = new StringBuffer();
                if (min == 60) {
                    hour++;
                    min = 0;
                }
                sbf.append(addZero(hour)).append(":");
                if (min == 0) {
                    sbf.append("00");
                } else {
                    sbf.append(min);
                }
                timeItems.add(sbf.toString());
                min += 15;
            }
            timeItems.add(0, noTimeLabel);
            // Today's list can be shorter than the previous one, so an out-of-range wheel position
            // falls back to index 0; the full 96-entry list is at least as long as any today list.
            if (timeWheel.getCurrentItem() >= timeItems.size()) {
                timeWheel.setCurrentItem(0);
            }
        }
        timeAdapter = new ListWheelAdapter(getActivity(), timeItems);
        timeWheel.setViewAdapter(timeAdapter);
    }

    public void setOnOptionClickListener(OnAppointListener listener) {
        this.listener = listener;
    }

    public class ListWheelAdapter extends antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter {
        public List items;

        public ListWheelAdapter(Context context, List items) {
            super(context, R.layout.appoint_time_item, 0);
            this.items = items;
            setItemTextResource(R.id.time_txt);
        }

        @Override
        public int getItemsCount() {
            if (items != null && items.size() != 0) {
                return items.size();
            }
            return 0;
        }

        @Override
        public CharSequence getItemText(int index) {
            if (items == null || items.size() == 0) {
                return "";
            }
            return (CharSequence) items.get(index);
        }
    }
}
