/*
 * Displays an order's payment records as a table whose first row is a column header. setOrder only
 * stores the order. initListeners, which reload also reaches, copies the payments, prepends a
 * blank record for the header and builds a new adapter, so the table shows the order as of the
 * last such call. A record with an empty payable number is drawn as a placeholder row. This is how
 * an order with no payments still shows a header and one "empty" line.
 */
package com.dradavel.boss.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.evneto.recyclerviewdecoration.RecyclerViewLinearItemDecoration;
import com.evneto.recyclerviewdecoration.RecyclerViewStickyHeadItemDecoration;
import com.dradavel.boss.R;
import com.dradavel.boss.account.model.AccountOrderBean;
import com.dradavel.boss.account.model.PayRecordBean;
import com.dradavel.boss.basic.BaseFragment;

import expand.adapter.GroupAdapter;
import expand.layout.RecyclerLayouts;
import app.order.feedback.OrderFeedbackUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountOrderDetailPaymentFragment extends BaseFragment {
    public AccountOrderBean order;
    public RecyclerView recyclerView;
    public RecyclerViewAdapter adapter;
    /**
     * Rebuilt on each initListeners call. Index 0 always holds the header record, and data rows
     * follow it.
     */
    public List<PayRecordBean> payments;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_order_detail_payment_fragment, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    /**
     * Does not touch the views; call reload afterwards to show the new order.
     */
    public void setOrder(AccountOrderBean order) {
        this.order = order;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        RecyclerLayouts.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(new RecyclerViewLinearItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.color_e8e8e8))
                .thickness(1)
                .create());
        // Adds a sticky-head decoration with the builder's default settings, on the same list as
        // the 1px divider.
        recyclerView.addItemDecoration(new RecyclerViewStickyHeadItemDecoration.Builder()
                .create());
    }

    public void reload() {
        // Rebuilds the list and replaces the adapter rather than notifying the old one.
        initListeners();
    }

    @Override
    public void initListeners() {
        // Without an order nothing is built, and any previous adapter stays in place.
        if (order == null) return;

        if (order.getPayments() != null && !order.getPayments().isEmpty()) {
            // Copied so that inserting the header below does not alter the order's own list. For
            // example, three payments become a four-item list, with the header at 0 and the
            // payments at 1 to 3.
            payments = new ArrayList<>(order.getPayments());
        } else {
            payments = new ArrayList<>();
            // With no payments, a single blank record stands in, giving two items: the header plus
            // one placeholder row.
            payments.add(new PayRecordBean());
        }
        // first row is the column header
        payments.add(0, new PayRecordBean());


        adapter = new RecyclerViewAdapter<PayRecordBean>(getContext(), payments, new int[]{R.layout.account_order_detail_payment_online_third, R.layout.account_order_detail_payment_online_self}, new GroupAdapter<PayRecordBean>() {
            @Override
            public int getGroupViewType(int position) {
                // The type is chosen by position alone, so the blank header record's fields are
                // never read.
                if (position == 0) return 0;
                return 1;
            }

            @Override
            public void bindGroupItem(RecyclerViewViewHolder holder, int position, PayRecordBean payRecord) {
                if (getGroupViewType(position) == 0) {
                    TextView payNoText = (TextView) holder.getView(R.id.payNoTitleText);
                    TextView payAmountText = (TextView) holder.getView(R.id.payAmountTitleText);
                    TextView payTimeText = (TextView) holder.getView(R.id.payTimeTitleText);

                    payNoText.setText(R.string.account_order_detail_payment_pay_no);
                    payAmountText.setText(R.string.account_order_detail_payment_pay_amount);
                    payTimeText.setText(R.string.account_order_detail_payment_verified_time);
                } else {
                    TextView payNoText = (TextView) holder.getView(R.id.payNoText);
                    TextView payAmountText = (TextView) holder.getView(R.id.payAmountText);
                    TextView payTimeText = (TextView) holder.getView(R.id.payTimeText);
                    // An empty payable number marks the placeholder row. Amount and time are
                    // cleared explicitly because RecyclerView reuses holders. The lighter color
                    // sets the placeholder apart, and the other branch resets the color for real
                    // rows for the same reason.
                    if (TextUtils.isEmpty(payRecord.getPayableNo())) {
                        payNoText.setText(R.string.account_order_detail_payment_empty);
                        payAmountText.setText("");
                        payTimeText.setText("");
                        payNoText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_001033_60));
                    } else {
                        payNoText.setText(payRecord.getPayableNo());
                        payAmountText.setText(OrderFeedbackUtils.formatNumber(payRecord.getAmount()));
                        payTimeText.setText(OrderFeedbackUtils.truncateForDisplay(payRecord.getVerifiedDt()));
                        payNoText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_001033));
                    }
                }
            }
        });



        recyclerView.setAdapter(adapter);
    }
}
