/*
 * Shows a paged list of order feedback for the current agency account, filtered by a status picked
 * in a dialog and a type picked in a radio group. A filter change, pull-to-refresh and load-more
 * each set pageNumber and call loadOrders, which requests 20 items for that page. Page 1 replaces
 * the contents of the shared orders list and later pages append to it; the list object itself is
 * the one handed to the adapter. A failed request rolls the page number back. An item's call
 * action stores the value it receives and dials it, and the dial is retried after a permission
 * result.
 */
package com.dradavel.boss.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.dradavel.boss.R;
import com.dradavel.boss.account.adapter.AccountOrderFeedbackAdapter;
import com.dradavel.boss.account.model.AccountOrderFeedbackListBean;
import com.dradavel.boss.account.model.AccountOrderFeedbackStatus;
import com.dradavel.boss.account.view.AccountOrderFeedbackStatusDialog;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.basic.view.PullListView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.http.model.ResponseListVoBean;

import app.api.MerchantApi;
import app.ui.dialog.DecorationFactory;
import app.ui.dialog.ToastUtils2;
import app.callback.ResponseCallback;
import app.notice.PhoneDialer;
import app.user.UserHelper;
import app.http.HttpManager;
import expand.layout.RecyclerLayouts;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 订单反馈列表
 */
public class AccountOrderFeedbackListActivity extends BaseActivity implements View.OnClickListener {

    private TextView statusText;
    private ImageView statusArrow;
    private ImageView searchIcon;
    private TextView countView;
    private RadioGroup typeGroup;
    private PullListView listView;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    private List<AccountOrderFeedbackListBean> orders;

    /**
     * Holds the chosen status between openings; the dismiss listener in initData reads it to
     * decide whether to reload.
     */
    private AccountOrderFeedbackStatusDialog statusDialog;
    /**
     * 待拨打的电话号码
     */
    private String selectedOrderId;

