/*
 * Lists the invoices recorded against one payable bill as a four-column table under a header row.
 * The data comes only from the order bean passed to setOrder. initListeners copies the bean's
 * invoice list, adds a header bean at the front and installs a new adapter whose view type is
 * chosen by position. When the bill has no invoices, a single placeholder row shows a no-data
 * message. reloadInvoices rebuilds the table for the current order.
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
import com.dradavel.boss.account.model.InvoiceRecordBean;
import com.dradavel.boss.account.model.InvoiceType;
import com.dradavel.boss.basic.BaseFragment;

import expand.adapter.GroupAdapter;
import expand.layout.RecyclerLayouts;
import app.order.feedback.OrderFeedbackUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountOrderDetailInvoiceFragment extends BaseFragment {

    public RecyclerView invoiceRecyclerView;
    public RecyclerViewAdapter invoiceAdapter;
    /**
     * Adapter data: a header bean at index 0, followed by either the invoices or one placeholder.
     */
    public List<InvoiceRecordBean> invoices;

    /**
     * Source of the invoice rows. Every rebuild returns early while it is null.
     */
    public AccountOrderBean order;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the inflated layout as the root. The base call's result is not used.
        View view = inflater.inflate(R.layout.fragment_account_detail_invoice, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void initViews(View view) {
        invoiceRecyclerView = view.findViewById(R.id.invoice_recycler_view);
        // vertical linear layout
        RecyclerLayouts.setLinearLayoutManager(invoiceRecyclerView, RecyclerView.VERTICAL);
        // The divider thickness is a literal 1, passed without dp conversion, unlike sizes
        // converted with dp2px.
        invoiceRecyclerView.addItemDecoration(new RecyclerViewLinearItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.common_line_background))
                .thickness(1)
                .create());
        // A sticky-head decoration with default options is added on top of the dividers.
        invoiceRecyclerView.addItemDecoration(new RecyclerViewStickyHeadItemDecoration.Builder().create());
    }

    /**
     * Nothing is loaded here, because every row comes from the order bean.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        if (order == null) {
            return;
        }
        if (order.getInvoices() == null || order.getInvoices().isEmpty()) {
            invoices = new ArrayList<>();
            invoices.add(new InvoiceRecordBean());
        } else {
            // Copying keeps the header insert below from changing the order's own invoice list.
            invoices = new ArrayList<>(order.getInvoices());
        }
        // Three invoices give four rows: the header, then the three invoices. No invoices give two
        // rows: the header, then the placeholder.
        invoices.add(0, new InvoiceRecordBean());

        invoiceAdapter = new RecyclerViewAdapter<InvoiceRecordBean>(getContext(), invoices,
                new int[]{R.layout.layout_account_order_list_item_invoice_header, R.layout.layout_account_order_list_item_invoice_item},
                new GroupAdapter<InvoiceRecordBean>() {
                    // view type: 0 for the header row, 1 for invoice rows
                    @Override
                    public int getGroupViewType(int position) {
                        if (position == 0) {
                            return 0;
                        }
                        return 1;
                    }

                    @Override
                    public void bindGroupItem(RecyclerViewViewHolder viewHolder, int position, InvoiceRecordBean data) {
                        // The header cells are rebound with their fixed column titles on every
                        // bind.
                        if (getGroupViewType(position) == 0) {
                            // 标题头
                            TextView leftView = viewHolder.getView(R.id.header_left_view);
                            TextView middleView = viewHolder.getView(R.id.header_middle_view);
                            TextView rightView = viewHolder.getView(R.id.header_right_view);
                            TextView rightestView = viewHolder.getView(R.id.header_rightest_view);
                            leftView.setText(R.string.account_list_item_invoice_header_left);
                            middleView.setText(R.string.account_list_item_invoice_header_middle);
                            rightView.setText(R.string.account_list_item_invoice_header_right);
                            rightestView.setText(R.string.account_list_item_invoice_header_rightest);
                        } else {
                            // 发票
                            TextView leftView = viewHolder.getView(R.id.left_view);
                            TextView middleView = viewHolder.getView(R.id.middle_view);
                            TextView rightView = viewHolder.getView(R.id.right_view);
                            TextView rightestView = viewHolder.getView(R.id.rightest_view);
                            // An empty or null invoice number marks the placeholder row. The
                            // no-data text is shown in grey and the other three cells are cleared.
                            if (TextUtils.isEmpty(data.getInvoiceNo())) {
                                // 空白
                                leftView.setText(R.string.common_no_data);
                                middleView.setText("");
                                rightView.setText("");
                                rightestView.setText("");
                                leftView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
                            } else {
                                leftView.setText(data.getInvoiceNo());
                                // The columns are: invoice number, verified amount through
                                // formatNumber, invoice type name, and receive date through
                                // truncateForDisplay.
                                middleView.setText(OrderFeedbackUtils.formatNumber(data.getVerifiedAmount()));
                                rightView.setText(InvoiceType.getName(getContext(), data.getInvoiceType()));
                                rightestView.setText(OrderFeedbackUtils.truncateForDisplay(data.getReceiveDt()));
                                // The colour is reset to black here because a recycled holder may
                                // still carry the placeholder's grey.
                                leftView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                            }
                        }
                    }
                });
        invoiceRecyclerView.setAdapter(invoiceAdapter);
    }

    public void setOrder(AccountOrderBean order) {
        this.order = order;
    }

    /**
     * Empties the list held by the current adapter, then rebuilds a fresh list and adapter. If
     * order is null nothing is rebuilt, and the old adapter is left holding the emptied list.
     */
    public void reloadInvoices() {
        if (invoices != null) {
            invoices.clear();
        }
        initListeners();
    }

}
