/*
 * Shows a paged list of reconciliation orders from the merchant API, narrowed by a
 * verification-status filter chosen in a dialog and by an all/floated type tab. initView finds the
 * views and creates the dialog, initListeners creates the adapter and starts the first load, and
 * initData connects the filter, tabs, refresh and load-more to loadOrders. Each request reads the
 * shared statusFilter, orderType and pageIndex when it is created. A changed filter, a changed tab
 * or a refresh resets pageIndex to 1, so the response replaces the list; load-more appends to it.
 */
package com.dradavel.boss.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.pulltorefresh.PulltoRefreshRecyclerView;
import com.dradavel.boss.R;
import com.dradavel.boss.account.adapter.AccountOrderRelativeOrderAdapter;
import com.dradavel.boss.account.model.AccountRelativeOrder;
import com.dradavel.boss.account.view.AccountOrderVerifyStatusSelectorDialog;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.http.model.ResponseListVoBean;

import app.api.MerchantApi;
import app.callback.ResponseCallback;
import app.ui.dialog.DecorationFactory;
import app.ui.dialog.ToastUtils2;
import app.http.HttpManager;
import expand.layout.RecyclerLayouts;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 核销单据列表界面
 */
public class AccountVerifyOrderListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 1.筛选
     */
    public TextView statusView;
    /**
     * Icon beside the status label; tapping either one opens the status dialog through onClick.
     */
    public ImageView filterIcon;
    public AccountOrderVerifyStatusSelectorDialog statusDialog;
    /**
     * 2.类型切换
     */
    public RadioGroup tabGroup;
    /**
     * 3.列表项
     */
    public PulltoRefreshRecyclerView refreshView;
    public RecyclerView recyclerView;
    /**
     * Built over the same orders instance that the load callbacks clear and append to.
     */
    public RecyclerViewAdapter<AccountRelativeOrder> adapter;
    /**
     * 列表项数据源
     */
    public List<AccountRelativeOrder> orders;
    /**
     * 筛选目前选中项，默认不选中
     */
    public String statusFilter;
    /**
     * 类型目前选中项，默认全部
     */
    public String orderType = "ALL";
    /**
     * 当前页码
     */
    public int pageIndex = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPlainContentView(R.layout.activity_account_verify_order_list);
        setupViews();
    }

    @Override
    public void initView() {
        statusView = findViewById(R.id.tv_header_item_account_verify_order_list_filter);
        setLeftIcon(R.drawable.ic_common_back);
        setRightTextVisible(false);
        filterIcon = findViewById(R.id.iv_header_item_account_verify_order_list_filter);
        statusView.setText(R.string.account_verify_order_filter_tip);
        tabGroup = findViewById(R.id.rg_header_item_account_verify_order_list_tab);
        refreshView = findViewById(R.id.prr_pull_refresh_view_verify_order_list);
        // The pull-to-refresh view wraps a RecyclerView, so its content view is cast before the
        // layout and divider are set on it.
        recyclerView = (RecyclerView) refreshView.getContentView();
        RecyclerLayouts.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(DecorationFactory.createFirstLineDivider(getHostContext()));
        statusDialog = new AccountOrderVerifyStatusSelectorDialog();
    }

    @Override
    public void initListeners() {
        orders = new ArrayList<>();
        adapter = new AccountOrderRelativeOrderAdapter(getHostContext(), orders);
        recyclerView.setAdapter(adapter);
        refreshView.toLoading();
        // The first load runs with statusFilter still null and orderType ALL.
        loadOrders();
    }

    @Override
    public void initData() {
        statusView.setOnClickListener(this);
        filterIcon.setOnClickListener(this);
        statusDialog.setOnDismissListener(() -> {
            // The dialog's selection is compared with the current filter, so closing the dialog
            // without a change does not reload.
            String lastStatus = statusDialog.getSelectedStatus();
            if (lastStatus.equals(statusFilter)) {
                return;
            }
            statusFilter = statusDialog.getSelectedStatus();
            statusView.setText(statusDialog.getSelectedLabel());
            // A new filter starts again from page 1, so the response replaces the list instead of
            // appending to it.
            pageIndex = 1;
            loadOrders();
        });
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            String lastType = orderType;
            // Only the two known tab ids change orderType; any other id leaves it as it was, and
            // the equality check below then skips the reload.
            if (checkedId == R.id.rb_header_item_account_verify_order_list_tab_all) {
                orderType = "ALL";
            } else if (checkedId == R.id.rb_header_item_account_verify_order_list_tab_float) {
                orderType = "FLOATED_ORDER";
            }
            if (lastType.equals(orderType)) {
                return;
            }
            pageIndex = 1;
            loadOrders();
        });
        refreshView.setOnRefreshListener(() -> {
            pageIndex = 1;
            loadOrders();
        });
        refreshView.setOnLoadMoreListener(() -> {
            // Load-more asks for the next page. If that request fails, onFailure lowers pageIndex
            // again, so after page 2 a failed attempt leaves it at 2.
            pageIndex++;
            loadOrders();
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The label and the icon share this handler, and both open the status dialog.
        if (id == R.id.iv_header_item_account_verify_order_list_filter || id == R.id.tv_header_item_account_verify_order_list_filter) {
            statusDialog.showDialog(getSupportFragmentManager());
        }
    }

    public final void loadOrders() {
        HttpManager.request(this, new ResponseCallback<ResponseBean<ResponseListVoBean<AccountRelativeOrder>>>() {
            @Override
            public void onFailure(Exception e) {
                // Undoes the load-more increment; page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // The error state is shown only when nothing has loaded yet; otherwise the loaded
                // rows stay.
                if (orders.isEmpty()) {
                    refreshView.toError();
                } else {
                    refreshView.toContent();
                }
                refreshView.onRefreshComplete();
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), e.getMessage());
            }

            @Override
            public Call createCall() {
                // Filters and page are read when the call is created, so a request reflects the
                // state set just before loadOrders; the size 20 must match the threshold in
                // onSuccess.
                return HttpManager.createService(MerchantApi.class)
                        .listReconcilingOrders(statusFilter, orderType, pageIndex, 20);
            }

            @Override
            public void onSuccess(ResponseBean<ResponseListVoBean<AccountRelativeOrder>> response) {
                // Page 1 clears the old rows, which covers the first load, filter and tab changes,
                // and refresh.
                if (pageIndex == 1) {
                    orders.clear();
                }
                if (response.getData() != null && response.getData().getItems() != null
                        && !response.getData().getItems().isEmpty()) {
                    orders.addAll(response.getData().getItems());
                }
                adapter.b(orders);
                // Load-more stays on only after a full page. For example, 20 items enable it and
                // 12 items disable it.
                if (response.getData() != null && response.getData().getItems() != null && 20 <= response.getData().getItems().size()) {
                    refreshView.setLoadMoreEnable(true);
                } else {
                    refreshView.setLoadMoreEnable(false);
                }
                // The empty state depends on the whole accumulated list, not just the last page.
                if (orders.isEmpty()) {
                    refreshView.toEmpty();
                } else {
                    refreshView.toContent();
                }
                refreshView.onRefreshComplete();
                dismissProgressDialog();
            }
        });

    }

}