    /**
     * 反馈的状态
     */
    private String statusFilter = "FEEDBACKABLE";
    /**
     * 订单反馈的类型
     */
    private String typeFilter = "";
    /**
     * One-based page index; load-more raises it before the request, and a failure lowers it again
     * so a retry asks for the same page.
     */
    private int pageNumber = 1;
    /**
     * -1 means the agency id is not resolved yet; loadOrders looks it up lazily and keeps the
     * first valid value.
     */
    private long accountId = -1L;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPlainContentView(R.layout.account_activity_order_list);
        setupViews();
    }

    @Override
    public void initView() {
        setLeftIcon(R.mipmap.account_icon_back);
        statusText = findViewById(R.id.account_order_list_status_enter);
        statusArrow = findViewById(R.id.account_order_list_status_arrow);

        searchIcon = findViewById(R.id.account_order_search);
        countView = findViewById(R.id.account_order_list_count);
        countView.setVisibility(View.GONE);

        typeGroup = findViewById(R.id.account_header_type);
        listView = findViewById(R.id.pull_list_view);
        listView.setEmptyText(R.string.account_empty_order_list);
        recyclerView = listView.getContentView();
        RecyclerLayouts.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(DecorationFactory.createFirstLineDivider(this));

        // Created here because initListeners and initData both use it, so initView has to run
        // before them.
        statusDialog = new AccountOrderFeedbackStatusDialog();
    }

    @Override
    public void initListeners() {
        // Label and dialog both start from the default status, so they agree before the first
        // load.
        statusText.setText(AccountOrderFeedbackStatus.getSelectorName(getHostContext(), statusFilter));
        searchIcon.setImageResource(R.mipmap.account_icon_search_2);
        statusDialog.setSelectedOption(statusFilter);

        orders = new ArrayList<>();
        // The adapter receives this same list instance, which loadOrders later clears and fills in
        // place. The callback keeps the value so onRequestPermissionsResult can dial it again.
        adapter = new AccountOrderFeedbackAdapter(getHostContext(), orders, carOwnerPhone -> {
            this.selectedOrderId = carOwnerPhone;
            PhoneDialer.dial(getHostContext(), selectedOrderId);
        });

        recyclerView.setAdapter(adapter);

        // The first load shows the list's loading state instead of the progress dialog used for
        // later filter changes.
        listView.toLoading();
        loadOrders();
    }

    @Override
    public void initData() {
        statusText.setOnClickListener(this);
        statusArrow.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        statusDialog.setOnDismissListener(() -> {
            statusArrow.setRotation(0);
            String newStatusFilter = statusDialog.getSelectedOption();
            // Reloads only on a real change; picking the current status again just resets the
            // arrow.
            if (!newStatusFilter.equals(statusFilter)) {
                statusFilter = statusDialog.getSelectedOption();
                statusText.setText(AccountOrderFeedbackStatus.getSelectorName(getHostContext(), statusFilter));
                // Clearing before the request means a failure shows the error state instead of
                // rows from the old status.
                orders.clear();
                showProgressDialog();
                pageNumber = 1;
                loadOrders();
            }
        });

        listView.setOnRefreshListener(() -> {
            pageNumber = 1;
            loadOrders();
        });
        listView.setOnLoadMoreListener(() -> {
            // For example, on page 2 a load-more requests page 3, and if that fails onFailure
            // brings it back to 2.
            pageNumber++;
            loadOrders();
        });

        // An unknown id leaves typeFilter as it was, so the equality check below returns without a
        // request. Unlike a status change, rows are not cleared here; the page-1 success replaces
        // them.
        typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            String previous = typeFilter;
            switch (checkedId) {
                case R.id.account_header_type_all: {
                    typeFilter = "";
                    break;
                }
                case R.id.account_header_type_approved: {
                    typeFilter = "INNER_APPROVED";
                    break;
                }
                case R.id.account_header_type_failed: {
                    typeFilter = "INNER_FALED";
                    break;
                }
                default: {
                    break;
                }
            }
            if (typeFilter.equals(previous)) {
                return;
            }
            showProgressDialog();
            pageNumber = 1;
            loadOrders();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_order_list_status_enter:
            case R.id.account_order_list_status_arrow: {
                // The same click toggles the dialog, and the arrow is turned 180 degrees while it
                // is open; the dismiss listener turns it back.
                if (statusDialog.isVisible()) {
                    statusDialog.dismiss();
                } else {
                    statusDialog.showDialog(getSupportFragmentManager());
                    statusArrow.setRotation(180);
                }
                break;
            }
            case R.id.account_order_search:
                startActivity(new Intent(getHostContext(), AccountOrderSearchFeedbackActivity.class));
                break;
            default: {
                break;
            }
        }
    }

    /**
     * 加载反馈列表接口
     */
    private void loadOrders() {
        // Looked up only while still -1, so a failed lookup is retried on every load.
        if (accountId == -1) {
            accountId = UserHelper.getAgencyId(getHostContext());
        }
        // With no agency id, no request is sent; the refresh and the loading dialog are stopped.
        if (accountId == -1) {
            ToastUtils2.showToastRes(getHostContext(), R.string.no_available_company_accounts);
            listView.onRefreshComplete();
            dismissProgressDialog();
            return;
        }

        HttpManager.request(getHostContext(), new ResponseCallback<ResponseBean<ResponseListVoBean<AccountOrderFeedbackListBean>>>() {
            @Override
            public Call<ResponseBean<ResponseListVoBean<AccountOrderFeedbackListBean>>> createCall() {
                // The page size 20 here must match the full-page check in onSuccess.
                return HttpManager.createService(MerchantApi.class).listOrderFeedback(accountId, typeFilter,
                        statusFilter, "", pageNumber, 20);
            }

            @Override
            public void onSuccess(ResponseBean<ResponseListVoBean<AccountOrderFeedbackListBean>> t) {
                //刷新时先清空数据
                if (pageNumber == 1) {
                    orders.clear();
                }
                if (null != t.getData() && null != t.getData().getItems() && !t.getData().getItems().isEmpty()) {
                    orders.addAll(t.getData().getItems());
                }

                adapter.b(orders);

                // Load-more stays on only when a full page came back. For example, 20 items enable
                // it and 13 mark the last page. A last page of exactly 20 leaves it on, and the
                // next load-more returns no items.
                if (t.getData() != null && t.getData().getItems() != null && 20 <= t.getData().getItems().size()) {
                    listView.setLoadMoreEnable(true);
                } else {
                    listView.setLoadMoreEnable(false);
                }
                // Empty or content is decided on the accumulated list, so an empty later page
                // still shows the earlier rows.
                if (orders.isEmpty()) {
                    listView.toEmpty();
                } else {
                    listView.toContent();
                }
                listView.onRefreshComplete();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Exception e) {
                // Only pages above 1 are rolled back; a failed refresh stays on page 1.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                // The error view appears only when there are no rows; otherwise the rows already
                // loaded stay visible.
                if (orders.isEmpty()) {
                    listView.toError();
                } else {
                    listView.toContent();
                }
                listView.onRefreshComplete();
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), e.getMessage());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After any permission result, a stored value is passed to dialIfPermitted.
        if (!TextUtils.isEmpty(selectedOrderId)) {
            PhoneDialer.dialIfPermitted(getHostContext(), selectedOrderId);
        }
    }
}
