/*
 * Runs the handling screen for one order: a Baidu map sits above a draggable bottom sheet, and the
 * sheet's fragments show either the order case or a staff-dispatch list. The order is loaded by id
 * from the intent on every resume, on the refresh button and on socket events. Each load passes
 * through refreshOrderView, which rebuilds the tabs, header, appointment bar, notices and map
 * overlays, or hands off to the detail screen. The tab, sheet, marker and fragment listeners all
 * read and change shared state: the tab set, the sheet peek height, the selected staff and the
 * dispatch lock. Actions from the case fragment, the overflow popup and lazily built dialogs end
 * in task API requests, whose results either refresh the view or close the screen.
 */
package com.dradavel.boss.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.dradavel.boss.R;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.basic.view.SlideBehavior;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.model.OrderStatus;
import com.dradavel.boss.order.model.OrderTrackBean;
import com.dradavel.boss.order.model.StaffBean;
import com.dradavel.boss.order.view.OrderAppointDialog;
import com.dradavel.boss.order.view.OrderCancelDialog;
import com.dradavel.boss.order.view.OrderChangeDispatchDialog;
import com.dradavel.boss.order.view.OrderEditMilesView;
import com.dradavel.boss.order.view.OrderFlowCaseHeadView;
import com.dradavel.boss.order.view.OrderRescueDialog;
import com.dradavel.boss.order.view.OrderRescueFailureDialog;
import com.dradavel.boss.order.view.OrderRescueReleaseDialog;
import com.dradavel.boss.order.view.OrderRewindDialog;
import com.dradavel.boss.order.view.OrderWeatherTagDialog;
import com.dradavel.boss.order.view.TaskNoticeDialog;
import com.dradavel.boss.order.view.TaskNoticeView;
import com.dradavel.boss.profile.model.UserBean;
import com.dradavel.boss.staff.view.WorkerInfoView;
import com.google.android.material.tabs.TabLayout;

