/*
 * Shows an order's history as a timeline, one row per entry with its day, time and comment. An
 * entry's day label is hidden when it matches the day of the nearest earlier entry that has a
 * date, so consecutive entries on the same day share one heading; findPreviousDateIndex finds that
 * entry. Entries without a date hide both labels, and the first row hides its connecting line.
 */
package com.dradavel.boss.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.order.model.OrderHistoryBean;

import app.notice.TimeUtils;
import expand.adapter.HolderBinder;

import java.util.List;

public class OrderHistoryAdapter extends RecyclerViewAdapter<OrderHistoryBean> {

    public OrderHistoryAdapter(Context context, List<OrderHistoryBean> dataList) {
        super(context, dataList, R.layout.item_order_detail_history, new HolderBinder<OrderHistoryBean>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder viewHolder, int position, OrderHistoryBean orderPayHistory) {
                TextView tvDate = viewHolder.getView(R.id.tv_date);
                TextView tvTime = viewHolder.getView(R.id.tv_time);
                TextView tvLine = viewHolder.getView(R.id.tv_line);
                TextView tvDesc = viewHolder.getView(R.id.tv_content);

                // A null date hides both the day and the time, and skips caching a day on the
                // bean.
                if (orderPayHistory.getCreatedDate() == null) {
                    tvDate.setVisibility(View.GONE);
                    tvTime.setVisibility(View.GONE);
                } else {

                    // The formatted text is split at spaces: part 0 is used as the day and part 1
                    // as the time, so it must contain at least one space.
                    String[] date = TimeUtils.formatTime(orderPayHistory.getCreatedDate()).split(" ");

                    // Caches the day on the bean.
                    orderPayHistory.setLocalDate(date[0]);

                    if (position != 0) {

                        String currentDate = date[0];

                        // Example: at position 4, with entry 3 undated and entry 2 dated, index 2
                        // is used. Its day is formatted again here rather than read from its
                        // cached day.
                        int previousIndex = findPreviousDateIndex(dataList, position);

                        OrderHistoryBean previous = dataList.get(previousIndex);
                        String previousDate = previous.getCreatedDate() == null ? null
                                : TimeUtils.formatTime(previous.getCreatedDate()).split(" ")[0];

                        // previousDate is null when the chosen entry has no date; equals then
                        // returns false and the day is shown.
                        if (currentDate.equals(previousDate)) {

                            tvDate.setVisibility(View.GONE);

                        } else {
                            tvDate.setText(date[0]);
                            tvDate.setVisibility(View.VISIBLE);
                        }

                    } else {
                        tvDate.setText(date[0]);
                        tvDate.setVisibility(View.VISIBLE);
                    }

                    tvTime.setText(date[1]);
                    tvTime.setVisibility(View.VISIBLE);
                }

                tvDesc.setText(orderPayHistory.getComments());

                // The line on the first row is made invisible rather than gone, so the row keeps
                // its layout space.
                if (position == 0) {
                    tvLine.setVisibility(View.INVISIBLE);
                } else {
                    tvLine.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Scans back from position-1 down to index 1 for the first entry with a date. It returns 0
     * when none is found, when position is 0, or when the list is null or empty, and it never
     * checks entry 0's own date.
     */
    private static int findPreviousDateIndex(List<OrderHistoryBean> dataList, int position) {
        if (position == 0) return 0;

        if (dataList == null || dataList.isEmpty()) return 0;

        for (int i = position - 1; i > 0; i--) {
            if (dataList.get(i).getCreatedDate() != null) {
                return i;
            }
        }
        return 0;
    }
}
