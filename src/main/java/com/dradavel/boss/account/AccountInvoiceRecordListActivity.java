/*
 * Shows a paged list of invoice records fetched from the merchant API, filtered by a status picked
 * in a selector dialog, with the total amount for that query shown above the list. The fields
 * statusFilter and page are shared state: refresh, load-more and status selection change them, and
 * then loadInvoices reads them when it builds the request. A successful response replaces the list
 * when page is 1 and appends to it otherwise. A failed load-more steps page back so the same page
 * is asked for again.
 */
package com.dradavel.boss.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.account.model.InvoiceBean;
import com.dradavel.boss.account.model.InvoiceStatus;
import com.dradavel.boss.account.view.InvoiceStatusSelectorDialog;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.basic.view.PullListView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.http.model.ResponseListVoBean;

import app.api.MerchantApi;
import app.order.feedback.OrderFeedbackUtils;
import app.ui.dialog.DecorationFactory;
import app.ui.dialog.ToastUtils2;
import app.callback.ResponseCallback;
import app.http.HttpManager;
import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 发票记录列表页面
 */
public class AccountInvoiceRecordListActivity extends BaseActivity implements View.OnClickListener {
    public PullListView pullListView;
    public RecyclerView recyclerView;
    public RecyclerViewAdapter adapter;
    /**
     * This list is owned by the activity and passed to the adapter. loadInvoices clears and
     * refills this same instance and never swaps in a new one.
     */
    public List<InvoiceBean> invoices;
    public TextView sortStatusView;
    public ImageView arrowImage;
    public InvoiceStatusSelectorDialog statusSelectorDialog;
    /**
     * An empty string is sent as the status when no filter is chosen. It is also compared with the
     * dialog's option so that picking the current status again does nothing.
     */
    public String statusFilter = "";
    /**
     * Pages start at 1. Load-more increments this before its request, and a failed load-more
     * decrements it, so it points at the last page that loaded.
     */
    public int page = 1;
    public TextView totalAmountView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_invoice_record_list);
        setupViews();
    }

    @Override
    public void initView() {
        sortStatusView = findViewById(R.id.sort_status);
        arrowImage = findViewById(R.id.image_arrow_more);
        totalAmountView = findViewById(R.id.total_amount);
        pullListView = findViewById(R.id.pullListView);
        // The cast assumes the pull list's content view is a RecyclerView.
        recyclerView = (RecyclerView) pullListView.getContentView();
        pullListView.setEmptyText(R.string.no_record_yet);
        RecyclerLayouts.setLinearLayoutManager(recyclerView, 1);
        recyclerView.addItemDecoration(DecorationFactory.createDivider(getHostContext()));

        statusSelectorDialog = new InvoiceStatusSelectorDialog();
    }


    @Override
    public void initListeners() {
        setTitle(R.string.account_invoice_record);
        setLeftIcon(R.drawable.icon_back);
        setRightTextVisible(true);

        // The list must exist before the adapter is built, because the adapter is handed this same
        // list.
        invoices = new ArrayList<>();
        adapter = new RecyclerViewAdapter<>(getHostContext(), invoices, R.layout.item_account_invoice_recrod, new HolderBinder<InvoiceBean>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder viewHolder, int position, InvoiceBean data) {
                TextView invoiceNoView = viewHolder.getView(R.id.invoice_no);
                TextView receiveTimeView = viewHolder.getView(R.id.receive_time);
                TextView amountView = viewHolder.getView(R.id.amount);
                TextView verifiedAmountView = viewHolder.getView(R.id.verified_amount);
                TextView verifiedTimeView = viewHolder.getView(R.id.verified_time);

                invoiceNoView.setText(data.getInvoiceNo());
                receiveTimeView.setText(OrderFeedbackUtils.truncateForDisplay(data.getReceiveDt()));
                amountView.setText(OrderFeedbackUtils.formatAmountWithUnit(getHostContext(), data.getAmount()));
                verifiedAmountView.setText(OrderFeedbackUtils.formatAmountWithUnit(getHostContext(), data.getVerifiedAmount()));
                verifiedTimeView.setText(data.getBillPayables());
            }
        });
        recyclerView.setAdapter(adapter);

        // The loading state stays until the first response switches the view to content, empty or
        // error.
        pullListView.toLoading();
        loadInvoices();
    }

    public final void loadInvoices() {
        HttpManager.request(getHostContext(), new ResponseCallback<ResponseBean<ResponseListVoBean<InvoiceBean>>>() {

            @Override
            public Call createCall() {
                // Guards the request so a null status is never sent.
                if (statusFilter == null) {
                    statusFilter = "";
                }
                // The page size of 20 here must match the full-page threshold of 20 in onSuccess.
                return HttpManager.createService(MerchantApi.class).listInvoices(statusFilter, page, 20);
            }

            @Override
            public void onSuccess(ResponseBean<ResponseListVoBean<InvoiceBean>> response) {
                // Page 1 means a first load, refresh or new filter, so old rows are dropped before
                // the new ones are added.
                if (page == 1) {
                    invoices.clear();
                }
                if (response.getData() != null && response.getData().getItems() != null
                        && !response.getData().getItems().isEmpty()) {
                    invoices.addAll(response.getData().getItems());
                }
                // a full page means more records may follow
                if (response.getData() != null && response.getData().getItems() != null && 20 <= response.getData().getItems().size()) {
                    pullListView.setLoadMoreEnable(true);
                } else {
                    // Fewer than 20 items, for example 7, or null data or items, turns load-more
                    // off.
                    pullListView.setLoadMoreEnable(false);
                }

                adapter.b(invoices);
                // Emptiness is judged over the whole accumulated list, so a short last page still
                // shows content.
                if (invoices.isEmpty()) {
                    pullListView.toEmpty();
                } else {
                    pullListView.toContent();
                }
                // Ends the pull indicator on success; onFailure does the same.
                pullListView.onRefreshComplete();
                // The total is only updated when data is present; otherwise the previous text
                // stays.
                if (response.getData() != null) {
                    totalAmountView.setText(OrderFeedbackUtils.formatAmountWithUnit(getHostContext(), response.getData().getTotalAmount()));
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Exception error) {
                pullListView.onRefreshComplete();
                // For example, if loading page 3 fails, page goes back to 2, and the next
                // load-more asks for page 3 again.
                if (page > 1) {
                    page--;
                }
                // Rows that are already loaded stay visible on failure. The error view appears
                // only when nothing has loaded.
                if (invoices.isEmpty()) {
                    pullListView.toError();
                } else {
                    pullListView.toContent();
                }
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), error.getMessage());
            }
        });
    }

    @Override
    public void initData() {
        arrowImage.setOnClickListener(this);
        sortStatusView.setOnClickListener(this);

        pullListView.setOnRefreshListener(() -> {
            // Resetting to 1 makes onSuccess clear the list before adding the fresh first page.
            page = 1;
            loadInvoices();
        });
        pullListView.setOnLoadMoreListener(() -> {
            page++;
            loadInvoices();
        });

        statusSelectorDialog.setOnDismissListener(() -> {
            // Undoes the 180-degree rotation that onClick applies while the dialog is open.
            arrowImage.setRotation(0);
        });
        statusSelectorDialog.setOnOptionClickListener(status -> {
            // Choosing the status already in use skips the reload and the progress dialog.
            if (status.equals(statusFilter)) {
                return;
            }
            statusFilter = status;
            // A new status starts again from page 1, so its rows replace the previous filter's
            // rows instead of being appended.
            page = 1;
            sortStatusView.setText(InvoiceStatus.getSortName(getHostContext(), statusFilter));
            showProgressDialog();
            loadInvoices();
        });
    }

    @Override
    public void onClick(View v) {
        // Both the status label and the arrow open the same selector dialog.
        switch (v.getId()) {
            case R.id.sort_status:
            case R.id.image_arrow_more:
                arrowImage.setRotation(180);
                statusSelectorDialog.showDialog(getSupportFragmentManager());
                break;
            default:
                break;
        }
    }
}
