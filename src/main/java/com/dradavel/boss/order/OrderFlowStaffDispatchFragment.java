/*
 * Lets the user pick a staff member to dispatch one order to, send the dispatch, and follow its
 * status. setArguments supplies the order, dispatch type and an already-dispatched flag, and these
 * must be in place before the views are set up, because isOnline() and staffView depend on
 * dispatchType. loadStaffList fills allStaffList with the full server result, and fills staffList
 * as the copy the adapter shows. Choosing a staff member moves them into the header panel and
 * drops them from staffList. requestDispatch sends the choice, and event-bus pushes for the same
 * order then update the shown dispatch status. selectedStaff, isDispatched and forceDispatch are
 * shared by every step, and a StaffStatusChangeListener is told about counts, loads and dispatch
 * changes.
 */
package com.dradavel.boss.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.basic.BaseFragment;
import com.dradavel.boss.basic.view.PullListView;
import com.dradavel.boss.basic.view.SearchView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.model.StaffBean;
import com.dradavel.boss.order.view.OrderAggregateReasonDialog;
import com.dradavel.boss.order.view.OrderFlowStaffView;
import com.dradavel.boss.staff.view.WorkerInfoView;

import app.ui.dialog.DecorationFactory;
import app.ui.dialog.ToastUtils2;
import app.callback.ApiException;
import app.callback.ResponseCallback;
import app.net.tracking.EventReporter;
import app.task.api.MerchantTaskApi;
import app.http.HttpManager;
import app.util2.ScreenUtils;
import app.order.dispatch.OrderPolicy;
import e.d.a.p.socketorder.SocketOrderRecord;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 选择派单的员工
 */
