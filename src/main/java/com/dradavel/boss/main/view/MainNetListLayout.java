/*
 * Shows the worker list: a search bar that opens SearchStaffActivity, and a pull-to-refresh list
 * whose rows show each worker's status and open ProfileActivity. loadUsers fetches the first page
 * with getPersons. When more than 200 workers arrive, the full list is saved to AppSession on a
 * background thread and only 20 rows are shown. Later pages are read from AppSession 20 at a time,
 * after the last shown person id. userList is the single list that the adapter binder, the refresh
 * and load-more listeners and the request callbacks all read and change.
 */
package com.dradavel.boss.main.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.basic.view.PullScrollView;
import com.dradavel.boss.basic.view.SearchView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.main.MainNetFragment;
import com.dradavel.boss.profile.ProfileActivity;
import com.dradavel.boss.profile.model.UserBean;
import com.dradavel.boss.staff.SearchStaffActivity;
import com.dradavel.boss.staff.view.WorkerInfoView;
import com.dradavel.boss.staff.view.WorkerStatusInfoView;

import app.notice.AppSession;
import app.notice.PhoneDialer;
import app.callback.ResponseCallback;
import app.task.api.MerchantTaskApi;
import app.http.HttpManager;
import app.ui.dialog.DecorationFactory;
import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MainNetListLayout extends LinearLayout implements View.OnClickListener {

    //搜索
    public SearchView searchView;
    //列表
    public PullScrollView pullScrollView;
    public RecyclerView recyclerView;
    public RecyclerViewAdapter adapter;
    /**
     * Created in initListeners and passed to every row in onBindViewHolder. initView runs
     * initListeners before initAdapter so that this field exists before the first bind.
     */
    public WorkerInfoView.PhoneClickListener phoneClickListener;
    public MainNetFragment.CallPhoneListener callPhoneListener;
    //数据
    public List<UserBean> userList;

    /**
     * Set true on the background thread in loadUsers when more than 200 workers arrive;
     * reloadIfNeeded reads it.
     */
    public boolean needsReload;

    public MainNetListLayout(Context context) {
        super(context);
        initView();
    }

    public MainNetListLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MainNetListLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Starts a new thread on each call and does not wait for it. On refresh, loadUsers therefore
     * runs whether or not resetLoginUser has finished.
     */
    public final void cacheUsersInBackground() {
        new Thread() {
            @Override
            public void run() {
                AppSession.getInstance(getContext()).resetLoginUser();
            }
        }.start();
    }

    public final void initView() {
        inflate(getContext(), R.layout.layout_main_net_list, this);
        // Taps on the search view reach onClick, which opens SearchStaffActivity.
        searchView = findViewById(R.id.search_main_net);
        searchView.setNormalBackground();
        searchView.setEnable(false);
        searchView.setFocusBackground();
        searchView.setHintText(R.string.label_main_net_search_hint);
        pullScrollView = findViewById(R.id.pull_main_net_list);
        pullScrollView.setEmptyText(R.string.message_no_workers);
        // Load-more starts off and is turned on only when a load shows that more users remain.
        pullScrollView.setLoadMoreEnable(false);
        //列表
        recyclerView = findViewById(R.id.pull_receive_recycler_view);
        RecyclerLayouts.setLinearLayoutManager(recyclerView, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(DecorationFactory.createSpaceDecoration(getContext()));
        //监听器
        initListeners();
        //设置适配器
        initAdapter();
    }

    public void initAdapter() {
        userList = new ArrayList<>();
        adapter = new RecyclerViewAdapter<>(getContext(), userList, R.layout.item_net_list_worker, new HolderBinder<UserBean>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder holder, int position, UserBean bean) {
                // The row layout's root view must be a WorkerStatusInfoView, or this cast throws
                // ClassCastException.
                WorkerStatusInfoView statusInfoView = (WorkerStatusInfoView) holder.itemView;
                //绑定工人信息
                statusInfoView.bindUser(bean, phoneClickListener);
                statusInfoView.setLocationVisible(false);
                statusInfoView.setStatusVisible(true);
                //设置在线状态
                statusInfoView.setStatus(bean);
                //点击 跳转个人详细信息 不在线也可以打开
                holder.itemView.setOnClickListener(view -> {
                    Intent intent = new Intent(getContext(), ProfileActivity.class);
                    // The worker is identified to ProfileActivity only by the PERSON_ID extra.
                    intent.putExtra("PERSON_ID", bean.getPersonId());
                    getContext().startActivity(intent);
                });
            }
        });
        recyclerView.setAdapter(adapter);
        // The loading state stays until onSuccess or onError replaces it; at this point userList
        // is empty, so onError also switches to the error view.
        pullScrollView.toLoading();
        loadUsers();
    }

    public final void initListeners() {
        searchView.setOnClickListener(this);
        // 先通知外部监听器，再拨打电话
        phoneClickListener = phone -> {
            if (callPhoneListener != null) {
                callPhoneListener.onPhoneCall(phone);
            }
            PhoneDialer.dialWithRequestCode(getContext(), phone, 2);
        };
        pullScrollView.setOnRefreshListener(() -> {
            // Clears the rows before reloading, so loadUsers appends to an empty list instead of
            // duplicating rows.
            userList.clear();
            adapter.notifyDataSetChanged();
            cacheUsersInBackground();
            loadUsers();
        });

        pullScrollView.setOnLoadMoreListener(() -> {
            int size = userList.size();
            // Reads up to 20 users from AppSession that come after the last shown person id. This
            // needs at least one row in userList, because it reads the last element.
            List<UserBean> users = AppSession.getInstance(getContext()).getUserList(userList.get(size - 1).getPersonId(), 20);
            if (users != null && !users.isEmpty()) {
                userList.addAll(users);
                //最后一页可能存在不到20个的情况
                if (users.size() >= 20) {
                    pullScrollView.setLoadMoreEnable(true);
                } else {
                    pullScrollView.setLoadMoreEnable(false);
                }
                //刷新适配器
                adapter.b(userList);
            } else {
                //无数据不允许加载
                pullScrollView.setLoadMoreEnable(false);
            }
            // Stops the indicator whether or not a page was added.
            pullScrollView.onRefreshComplete();
        });

    }

    /**
     * Only starts the background resetLoginUser after a large list was saved; it does not call
     * loadUsers itself.
     */
    public void reloadIfNeeded() {
        if (needsReload) {
            cacheUsersInBackground();
        }
    }

    /**
     * 加载用户信息
     */
    public final void loadUsers() {
        HttpManager.request(getContext(), new ResponseCallback<ResponseBean<List<UserBean>>>() {
            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantTaskApi.class).getPersons("","","",null);
            }

            @Override
            public void onSuccess(ResponseBean<List<UserBean>> response) {
                List<UserBean> users = response.getData();
                if (users!= null && !users.isEmpty()) {
                    int size = users.size();
                    // For 350 workers, the whole list is saved in the background and rows 0 to 19
                    // are shown; since 350 is greater than 20, load-more turns on. For 150
                    // workers, all 150 are shown and load-more stays off.
                    if (size > 200) {
                        //在子线程保存
                        new Thread() {
                            @Override
                            public void run() {
                                // The flag is set before the save starts, so it can already read
                                // true while the list is still being written.
                                needsReload = true;
                                AppSession.getInstance(getContext()).saveUserList(users);
                            }
                        }.start();
                        //超过200条 只添加20条
                        userList.addAll(users.subList(0, 20));
                    } else {
                        userList.addAll(users);
                    }
                    //更新适配器
                    adapter.b(userList);
                    //正常显示
                    pullScrollView.toContent();
                    //加载更多
                    if (size <= 200) {
                        pullScrollView.setLoadMoreEnable(false);
                    } else {
                        // userList.size() counts the rows already present plus the 20 just added;
                        // after a fresh load or a refresh it is 20.
                        if (size > userList.size()) {
                            pullScrollView.setLoadMoreEnable(true);
                        } else {
                            pullScrollView.setLoadMoreEnable(false);
                        }
                    }
                } else {
                    // Passes the list unchanged so the adapter matches userList before the empty
                    // view is shown.
                    adapter.b(userList);
                    //空白界面
                    pullScrollView.toEmpty();
                    pullScrollView.setLoadMoreEnable(false);
                }
                // Called on every outcome, so a pull-to-refresh indicator always stops.
                pullScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Exception exception) {
                // Rows already shown stay visible after a failure; the error view appears only
                // when nothing has loaded yet.
                if (userList.isEmpty()) {
                    //不允许加载更多
                    pullScrollView.setLoadMoreEnable(false);
                    //错误界面
                    pullScrollView.toError();
                }
                pullScrollView.onRefreshComplete();
            }
        });
    }
    /**
     * 按钮点击监听 搜索
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //搜索
            case R.id.search_main_net:
                // Starts the search screen from this view's own context, with no extras.
                getContext().startActivity(new Intent(getContext(), SearchStaffActivity.class));
                break;
            default:
        }
    }

    /**
     * 设置 拨打电话监听器
     */
    public void setOnCallPhoneListener(MainNetFragment.CallPhoneListener callPhoneListener) {
        this.callPhoneListener = callPhoneListener;
    }
}
