/*
 * Lets the user search the staff for a given order and returns the chosen one to the caller. The
 * order id and dispatch type come from the launching intent, and together with the keyword they go
 * into one request that is not paged. A search and a pull-down both clear the shared staffs list
 * before reloading it. Each row can dial the staff phone, and tapping a row ends the screen with
 * that staff as an OK result. Only the answer to the newest query updates the list.
 */
package com.dradavel.boss.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.basic.view.PullListView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.main.view.MainSearchView;
import com.dradavel.boss.order.model.StaffBean;
import com.dradavel.boss.staff.view.WorkerInfoView;
import com.dradavel.boss.staff.view.WorkerStatusInfoView;

import app.ui.dialog.DecorationFactory;
import app.ui.dialog.ToastUtils2;
import app.callback.ResponseCallback;
import app.notice.PhoneDialer;
import app.task.api.MerchantTaskApi;
import app.http.HttpManager;
import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class OrderSearchDispatchStaffActivity extends BaseActivity {
    public MainSearchView searchView;

    public PullListView listView;
    public RecyclerViewAdapter<StaffBean> adapter;

    /**
     * 0 when the ORDER_ID extra is absent.
     */
    public long orderId;
    public String dispatchType;
    /**
     * Raw text of the last search, which may be null or empty; loadStaff maps both to an empty
     * query.
     */
    public String keyword;
    public List<StaffBean> staffs;
    public RecyclerView recyclerView;
    public String dialNumber;
    // The query of the newest loadStaff; an answer to any other query is dropped.
    private String latestQuery;

    /**
     * Shared by every row; it stores the number first so onRequestPermissionsResult can dial it
     * again.
     */
    public WorkerInfoView.PhoneClickListener callListener = (phone) -> {
        dialNumber = phone;
        PhoneDialer.dial(getHostContext(), dialNumber);
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPlainContentView(R.layout.activity_order_search_dispatch_staff);
        setupViews();
    }

    @Override
    public void initView() {
        searchView = findViewById(R.id.search_view_staff);
        searchView.setHintText(R.string.staff_search_hint);

        listView = findViewById(R.id.search_dispatch_staff_list);
        listView.setEmptyText(R.string.staff_empty);
        // Each query is filled by a single request, so load-more stays off.
        listView.setLoadMoreEnable(false);

        recyclerView = listView.getContentView();
        RecyclerLayouts.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(DecorationFactory.createSpaceDecoration(this));
    }

    @Override
    public void initListeners() {
        orderId = getIntent().getLongExtra("ORDER_ID", 0);
        dispatchType = getIntent().getStringExtra("DISPATCH_TYPE");
        staffs = new ArrayList<>();
        adapter = new RecyclerViewAdapter<StaffBean>(this, staffs, R.layout.item_dispatch_staff, new HolderBinder<StaffBean>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder viewHolder, int position, final StaffBean staff) {
                ((WorkerStatusInfoView) viewHolder.itemView).setStatusVisible(false);
                WorkerInfoView view = viewHolder.getView(R.id.dispatch_staff_info_view);
                // For the ONLINE dispatch type rows bind through bindStaffStatus; every other
                // type, including null, uses the plain binding.
                if ("ONLINE".equals(dispatchType)) {
                    view.bindStaffStatus(staff, false, callListener);
                } else {
                    view.bindStaff(staff, callListener);
                }

                // putExtra needs StaffBean to be Parcelable or Serializable; the caller reads it
                // under SELECTED_STAFF.
                viewHolder.itemView.setOnClickListener((view1) -> {
                    Intent intent = new Intent();
                    intent.putExtra("SELECTED_STAFF", staff);
                    setResult(RESULT_OK, intent);
                    finish();
                });
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        searchView.setOnOptionClickListener(new MainSearchView.OnOptionClickListener() {
            @Override
            public void onSearch(String keyword) {
                OrderSearchDispatchStaffActivity.this.keyword = keyword;
                staffs.clear();
                adapter.notifyDataSetChanged();
                loadStaff(OrderSearchDispatchStaffActivity.this.keyword);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });

        listView.setOnRefreshListener(() -> {
            staffs.clear();
            adapter.notifyDataSetChanged();
            // Reuses the keyword of the last search, so a pull-down repeats it; before any search
            // the field is null and loadStaff sends an empty query.
            loadStaff(keyword);
        });

    }

    public final void loadStaff(String keyword) {
        // Mapping null and empty to an empty string keeps the equals checks below from failing on
        // null. For example, a cleared search sends "" and its answer still matches latestQuery.
        final String query = TextUtils.isEmpty(keyword) ? "" : keyword;
        // Set before the request starts, so a later call overwrites it and this request's
        // callbacks then return early.
        latestQuery = query;
        HttpManager.request(this, new ResponseCallback<ResponseBean<List<StaffBean>>>() {
            @Override
            public Call<ResponseBean<List<StaffBean>>> createCall() {
                return HttpManager.createService(MerchantTaskApi.class).getDispatchPersons(orderId, query, dispatchType);
            }

            @Override
            public void onSuccess(ResponseBean<List<StaffBean>> response) {
                if (!query.equals(latestQuery)) {
                    return;
                }
                // The local staffs is the response and shadows the field; rows are appended to the
                // field, which the search or refresh has just cleared.
                List<StaffBean> staffs = response.getData();
                if (staffs != null && !staffs.isEmpty()) {
                    OrderSearchDispatchStaffActivity.this.staffs.addAll(staffs);
                }
                adapter.b(OrderSearchDispatchStaffActivity.this.staffs);
                listView.onRefreshComplete();
                // Empty or missing data shows the empty state with the staff_empty text.
                if (OrderSearchDispatchStaffActivity.this.staffs.isEmpty()) {
                    listView.toEmpty();
                } else {
                    listView.toContent();
                }
            }

            @Override
            public void onFailure(Exception exception) {
                if (!query.equals(latestQuery)) {
                    return;
                }
                listView.onRefreshComplete();
                // A failure keeps any rows already shown and uses the error state only for an
                // empty list.
                if (OrderSearchDispatchStaffActivity.this.staffs.isEmpty()) {
                    listView.toError();
                }
                ToastUtils2.showToastText(getHostContext(), exception.getMessage());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are not read; dialing is simply tried again with the stored number.
        PhoneDialer.dialOrRequest(getHostContext(), dialNumber);
    }
}