public class OrderFlowStaffDispatchFragment extends BaseFragment {
    /**
     * Worker card inside staffView, taken from it in initViews; it shows the selected or
     * dispatched staff member.
     */
    public WorkerInfoView workerView;
    /**
     * Placeholder card shown while the list loads, or when loading failed or returned nothing;
     * setLoadingState starts and stops its animation.
     */
    public WorkerInfoView loadingView;
    public LinearLayout headerLayout;
    public LinearLayout searchLayout;
    public LinearLayout staffLayout;
    public SearchView searchView;
    public PullListView listView;
    public RecyclerView recyclerView;
    public RecyclerViewAdapter adapter;
    public TextView statusTextView;
    public ProgressBar progressBar;
    /**
     * The list the adapter displays. It is mutated in place and may leave out the currently
     * selected staff member.
     */
    public List<StaffBean> staffList;
    /**
     * Full server result, used to rebuild staffList whenever the selection changes or is released.
     */
    public List<StaffBean> allStaffList;
    public OrderFlowStaffView staffView;
    /**
     * 用户有没有选择员工，或者正在确定的员工
     */
    public StaffBean selectedStaff;
    /**
     * Copied from the order in setArguments; sent with every request and used to ignore socket
     * pushes for other orders.
     */
    public long orderId;
    /**
     * "ONLINE" switches the fragment into online mode via isOnline(); also passed to requests and
     * listener callbacks.
     */
    public String dispatchType;
    public OrderBean order;
    public boolean isDispatched;//是否已经指派过人员
    public StaffStatusChangeListener statusChangeListener;
    public WorkerInfoView.PhoneClickListener workerOptionListener;
    public OrderFlowStaffView.FlowStaffActionListener actionListener;
    public OrderAggregateReasonDialog reasonDialog;
    public String reason;
    /**
     * Only the staff-list call is kept here, so onHiddenChanged can cancel it.
     */
    public Call request;//员工列表的请求
    /**
     * Ensures the already-dispatched staff member is fetched only once, after the first successful
     * list load.
     */
    public boolean firstLoadPending = true;
    /**
     * Set by the toggle in staffView and sent unchanged with dispatchTask.
     */
    public boolean forceDispatch = false;//指派的时候，是否要强制指派

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and returned as the fragment's root.
        View rootView = inflater.inflate(R.layout.order_layout_staff_dispatch, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void initViews(View rootView) {
        staffView = rootView.findViewById(R.id.staff_view);
        workerView = staffView.getWorkerView();
        headerLayout = rootView.findViewById(R.id.header_layout);
        staffLayout = rootView.findViewById(R.id.staff_layout);
        searchLayout = rootView.findViewById(R.id.search_layout);
        loadingView = rootView.findViewById(R.id.head_staff_view);
        statusTextView = rootView.findViewById(R.id.tv_online_status);
        progressBar = rootView.findViewById(R.id.progress_loading);
        searchView = rootView.findViewById(R.id.searchView);
        searchView.setEnable(false);
        // Online and offline modes use different search hint texts.
        if (isOnline()) {
            searchView.setHintText(R.string.input_search_hint_staff_online);
        } else {
            searchView.setHintText(R.string.input_search_hint_staff);
        }
        listView = rootView.findViewById(R.id.list_view);
        // The list shows one fetch only: no pull, refresh or load-more in any state.
        listView.setEmptyCanPull(false);
        listView.setErrorCanPull(false);
        listView.setLoadMoreEnable(false);
        listView.setRefreshEnable(false);
        listView.setEmptyText(R.string.empty_staff);
        // Starts at full height because the search box is not yet accounted for.
        adjustListHeight(false);

        recyclerView = listView.getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(DecorationFactory.createColoredDivider(getActivity()));
        reasonDialog = new OrderAggregateReasonDialog();
        // dispatchType must already be set by setArguments here, or staffView gets null.
        staffView.setDispatchType(dispatchType);
    }


    /**
     * 列表高度：屏幕高度减去标题栏和 42dp，搜索框显示时再减去搜索框高度
     */
    public final void adjustListHeight(boolean isSearchShow) {
        if (isSearchShow) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) listView.getLayoutParams();
            lp.height = ScreenUtils.getScreenHeight(getActivity()) - ScreenUtils.getActionBarHeight(getActivity()) - (searchView.getMeasuredHeight()) - ScreenUtils.dp2px(getActivity(), 42f);
            listView.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) listView.getLayoutParams();
            lp.height = ScreenUtils.getScreenHeight(getActivity()) - ScreenUtils.getActionBarHeight(getActivity()) - ScreenUtils.dp2px(getActivity(), 42f);
            listView.setLayoutParams(lp);
        }
    }

    @Override
    public void initListeners() {
        staffList = new ArrayList<>();
        allStaffList = new ArrayList<>();
        // The adapter holds staffList itself, so later code edits that list and then passes it
        // back through adapter.b.
        adapter = new RecyclerViewAdapter(getActivity(), staffList, R.layout.order_item_worker_info,
                new expand.adapter.HolderBinder<StaffBean>() {
                    @Override
                    public void onBindViewHolder(RecyclerViewViewHolder holder, int position, StaffBean t) {
                        WorkerInfoView workerInfoView = (WorkerInfoView) holder.getView(R.id.item_view);
                        // Online mode binds the status variant of the card; offline mode binds
                        // plain staff info.
                        if (isOnline()) {
                            workerInfoView.bindStaffStatus(t, false, workerOptionListener);
                        } else {
                            workerInfoView.bindStaff(t, workerOptionListener);
                        }
                        // selectStaff runs first, so the count reported is after the clicked
                        // person was removed; with 5 staff the listener gets 4.
                        holder.itemView.setOnClickListener(v -> {
                            selectStaff(t);
                            if (statusChangeListener != null) {
                                statusChangeListener.onStaffClicked(t, staffList.size());
                            }
                        });
                    }
                });
        recyclerView.setAdapter(adapter);

        // The loading placeholder and the loading status text are set before the request goes out.
        setLoadingState(true);
        loadingView.setVisibility(View.VISIBLE);
        if (null != statusChangeListener) {
            statusChangeListener.onReset();
        }
        if (isOnline()) {
            statusTextView.setText(R.string.staff_status_loading_online);
        } else {
            statusTextView.setText(R.string.staff_status_loading);
        }
        loadStaffList();
    }

    @Override
    public void initData() {
        // Opens the search screen with request code 102; the chosen staff comes back through
        // onActivityResult.
        searchView.setOnClickListener(v -> {
            ((OrderFlowActivity) getActivity()).collapseSheet();
            Intent intent = new Intent(getActivity(), OrderSearchDispatchStaffActivity.class);
            intent.putExtra("ORDER_ID", orderId);
            intent.putExtra("DISPATCH_TYPE", dispatchType);
            startActivityForResult(intent, 102);
        });

        actionListener =
                new OrderFlowStaffView.FlowStaffActionListener() {
                    // Undoes a dispatch on screen: hides the worker panel, zeroes and stops the
                    // timer, restores the full list, and tells the listener that nobody is
                    // dispatched.
                    @Override
                    public void onReleaseClick() {
                        listView.setVisibility(View.VISIBLE);
                        updateStaffView(false, false);
                        staffView.setCountingTime(0);
                        staffView.stopCounting();
                        // If allStaffList is empty, staffList is left as it is and the adapter is
                        // not refreshed.
                        if (null != allStaffList && !allStaffList.isEmpty()) {
                            staffList.clear();
                            staffList.addAll(allStaffList);
                            adapter.b(staffList);
                        }
                        if (null != statusChangeListener) {
                            statusChangeListener.onDispatchedStaffChanged(null);
                        }
                        // A count of 0 reaches the listener as onStaffListCleared rather than
                        // onCountChanged.
                        if (staffList.isEmpty()) {
                            updateStaffCount(0);
                        } else {
                            updateStaffCount(staffList.size());
                        }
                        isDispatched = false;
                    }

                    @Override
                    public void onToggle(boolean checked) {
                        forceDispatch = checked;
                    }

                    @Override
                    public void onDispatchClick() {
                        if (selectedStaff == null) {
                            return;
                        }
                        if (OrderPolicy.canReassignAggregate(getActivity(), order, selectedStaff)) {
                            reasonDialog.showDialog(getParentFragmentManager());
                        } else {
                            dispatchStaff("");
                        }
                    }
                };
        staffView.setOnOptionClickListener(actionListener);
        reasonDialog.setOnOptionClickListener(new OrderAggregateReasonDialog.OnOptionClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOptionSelected(String option) {
                reason = option;
                if (TextUtils.isEmpty(reason)) {
                    reason = "";
                }
                dispatchStaff(reason);
            }
        });
    }


    /**
     * Appends results to both lists without clearing them, so callers clear first; refreshOnShow
     * does so, and initListeners starts with fresh lists.
     */
    public final void loadStaffList() {


        HttpManager.requestForFragment(this, new ResponseCallback<ResponseBean<List<StaffBean>>>() {

            @Override
            public void onError(Exception e) {
                setLoadingState(false);
                if (statusChangeListener != null) {
                    statusChangeListener.onStaffListCleared(dispatchType);
                }
                // Errors with code -3 produce no toast; every other error is shown as a toast.
                if (e != null && ((ApiException) e).getCode() != -3) {
                    ToastUtils2.showToastText(getActivity(), e.getMessage());
                }
            }

            @Override
            public Call createCall() {
                // Stored in request so that hiding the fragment can cancel this call.
                request = HttpManager.<MerchantTaskApi>createService(MerchantTaskApi.class)
                        .getDispatchPersons(orderId, "", dispatchType);
                return request;
            }

            @Override
            public void onSuccess(ResponseBean<List<StaffBean>> result) {
                List<StaffBean> list = result.getData();
                // A null or empty result adds nothing, but the listener and adapter are still
                // updated.
                if (list != null && !list.isEmpty()) {
                    staffList.addAll(list);
                    allStaffList.addAll(list);
                }
                if (statusChangeListener != null) {
                    statusChangeListener.onStaffListLoaded(dispatchType, allStaffList);
                }
                adapter.b(staffList);
                // An empty list gives the failed/empty loading state with count 0; a non-empty
                // list gives the null state, which hides the loader and shows the list.
                if (staffList.isEmpty()) {
                    setLoadingState(false);
                    updateStaffCount(0);
                } else {
                    setLoadingState(null);
                    loadingView.setVisibility(View.GONE);
                    updateStaffCount(staffList.size());
                }

                // Only on the first load: if the fragment was created with IS_DISPATCHED, the
                // current dispatched staff is fetched. Later reloads skip this step.
                if (firstLoadPending) {
                    if (isDispatched) {
                        loadDispatchedStaff();
                    }
                    firstLoadPending = false;
                }

            }
        });
    }

    public void onDispatchStateChanged(boolean succeed) {

    }

    /**
     * Routes a zero count to onStaffListCleared and any other count to onCountChanged; nothing
     * happens without a listener.
     */
    public void updateStaffCount(int count) {
        if (null != statusChangeListener) {
            if (count == 0) {
                statusChangeListener.onStaffListCleared(dispatchType);
            } else {
                statusChangeListener.onCountChanged(dispatchType, count);
            }
        }
    }

    /**
     * Counts the full server list, not the displayed one, which may exclude the selection.
     */
    public int getStaffCount() {
        if (null == allStaffList || allStaffList.isEmpty()) {
            return 0;
        }
        return allStaffList.size();
    }

    /**
     * Sends the request, then marks the local status DISPATCHING and shows it before any response
     * arrives; the listener learns of the new dispatched staff right away.
     */
    public final void dispatchStaff(String reason) {
        if (selectedStaff == null) {
            return;
        }
        requestDispatch(reason);
        selectedStaff.setDispatchStatus("DISPATCHING");
        staffView.setDispatchedStatus(selectedStaff.getDispatchStatus());
        if (null != statusChangeListener) {
            statusChangeListener.onDispatchedStaffChanged(selectedStaff);
        }
    }


    /**
     * Rebuilds staffList from allStaffList and drops the first entry whose id matches the
     * selection; e.g. all=[A(1),B(2),C(3)] with B selected gives [A,C]. If no id matches, the full
     * list is shown.
     */
    public final void removeSelectedFromList() {
        if (null == selectedStaff) {
            return;
        }
        staffList.clear();
        staffList.addAll(allStaffList);
        int count = staffList.size();
        if (count == 0) {
            adapter.b(staffList);
            return;
        }
        for (int i = 0; i < count; i++) {
            if (staffList.get(i).getId() == selectedStaff.getId()) {
                staffList.remove(i);
                break;
            }
        }
        adapter.b(staffList);
    }

    public final void resetStaffList() {
        staffList.clear();
        staffList.addAll(allStaffList);
        adapter.b(staffList);
    }

    /**
     * Sets the selection without touching the list or panel layout, and only refreshes the
     * distance on the worker card; null just clears selectedStaff.
     */
    public void updateWorkerInfo(StaffBean worker) {
        this.selectedStaff = worker;
        if (worker == null) {
            return;
        }
        workerView.setDistanceStatus(worker);
    }

    /**
     * 显示这个界面的时候调用刷新
     */
    public void refreshOnShow(Boolean realIsOnline) {
        if (realIsOnline != null && realIsOnline && isOnline()) {
            loadDispatchedStaff();
        } else if (!isDispatched) {
            if (staffList != null) {
                staffList.clear();
                allStaffList.clear();
                setLoadingState(true);
                loadStaffList();
            }
        }
    }


    public final void loadDispatchedStaff() {
        HttpManager.requestForFragment(this, new ResponseCallback<ResponseBean<List<StaffBean>>>() {
            @Override
            public Call createCall() {
                return HttpManager.<MerchantTaskApi>createService(MerchantTaskApi.class).getDispatchStatus(orderId);
            }

            @Override
            public void onSuccess(ResponseBean<List<StaffBean>> result) {
                List<StaffBean> list = result.getData();
                if (list == null || list.isEmpty()) {
                    return;
                }
                // The last entry of the result is treated as the current dispatched person; an
                // empty result leaves the screen unchanged.
                StaffBean dispatchStaff = list.get(list.size() - 1);

                //处理计时
                long durationTime = OrderPolicy.getElapsedMillis(getActivity()) - dispatchStaff.getDispatchTime();
                if (durationTime >= 0) {
                    staffView.setCountingTime(durationTime);
                }

                // selectStaff sets selectedStaff and drops that person from the list before their
                // status is read on the next line.
                selectStaff(dispatchStaff);

                staffView.setDispatchedStatus(selectedStaff.getDispatchStatus());
                // Unlike selectStaff's own call, this one shows the dispatch info on the card.
                updateStaffView(true, true);
                isDispatched = true;
                // In online mode this hides the list once dispatched.
                updateListVisibility();
                //通知外部指派信息改变
                if (statusChangeListener != null) {
                    statusChangeListener.onDispatchedStaffChanged(dispatchStaff);
                }
            }

            @Override
            public void onError(Exception e) {
                // No toast once the activity is gone or finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                ToastUtils2.showToastText(getActivity(), e.getMessage());
            }
        });
    }

    /**
     * Reports the dispatch event and shows the activity's progress dialog; both callbacks dismiss
     * it.
     */
    public final void requestDispatch(String reason) {
        if (getActivity() == null) {
            return;
        } else if (selectedStaff == null) {
            return;
        }
        EventReporter.sendEvent("订单管理", "派单");
        ((OrderFlowActivity) getActivity()).showProgressDialog();


        HttpManager.requestForFragment(this, new ResponseCallback<ResponseBean>() {
            @Override
            public Call createCall() {
                // selectedStaff is read when the call is created, so that staff member's id is the
                // one sent.
                return HttpManager.<MerchantTaskApi>createService(MerchantTaskApi.class)
                        .dispatchTask(orderId, selectedStaff.getId(), dispatchType, reason, forceDispatch);
            }

            @Override
            public void onSuccess(ResponseBean result) {
                // Online mode updates the panel in place; offline mode asks the activity to reload
                // the order instead.
                if (isOnline()) {
                    updateStaffView(true, true);
                } else {
                    if ((OrderFlowActivity) getActivity() != null) {
                        ((OrderFlowActivity) getActivity()).refreshOrderData();
                    }
                }
                isDispatched = true;
                updateListVisibility();
                if ((OrderFlowActivity) getActivity() != null) {
                    {
                        ((OrderFlowActivity) getActivity()).dismissProgressDialog();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if ((OrderFlowActivity) getActivity() != null) {
                    ((OrderFlowActivity) getActivity()).dismissProgressDialog();
                }
                ToastUtils2.showToastText(getActivity(), e.getMessage());
            }
        });

    }

    public void updateListVisibility() {
        if (null == recyclerView) {
            return;
        }
        // Only hides the list, and only in online mode, when nothing is rendered or a dispatch
        // exists; it never shows the list.
        if (isOnline() && (recyclerView.getChildCount() == 0 || isDispatched)) {
            listView.setVisibility(View.GONE);
        }
    }

    public final boolean isOnline() {
        return "ONLINE".equals(dispatchType);
    }

    /**
     * 更新指派信息
     */
    public void updateStaffView(boolean showWorkerView, boolean showInfo) {
        if (staffView == null) {
            return;
        }
        if (showWorkerView) {
            staffView.setVisibility(View.VISIBLE);
            if (isOnline()) {
                workerView.bindStaffStatus(selectedStaff, showInfo, workerOptionListener);
            } else {
                workerView.bindStaff(selectedStaff, workerOptionListener);
            }
            // This overload takes the boolean showInfo, while other calls pass the staff's status
            // string.
            staffView.setDispatchedStatus(showInfo);
            setLayoutState(true);
        } else {
            staffView.setVisibility(View.GONE);
            setLayoutState(false);
        }
    }

    /**
     * 设置界面布局颜色变化
     */
    public final void setLayoutState(boolean isDispatching) {
        if (isDispatching) {
            headerLayout.setBackgroundResource(R.color.colorWhite);
            staffLayout.setBackgroundResource(R.drawable.bg_shadow_border);
            searchLayout.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            recyclerView.setBackgroundResource(R.drawable.bg_dispatch_staff_list);
        } else {
            headerLayout.setBackgroundResource(R.drawable.bg_shadow_border);
            staffLayout.setBackgroundResource(R.color.colorWhite);
            searchLayout.setBackgroundResource(R.color.colorWhite);
            searchLayout.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
            recyclerView.setBackgroundResource(R.color.colorWhite);
        }
    }

    /**
     * Used by setLoadingState: the loading and failed states pass true, and the loaded state
     * passes false.
     */
    public final void setHeaderBackground(boolean isStart) {
        if (isStart) {
            headerLayout.setBackgroundResource(R.color.colorWhite);
            searchLayout.setBackgroundResource(R.drawable.bg_shadow_border);
            recyclerView.setBackgroundResource(R.drawable.bg_dispatch_staff_list);
        } else {
            headerLayout.setBackgroundResource(R.drawable.bg_shadow_border);
            searchLayout.setBackgroundResource(R.color.colorWhite);
            recyclerView.setBackgroundResource(R.color.colorWhite);
        }
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        dispatchType = args.getString("DISPATCH_TYPE");
        isDispatched = args.getBoolean("IS_DISPATCHED", false);
        order = (OrderBean) args.getSerializable("ORDER");
        orderId = order.getId();
    }

    /**
     * 员工列表加载状态
     *
     * @param isLoading true 正在加载，false 加载失败或无数据，null 加载完成且有数据
     */
    public void setLoadingState(Boolean isLoading) {
        if (null == isLoading) {
            loadingView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            statusTextView.setVisibility(View.GONE);
            setHeaderBackground(false);
            listView.setVisibility(View.VISIBLE);
        } else if (isLoading) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startLoading();
            progressBar.setVisibility(View.VISIBLE);
            statusTextView.setVisibility(View.GONE);
            setHeaderBackground(true);
            listView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.stopLoading();
            progressBar.setVisibility(View.GONE);
            statusTextView.setVisibility(View.VISIBLE);
            setHeaderBackground(true);
            listView.setVisibility(View.GONE);
        }
    }

    public StaffBean getSelectedStaff() {
        return selectedStaff;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 102 matches the request code used by the search box; any other result is ignored.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            selectStaff((StaffBean) data.getSerializableExtra("SELECTED_STAFF"));
        }
    }

    /**
     * null restores the full list and hides the panel. A staff member is shown in the panel
     * without dispatch info and removed from the list, and the list is hidden if that empties it.
     * Both paths scroll back to the top.
     */
    public void selectStaff(StaffBean staff) {
        selectedStaff = staff;
        if (staff == null) {
            updateStaffView(false, false);
            adjustListHeight(false);
            resetStaffList();
            listView.setVisibility(View.VISIBLE);
        } else {
            updateStaffView(true, false);
            adjustListHeight(true);
            removeSelectedFromList();
            if (staffList.size() == 0) {
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
            }

        }
        scrollToTop();
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void setWorkerInfoViewOptionClickListener(WorkerInfoView.PhoneClickListener listener) {
        workerOptionListener = listener;
    }

    /**
     * 当前员工操作改变监听
     */
    public void setOnStaffStatusChangeListener(StaffStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    /**
     * Lets the host follow list loading, counts, clicks and dispatch changes, each tagged with the
     * dispatch type where relevant.
     */
    public interface StaffStatusChangeListener {
        void onReset();

        void onCountChanged(String dispatchType, int count);

        void onStaffListLoaded(String dispatchType, List<StaffBean> list);

        void onStaffListCleared(String dispatchType);

        void onStaffClicked(StaffBean staffBean, int count);

        void onDispatchedStaffChanged(StaffBean selectedStaff);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SocketOrderRecord message) {
        if (message.getOrderId() != orderId) { //过滤其他订单推送
            return;
        }
        switch (message.getOrderNo()) {
            case "REQUEST_DISPATCH_STATUS":
                if (message.getDispatchResponse() != null && staffView != null && selectedStaff != null &&
                        message.getDispatchResponse().getPersonId() == selectedStaff.getId()) {
                    selectedStaff.setDispatchStatus(message.getDispatchResponse().getMessage());
                    staffView.setDispatchedStatus(selectedStaff.getDispatchStatus());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistering in onDestroy, so pushes arrive for the
        // fragment's whole lifetime, including while it is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing refreshes the list; hiding cancels any staff-list request still in flight.
        if (!hidden) {
            refreshOnShow(null);
        } else {
            HttpManager.cancelRequest(getActivity(), request);
            request = null;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the staff view, releases the reason dialog and unregisters from the event bus.
        super.onDestroy();
        if (staffView != null) {
            staffView.reset();
        }
        if (reasonDialog != null) {
            reasonDialog.onDestroy();
        }
        request = null;
        EventBus.getDefault().unregister(this);
    }

}
