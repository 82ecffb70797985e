/*
 * Searches the orders related to one order, identified by the ORDER_ID and AGENCY_ID extras, and
 * shows them in a pull-to-refresh list, 20 per page. initListeners reads the extras and, only when
 * both ids are present, creates relativeOrders and the adapter built on it. Search, refresh and
 * load-more then reset or advance pageNo and call loadOrders, which appends each page to
 * relativeOrders. Tapping an order calls fetchSecondaryServiceNumber with the order id, the agency
 * name and billPayableNo, and a RESULT_OK for request 100 or 101 is passed to the caller and
 * reloads the list.
 */
package com.dradavel.boss.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dradavel.boss.R;
import com.dradavel.boss.account.adapter.AccountOrderDetailOrderNewAdapter;
import com.dradavel.boss.account.model.AccountRelativeOrder;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.basic.view.PullListView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.http.model.ResponseListVoBean;
import com.dradavel.boss.main.view.MainSearchView;

import expand.layout.RecyclerLayouts;
import app.api.MerchantApi;
import app.ui.dialog.DecorationFactory;
import app.ui.dialog.ToastUtils2;
import app.callback.ResponseCallback;
import app.notice.AppSession;
import app.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AccountOrderSearchOrderActivity extends BaseActivity {

    public MainSearchView searchView;
    public PullListView pullList;
    public RecyclerView recyclerView;
    public AccountOrderDetailOrderNewAdapter adapter;
    public List<AccountRelativeOrder> relativeOrders;
    /**
     * -1 marks an id missing from the intent; if either id stays at -1, setup stops in
     * initListeners.
     */
    public long orderId = -1L;
    public long agencyId = -1L;
    /**
     * Overwritten by getStringExtra in initListeners, which gives null when the extra is absent,
     * so "" only holds before setup.
     */
    public String topFeedbackStatus = "";
    public String billPayableNo;
    public String keyword = "";
    public int pageNo = 1;

    public final void loadOrders() {
        // The dialog shown here is dismissed in both onSuccess and onFailure.
        showProgressDialog();
        HttpManager.request(getHostContext(), new ResponseCallback<ResponseBean<ResponseListVoBean<AccountRelativeOrder>>>() {
            @Override
            public Call createCall() {
                // Two empty filters come before keyword and pageNo; the page size of 20 pairs with
                // the >= 20 check below, so 40 results take three requests, and the empty third
                // one turns load-more off.
                return HttpManager.createService(MerchantApi.class).listRelatedOrders(orderId, agencyId, "", "", keyword, pageNo, 20);
            }

            @Override
            public void onSuccess(ResponseBean<ResponseListVoBean<AccountRelativeOrder>> body) {
                if (body.getData() != null && body.getData().getItems() != null && !body.getData().getItems().isEmpty()) {
                    relativeOrders.addAll(body.getData().getItems());
                }
                // Only a change notice is sent; the adapter was built on relativeOrders, which
                // this callback appends to in place.
                adapter.notifyDataSetChanged();
                // a full page means there may be more to load
                if (body.getData() != null && body.getData().getItems() != null && body.getData().getItems().size() >= 20) {
                    pullList.setLoadMoreEnable(true);
                } else {
                    pullList.setLoadMoreEnable(false);
                }
                // The empty view depends on all loaded pages, not just this response.
                if (relativeOrders.isEmpty()) {
                    pullList.toEmpty();
                } else {
                    pullList.toContent();
                }
                pullList.onRefreshComplete();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Exception e) {
                // Undo the load-more increment so the next load-more retries the same page; a
                // failed page 3 falls back to 2. Page 1 stays 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                // Rows already shown are kept; the error view appears only when nothing has been
                // loaded.
                if (relativeOrders.isEmpty()) {
                    pullList.toError();
                } else {
                    pullList.toContent();
                }
                pullList.onRefreshComplete();
                ToastUtils2.showToastText(getHostContext(), e.getMessage());
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void initView() {
        searchView = findViewById(R.id.layout_search);
        searchView.setHintText(R.string.order_common_search_text_hint);
        pullList = findViewById(R.id.list_search_result);
        pullList.setEmptyText(R.string.account_order_search_empty);
        recyclerView = pullList.getContentView();
        RecyclerLayouts.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(DecorationFactory.createSmallSpaceDecoration(getHostContext()));
    }

    @Override
    public void initListeners() {
        orderId = getIntent().getLongExtra("ORDER_ID", -1L);
        agencyId = getIntent().getLongExtra("AGENCY_ID", -1L);
        topFeedbackStatus = getIntent().getStringExtra("mTopFeedbackStatus");
        billPayableNo = getIntent().getStringExtra("billPayableNo");
        // If either id is missing, an error toast is shown and the method returns before
        // relativeOrders and adapter exist, leaving both null; onSearch and the refresh listener
        // check for that.
        if (orderId == -1L || agencyId == -1L) {
            ToastUtils2.showToastRes(getHostContext(), R.string.account_money_flow_amount_target_get_error);
            return;
        }
        relativeOrders = new ArrayList<>();
        adapter = new AccountOrderDetailOrderNewAdapter(relativeOrders, orderId, billPayableNo, this, new AccountOrderDetailOrderNewAdapter.OrderClickListener() {
            @Override
            public void onOrderClick(AccountRelativeOrder order) {
                // The signed-in user's agency name is read through the session on every tap.
                String userName = AppSession.getInstance(getHostContext()).getUser().getAgency().getName();
                // The order id goes in twice as a decimal string, so 42 becomes "42".
                fetchSecondaryServiceNumber(orderId + "", "PAYABLE", userName, billPayableNo, orderId + "");
            }
        });
        // The status from the intent, possibly null, is given to the adapter before it is attached
        // to the list.
        adapter.setOrderStatus(topFeedbackStatus);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        searchView.setOnOptionClickListener(new MainSearchView.OnOptionClickListener() {
            @Override
            public void onSearch(String text) {
                keyword = text;
                // TextUtils.isEmpty also catches null, so keyword is never null when sent.
                if (TextUtils.isEmpty(keyword)) {
                    keyword = "";
                }
                // Setup stopped because of missing ids, so there is no list to reset and no
                // request is made; the keyword is still stored.
                if (relativeOrders == null) {
                    return;
                }
                pageNo = 1;
                relativeOrders.clear();
                adapter.notifyDataSetChanged();
                loadOrders();
            }

            @Override
            public void onCancel() {
                AccountOrderSearchOrderActivity.this.finish();
            }
        });
        pullList.setOnLoadMoreListener(() -> {
            // Raised before loading so createCall reads the next page; onFailure lowers it again.
            pageNo++;
            loadOrders();
        });
        pullList.setOnRefreshListener(() -> {
            // With no list, the refresh indicator is stopped here so it does not keep spinning.
            if (relativeOrders == null) {
                pullList.onRefreshComplete();
                return;
            }
            pageNo = 1;
            relativeOrders.clear();
            adapter.notifyDataSetChanged();
            loadOrders();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Requests 100 and 101 with RESULT_OK both set this screen's result to OK and ask the list
        // to refresh once its view exists.
        if (resultCode == Activity.RESULT_OK && (requestCode == 100 || requestCode == 101)) {
            setResult(Activity.RESULT_OK);
            if (pullList != null) {
                pullList.onRefresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before setupViews so that findViewById lookups such as those in
        // initView have a layout to search.
        setPlainContentView(R.layout.activity_account_order_search_order);
        setupViews();
    }
}
