/*
 * Lists merchant orders in a pull-to-refresh list, filtered by a platform type that the user
 * switches in a drop-down dialog under the title. Orders load page by page: each request sends the
 * createDate of the last loaded order as a cursor. A refresh or a type change clears the list, so
 * the next request starts from the first page. Row actions dial by order code, hand off to
 * customer service or accept a task. Accepting a task, or returning from search with an OK result,
 * triggers a refresh. The platform type in force when a request starts is compared on reply, so
 * answers for a type the user has since left are ignored.
 */
package com.dradavel.boss.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dradavel.boss.R;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.basic.view.PullListView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.order.adapter.OrderListNewAdapter;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.model.OrderListVO;
import com.dradavel.boss.order.model.OrderType;
import com.dradavel.boss.order.view.OrderListTypeSelectorDialog;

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

public class OrderListActivity extends BaseActivity implements View.OnClickListener {

    private TextView listTypeText;
    private RecyclerView recyclerView;
    private OrderListNewAdapter adapter;
    /**
     * Backing list shared with the adapter. Its last item's createDate is the paging cursor, so
     * clearing the list resets paging to the first page.
     */
    private List<OrderBean> orders;
    private PullListView pullListView;

    /**
     * Current platform filter, taken from the intent at start and then from the selector dialog.
     * When OrderType gives no name for it, the all-orders string is shown.
     */
    private String platformType;
    /**
     * Order code from the last dial callback, kept so the permission result can dial it again.
     */
    private String selectedOrderCode;
    private String action;

