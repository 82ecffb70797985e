/*
 * Screen that searches staff by keyword and lists the matches. initView wires the search bar and
 * the pull list, initListeners builds the user list and its adapter, and initData hooks up search
 * and pull-to-refresh. Both of those empty the list and then call search. The callbacks in search
 * fill users and switch the list between content, empty and error states. Tapping a row opens that
 * person's profile, while tapping a phone stores the number in phoneNumber and dials it, and the
 * permission result dials that same number again.
 */
package com.dradavel.boss.staff;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.basic.view.PullListView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.main.view.MainSearchView;
import com.dradavel.boss.profile.ProfileActivity;
import com.dradavel.boss.profile.model.UserBean;
import com.dradavel.boss.staff.view.WorkerInfoView;
import com.dradavel.boss.staff.view.WorkerStatusInfoView;

import app.ui.dialog.DecorationFactory;
import app.callback.ResponseCallback;
import app.notice.PhoneDialer;
import app.task.api.MerchantTaskApi;
import app.http.HttpManager;
import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 搜索员工
 */
public class SearchStaffActivity extends BaseActivity {

    public MainSearchView searchView;
    public PullListView listView;

    public RecyclerView recyclerView;

    /**
     * Backing list handed to the adapter in initListeners; search may replace it with the list
     * from the response.
     */
    public List<UserBean> users;
    public RecyclerViewAdapter<UserBean> adapter;

    /**
     * Last number passed to phoneClickListener, kept so onRequestPermissionsResult can dial it
     * after a permission prompt.
     */
    public String phoneNumber;
    /**
     * Last keyword from the search bar; it is null until the first search and is reused by
     * pull-to-refresh.
     */
    public String keyword;

    public WorkerInfoView.PhoneClickListener phoneClickListener = number -> {
        phoneNumber = number;
        PhoneDialer.dial(getHostContext(), phoneNumber);
    };

    /**
     * The keyword parameter, not the field, is what buildCall sends as the third argument of
     * getPersons. Both callers clear users first, so each result starts from an empty list.
     */
    public final void search(String keyword) {
        showProgressDialog();
        HttpManager.request(this, new ResponseCallback<ResponseBean<List<UserBean>>>() {
            @Override
            public Call<ResponseBean<List<UserBean>>> buildCall() {
                return HttpManager.createService(MerchantTaskApi.class).getPersons("", "", keyword, null);
            }

            @Override
            public void onSuccess(ResponseBean<List<UserBean>> data) {
                List<UserBean> staff = data.getData();
                // A null payload keeps the current users list, which the callers have already
                // cleared, so the screen then shows the empty state.
                if (staff != null) {
                    users = staff;
                }
                adapter.b(users);
                listView.onRefreshComplete();
                if (users.isEmpty()) {
                    listView.toEmpty();
                } else {
                    listView.toContent();
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Exception error) {
                // The error state is shown only when nothing is listed; otherwise the rows already
                // on screen stay.
                if (users.isEmpty()) {
                    listView.toError();
                }
                listView.onRefreshComplete();
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPlainContentView(R.layout.activity_search_staff);
        setupViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Runs for any request code and dials the number stored by the last phone tap.
        PhoneDialer.dialOrRequest(getHostContext(), phoneNumber);
    }

    @Override
    public void initView() {
        searchView = (MainSearchView) findViewById(R.id.search_view);
        searchView.setHintText(R.string.search_staff_hint);
        listView = (PullListView) findViewById(R.id.listView);
        listView.setEmptyText(R.string.no_more_content);
        listView.setLoadMoreEnable(false);
        recyclerView = listView.getContentView();
        RecyclerLayouts.setLinearLayoutManager(recyclerView, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(DecorationFactory.createSpaceDecoration(this));
    }

    @Override
    public void initListeners() {
        users = new ArrayList<>();
        adapter = new RecyclerViewAdapter<>(this, users, R.layout.view_staff_status_item, new HolderBinder<UserBean>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder holder, int position, UserBean bean) {
                WorkerStatusInfoView workerStatusInfoView = (WorkerStatusInfoView) holder.itemView;
                workerStatusInfoView.setStatusVisible(true);
                workerStatusInfoView.setStatus(bean);
                workerStatusInfoView.setLocationVisible(false);
                // bindUser runs last and sets status and location visibility again, so the
                // location row shows when the user has a non-empty address despite the false set
                // above.
                workerStatusInfoView.bindUser(bean, phoneClickListener);
                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(getHostContext(), ProfileActivity.class);
                    // The profile screen receives the person id under the key PERSON_ID.
                    intent.putExtra("PERSON_ID", bean.getPersonId());
                    startActivity(intent);
                });
            }
        });
        // recyclerView is assigned in initView, so initView must run before this method.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        searchView.setOnOptionClickListener(new MainSearchView.OnOptionClickListener() {
            @Override
            public void onSearch(String keyword) {
                SearchStaffActivity.this.keyword = keyword;
                users.clear();
                adapter.notifyDataSetChanged();
                search(SearchStaffActivity.this.keyword);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        // Refresh reuses the stored keyword and so repeats the last search; before any search it
        // sends null.
        listView.setOnRefreshListener(() -> {
            users.clear();
            adapter.notifyDataSetChanged();
            search(keyword);
        });
    }
}