import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.ToastUtils2;
import app.core.LogCleaner;
import app.net.tracking.EventReporter;
import app.notice.PhoneDialer;
import app.map.overlay.MapOverlayUtil;
import app.map.overlay.route.RouteHelper;
import app.order.dispatch.OrderPolicy;
import app.order.ui.OrderActionPopup;
import app.order.ui.OrderMileageDialog;
import app.callback.ResponseCallback;
import app.http.HttpManager;
import app.task.api.MerchantTaskApi;
import app.util.JsonUtils;
import e.d.a.p.socketorder.SocketOrderRecord;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class OrderFlowActivity extends BaseActivity implements View.OnClickListener {
    private boolean firstShow = true;   // 是否首次显示地图
    private boolean dispatchLocked;     // 派工锁定

    /**
     * Number of the last call placed; kept so that onRequestPermissionsResult can dial it again
     * for request code 1, which every dial in this class uses.
     */
    private String phoneNumber;

    private CoordinatorLayout coordinatorLayout;
    private View statusBarSpacer;
    private View maskView;
    private NestedScrollView sheetScrollView;
    private FrameLayout contentFrame;
    private ImageButton locateButton;
    private ImageButton refreshButton;
    private ImageView collapseView;
    private TextView tipView;
    private TaskNoticeView taskNoticeView;
    private OrderEditMilesView editMilesView;
    private ConstraintLayout bottomLayout;
    private LinearLayout appointmentLayout;
    private TextView appointmentText;

    private ConfirmDialog alertDialog;
    private TabLayout tabLayout;
    private SlideBehavior sheetBehavior;
    /**
     * Offset seen on the previous onSlide call; comparing against it shows whether the sheet is
     * moving toward smaller offsets.
     */
    private float slideOffset;
    /**
     * Set once the map mode has been switched during a drag, so it switches only once per
     * crossing; cleared at offset 0, at offset 1 or inside the 0.86–0.87 band.
     */
    private boolean sheetDragging;
    private MapView mapView;
    private BaiduMap baiduMap;
    private Overlay locationOverlay;
    private Overlay destinationOverlay;
    private Overlay staffStartOverlay;
    private Overlay staffEndOverlay;
    private Overlay lastPointOverlay;
    private Overlay firstPointOverlay;
    /**
     * Staff marker or distance tip marker for the current route; planStaffRoute and drawStaffTrack
     * replace it and clearRouteOverlay removes it.
     */
    private Overlay routeOverlay;
    /**
     * Rebuilt for every found route and kept so that clearRouteOverlay can erase the drawn line.
     */
    private RouteHelper routeHelper;
    /**
     * Staff markers for the loaded staff list; clearTrackOverlays creates the list lazily and must
     * run before anything is added.
     */
    private List<Overlay> trackOverlays;
    /**
     * Track points kept in the order received; requestTrack appends to it and treats the last
     * element as the newest.
     */
    private List<OrderTrackBean> trackList;
    private OrderFlowCaseFragment caseFragment;
    /**
     * Created the first time the manage-dispatch tab is selected, with DISPATCH_TYPE ONLINE; this
     * is the fragment that marker clicks and reloadOrder work with.
     */
    private OrderFlowStaffDispatchFragment offlineDispatchFragment;
    /**
     * Created the first time the online-call tab is selected, with DISPATCH_TYPE OFFLINE.
     */
    private OrderFlowStaffDispatchFragment onlineDispatchFragment;
    private OrderBean order;
    private OrderFlowCaseHeadView caseHeadView;
    private OrderActionPopup dispatchPopup;
    private OrderAppointDialog appointDialog;
    private OrderChangeDispatchDialog changeDispatchDialog;
    private OrderCancelDialog cancelDialog;
    private TaskNoticeDialog taskNoticeDialog;
    private OrderWeatherTagDialog weatherTagDialog;
    private OrderRescueDialog rescueDialog;
    private OrderRescueFailureDialog rescueFailureDialog;
    private OrderRescueReleaseDialog rescueReleaseDialog;
    private OrderRewindDialog rewindDialog;
    private OrderMileageDialog mileageDialog;
    /**
     * Values last parsed from the mileage dialog; trailerMiles is null when the trailer field was
     * left empty.
     */
    private java.lang.Double processMiles;
    private java.lang.Double trailerMiles;
    /**
     * Read from the ORDER_ID extra; 0 means no id, and reloadOrder then does nothing.
     */
    private long orderId;
    /**
     * Staff whose driving route is drawn; set from list clicks, map markers or the dispatched
     * staff, and cleared on every tab switch.
     */
    private StaffBean selectedStaff;

    /**
     * A single instance shared by both dispatch fragments, built the first time
     * initStaffDispatchListener is called.
     */
    private OrderFlowStaffDispatchFragment.StaffStatusChangeListener staffDispatchListener;
    private WorkerInfoView.PhoneClickListener workerCallListener;

    /**
     * Binds the views and builds the sheet, map, case tab and case fragment; initOptionListeners
     * needs tabLayout, sheetBehavior and caseFragment from here, so this must run before initData.
     */
    @Override
    public void initView() {
        this.setLeftIcon(R.drawable.ico_back);
        this.maskView = this.findViewById(R.id.view_map_mask_flow);
        this.coordinatorLayout = this.findViewById(R.id.coordinator_layout);
        this.caseHeadView = this.findViewById(R.id.ofa_hcf_head_case);
        this.appointmentLayout = this.findViewById(R.id.ll_appointment);
        this.appointmentText = this.findViewById(R.id.tv_appointment_info);
        this.sheetScrollView = this.findViewById(R.id.nsv_content_case);
        this.contentFrame = this.findViewById(R.id.fl_content_flow);
        // The sheet cannot be hidden and starts in state 4, the state that the collapse button and
        // tab switches return to.
        this.sheetBehavior = SlideBehavior.attach(this.sheetScrollView);
        this.sheetBehavior.setHideable(false);
        this.sheetBehavior.setState(4);
        this.collapseView = this.findViewById(R.id.iv_collapse_flow);
        this.tipView = this.findViewById(R.id.tv_tip_flow);
        this.editMilesView = this.findViewById(R.id.oemv_mileage);
        this.refreshButton = this.findViewById(R.id.ib_refresh_task);
        this.locateButton = this.findViewById(R.id.ib_locate_task);

        //设置顶部导航栏高度
        final int statusHeight = getStatusBarHeight(this);
        this.statusBarSpacer = this.findViewById(R.id.sv_status_bar);
        // The spacer takes the status bar height only when that height is known and the layout has
        // the spacer view.
        if (statusHeight > 0 && statusBarSpacer != null) {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) statusBarSpacer.getLayoutParams();
            layoutParams.height = statusHeight;
            statusBarSpacer.setLayoutParams(layoutParams);
        }

        this.bottomLayout = this.findViewById(R.id.cl_slot);
        this.taskNoticeView = this.findViewById(R.id.tnv_action_flow);
        this.taskNoticeDialog = new TaskNoticeDialog();
        // initTabs calls setSheetPeekState, which returns early while sheetBehavior is null, so
        // the sheet must be attached first.
        this.initMap();
        this.initTabs();

        // The case fragment goes into fl_frag_base; the dispatch fragments are added to the same
        // container later, and show/hide switches between them.
        this.caseFragment = new OrderFlowCaseFragment();
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fl_frag_base, this.caseFragment);
        ft.show(this.caseFragment);
        ft.commit();
    }

    /**
     * Maps a peek code to a height: 0 is middle, 1 is data, 2 is calling, and any other value is
     * the case height (callers pass 3). A null slide leaves dragging as it was. For example, (1,
     * false) applies ofa_height_sheet_data and stops the sheet from being dragged.
     */
    private void setSheetPeekState(int peek, Boolean slide) {
        if (sheetBehavior == null) {
            return;
        }
        int unitHeightId;
        switch (peek) {
            case 0:
                unitHeightId = R.dimen.ofa_height_sheet_middle;
                break;
            case 1:
                unitHeightId = R.dimen.ofa_height_sheet_data;
                break;
            case 2:
                unitHeightId = R.dimen.ofa_height_sheet_calling;
                break;
            default:
                unitHeightId = R.dimen.ofa_height_sheet_case;
                break;
        }
        sheetBehavior.setPeekHeight(getResources().getDimensionPixelSize(unitHeightId));
        if (slide != null) {
            sheetBehavior.setDraggable(slide);
        }
    }

    @Override
    public void initListeners() {
        // orderId is assigned from the intent (0 when the extra is missing) and passed to
        // watchOrder; onDestroy passes the same id to unwatchOrder.
        OrderPolicy.watchOrder(this.orderId = this.getIntent().getLongExtra("ORDER_ID", 0L));
        LogCleaner.saveLogWithTag(this.getHostContext(), "OrderFlow", "" + this.orderId);
    }

    @Override
    public void initData() {
        // The number is stored before dialing so that the permission callback can redial it with
        // the same request code 1.
        this.workerCallListener = (String phone) -> {
            OrderFlowActivity.this.phoneNumber = phone;
            PhoneDialer.dialWithRequestCode(this.getHostContext(), OrderFlowActivity.this.phoneNumber, 1);
        };

        this.initOptionListeners();
    }

    /**
     * Wires the tab switching, the sheet slide and state callbacks, the case fragment actions and
     * the button clicks; the anonymous listeners all act on the activity's shared fields.
     */
    private void initOptionListeners() {
        this.tabLayout.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Selections made before the first order load are ignored, so no dispatch
                        // fragment is ever built without an ORDER argument.
                        if (order == null) {
                            return;
                        }
                        // Every switch drops the selected staff and its route and returns the
                        // sheet to state 4 before another fragment is shown.
                        clearSelectedStaff();
                        OrderFlowActivity.this.sheetBehavior.setState(4);
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        // Each tag holds the string resource id set in initTabs or updateTabs, so
                        // the cases compare those ids.
                        switch ((Integer) tab.getTag()) {
                            case R.string.ofa_tab_order_case:
                                ft.show(OrderFlowActivity.this.caseFragment);
                                hideFragment(ft, offlineDispatchFragment);
                                hideFragment(ft, onlineDispatchFragment);
                                // A lone case tab leaves the map as it is; when dispatch tabs
                                // exist, coming back to the case tab redraws the order and
                                // destination markers.
                                if (tabLayout.getTabCount() != 1) {
                                    showOrderLocation();
                                }
                                tipView.setVisibility(View.GONE);
                                // Three tabs means dispatch is available, so the middle height
                                // (code 0) is used; a single case tab uses the case height.
                                if (tabLayout.getTabCount() == 3) {
                                    setSheetPeekState(0, true);
                                } else {
                                    setSheetPeekState(3, true);
                                }
                                break;
                            case R.string.ofa_tab_online_call:
                                // Built once and reused on later selections; it shares the same
                                // staff listener and call listener as the other dispatch fragment.
                                if (onlineDispatchFragment == null) {
                                    onlineDispatchFragment = new OrderFlowStaffDispatchFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("ORDER", order);
                                    bundle.putString("DISPATCH_TYPE", "OFFLINE");

                                    onlineDispatchFragment.setArguments(bundle);
                                    onlineDispatchFragment.setWorkerInfoViewOptionClickListener(workerCallListener);
                                    initStaffDispatchListener();
                                    onlineDispatchFragment.setOnStaffStatusChangeListener(staffDispatchListener);

                                    ft.add(R.id.fl_frag_base, onlineDispatchFragment);
                                }
                                ft.show(OrderFlowActivity.this.onlineDispatchFragment);
                                hideFragment(ft, caseFragment);
                                hideFragment(ft, offlineDispatchFragment);
                                // selectedStaff was cleared above, so this call only removes the
                                // old route overlay.
                                planStaffRoute();
                                // Markers from the manage-dispatch staff list are removed while
                                // this tab is shown.
                                clearTrackOverlays();
                                tipView.setVisibility(View.GONE);
                                break;
                            case R.string.ofa_tab_manage_dispatch:
                                // When a dispatched staff is locked, the data height comes back
                                // and dragging is turned off.
                                restorePeekState();
                                if (offlineDispatchFragment == null) {
                                    offlineDispatchFragment = new OrderFlowStaffDispatchFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("ORDER", order);
                                    bundle.putString("DISPATCH_TYPE", "ONLINE");
                                    // The IS_DISPATCHED flag is set for DISPATCHED orders only.
                                    if (order != null && "DISPATCHED".equals(order.getStatus())) {
                                        bundle.putBoolean("IS_DISPATCHED", true);
                                    }

                                    offlineDispatchFragment.setArguments(bundle);
                                    offlineDispatchFragment.setWorkerInfoViewOptionClickListener(workerCallListener);
                                    initStaffDispatchListener();
                                    offlineDispatchFragment.setOnStaffStatusChangeListener(staffDispatchListener);

                                    ft.add(R.id.fl_frag_base, offlineDispatchFragment);
                                }
                                ft.show(OrderFlowActivity.this.offlineDispatchFragment);
                                hideFragment(ft, caseFragment);
                                hideFragment(ft, onlineDispatchFragment);
                                // The fragment's own selection is copied back into selectedStaff,
                                // so returning to this tab redraws that staff's route.
                                selectedStaff = offlineDispatchFragment.getSelectedStaff();
                                planStaffRoute();
                                break;
                            default:
                                break;
                        }
                        // Commits even after state is saved, since tab changes can follow
                        // asynchronous loads.
                        ft.commitAllowingStateLoss();
                    }
                }
        );
        this.sheetBehavior.setSlideCallback(new SlideBehavior.SlideCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset, int newState) {
                // True when the offset has shrunk since the last call.
                boolean dragLeftFlag = OrderFlowActivity.this.slideOffset > slideOffset;
                // A drag rising past 0.87 switches the map out of full screen once, and one
                // falling below 0.86 switches it in once. For example, 0.80→0.90 with the flag
                // clear takes the third branch and calls setMapFullScreen(false); a following 0.92
                // does nothing until 0, 1 or the band clears the flag. Falling 0.95→0.90 with the
                // flag clear takes the second branch and changes nothing. Exactly 0.86 or 0.87
                // matches no branch.
                if (slideOffset == 0 || slideOffset == 1 || (slideOffset < 0.87f && slideOffset > 0.86f)) {
                    sheetDragging = false;
                } else if (slideOffset > 0.87f && !sheetDragging && dragLeftFlag) {
                    sheetDragging = false;
                } else if (slideOffset > 0.87f && !sheetDragging) {
                    sheetDragging = true;
                    setMapFullScreen(false);
                } else if (slideOffset < 0.86f && !sheetDragging) {
                    sheetDragging = true;
                    setMapFullScreen(true);
                }
                OrderFlowActivity.this.slideOffset = slideOffset;
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // In state 3 the map is paused, the bottom slot is hidden and both fragments get
                // onDispatchStateChanged(true); every other state resumes the map and turns full
                // screen and dragging back on.
                if (newState == 3) {
                    if (mapView != null) {
                        mapView.onPause();
                    }
                    setMapFullScreen(false);
                    bottomLayout.setVisibility(View.GONE);
                    setDispatchFragmentsFlag(true);
                } else {
                    // Only state 4 scrolls the lists to the top, shows the bottom slot and sends
                    // onDispatchStateChanged(false).
                    if (newState == 4) {
                        resetDispatchFragments();
                        bottomLayout.setVisibility(View.VISIBLE);
                        setDispatchFragmentsFlag(false);
                    }
                    if (mapView != null) {
                        mapView.onResume();
                    }
                    setMapFullScreen(true);
                    setSheetDraggable(true);
                }
            }
        });

        this.caseFragment.setOnOptionClickListener(new OrderFlowCaseFragment.OrderOptionListener() {
            @Override
            public void onSlideChecked(boolean checked) {
                // While the slider is checked the sheet can't be dragged; unchecking it allows
                // dragging again.
                setSheetDraggable(!checked);
            }

            @Override
            public void onStartService() {
                // The new status is sent as TELEPHONE here and as PROCESSING below; a success
                // refreshes the whole view.
                requestUpdateStatus("TELEPHONE");
            }

            @Override
            public void onContinueService() {
                requestUpdateStatus("PROCESSING");
            }

            @Override
            public void onCancelOrder() {
                // Dials the order person's cellphone and sends no cancel request; when the order
                // has no person, nothing happens.
                if (order.getPerson() != null) {
                    phoneNumber = order.getPerson().getCellphone();
                    PhoneDialer.dialWithRequestCode(OrderFlowActivity.this.getHostContext(), phoneNumber, 1);
                }
            }

            @Override
            public void onProcessRequested() {
                // An overdue offline order needs mileage first: the slider is reset and the
                // mileage dialog opens instead of the rescue dialog.
                if (OrderPolicy.isOfflineOverdue(order)) {
                    caseFragment.resetSlider();
                    showEditMileageDialog();
                } else {
                    showRescueDialog();
                }
            }

            @Override
            public void setLoading(boolean show) {
                // The loading flag only shows or hides the mileage view.
                updateEditMiles(show);
            }

            @Override
            public void onCallClicked() {
                phoneNumber = order.getCellphone();
                PhoneDialer.dialWithRequestCode(OrderFlowActivity.this.getHostContext(), phoneNumber, 1);
            }

            @Override
            public void onConfirmClicked() {
                LogCleaner.saveLogWithTag(getHostContext(), "OrderFlow", "onClick accept");
                // The tap is logged before the request, so the log shows taps even when the
                // request never starts because order is null.
                acceptOrder();
            }
        });

        this.collapseView.setOnClickListener(this);
        this.refreshButton.setOnClickListener(this);
        this.locateButton.setOnClickListener(this);
        this.editMilesView.setOnEditListener(new OrderEditMilesView.OnEditListener() {
            @Override
            public void onEdit() {
                // Mileage can't be edited once the order is COMPLETED.
                if (!"COMPLETED".equals(order.getStatus())) {
                    showEditMileageDialog();
                }
            }
        });
        this.taskNoticeView.setOnClickListener(view -> {
            if (OrderFlowActivity.this.order == null) {
                return;
            }
            // Content is set on every tap, so the dialog shows the notices of the order loaded
            // most recently.
            OrderFlowActivity.this.taskNoticeDialog.setContent(OrderFlowActivity.this.order.getNotices());
            OrderFlowActivity.this.taskNoticeDialog.show(OrderFlowActivity.this.getSupportFragmentManager());
        });
    }

    /**
     * Does nothing when the sheet is already in state 4, so the lists are not scrolled back
     * without need.
     */
    public void collapseSheet() {
        if (sheetBehavior.getState() != 4) {
            sheetBehavior.setState(4);
            resetDispatchFragments();
        }
    }

    /**
     * Public wrapper around reloadOrder, the same reload that the refresh button runs.
     */
    public void refreshOrderData() {
        this.reloadOrder();
    }

    /**
     * Ignored unless the manage-dispatch tab is selected, since the tip belongs to that list.
     */
    public void setTipVisible(boolean show) {
        if (!isOnlineTabSelected()) {
            return;
        }
        if (!show) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 0 staff gives the calling height and a locked sheet, 1 gives the middle height and a locked
     * sheet, and more than 1 gives the middle height with dragging; a negative count changes
     * nothing.
     */
    private void updateSheetByCount(int count) {
        if (count == 0) {
            setSheetPeekState(2, false);
            return;
        }
        if (count == 1) {
            setSheetPeekState(0, false);
        }
        if (count > 1) {
            setSheetPeekState(0, true);
        }
    }

    /**
     * Builds the shared listener only once; each callback changes the sheet height, tip, lock or
     * route for the fragment that reported the change.
     */
    private void initStaffDispatchListener() {
        if (staffDispatchListener == null) {
            staffDispatchListener = new OrderFlowStaffDispatchFragment.StaffStatusChangeListener() {
                @Override
                public void onReset() {
                    // A reset falls back to the calling height and a locked sheet.
                    setSheetPeekState(2, false);
                }

                @Override
                public void onCountChanged(String subType, int count) {
                    // More than one staff gives the middle height with dragging, and exactly one
                    // gives the calling height, locked; a count of 0 keeps the current height.
                    if (count > 1) {
                        setSheetPeekState(0, true);
                    } else if (count == 1) {
                        setSheetPeekState(2, false);
                    }
                    setTipVisible(false);
                    // A count change from the ONLINE list releases the dispatch lock.
                    if ("ONLINE".equals(subType)) {
                        dispatchLocked = false;
                    }
                }

                @Override
                public void onStaffListLoaded(String subType, List<StaffBean> staffList) {
                    // Only ONLINE lists draw markers, and only while the manage-dispatch tab is
                    // shown; old markers are removed first, so an empty list leaves the map with
                    // no staff markers.
                    if (!"ONLINE".equals(subType) || !isOnlineTabSelected()) {
                        return;
                    }
                    clearTrackOverlays();
                    if (staffList == null || staffList.isEmpty()) {
                        return;
                    }
                    int size = staffList.size();
                    for (int i = 0; i < size; ++i) {
                        trackOverlays.add(MapOverlayUtil.addStaffMarker(getHostContext(), baiduMap, staffList.get(i)));
                    }
                }

                @Override
                public void onStaffListCleared(String subType) {
                    // An emptied list shows the tip and uses the calling height.
                    setSheetPeekState(2, false);
                    setTipVisible(true);
                    if ("ONLINE".equals(subType)) {
                        dispatchLocked = false;
                    }
                }

                @Override
                public void onStaffClicked(StaffBean selected, int flag) {
                    // A click collapses the sheet; flag 0 keeps it locked at the data height, and
                    // any other flag allows dragging.
                    sheetBehavior.setState(4);
                    resetDispatchFragments();
                    if (flag == 0) {
                        setSheetPeekState(1, false);
                    } else {
                        setSheetPeekState(1, true);
                    }

                    OrderFlowActivity.this.selectedStaff = selected;
                    planStaffRoute();
                }

                @Override
                public void onDispatchedStaffChanged(StaffBean selected) {
                    // A null staff means no one is dispatched: the lock is released and the route
                    // is removed. Otherwise the lock is set, and the route and data height appear
                    // only while the manage-dispatch tab is shown.
                    if (selected == null) {
                        dispatchLocked = false;
                        OrderFlowActivity.this.selectedStaff = null;
                        clearRouteOverlay();
                    } else {
                        dispatchLocked = true;
                        OrderFlowActivity.this.selectedStaff = selected;
                        if (isOnlineTabSelected()) {
                            planStaffRoute();
                            setSheetPeekState(1, false);
                        }
                    }
                }
            };
        }
    }

    /**
     * Draws a driving route from selectedStaff to the order location. It removes the old route
     * first and stops early when there is no staff, when the manage-dispatch tab is not selected
     * or when the order has no location; it assumes order is loaded.
     */
    private void planStaffRoute() {
        clearRouteOverlay();
        if (this.selectedStaff == null) {
            return;
        }
        if (!this.isOnlineTabSelected()) {
            return;
        }
        if (order.getLocation() == null) {
            return;
        }

        MapOverlayUtil.planDrivingRoute(baiduMap, selectedStaff,
                order.getLocation().getLatitude(), order.getLocation().getLongitude(),
                new MapOverlayUtil.RouteCallback() {
                    @Override
                    public void onRouteFound(DrivingRouteLine line) {
                        // A new helper is built for each found route and kept, so that
                        // clearRouteOverlay erases this line.
                        routeHelper = new RouteHelper(baiduMap);
                        routeHelper.setRouteLine(line);
                        routeHelper.draw();
                        if (offlineDispatchFragment != null && selectedStaff != null) {
                            // The route distance is divided by 1000 before formatting, so a
                            // distance of 12,500 is passed as 12.5; the card is updated only on
                            // the manage-dispatch fragment.
                            selectedStaff.setDistanceResult(OrderPolicy.formatDistanceKm(getHostContext(), line.getDistance() / 1000.0d));
                            offlineDispatchFragment.updateWorkerInfo(selectedStaff);
                        }
                        // Redraws the order and destination markers, which also zooms to them,
                        // before the staff marker is added.
                        showOrderLocation();
                        routeOverlay = MapOverlayUtil.showStaffLocation(OrderFlowActivity.this.getHostContext(), baiduMap, selectedStaff);
                        // The final zoom fits the route points together with the order, staff and
                        // destination markers.
                        MapOverlayUtil.zoomToOverlays(baiduMap, mapView.getWidth(), mapView.getHeight(),
                                MapOverlayUtil.toTrackPoints(line), locationOverlay, routeOverlay, OrderFlowActivity.this.destinationOverlay);
                    }

                    @Override
                    public void onRouteFailed() {
                        // When no route is found, the staff marker is still shown without a line.
                        routeOverlay = MapOverlayUtil.showStaffLocation(OrderFlowActivity.this.getHostContext(), baiduMap, selectedStaff);
                    }
                }
        );
    }

    /**
     * Draws the order overlays and track, and for ACCEPTED orders with at least one track point
     * also plans a route from the newest point to the order location.
     */
    private synchronized void drawStaffTrack() {
        if ("ACCEPTED".equals(order.getStatus()) && trackList != null && !trackList.isEmpty()) {
            // The last element is taken as the newest point, matching the order in which
            // requestTrack appends.
            final OrderTrackBean lastPoint = trackList.get(trackList.size() - 1);
            StaffBean tempBean = new StaffBean();
            tempBean.setLatitude(lastPoint.getLatitude());
            tempBean.setLongitude(lastPoint.getLongitude());
            if (order.getLocation() != null) {
                MapOverlayUtil.planDrivingRoute(baiduMap, tempBean,
                        order.getLocation().getLatitude(), order.getLocation().getLongitude(),
                        new MapOverlayUtil.RouteCallback() {
                            @Override
                            public void onRouteFound(DrivingRouteLine line) {
                                // The tip marker spans from the newest track point to the order
                                // location and shows the raw route distance, not the value divided
                                // by 1000 that planStaffRoute uses.
                                routeOverlay = MapOverlayUtil.createTipMarker(OrderFlowActivity.this.getHostContext(), baiduMap,
                                        lastPoint.getLatitude(), lastPoint.getLongitude(),
                                        order.getLocation().getLatitude(), order.getLocation().getLongitude(),
                                        MapOverlayUtil.formatDistance(OrderFlowActivity.this.getHostContext(), (double) line.getDistance()));
                                // Runs again once the tip marker exists, so the overlays are drawn
                                // with it included.
                                MapOverlayUtil.drawOrderOverlays(OrderFlowActivity.this.getHostContext(), baiduMap,
                                        mapView.getWidth(), mapView.getHeight(), order, trackList,
                                        locationOverlay, destinationOverlay, staffStartOverlay, staffEndOverlay,
                                        firstPointOverlay, lastPointOverlay, routeOverlay);
                            }

                            @Override
                            public void onRouteFailed() {}
                        });
            }
        }
        // Runs whatever the status is and whether or not a route search started, using the
        // overlays current at this moment; a found route later triggers a second draw.
        MapOverlayUtil.drawOrderOverlays(this.getHostContext(), this.baiduMap, this.mapView.getWidth(), this.mapView.getHeight(), this.order, this.trackList,
                locationOverlay, destinationOverlay, staffStartOverlay, staffEndOverlay,
                firstPointOverlay, lastPointOverlay, routeOverlay);
    }

    /**
     * Places the order marker, removing the earlier one first so that repeated calls leave a
     * single marker, then places the destination marker.
     */
    private void showOrderLocation() {
        if (this.order == null || this.order.getLocation() == null) {
            return;
        }
        if (this.locationOverlay != null) {
            this.locationOverlay.remove();
        }
        this.locationOverlay = MapOverlayUtil.showLocation(this.getHostContext(), this.baiduMap, this.order.getLocation().getLatitude(), this.order.getLocation().getLongitude());
        this.showDestinationMarker();
    }

    /**
     * Callers have already checked that order is not null; without a destination no marker is
     * drawn and the map is not zoomed.
     */
    private void showDestinationMarker() {
        if (this.order.getDestination() != null) {
            if (this.destinationOverlay != null) {
                this.destinationOverlay.remove();
            }
            this.destinationOverlay = MapOverlayUtil.createLabeledMarker(this.getHostContext(), this.baiduMap,
                    this.order.getDestination().getLatitude(), this.order.getDestination().getLongitude(), 1);
            // The zoom fits only the order and destination markers; no track points are passed.
            MapOverlayUtil.zoomToOverlays(this.baiduMap, this.mapView.getWidth(), this.mapView.getHeight(), null, this.locationOverlay, this.destinationOverlay);
        }
    }

    /**
     * Pushes a marker-chosen staff into the manage-dispatch list, unless the fragment does not
     * exist or a dispatched staff is locked.
     */
    private void selectSelectedStaff() {
        if (this.offlineDispatchFragment == null) {
            return;
        }
        if (dispatchLocked) {
            return;
        }
        this.offlineDispatchFragment.selectStaff(this.selectedStaff);
        this.offlineDispatchFragment.updateStaffView(true, false);
        // Dragging is allowed only when the list has more than one staff: a count of 1 gives 1 - 1
        // = 0, so false, and a count of 3 gives true.
        setSheetPeekState(1, this.offlineDispatchFragment.getStaffCount() - 1 != 0);
    }

    /**
     * Drops the selection and its route. The manage-dispatch list is cleared and resized only when
     * no staff is locked; the online-call list is always cleared.
     */
    private void clearSelectedStaff() {
        this.selectedStaff = null;
        this.clearRouteOverlay();
        if (this.offlineDispatchFragment != null && !dispatchLocked) {
            this.offlineDispatchFragment.selectStaff(null);
            this.updateSheetByCount(this.offlineDispatchFragment.getStaffCount());
        }
        if (this.onlineDispatchFragment != null) {
            this.onlineDispatchFragment.selectStaff(null);
        }
    }

    /**
     * Removes both the staff marker and the drawn line; the fields keep their old references.
     */
    private void clearRouteOverlay() {
        if (this.routeOverlay != null) {
            this.routeOverlay.remove();
        }
        if (this.routeHelper != null) {
            this.routeHelper.clear();
        }
    }

    /**
     * True only when the selected tab's tag is the manage-dispatch string id; the online-call and
     * case tabs give false.
     */
    private boolean isOnlineTabSelected() {
        return ((Integer) tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag()).intValue() == R.string.ofa_tab_manage_dispatch;
    }

    /**
     * Applies the current order to the screen: overflow icon, first-time markers, detail hand-off,
     * overdue mileage prompt, tabs, case content, title, appointment bar, notices and track. It
     * returns early when no order is loaded.
     */
    private void refreshOrderView() {
        if (this.order == null) {
            return;
        }
        // The overflow icon and popup appear only when OrderPolicy.hasOrder accepts the order;
        // icon 0 removes it.
        if (OrderPolicy.hasOrder(this.getHostContext(), order)) {
            setRightIcon(R.drawable.ico_order_more);
            if (this.dispatchPopup == null) {
                this.initDispatchPopup();
            }
            this.dispatchPopup.setOrder(order);
        } else {
            setRightIcon(0);
        }

        // The order markers are placed automatically on the first load only; later loads leave the
        // map where the user moved it.
        if (this.firstShow) {
            showOrderLocation();
            this.firstShow = false;
        }

        if (OrderStatus.isShowDetail(this.order.getStatus())) {   //跳转订单详情
            // Nothing below runs: the detail screen opens for the same id and this one finishes.
            OrderPolicy.openDetail(this.getHostContext(), this.orderId);
            finish();
            return;
        }
        if (OrderStatus.isExecuting(this.order.getStatus())) {
            // An executing, overdue offline order opens the mileage dialog on each refresh;
            // showEditMileageDialog won't open it twice.
            if (OrderPolicy.isOfflineOverdue(order)) {
                showEditMileageDialog();
            }
        }

        // updateTabs may select a tab, which creates the manage-dispatch fragment that reloadOrder
        // uses afterwards.
        updateTabs();

        this.caseFragment.bindOrder(this.order);
        this.caseHeadView.setData(this.order);
        this.setTitleText(OrderStatus.getStatusName(this.getHostContext(), this.order));
        //有预约时间
        int topMargin;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) refreshButton.getLayoutParams();
        // A time of 0 means no appointment: the bar is hidden and the refresh button takes the
        // ofa_margin_top_refresh top margin; any other time shows the bar and sets the margin to
        // 0.
        if (order.getAppointmentTime() != 0) {
            appointmentText.setText(String.format(getString(R.string.ta_appointment_info), OrderPolicy.formatDateTime(order.getAppointmentTime())));
            appointmentLayout.setVisibility(View.VISIBLE);
            topMargin = 0;
        } else {
            appointmentLayout.setVisibility(View.GONE);
            topMargin = this.getResources().getDimensionPixelSize(R.dimen.ofa_margin_top_refresh);
        }
        layoutParams.topMargin = topMargin;
        refreshButton.setLayoutParams(layoutParams);

        // The notice view appears only when the notices text is non-empty.
        if (TextUtils.isEmpty(this.order.getNotices())) {
            this.taskNoticeView.setVisibility(View.GONE);
        } else {
            this.taskNoticeView.setVisibility(View.VISIBLE);
        }
        this.drawStaffTrack();
    }

    /**
     * Keeps the tabs in step with the status. Neither handled nor DISPATCHED shrinks three tabs
     * down to the case tab; handled or DISPATCHED with edit-dispatch permission grows a single
     * case tab into three.
     */
    private void updateTabs() {
        this.tipView.setVisibility(View.GONE);
        // The shrink branch acts only when all three tabs exist; in any other case it returns.
        if (!OrderStatus.isHandled(this.order.getStatus()) && !"DISPATCHED".equals(this.order.getStatus())) {
            if (this.tabLayout.getTabCount() != 3) {
                return;
            }
            // Index 2 is removed before index 1, so index 1 still refers to the manage-dispatch
            // tab.
            this.tabLayout.removeTabAt(2);
            this.tabLayout.removeTabAt(1);
            int grayColor = ContextCompat.getColor(this.getHostContext(), R.color.gray_919191);
            this.tabLayout.setTabTextColors(grayColor, grayColor);
            this.tabLayout.setSelectedTabIndicator(R.color.transparent);
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Both dispatch fragments are removed and their fields set to null, so returning to a
            // dispatch status builds new ones.
            if (this.offlineDispatchFragment != null) {
                ft.remove(this.offlineDispatchFragment);
                // The fields are cleared after removal, and the fragments are torn down by calling
                // onDestroy directly.
                this.offlineDispatchFragment.onDestroy();
                this.offlineDispatchFragment = null;
            }
            if (this.onlineDispatchFragment != null) {
                ft.remove(this.onlineDispatchFragment);
                this.onlineDispatchFragment.onDestroy();
                this.onlineDispatchFragment = null;
            }
            // The case fragment is shown again and the sheet goes back to state 4 at the case
            // height.
            ft.show(this.caseFragment);
            ft.commitAllowingStateLoss();
            this.sheetBehavior.setState(4);
            setSheetPeekState(3, true);
        } else if (tabLayout.getTabCount() == 1 && OrderPolicy.canEditDispatch(this.getHostContext())) {
            int textGrayColor = ContextCompat.getColor(this.getHostContext(), R.color.gray_919191);
            int indicatorColor = ContextCompat.getColor(this.getHostContext(), R.color.blue_ColorPrimary);
            tabLayout.setTabTextColors(textGrayColor, indicatorColor);
            tabLayout.setSelectedTabIndicator(R.color.blue_ColorPrimary);
            // Manage-dispatch is added first and online-call second, giving tab order case,
            // manage, online; the shrink branch relies on that order.
            TabLayout.Tab offlineTab = tabLayout.newTab();
            offlineTab.setText(R.string.ofa_tab_manage_dispatch);
            offlineTab.setTag(R.string.ofa_tab_manage_dispatch);
            this.tabLayout.addTab(offlineTab);

            TabLayout.Tab onlineTab = tabLayout.newTab();
            onlineTab.setText(R.string.ofa_tab_online_call);
            onlineTab.setTag(R.string.ofa_tab_online_call);
            tabLayout.addTab(onlineTab);

            // Selecting the tab runs onTabSelected, which creates and shows the manage-dispatch
            // fragment.
            offlineTab.select();
            setSheetPeekState(0, true);
        }
    }

    /**
     * Sends the accept request for the loaded order; it does nothing when no order is loaded.
     */
    private void acceptOrder() {
        if (this.order == null) {
            return;
        }
        EventReporter.sendEvent("订单管理", "受理订单");
        showProgressDialog();
        HttpManager.request(OrderFlowActivity.this,
                new ResponseCallback<ResponseBean<OrderBean>>() {
                    @Override
                    public Call<ResponseBean<OrderBean>> createCall() {
                        LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "accept request");
                        return HttpManager.createService(MerchantTaskApi.class).handleTask(OrderFlowActivity.this.order.getId());
                    }

                    @Override
                    public void onSuccess(ResponseBean<OrderBean> response) {
                        LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "accept suc");
                        // The returned order replaces the local one; an empty body instead marks
                        // the local order HANDLED.
                        if (response.getData() != null) {
                            LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "accept suc:" + JsonUtils.toJson(response.getData()));
                            OrderFlowActivity.this.order = response.getData();
                        } else {
                            LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "accept suc:empty");
                            OrderFlowActivity.this.order.setStatus("HANDLED");
                        }
                        // The view is refreshed before the progress is dismissed; the new status
                        // may add dispatch tabs or open the detail screen.
                        OrderFlowActivity.this.refreshOrderView();
                        OrderFlowActivity.this.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Exception e) {
                        LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "accept fail");
                        OrderFlowActivity.this.dismissProgressDialog();
                        ToastUtils2.showToastText(OrderFlowActivity.this.getHostContext(), e.getMessage());
                    }
                });
    }

    /**
     * Reports the rescue outcome: SUCCESS with empty notes, SCENE with a release reason or FAILURE
     * with failure notes, as chosen in the rescue dialogs.
     */
    private void requestRescue(final String type, final String notes) {
        showProgressDialog();
        HttpManager.request(OrderFlowActivity.this,
                new ResponseCallback<ResponseBean<OrderBean>>() {
                    @Override
                    public Call<ResponseBean<OrderBean>> createCall() {
                        LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "request rescue:\treuslt:" + type + "\tcomment:" + notes);
                        return HttpManager.createService(MerchantTaskApi.class).setRescueResult(orderId, type, notes);
                    }

                    @Override
                    public void onSuccess(ResponseBean<OrderBean> response) {
                        LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "request resuce suc");
                        // On success the screen always moves to the detail page and finishes; the
                        // returned order is stored first.
                        if (response.getData() != null) {
                            order = response.getData();
                        }
                        OrderFlowActivity.this.dismissProgressDialog();
                        ToastUtils2.showToastText(OrderFlowActivity.this.getHostContext(), response.getMessage());
                        OrderPolicy.openDetail(OrderFlowActivity.this.getHostContext(), orderId);
                        finish();
                    }

                    @Override
                    public void onError(Exception e) {
                        LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "request resuce fail");
                        OrderFlowActivity.this.dismissProgressDialog();
                        ToastUtils2.showToastText(OrderFlowActivity.this.getHostContext(), e.getMessage());
                    }
                });
    }

    /**
     * Sends the order back for reassignment with the REASSIGNED type and the chosen reason.
     */
    private void requestRedispatch(final String reason) {
        showProgressDialog();
        HttpManager.request(OrderFlowActivity.this.getHostContext(),
                new ResponseCallback<ResponseBean<OrderBean>>() {
                    @Override
                    public Call<ResponseBean<OrderBean>> createCall() {
                        LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "request redispatch");
                        return HttpManager.createService(MerchantTaskApi.class).redispatchTask(order.getId(), "REASSIGNED", reason);
                    }

                    @Override
                    public void onSuccess(ResponseBean<OrderBean> response) {
                        LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "request redispatch suc");
                        OrderFlowActivity.this.dismissProgressDialog();
                        ToastUtils2.showToastText(OrderFlowActivity.this.getHostContext(), response.getMessage());
                        // Only a non-zero returned id opens a new flow screen for that order; this
                        // screen finishes in every success case.
                        if (response.getData() != null && response.getData().getId() != 0) {
                            OrderPolicy.openFlow(OrderFlowActivity.this.getHostContext(), response.getData().getId());
                        }
                        finish();
                    }

                    @Override
                    public void onError(Exception e) {
                        LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "request redispatch fail");
                        OrderFlowActivity.this.dismissProgressDialog();
                        ToastUtils2.showToastText(OrderFlowActivity.this.getHostContext(), e.getMessage());
                    }
                });
    }

    /**
     * Sends the order back with a reason and closes the screen once that succeeds; the reply body
     * is only used for its message.
     */
    private void requestRewind(final String reason) {
        showProgressDialog();
        HttpManager.request(OrderFlowActivity.this,
                new ResponseCallback<ResponseBean>() {
                    @Override
                    public Call<ResponseBean> createCall() {
                        LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "request rewind");
                        return HttpManager.createService(MerchantTaskApi.class).sendBackTask(order.getId(), reason);
                    }

                    @Override
                    public void onSuccess(ResponseBean response) {
                        LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "request rewind suc");
                        OrderFlowActivity.this.dismissProgressDialog();
                        ToastUtils2.showToastText(OrderFlowActivity.this.getHostContext(), response.getMessage());
                        finish();
                    }

                    @Override
                    public void onError(Exception e) {
                        LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "request rewind fail");
                        OrderFlowActivity.this.dismissProgressDialog();
                        ToastUtils2.showToastText(OrderFlowActivity.this.getHostContext(), e.getMessage());
                    }
                });
    }

    /**
     * Cancels the loaded order with a reason and free text, which showCancelDialog turns from null
     * into an empty string; it closes the screen once that succeeds.
     */
    private void requestCancel(final String reason, final String other) {
        if (this.order == null) {
            return;
        }
        showProgressDialog();
        HttpManager.request(OrderFlowActivity.this,
                new ResponseCallback<ResponseBean>() {
                    @Override
                    public Call<ResponseBean> createCall() {
                        LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "request cancel");
                        return HttpManager.createService(MerchantTaskApi.class).cancelTask(order.getId(), reason, other);
                    }

                    @Override
                    public void onSuccess(ResponseBean response) {
                        LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "request cancel suc");
                        OrderFlowActivity.this.dismissProgressDialog();
                        ToastUtils2.showToastText(OrderFlowActivity.this.getHostContext(), response.getMessage());
                        finish();
                    }

                    @Override
                    public void onError(Exception e) {
                        LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "request cancel fail");
                        OrderFlowActivity.this.dismissProgressDialog();
                        ToastUtils2.showToastText(OrderFlowActivity.this.getHostContext(), e.getMessage());
                    }
                });
    }

    /**
     * Fetches track points newer than those already held and appends them. With no points held it
     * sends 0; otherwise it sends the record time of the last point, for example 1,700 when the
     * list ends with a point recorded at 1,700.
     */
    private void requestTrack() {
        if (this.order == null) {
            return;
        }
        HttpManager.request(OrderFlowActivity.this, new ResponseCallback<ResponseBean<List<OrderTrackBean>>>() {
            @Override
            public Call<ResponseBean<List<OrderTrackBean>>> createCall() {
                long lastTime = 0;
                if (trackList != null && !trackList.isEmpty()) {
                    lastTime = trackList.get(trackList.size() - 1).getRecordTime();
                }
                LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "request track");
                return HttpManager.createService(MerchantTaskApi.class).getTaskTrack(order.getId(), lastTime);
            }

            @Override
            public void onSuccess(ResponseBean<List<OrderTrackBean>> response) {
                LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "request track suc");
                if (trackList == null) {
                    trackList = new ArrayList<>();
                }
                // The track is redrawn only when new points arrived; an empty reply keeps the
                // current drawing.
                if (response.getData() != null && !response.getData().isEmpty()) {
                    trackList.addAll(response.getData());
                    drawStaffTrack();
                }
            }

            @Override
            public void onError(Exception e) {
                LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "request track fail");
                // Track failures are only logged; the next REQUEST_TRACK event or reload tries
                // again.
                e.printStackTrace();
            }
        });
    }

    /**
     * Sets the disaster tag chosen in the weather dialog and shows the returned order in the
     * header only; the rest of the view is not refreshed.
     */
    private void requestOrderDetail(final String tag) {
        showProgressDialog();
        HttpManager.request(OrderFlowActivity.this.getHostContext(), new ResponseCallback<ResponseBean<OrderBean>>() {
            @Override
            public Call<ResponseBean<OrderBean>> createCall() {
                return HttpManager.createService(MerchantTaskApi.class).updateDisasterFlag(orderId, tag);
            }

            @Override
            public void onSuccess(ResponseBean<OrderBean> response) {
                if (response.getData() != null) {
                    order = response.getData();
                }
                caseHeadView.setData(order);
                OrderFlowActivity.this.dismissProgressDialog();
                ToastUtils2.showToastText(OrderFlowActivity.this.getHostContext(), response.getMessage());
            }

            @Override
            public void onError(Exception e) {
                OrderFlowActivity.this.dismissProgressDialog();
                ToastUtils2.showToastText(OrderFlowActivity.this.getHostContext(), e.getMessage());
            }
        });
    }

    /**
     * Sends the chosen appointment time, pass flag and reason; showAppointDialog calls it from the
     * dialog's confirm.
     */
    private void requestAppoint(long timestamp, boolean pass, String reason) {
        showProgressDialog();
        HttpManager.request(OrderFlowActivity.this,
                new ResponseCallback<ResponseBean<OrderBean>>() {
                    @Override
                    public Call<ResponseBean<OrderBean>> createCall() {
                        LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "request Appoint");
                        return HttpManager.createService(MerchantTaskApi.class).setAppointment(order.getId(), timestamp, pass, reason);
                    }

                    @Override
                    public void onSuccess(ResponseBean<OrderBean> response) {
                        LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "request Appoint suc");
                        if (response.getData() != null) {
                            order = response.getData();
                        } else {
                            // With an empty reply the time is set locally, so the appointment bar
                            // still shows the new time after refreshOrderView.
                            order.setAppointmentTime(timestamp);
                        }
                        OrderFlowActivity.this.refreshOrderView();
                        OrderFlowActivity.this.dismissProgressDialog();
                        ToastUtils2.showToastText(OrderFlowActivity.this.getHostContext(), response.getMessage());
                    }

                    @Override
                    public void onError(Exception e) {
                        LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "request Appoint fail");
                        OrderFlowActivity.this.dismissProgressDialog();
                        ToastUtils2.showToastText(OrderFlowActivity.this.getHostContext(), e.getMessage());
                    }
                });
    }

    /**
     * Moves the order to the given status, such as TELEPHONE or PROCESSING from the case fragment.
     */
    private void requestUpdateStatus(final String status) {
        showProgressDialog();
        HttpManager.request(OrderFlowActivity.this,
                new ResponseCallback<ResponseBean<OrderBean>>() {
                    @Override
                    public Call<ResponseBean<OrderBean>> createCall() {
                        LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "request UpdateStatus:" + status);
                        return HttpManager.createService(MerchantTaskApi.class).updateTaskStatus(order.getId(), status);
                    }

                    @Override
                    public void onSuccess(ResponseBean<OrderBean> response) {
                        LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "request UpdateStatus:suc");
                        if (response.getData() != null) {
                            order = response.getData();
                        } else {
                            // With an empty reply the requested status is set locally, so the view
                            // moves forward anyway.
                            order.setStatus(status);
                        }
                        OrderFlowActivity.this.refreshOrderView();
                        OrderFlowActivity.this.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Exception e) {
                        LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "request UpdateStatus:fail");
                        // On failure the slider goes back, so the user can slide again.
                        caseFragment.resetSlider();
                        OrderFlowActivity.this.dismissProgressDialog();
                        ToastUtils2.showToastText(OrderFlowActivity.this.getHostContext(), e.getMessage());
                    }
                });
    }

    /**
     * Uploads the process and trailer mileage for orderId; a null trailer value means no trailer
     * mileage was entered.
     */
    private void requestEditMileage(java.lang.Double processMiles, java.lang.Double trailerMiles) {
        showProgressDialog();
        HttpManager.request(OrderFlowActivity.this,
                new ResponseCallback<ResponseBean<OrderBean>>() {
                    @Override
                    public Call<ResponseBean<OrderBean>> createCall() {
                        LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "request EditMileage");
                        return HttpManager.createService(MerchantTaskApi.class).upMileage(orderId, processMiles, trailerMiles);
                    }

                    @Override
                    public void onSuccess(ResponseBean<OrderBean> response) {
                        LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "request EditMileage suc");
                        OrderFlowActivity.this.dismissProgressDialog();
                        if (response.getData() != null) {
                            order = response.getData();
                        }
                        // The mileage view is shown with the values of the order now held, so it
                        // matches what was just uploaded when the server returned it.
                        updateEditMiles(true);
                    }

                    @Override
                    public void onError(Exception e) {
                        LogCleaner.saveLogWithTag(OrderFlowActivity.this.getHostContext(), "OrderFlow", "request EditMileage fail");
                        OrderFlowActivity.this.dismissProgressDialog();
                        ToastUtils2.showToastText(OrderFlowActivity.this.getHostContext(), e.getMessage());
                    }
                });
    }

    /**
     * Shows or hides the mileage view. Trailer miles are passed only for trailer-service orders;
     * for example, a non-trailer order with process miles 8.0 shows (8.0, null).
     */
    private void updateEditMiles(boolean visible) {
        if (visible) {
            this.editMilesView.setVisibility(View.VISIBLE);
            java.lang.Double trailerMiles = null;
            if (this.order.isTrailerService()) {
                trailerMiles = this.order.getTrailerMiles();
            }
            this.editMilesView.updateMiles(this.order.getProcessMiles(), trailerMiles);
            return;
        }
        this.editMilesView.setVisibility(View.GONE);
    }

    /**
     * Loads the order by orderId and runs the follow-up step for its status; it is called on every
     * resume, by the refresh button and on REQUEST_DATA_CHANGED events.
     */
    private void reloadOrder() {
        // Nothing is loaded without an id from the intent.
        if (this.orderId == 0) {
            return;
        }
        showProgressDialog();
        HttpManager.request(OrderFlowActivity.this.getHostContext(),
                new ResponseCallback<ResponseBean<OrderBean>>() {
                    @Override
                    public Call<ResponseBean<OrderBean>> createCall() {
                        return HttpManager.createService(MerchantTaskApi.class).getTask(orderId);
                    }

                    @Override
                    public void onSuccess(ResponseBean<OrderBean> response) {
                        // The previous order is replaced by the one the server returned, if any,
                        // including the header and all views below.
                        if (response.getData() != null) {
                            order = response.getData();
                        }
                        // The header is set before refreshOrderView, which may finish the activity
                        // for detail statuses.
                        caseHeadView.setData(order);
                        refreshOrderView();
                        OrderFlowActivity.this.dismissProgressDialog();
                        // A failed first load leaves order null; the steps below need an order.
                        if (order == null) {
                            return;
                        }
                        // The track is fetched here only while none is held; later points arrive
                        // through REQUEST_TRACK events.
                        if ((OrderStatus.isAccepted(order.getStatus()) || OrderStatus.isExecuting(order.getStatus()))
                                && (trackList == null || trackList.isEmpty())) {
                            requestTrack();
                        } else if (OrderStatus.isHandled(order.getStatus()) || "DISPATCHED".equals(order.getStatus())) {
                            if (OrderPolicy.canEditDispatch(OrderFlowActivity.this.getHostContext())) {
                                // Dispatch is enabled only with edit-dispatch permission and only
                                // for handled or DISPATCHED orders. The fragment the tab just added
                                // must be attached, or its request is dropped.
                                getSupportFragmentManager().executePendingTransactions();
                                // The fragment exists because refreshOrderView above ran
                                // updateTabs, which selected the manage-dispatch tab with order
                                // already set.
                                offlineDispatchFragment.refreshOnShow(Boolean.TRUE);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        OrderFlowActivity.this.dismissProgressDialog();
                        ToastUtils2.showToastText(OrderFlowActivity.this.getHostContext(), e.getMessage());
                        // The slider is reset on failure, as in requestUpdateStatus.
                        caseFragment.resetSlider();
                    }
                });
    }

    /**
     * Sets up the map without zoom controls. Marker clicks select or deselect a staff, but only on
     * the manage-dispatch tab, and only for handled orders or DISPATCHED orders without a locked
     * staff.
     */
    private void initMap() {
        this.mapView = this.findViewById(R.id.bmapView);
        this.mapView.showZoomControls(false);
        this.baiduMap = this.mapView.getMap();
        this.baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                StaffBean staffBean;
                if (isOnlineTabSelected()) {
                    // A DISPATCHED order with a locked staff ignores clicks; a handled order
                    // accepts them even when a staff is locked.
                    if ("DISPATCHED".equals(order.getStatus()) && !dispatchLocked
                            || OrderStatus.isHandled(order.getStatus())) {
                        // Markers without extra info, such as the order or destination markers,
                        // are ignored.
                        if (marker.getExtraInfo() == null) {
                            return false;
                        }
                        // A staff marker carries either a UserBean or a StaffBean under
                        // SELECTED_STAFF; both end up as a StaffBean in selectedStaff.
                        Serializable serializable = marker.getExtraInfo().getSerializable("SELECTED_STAFF");
                        if (serializable instanceof UserBean) {
                            UserBean userBean = (UserBean) serializable;
                            if (userBean != null) {
                                // Clicking the staff that is already selected deselects it and
                                // removes its route.
                                if (selectedStaff != null && selectedStaff.getId() == userBean.getPersonId()) {
                                    clearSelectedStaff();
                                    return false;
                                }
                                staffBean = new StaffBean();
                                staffBean.setId(userBean.getPersonId());
                                staffBean.setName(userBean.getUserName());
                                staffBean.setAlive(userBean.isAlive());
                                staffBean.setOnline(userBean.isOnline());
                                staffBean.setCellphone(userBean.getCellphone());
                                if (userBean.getLocation() != null) {
                                    staffBean.setLatitude(userBean.getLocation().getLatitude());
                                    staffBean.setLongitude(userBean.getLocation().getLongitude());
                                }
                                if (userBean.getAgency() != null) {
                                    staffBean.setAgencyName(userBean.getAgency().getName());
                                    staffBean.setAgencyId(userBean.getAgency().getId());
                                }
                                staffBean.setPendingRequestCount(userBean.getServiceRequestCount());
                                // Stores how long ago the user last synced, e.g. now 1,000,000 ms
                                // with last sync 940,000 ms gives 60,000 ms.
                                staffBean.setRequestTimeResult(System.currentTimeMillis() - userBean.getLastSyncDt());
                                OrderFlowActivity.this.selectedStaff = staffBean;
                                selectSelectedStaff();
                                planStaffRoute();
                            }
                        } else if (serializable instanceof StaffBean) {
                            staffBean = (StaffBean) serializable;
                            // The same toggle applies to StaffBean markers, compared by id.
                            if (selectedStaff != null && selectedStaff.getId() == staffBean.getId()) {
                                clearSelectedStaff();
                                return false;
                            }
                            OrderFlowActivity.this.selectedStaff = staffBean;
                            selectSelectedStaff();
                            planStaffRoute();
                        }
                    }
                }
                // The click is always reported back as false, whatever branch ran.
                return false;
            }
        });
    }

    /**
     * Removes every staff-list marker and empties the list, creating the list first when it is
     * null so that callers can add to it afterwards.
     */
    private void clearTrackOverlays() {
        if (this.trackOverlays == null) {
            this.trackOverlays = new ArrayList<>();
        }
        if (this.trackOverlays != null && !this.trackOverlays.isEmpty()) {
            for (Overlay overlay : this.trackOverlays) {
                overlay.remove();
            }
            this.trackOverlays.clear();
        }
    }

    /**
     * Does nothing unless a dispatched staff is locked; in that case it uses the data height and
     * turns dragging off.
     */
    private void restorePeekState() {
        if (dispatchLocked) {
            setSheetPeekState(1, false);
        }
    }

    /**
     * true hides the collapse button, makes the content frame transparent and shows the map mask;
     * false does the reverse and paints the frame colorPrimary.
     */
    private void setMapFullScreen(boolean flag) {
        if (flag) {
            this.collapseView.setVisibility(View.GONE);
            this.contentFrame.setBackgroundResource(R.color.transparent);
            this.maskView.setVisibility(View.VISIBLE);
        } else {
            this.collapseView.setVisibility(View.VISIBLE);
            this.contentFrame.setBackgroundResource(R.color.colorPrimary);
            this.maskView.setVisibility(View.GONE);
        }
    }

    private void setSheetDraggable(boolean draggable) {
        this.sheetBehavior.setDraggable(draggable);
    }

    /**
     * Tells whichever dispatch fragments exist about the sheet state: true in state 3 and false in
     * state 4.
     */
    private void setDispatchFragmentsFlag(boolean flag) {
        if (this.offlineDispatchFragment != null) {
            this.offlineDispatchFragment.onDispatchStateChanged(flag);
        }
        if (this.onlineDispatchFragment != null) {
            this.onlineDispatchFragment.onDispatchStateChanged(flag);
        }
    }

    /**
     * Scrolls both dispatch lists to the top, skipping any that were never created.
     */
    private void resetDispatchFragments() {
        if (this.offlineDispatchFragment != null) {
            this.offlineDispatchFragment.scrollToTop();
        }
        if (this.onlineDispatchFragment != null) {
            this.onlineDispatchFragment.scrollToTop();
        }
    }

    /**
     * Lets tab switches hide fragments that may not have been created yet.
     */
    private void hideFragment(FragmentTransaction ft, Fragment fragment) {
        if (fragment != null) {
            ft.hide(fragment);
        }
    }

    /**
     * Builds the overflow popup once and maps each menu entry to its dialog or action;
     * refreshOrderView supplies the current order through setOrder.
     */
    private void initDispatchPopup() {
        if (this.dispatchPopup == null) {
            this.dispatchPopup = new OrderActionPopup(this);

            this.dispatchPopup.setMenuListener(new OrderActionPopup.MenuListener() {
                @Override
                public void onCancel() {
                    showCancelDialog();
                }

                @Override
                public void onAppointment() {
                    showAppointDialog();
                }

                @Override
                public void onRescue() {
                    // The order id is passed twice, as a string, together with the plate number
                    // and request code.
                    OrderFlowActivity.this.dialCustomerService("" + order.getId(), order.getPlateNumber(), order.getRequestCode(), "" + order.getId());
                }

                @Override
                public void onChange() {
                    showChangeDispatchDialog();
                }

                @Override
                public void onCatastrophe() {
                    showWeatherTagDialog();
                }

                @Override
                public void onSendBack() {
                    showRewindDialog();
                }

                @Override
                public void onReportPrepared() {
                    openTaskReport();
                }
            });
            // The popup reports whether it has any entries, and the overflow icon is shown or
            // removed to match.
            dispatchPopup.setStatusListener(new OrderActionPopup.StatusListener() {
                @Override
                public void onEmpty() {
                    setRightIcon(0);
                }

                @Override
                public void onNotEmpty() {
                    setRightIcon(R.drawable.ico_order_more);
                }
            });
        }
    }

    /**
     * Creates the single case tab, with gray text in both states and a transparent indicator, and
     * selects it. At this point no tab listener is registered, so this selection has no listener
     * to notify.
     */
    private void initTabs() {
        if (this.tabLayout == null) {
            this.tabLayout = this.findViewById(R.id.tl_switch_flow);
            int grayColor = ContextCompat.getColor(this.getHostContext(), R.color.gray_919191);
            this.tabLayout.setTabTextColors(grayColor, grayColor);
            this.tabLayout.setSelectedTabIndicator(R.color.transparent);
            TabLayout.Tab caseTab = this.tabLayout.newTab();
            caseTab.setText(R.string.ofa_tab_order_case);
            caseTab.setTag(R.string.ofa_tab_order_case);

            this.tabLayout.addTab(caseTab);
            caseTab.select();
            setSheetPeekState(3, true);
        }
    }

    /**
     * Each dialog below is built on first use and reused afterwards, so its listener is bound only
     * once.
     */
    private void showAppointDialog() {
        if (this.appointDialog == null) {
            this.appointDialog = new OrderAppointDialog();
            this.appointDialog.setOnOptionClickListener(new OrderAppointDialog.OnAppointListener() {
                @Override
                public void onConfirm(long timestamp, boolean pass, String reason) {
                    requestAppoint(timestamp, pass, reason);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        this.appointDialog.show(this.getSupportFragmentManager());
    }

    private void showChangeDispatchDialog() {
        if (this.changeDispatchDialog == null) {
            this.changeDispatchDialog = new OrderChangeDispatchDialog();
            this.changeDispatchDialog.setOnOptionClickListener(new OrderChangeDispatchDialog.OnOptionClickListener() {
                @Override
                public void onConfirm(String reason) {
                    requestRedispatch(reason);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        this.changeDispatchDialog.show(this.getSupportFragmentManager());
    }

    private void showCancelDialog() {
        if (this.cancelDialog == null) {
            this.cancelDialog = new OrderCancelDialog();
            this.cancelDialog.setOnOptionClickListener(new OrderCancelDialog.OnReasonListener() {
                @Override
                public void onConfirm(String reason, String other) {
                    // A null free-text reason is sent as an empty string.
                    String otherText = null == other ? "" : other;
                    requestCancel(reason, otherText);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        this.cancelDialog.show(this.getSupportFragmentManager());
    }

    /**
     * Maps the rescue choices: default sends SUCCESS at once, the first option opens the failure
     * reasons and the second opens the release reasons; cancelling any of these puts the slider
     * back.
     */
    private void showRescueDialog() {
        if (this.rescueDialog == null) {
            this.rescueDialog = new OrderRescueDialog();
            this.rescueDialog.setOnOptionClickListener(new OrderRescueDialog.RescueOptionListener() {
                @Override
                public void onCancel() {
                    // Cancel only resets the slider and sends no request.
                    caseFragment.resetSlider();
                }

                @Override
                public void onSecondOption() {
                    showRescueReleaseDialog();
                }

                @Override
                public void onDefaultOption() {
                    requestRescue("SUCCESS", "");
                }

                @Override
                public void onFirstOption() {
                    showRescueFailureDialog();
                }
            });
        }
        this.rescueDialog.show(this.getSupportFragmentManager());
    }

    /**
     * Parses the mileage input and uploads it. A blank or badly formatted process value throws in
     * Double.valueOf and shows the format error toast; a blank trailer value becomes null.
     */
    private void showEditMileageDialog() {
        if (this.mileageDialog == null) {
            this.mileageDialog = new OrderMileageDialog(this.getHostContext());
            this.mileageDialog.setOnOptionClickListener((miles, trailer) -> {
                try {
                    OrderFlowActivity.this.processMiles = Double.valueOf(miles);
                    if (TextUtils.isEmpty(trailer)) {
                        OrderFlowActivity.this.trailerMiles = null;
                    } else {
                        OrderFlowActivity.this.trailerMiles = Double.valueOf(trailer);
                    }
                    requestEditMileage(OrderFlowActivity.this.processMiles, OrderFlowActivity.this.trailerMiles);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils2.showToastRes(OrderFlowActivity.this.getHostContext(), R.string.ofa_error_mileage_format);
                }
            });
        }
        // The dialog gets the current order each time, and is shown only when it is not already
        // open, since refreshOrderView may call this on every reload.
        this.mileageDialog.setOrder(this.order);
        if (!this.mileageDialog.isShowing()) {
            this.mileageDialog.show();
        }
    }

    private void showRescueReleaseDialog() {
        if (this.rescueReleaseDialog == null) {
            this.rescueReleaseDialog = new OrderRescueReleaseDialog();
            this.rescueReleaseDialog.setOnOptionClickListener(new OrderRescueReleaseDialog.RescueOptionListener() {
                @Override
                public void onOptionSelected(String reason) {
                    requestRescue("SCENE", reason);
                }

                @Override
                public void onCancel() {
                    caseFragment.resetSlider();
                }
            });
        }
        this.rescueReleaseDialog.show(this.getSupportFragmentManager());
    }

    private void showRescueFailureDialog() {
        if (this.rescueFailureDialog == null) {
            this.rescueFailureDialog = new OrderRescueFailureDialog();
            this.rescueFailureDialog.setOnOptionClickListener(new OrderRescueFailureDialog.FailureListener() {
                @Override
                public void onReasonSelected(String notes) {
                    requestRescue("FAILURE", notes);
                }

                @Override
                public void onCancel() {
                    caseFragment.resetSlider();
                }
            });
        }
        this.rescueFailureDialog.show(this.getSupportFragmentManager());
    }

    private void showRewindDialog() {
        if (this.rewindDialog == null) {
            this.rewindDialog = new OrderRewindDialog();
            this.rewindDialog.setOnOptionClickListener(new OrderRewindDialog.RewindOptionListener() {
                @Override
                public void onOptionSelected(String reason) {
                    requestRewind(reason);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        this.rewindDialog.show(this.getSupportFragmentManager());
    }

    private void showWeatherTagDialog() {
        if (this.weatherTagDialog == null) {
            this.weatherTagDialog = new OrderWeatherTagDialog(false);
            this.weatherTagDialog.setOnOptionClickListener(new OrderWeatherTagDialog.WeatherTagOptionListener() {
                @Override
                public void onOptionSelected(String flag) {
                    requestOrderDetail(flag);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // The dialog opens with the order's current disaster flag already selected.
        this.weatherTagDialog.setSelectedValue(this.order.getDisasterFlag());
        this.weatherTagDialog.show(this.getSupportFragmentManager());
    }

    /**
     * The popup exists only after refreshOrderView found actions for the order; until then the
     * overflow icon does nothing.
     */
    private void showDispatchPopup() {
        if (dispatchPopup == null) {
            return;
        }
        if (!dispatchPopup.isShowing()) {
            dispatchPopup.showAt(coordinatorLayout);
        }
    }

    private void openTaskReport() {
        // The report screen gets the order id as a string extra.
        Intent intent = new Intent(this, TaskReportActivity.class);
        intent.putExtra("EXTRA_REQUEST_ID", "" + this.orderId);
        startActivity(intent);
    }

    /**
     * Both this exit path and onKeyDown set RESULT_OK before leaving.
     */
    @Override
    public void exitPage() {
        setResult(RESULT_OK);
        super.exitPage();
    }

    @Override
    public void onRightIconClick() {
        showDispatchPopup();
    }

    /**
     * Collapse returns the sheet to state 4 and scrolls the lists up; refresh reloads the order;
     * locate redraws the order markers and zooms to them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.iv_collapse_flow:
                this.sheetBehavior.setState(4);
                resetDispatchFragments();
                break;
            case R.id.ib_refresh_task:
                reloadOrder();
                break;
            case R.id.ib_locate_task:
                showOrderLocation();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setPlainContentView(R.layout.activity_order_flow);
        // Registers for socket order events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        this.setupViews();
    }

    /**
     * Calls onDestroy on the fragments and the notice dialog directly, forwards the map's destroy,
     * stops watching the order and unregisters from the event bus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.caseFragment != null) {
            this.caseFragment.onDestroy();
        }

        if (this.offlineDispatchFragment != null) {
            this.offlineDispatchFragment.onDestroy();
        }

        if (this.onlineDispatchFragment != null) {
            this.onlineDispatchFragment.onDestroy();
        }

        if (this.mapView != null) {
            this.mapView.onDestroy();
        }

        if (this.taskNoticeDialog != null) {
            this.taskNoticeDialog.onDestroy();
        }

        OrderPolicy.unwatchOrder(this.orderId);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open overflow popup and consumes the key; it leaves the screen
            // only when no popup is showing.
            if (this.dispatchPopup != null) {
                if (dispatchPopup.isShowing()) {
                    dispatchPopup.dismiss();
                    return true;
                }
            }
        }
        // Every other key, including back without a popup, sets RESULT_OK before the default
        // handling.
        setResult(RESULT_OK);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The Baidu MapView must receive the activity's pause, resume and destroy calls.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.mapView != null) {
            this.mapView.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 belongs to the dial calls in this class; the stored number is dialed or
        // the permission is asked for again.
        if (requestCode == 1) {
            PhoneDialer.dialOrRequest(OrderFlowActivity.this.getHostContext(), OrderFlowActivity.this.phoneNumber);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mapView != null) {
            this.mapView.onResume();
        }
        // The order is reloaded on every resume, so changes made on other screens show up when the
        // user returns.
        this.reloadOrder();
    }

    /**
     * Handles socket events on the main thread; events for other order ids are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SocketOrderRecord record) {
        if (record.getOrderId() != this.orderId) {
            return;
        }

        switch (record.getOrderNo()) {
            case "REQUEST_CANCELED":
                // A cancel event without a response body is ignored.
                if (record.getOrderResponse() == null) {
                    return;
                }
                // A new non-cancelable dialog is built only when none is showing; if one is
                // showing it is shown again with its old message.
                if (this.alertDialog == null || !this.alertDialog.isShowing()) {
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
                    builder.setMessage(record.getOrderResponse().getMessage());
                    // Confirming closes the dialog and finishes the screen, since the order was
                    // cancelled elsewhere.
                    builder.setPositiveButton(getString(R.string.common_uninstall_confirm), () -> {
                        alertDialog.dismiss();
                        finish();
                    });
                    alertDialog = builder.create(this.getHostContext());
                    alertDialog.setCancelable(false);
                }
                alertDialog.show();
                break;
            case "REQUEST_DATA_CHANGED":
                // Data changes reload the whole order, including the tabs and the track.
                this.reloadOrder();
                break;
            case "REQUEST_TRACK":
                // Track events fetch only the points newer than the last one held.
                this.requestTrack();
                break;
            default:
                break;
        }
    }
}