    private LinearLayout parentLayout;
    private TextView typeTitleView;
    private ImageView arrowIcon;
    private OrderListTypeSelectorDialog typeSelectorDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPlainContentView(R.layout.activity_order_list);
        setupViews();
    }

    @Override
    public void initView() {
        parentLayout = findViewById(R.id.parent);
        typeTitleView = findViewById(R.id.tv_title_type);
        arrowIcon = findViewById(R.id.iv_arrow);
        listTypeText = findViewById(R.id.list_type);

        pullListView = findViewById(R.id.pull_to_refresh_orders);
        // The pull view's content view is the RecyclerView that shows the orders.
        recyclerView = (RecyclerView) pullListView.getContentView();
        RecyclerLayouts.setLinearLayoutManager(recyclerView, OrientationHelper.VERTICAL);
        recyclerView.addItemDecoration(DecorationFactory.createSmallSpaceDecoration(this));

        typeSelectorDialog = new OrderListTypeSelectorDialog();
    }

    @Override
    public void initListeners() {
        action = getIntent().getAction();
        platformType = getIntent().getStringExtra("PLATFORM_TYPE");
        String listType = getIntent().getStringExtra("LIST_TYPE");

        // Without a list type, the label is hidden and its space is replaced by 11dp of top
        // padding on the list.
        if (TextUtils.isEmpty(listType)) {
            listTypeText.setVisibility(View.GONE);
            recyclerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dimen_11dp), 0, 0);
        } else {
            listTypeText.setText(listType);
        }

        setLeftIcon(R.drawable.fanhui);
        setRightIcon(R.drawable.ss_hei_30);

        // The dialog starts with the intent's type selected, so its key only differs from
        // platformType after the user picks another type.
        typeSelectorDialog.setSelectedType(platformType);
        typeTitleView.setText(getPlatformTypeName());

        orders = new ArrayList<>();
        // Both phone callbacks store the order code and then dial with it; the permission callback
        // below relies on that stored code.
        adapter = new OrderListNewAdapter(orders, new OrderListNewAdapter.OrderActionListener() {
            @Override
            public void onPhoneCall(String orderCode) {
                selectedOrderCode = orderCode;
                PhoneDialer.dial(getHostContext(), selectedOrderCode);
            }

            @Override
            public void onContactDriver(String orderCode) {
                selectedOrderCode = orderCode;
                PhoneDialer.dial(getHostContext(), selectedOrderCode);
            }

            @Override
            public void onTransfer(String ssOrderCode, String type, String reason, String reasonCode) {
                OrderListActivity.this.dialCustomerService(ssOrderCode, type, reason, reasonCode);
            }

            @Override
            public void onAccept(long taskId) {
                acceptOrder(taskId);
            }
        });
        recyclerView.setAdapter(adapter);

        // Shows the loading state, then fetches the first page; orders is empty here, so no cursor
        // is sent.
        pullListView.toLoading();
        loadOrders();
    }

    @Override
    public void initData() {
        typeTitleView.setOnClickListener(this);
        arrowIcon.setOnClickListener(this);

        // On dismiss the arrow turns back. Only a changed type clears the list and reloads from
        // the first page, so closing with the same type keeps the current rows.
        typeSelectorDialog.setOnDismissListener(() -> {
            arrowIcon.setRotation(0);
            if (!typeSelectorDialog.getTypeKey().equals(platformType)) {
                platformType = typeSelectorDialog.getTypeKey();
                typeTitleView.setText(getPlatformTypeName());
                orders.clear();
                adapter.notifyDataSetChanged();
                loadOrders();
            }
        });

        pullListView.setOnRefreshListener(() -> {
            orders.clear();
            adapter.notifyDataSetChanged();
            loadOrders();
        });

        // Load more appends the next page, using the current last order as the cursor.
        pullListView.setOnLoadMoreListener(this::loadOrders);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 100: 受理订单后打开的页面，101: 搜索页
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            pullListView.onRefresh();
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            pullListView.onRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_arrow || view.getId() == R.id.tv_title_type) {
            // A click on the title or the arrow toggles the dialog. The arrow is flipped 180
            // degrees while the dialog is open and reset by the dismiss listener.
            if (typeSelectorDialog.isVisible()) {
                typeSelectorDialog.dismiss();
            } else {
                typeSelectorDialog.showSafely(getSupportFragmentManager());
                arrowIcon.setRotation(180);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open type dialog first and consumes the key; otherwise normal handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (typeSelectorDialog != null && typeSelectorDialog.isVisible()) {
                typeSelectorDialog.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 拨打电话权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands selectedOrderCode, stored by the last dial callback, to dialOrRequest for any
        // permission result.
        PhoneDialer.dialOrRequest(getHostContext(), selectedOrderCode);
    }

    @Override
    public void onRightIconClick() {
        // Request code 101 makes an OK result from search refresh the list in onActivityResult.
        startActivityForResult(new Intent(this, OrderSearchActivity.class), 101);
    }

    // ─── 工具方法 ───────────────────────────────────────────

    private String getPlatformTypeName() {
        // Falls back to the all-orders string when no name is found for platformType.
        String name = OrderType.getName(getHostContext(), platformType);
        return TextUtils.isEmpty(name) ? getString(R.string.all_order) : name;
    }

    // ─── 网络请求 ───────────────────────────────────────────

    private void acceptOrder(long orderId) {
        // Reports an analytics event, then calls handleTask for this id behind a progress dialog.
        // On success the list refreshes and the order flow opens with request code 100, whose OK
        // result refreshes the list once more. On failure the exception message is toasted.
        EventReporter.sendEvent("\u8ba2\u5355\u7ba1\u7406", "\u53d7\u7406\u8ba2\u5355");
        showProgressDialog();
        HttpManager.request(this, new ResponseCallback<ResponseBean<OrderBean>>() {
            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantTaskApi.class).handleTask(orderId);
            }

            @Override
            public void onSuccess(ResponseBean<OrderBean> response) {
                pullListView.onRefresh();
                dismissProgressDialog();
                OrderPolicy.openFlowForResult((Activity) getHostContext(), orderId, 100);
            }

            @Override
            public void onFailure(Exception e) {
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), e.getMessage());
            }
        });
    }

    /**
     * Requests one page for the current type and appends it to orders.
     */
    private void loadOrders() {
        // An answer for an earlier picked type is dropped.
        final String type = platformType;
        HttpManager.request(this, new ResponseCallback<ResponseBean<OrderListVO>>() {
            @Override
            public Call createCall() {
                // A null cursor asks for the first page; otherwise the last loaded order's
                // createDate continues from there. Example: with three orders loaded, the third
                // order's createDate is sent.
                Long createDate = null;
                if (!orders.isEmpty()) {
                    createDate = orders.get(orders.size() - 1).getCreateDate();
                }
                return HttpManager.createService(MerchantTaskApi.class)
                        .getTasks(null, createDate, platformType, null, action);
            }

            @Override
            public void onSuccess(ResponseBean<OrderListVO> bean) {
                // Example: a load starts for type A and the user switches to B before it answers.
                // Here type is A and platformType is B, so A's rows are dropped and B's own load
                // fills the list.
                if (!TextUtils.equals(type, platformType)) {
                    return;
                }
                List<OrderBean> items = bean.getData() != null ? bean.getData().getItems() : null;

                // No data, or no further data, disables load more; otherwise load more stays
                // enabled for the next page.
                if (bean.getData() == null || !bean.getData().isHasMoreData()) {
                    pullListView.setLoadMoreEnable(false);
                } else {
                    pullListView.setLoadMoreEnable(true);
                }
                if (items != null && !items.isEmpty()) {
                    orders.addAll(items);
                }
                adapter.notifyDataSetChanged();
                pullListView.onRefreshComplete();

                // Checked after this page is appended, so the empty state appears only when
                // nothing is loaded at all.
                if (orders.isEmpty()) {
                    pullListView.toEmpty();
                } else {
                    pullListView.toContent();
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Exception e) {
                if (!TextUtils.equals(type, platformType)) {
                    return;
                }
                pullListView.onRefreshComplete();
                // A failed later page keeps the rows already loaded; the error state shows only
                // when the list is empty.
                if (orders.isEmpty()) {
                    pullListView.toError();
                }
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), e.getMessage());
            }
        });
    }
}
