/*
 * Searches orders by keyword and shows them in a pull-to-refresh list that pages by the creation
 * date of the last loaded order. A new search or a pull-down clears the shared orders list and
 * reloads from the start, while load-more appends the next page to the same list. Each row can
 * dial a phone number, hand off to dialCustomerService, or accept the order. Accepting calls the
 * server, reloads the list, marks this screen's result OK and opens a follow-up flow whose OK
 * result is passed back up. Dialing stores the number so it can be tried again after a permission
 * answer.
 */
package com.dradavel.boss.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dradavel.boss.R;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.basic.view.PullListView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.main.view.MainSearchView;
import com.dradavel.boss.order.adapter.OrderListNewAdapter;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.model.OrderListVO;

import app.ui.dialog.DecorationFactory;
import app.ui.dialog.ToastUtils2;
import app.callback.ResponseCallback;
import app.net.tracking.EventReporter;
import app.notice.PhoneDialer;
import app.order.dispatch.OrderPolicy;
import app.task.api.MerchantTaskApi;
import app.http.HttpManager;
import expand.layout.RecyclerLayouts;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class OrderSearchActivity extends BaseActivity {
    public MainSearchView searchView;
    public PullListView listView;
    public RecyclerView recyclerView;

    public OrderListNewAdapter adapter;
    /**
     * Shared with the adapter: loads append to it, and a search or refresh clears it first.
     */
    public List<OrderBean> orders;
    /**
     * Current search text, never null, because an empty or null search is stored as an empty
     * string.
     */
    public String keyword = "";
    /**
     * Number of the last dial attempt, kept for onRequestPermissionsResult.
     */
    public String dialNumber;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPlainContentView(R.layout.activity_order_search);

        setupViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one acceptOrder passes to openFlowForResult, so an OK from that
        // flow is forwarded and the caller of this screen also sees OK.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void initView() {
        searchView = findViewById(R.id.search_view_order);
        searchView.setHintText(R.string.input_order_tip);

        listView = findViewById(R.id.order_search_list);
        recyclerView = listView.getContentView();

        RecyclerLayouts.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(DecorationFactory.createSmallSpaceDecoration(this));
    }

    @Override
    public void initListeners() {
        // Needs initView to have run first, since the adapter is attached to recyclerView, which
        // initView sets.
        orders = new ArrayList<>();
        adapter = new OrderListNewAdapter(orders, new OrderListNewAdapter.OrderActionListener() {
            @Override
            public void onPhoneCall(String phone) {
                // Both phone actions store the number before dialing so a permission prompt can
                // retry the same call.
                dialNumber = phone;
                PhoneDialer.dial(getHostContext(), dialNumber);
            }

            @Override
            public void onContactDriver(String phone) {
                dialNumber = phone;
                PhoneDialer.dial(getHostContext(), dialNumber);
            }

            @Override
            public void onTransfer(String requestId, String oType, String pStatus, String title) {
                dialCustomerService(requestId, oType, pStatus, title);
            }

            @Override
            public void onAccept(long id) {
                acceptOrder(id);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sends the accept request for the order id behind a progress dialog. On success it reloads
     * the list, sets RESULT_OK even if the user leaves the next flow early, and opens that flow
     * with request code 100. On failure it only hides the dialog and shows the error text.
     */
    public final void acceptOrder(long id) {
        EventReporter.sendEvent("订单管理", "受理订单");
        showProgressDialog();
        HttpManager.request(this, new ResponseCallback<ResponseBean<OrderBean>>() {
            @Override
            public Call<ResponseBean<OrderBean>> createCall() {
                return HttpManager.createService(MerchantTaskApi.class).handleTask(id);
            }

            @Override
            public void onSuccess(ResponseBean<OrderBean> response) {
                listView.onRefresh();
                dismissProgressDialog();
                setResult(RESULT_OK);
                OrderPolicy.openFlowForResult((Activity) getHostContext(), id, 100);
            }

            @Override
            public void onFailure(Exception exception) {
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), exception.getMessage());
            }
        });
    }

    @Override
    public void initData() {
        searchView.setOnOptionClickListener(new MainSearchView.OnOptionClickListener() {
            @Override
            public void onSearch(String keyword) {
                OrderSearchActivity.this.keyword = keyword;
                // A null search becomes an empty string so the equals checks in loadOrders never
                // compare against null.
                if (TextUtils.isEmpty(OrderSearchActivity.this.keyword)) {
                    OrderSearchActivity.this.keyword = "";
                }
                // Clearing before loading makes the next request send cursor 0, the first page.
                orders.clear();
                adapter.notifyDataSetChanged();
                loadOrders();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });

        listView.setOnRefreshListener(() -> {
            orders.clear();
            adapter.notifyDataSetChanged();
            loadOrders();
        });

        // Load-more keeps the list, so the cursor is the createDate of the last loaded order.
        listView.setOnLoadMoreListener(() -> loadOrders());
    }

    public final void loadOrders() {
        // An answer to an earlier search's keyword is dropped.
        final String query = keyword;
        HttpManager.request(this, new ResponseCallback<ResponseBean<OrderListVO>>() {
            @Override
            public Call<ResponseBean<OrderListVO>> createCall() {
                // Paging cursor is 0 for an empty list, else the createDate of the last row. For
                // example, after one page whose last order has createDate 5000, the next call
                // sends 5000.
                long lastCreateTime = orders.isEmpty() ? 0 : orders.get(orders.size() - 1).getCreateDate();
                return HttpManager.createService(MerchantTaskApi.class).getTasks("", lastCreateTime, "", keyword, "");
            }

            @Override
            public void onSuccess(ResponseBean<OrderListVO> response) {
                if (!query.equals(keyword)) {
                    return;
                }
                // The local orders is the new page and shadows the field, which is why the field
                // is reached through the qualified this below.
                List<OrderBean> orders = response.getData() != null ? response.getData().getItems() : null;

                // Load-more stays on only when a body is present and reports more data; a missing
                // body turns it off.
                if (response.getData() != null && response.getData().isHasMoreData()) {
                    listView.setLoadMoreEnable(true);
                } else {
                    listView.setLoadMoreEnable(false);
                }

                // An empty page ends the spinner, and the empty state is shown only if nothing was
                // loaded before, so an empty later page leaves earlier rows in view.
                if (orders == null || orders.isEmpty()) {
                    listView.onRefreshComplete();
                    if (com.dradavel.boss.order.OrderSearchActivity.this.orders.isEmpty()) {
                        listView.toEmpty();
                    }
                    dismissProgressDialog();
                    return;
                }

                com.dradavel.boss.order.OrderSearchActivity.this.orders.addAll(orders);
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                listView.toContent();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Exception exception) {
                if (!query.equals(keyword)) {
                    return;
                }
                dismissProgressDialog();
                listView.onRefreshComplete();
                // On failure earlier pages stay visible, and the error state replaces the list
                // only when it has no rows.
                if (orders.isEmpty()) {
                    listView.toError();
                }
                ToastUtils2.showToastText(getHostContext(), exception.getMessage());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Neither the request code nor the grant results are checked; dialOrRequest is tried again
        // with the number stored by the last phone action.
        PhoneDialer.dialOrRequest(getHostContext(), dialNumber);
    }
}
