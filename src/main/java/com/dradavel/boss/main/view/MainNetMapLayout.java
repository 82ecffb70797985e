/*
 * Shows a map with one marker per staff member plus an agency marker, a search bar, an
 * online-staff count, and a bottom sheet with the selected staff member's details and current
 * tasks. Each constructor runs initView: it inflates the layout, finds the views, wires the
 * listeners, hides the sheet, sets up the map and requests the online count. When the map loads
 * and after every finished camera move, reportMapBounds stores the visible north-east and
 * south-west corners and passes them to searchStaffListener. setStaffList redraws the markers.
 * Tapping a marker or calling selectStaff sets selectedStaff, and the asynchronous callbacks check
 * it so results for a staff member no longer selected are dropped. The host must forward pause,
 * resume and destroy to the map view.
 */
package com.dradavel.boss.main.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.dradavel.boss.R;
import com.dradavel.boss.basic.view.SearchView;
import com.dradavel.boss.basic.view.SlideBehavior;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.main.MainMapSearchActivity;
import com.dradavel.boss.main.MainNetFragment;
import com.dradavel.boss.map.model.CoordinateBean;
import com.dradavel.boss.map.model.SearchAddressBean;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.profile.model.UserBean;
import com.dradavel.boss.staff.view.WorkerInfoView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.map.overlay.MapOverlayUtil;
import app.notice.AppSession;
import app.notice.PhoneDialer;
import app.ui.dialog.ToastUtils2;
import app.callback.ResponseCallback;
import app.task.api.MerchantTaskApi;
import app.http.HttpManager;
import app.util2.ScreenUtils;

import java.util.List;

import retrofit2.Call;

public class MainNetMapLayout extends CoordinatorLayout implements View.OnClickListener {
    /**
     * Source for the staff markers; refreshStaffMarkers redraws from it, and a null list leaves
     * the existing markers in place.
     */
    public List<UserBean> staffList;
    /**
     * Written only by reportMapBounds, and only while searchStaffListener is set; stays null until
     * then, and the search button skips re-sending the bounds while it or southWest is null.
     */
    public CoordinateBean northEast;
    public CoordinateBean southWest;
    /**
     * Staff member shown in the bottom sheet, or null when the sheet is closed; asynchronous
     * callbacks compare against it to discard stale results.
     */
    public UserBean selectedStaff;

    public SearchView searchView;
    public ImageButton searchButton;
    public ImageButton toggleButton;
    public RelativeLayout bottomSheetLayout;
    public SlideBehavior bottomSheetBehavior;
    public TextView tipText;
    public ImageView showButton;
    public MainStaffTaskView taskView;
    public TextView staffCountText;
    public TextureMapView mapView;
    public BaiduMap baiduMap;
    /**
     * A value of 0 here or in agencyLongitude counts as unset, and showAgencyMarker then reloads
     * both from the session user's agency.
     */
    public double agencyLatitude;
    public double agencyLongitude;
    public Overlay agencyOverlay;

    /**
     * Negative pixel value (-140dp). A collapsed sheet lifts toggleButton by this much, and while
     * sliding the button sits at peekOffset minus the sheet's top.
     */
    public int peekOffset;
    /**
     * Makes the drag handler toggle the panel only once per pass over the 0.86/0.87 thresholds; it
     * is cleared when the sheet settles or reaches either end.
     */
    public boolean slideSettled;
    /**
     * Previous slide offset, kept to tell whether the current drag moves downward.
     */
    public float slideOffset;

    public MainNetMapLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public MainNetMapLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MainNetMapLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The sheet is made hideable only when it is being hidden, because BottomSheetBehavior accepts
     * STATE_HIDDEN only in that case; making it non-hideable when shown keeps a drag from
     * dismissing it.
     */
    private void setBottomSheetVisible(boolean visible) {
        if (visible) {
            bottomSheetBehavior.setHideable(false);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            toggleButton.setTranslationY(peekOffset);
        } else {
            bottomSheetBehavior.setHideable(true);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            toggleButton.setTranslationY(0);
        }
    }

    private void setStaffCount(int count) {
        // The count fills the format argument of the string resource.
        staffCountText.setText(
                String.format(getContext().getString(R.string.main_merchant_net_map_staff_count), count));
    }

    /**
     * Requests the number of online staff. Null data shows 0, and errors are ignored, so the text
     * keeps its last value. Runs at start-up and on each search-button press.
     */
    public final void fetchStaffCount() {
        HttpManager.request(getContext(), new ResponseCallback<ResponseBean<Integer>>() {
            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantTaskApi.class).getOnlines();
            }

            @Override
            public void onSuccess(ResponseBean<Integer> result) {
                if (result.getData() == null) {
                    setStaffCount(0);
                } else {
                    setStaffCount(result.getData());
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * 反地址解析，通过经纬度确定地址
     */
    public final synchronized void resolveLocationAddress() {
        if (selectedStaff == null || selectedStaff.getLocation() == null) return;
        // Holds the staff member for the callback. If selectedStaff changes before the geocode
        // returns, the callback sees a different object and returns without rebinding.
        UserBean staff = selectedStaff;
        MapOverlayUtil.reverseGeocode(staff.getLocation().getLatitude(), staff.getLocation().getLongitude(), geocodeBean -> {
            UserBean user = staff;
            if (user != selectedStaff) return;
            // A null result still rebinds the view, only without an address. A found address is
            // written into the location, so showSelectedStaff will not geocode this staff member
            // again.
            if (geocodeBean != null) user.getLocation().setAddress(geocodeBean.getDetail());
            taskView.getWorkerView().bindUser(selectedStaff, workerInfoClickListener);
            taskView.getWorkerView().setNameMaxWidth(R.dimen.main_merchant_worker_view_location_name_max_width);
        });
    }

    /**
     * 加载员工订单列表
     *
     * @param personId 员工ID
     */
    public final void loadStaffTasks(long personId) {
        // Fetches the orders the given staff member is processing. Failures show the exception
        // message as a toast.
        HttpManager.request(getContext(), new ResponseCallback<ResponseBean<List<OrderBean>>>() {
            @Override
            public void onError(Exception e) {
                ToastUtils2.showToastText(MainNetMapLayout.this.getContext(), e.getMessage());
            }

            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantTaskApi.class).getProcessingTasks(personId);
            }

            @Override
            public void onSuccess(ResponseBean<List<OrderBean>> result) {
                // Discards late responses. For example, if the user taps staff 7 and then staff 9,
                // a reply for 7 that arrives afterwards fails this check and is not shown.
                if (selectedStaff == null || selectedStaff.getPersonId() != personId) return;
                taskView.setTaskList(result.getData());
            }
        });
    }

    /**
     * 显示选中的员工
     */
    public final void showSelectedStaff() {
        // Binds the header, hides its status, starts the task request, geocodes only when the
        // address is empty, centres the map and shows the sheet collapsed.
        if (selectedStaff == null) return;
        taskView.getWorkerView().bindUser(selectedStaff, workerInfoClickListener);
        taskView.getWorkerView().setNameMaxWidth(R.dimen.main_merchant_worker_view_location_name_max_width);
        taskView.getWorkerView().setStatusVisible(false);
        loadStaffTasks(selectedStaff.getPersonId());

        if (selectedStaff.getLocation() != null && TextUtils.isEmpty(selectedStaff.getLocation().getAddress())) {
            resolveLocationAddress();
        }

        if (selectedStaff.getLocation() != null) {
            MapOverlayUtil.moveToLocation(baiduMap,
                    selectedStaff.getLocation().getLatitude(), selectedStaff.getLocation().getLongitude());
        }
        setBottomSheetVisible(true);
    }

    /**
     * 计算当前屏幕范围的东北角和西南角坐标，并回调给搜索员工监听
     */
    public final void reportMapBounds() {
        // Converts the screen corners (0,0) and (display width, display height) into coordinates.
        // It uses the full display metrics, not the view size, and returns early before the map
        // has a projection.
        Point topLeft = new Point();
        topLeft.x = 0;
        topLeft.y = 0;
        if (baiduMap.getProjection() == null) return;
        LatLng latLngTopLeft = baiduMap.getProjection().fromScreenLocation(topLeft);
        if (latLngTopLeft == null) return;

        DisplayMetrics metrics = ScreenUtils.getDisplayMetrics(getContext());

        Point bottomRight = new Point();
        bottomRight.x = metrics.widthPixels;
        bottomRight.y = metrics.heightPixels;
        LatLng latLngBottomRight = baiduMap.getProjection().fromScreenLocation(bottomRight);

        if (searchStaffListener != null) {
            // Taking min and max keeps the result correct whichever corner maps north or east. For
            // example, top-left (31.3, 121.4) and bottom-right (31.1, 121.6) give northEast (31.3,
            // 121.6) and southWest (31.1, 121.4).
            double maxLatitude = latLngTopLeft.latitude > latLngBottomRight.latitude ? latLngTopLeft.latitude : latLngBottomRight.latitude;
            double maxLongitude = latLngTopLeft.longitude > latLngBottomRight.longitude ? latLngTopLeft.longitude : latLngBottomRight.longitude;
            double minLatitude = latLngTopLeft.latitude < latLngBottomRight.latitude ? latLngTopLeft.latitude : latLngBottomRight.latitude;
            double minLongitude = latLngTopLeft.longitude < latLngBottomRight.longitude ? latLngTopLeft.longitude : latLngBottomRight.longitude;

            CoordinateBean one = new CoordinateBean(maxLatitude, maxLongitude);
            CoordinateBean other = new CoordinateBean(minLatitude, minLongitude);

            northEast = one; // 右上
            southWest = other; // 左下
            searchStaffListener.onCoordinatesSelected(northEast, southWest);
        }
    }

    public final void refreshStaffMarkers() {
        // A null list returns before clearing, so markers from the previous list stay on
        // the map.
        if (staffList == null) return;

        // clear() removes every overlay, including the agency marker, so that marker is added
        // again and agencyOverlay is replaced with the new one.
        baiduMap.clear();
        agencyOverlay = MapOverlayUtil.addIconMarker(baiduMap
            , agencyLatitude, agencyLongitude,
            R.drawable.app_main_merchant_map_icon_red);

        int size = staffList.size();
        for(int i = 0; i < size; i++) {
            // The marker click handler in initMap reads a UserBean from each marker's extra info
            // under "SELECTED_STAFF".
            MapOverlayUtil.addUserMarker(getContext(), baiduMap, staffList.get(i));
        }
    }

    /**
     * true hides the show button and tip text, and false shows them. slideListener is called
     * without a null check, so it must be set before the sheet first moves.
     */
    public final void setBottomPanelVisible(boolean visible) {
        if (visible) {
            showButton.setVisibility(GONE);
            tipText.setVisibility(GONE);
        } else {
            showButton.setVisibility(VISIBLE);
            tipText.setVisibility(VISIBLE);
        }
        slideListener.onSlide(visible);
    }

    /**
     * Order matters: findViews fills the fields that bindListeners and initDefaults use.
     */
    public final void initView() {
        View.inflate(getContext(), R.layout.view_main_merchant_net_map, this);
        findViews();
        bindListeners();
        initDefaults();
    }

    public final void initDefaults() {
        // Runs before peekOffset is computed, which is harmless because the hidden branch sets the
        // translation to 0.
        setBottomSheetVisible(false);
        peekOffset = ScreenUtils.dp2px(getContext(), -140);
        setStaffCount(0);
        initMap();
        fetchStaffCount();
    }

    public final void bindListeners() {
        searchView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
        showButton.setOnClickListener(this);

        bottomSheetBehavior.setSlideCallback(new SlideBehavior.SlideCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                // A settled state clears slideSettled so the next drag can toggle the panel again.
                // Expanded hides the show button and tip, and collapsed shows them.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    slideSettled = false;
                    setBottomPanelVisible(false);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    slideSettled = false;
                    setBottomPanelVisible(true);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float slideOffset, int top) {
                boolean slideDown = MainNetMapLayout.this.slideOffset > slideOffset;
                MainNetMapLayout.this.slideOffset = slideOffset;
                // At 0, at 1 or inside the 0.86–0.87 band the flag just resets. Above 0.87, a drag
                // moving up hides the panel once, and a drag moving down does nothing. Below 0.86,
                // the panel is shown once. Example: dragging up through 0.9 hides the panel and
                // sets the flag, so 0.95 causes no repeat.
                if (slideOffset == 0 || slideOffset == 1 || slideOffset < 0.87f && slideOffset > 0.86f) {
                    slideSettled = false;
                } else if (slideOffset > 0.87f && !slideSettled && slideDown) {
                    slideSettled = false;
                } else if (slideOffset > 0.87f && !slideSettled) {
                    slideSettled = true;
                    setBottomPanelVisible(false);
                } else if (slideOffset < 0.86f && !slideSettled) {
                    slideSettled = true;
                    setBottomPanelVisible(true);
                }
                // Keeps the toggle button following the sheet's top edge.
                toggleButton.setTranslationY(peekOffset - top);
            }
        });

        // Closing clears the selection, tells callPhoneListener with a null phone, and hides the
        // sheet.
        taskView.setOnCloseClickListener(() -> {
            selectedStaff = null;
            if (callPhoneListener != null) callPhoneListener.onPhoneCall(null);
            setBottomSheetVisible(false);
        });

        // Assigned here rather than by the host. It notifies callPhoneListener first, then dials
        // with request code 2.
        workerInfoClickListener = phone -> {
            if (callPhoneListener != null) callPhoneListener.onPhoneCall(phone);
            PhoneDialer.dialWithRequestCode(getContext(), phone, 2);
        };
    }

    /**
     * Hides the zoom controls and compass, reports the bounds when the map loads and after each
     * finished status change, handles marker taps, then shows the agency marker.
     */
    public final void initMap() {
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setCompassEnabled(false);

        baiduMap.setOnMapLoadedCallback(() -> reportMapBounds());
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {}
            @Override
            public void onMapStatusChange(MapStatus status) {}
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {}
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                reportMapBounds();
            }
        });

        baiduMap.setOnMarkerClickListener(marker -> {
            UserBean staff;
            if (marker.getExtraInfo() != null) {
                // Markers with no extra info, or with no UserBean under "SELECTED_STAFF" (such as
                // the agency marker), are ignored.
                if ((staff = (UserBean) marker.getExtraInfo().getSerializable("SELECTED_STAFF")) != null) {
                    selectedStaff = staff;
                    showSelectedStaff();
                }
            }
            return false;
        });

        showAgencyMarker();
    }

    public final void findViews() {
        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setNormalBackground();
        // Input is disabled so the field only acts as a button; onClick opens the search screen.
        searchView.setEnable(false);
        searchView.setHintText(R.string.main_merchant_net_map_search_hint);
        searchView.setDefaultBackground();

        staffCountText = (TextView) findViewById(R.id.carCountText);
        searchButton = (ImageButton) findViewById(R.id.searchButton);
        toggleButton = (ImageButton) findViewById(R.id.toggleButton);

        bottomSheetLayout = (RelativeLayout) findViewById(R.id.bottomSheetLayout);
        tipText = (TextView) findViewById(R.id.tipText);
        showButton = (ImageView) findViewById(R.id.showButton);

        taskView = (MainStaffTaskView) findViewById(R.id.taskView);

        // The sheet starts collapsed here, and initDefaults then hides it until a staff member is
        // selected.
        bottomSheetBehavior = SlideBehavior.of(bottomSheetLayout);
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        mapView = (TextureMapView) findViewById(R.id.mapView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchView:
                getContext().startActivity(new Intent(getContext(), MainMapSearchActivity.class));
            break;

            // Refreshes the online count and re-sends the last stored bounds, so the host can
            // search again without moving the map.
            case R.id.searchButton:
                // 搜索新坐标范围内的员工
                fetchStaffCount();
                if (searchStaffListener != null && northEast != null && southWest != null) {
                    searchStaffListener.onCoordinatesSelected(northEast, southWest);
                }
            break;

            // Re-centres on the agency marker.
            case R.id.toggleButton:
                showAgencyMarker();
            break;

            case R.id.showButton:
                setBottomSheetVisible(true);
            break;
        }
    }

    /**
     * These listeners may be null and are checked before each use, except slideListener.
     */
    public MainNetFragment.CallPhoneListener callPhoneListener;
    public MainNetFragment.CoordinatesListener searchStaffListener;
    public WorkerInfoView.PhoneClickListener workerInfoClickListener;
    public OnSlideListener slideListener;

    public void setOnCallPhoneListener(MainNetFragment.CallPhoneListener callPhoneListener) {
        this.callPhoneListener = callPhoneListener;
    }

    public void setOnSearchStaffListener(MainNetFragment.CoordinatesListener searchStaffListener) {
        this.searchStaffListener = searchStaffListener;
    }

    public void setOnSlideListener(OnSlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public void setStaffList(List<UserBean> staffList) {
        this.staffList = staffList;
        refreshStaffMarkers();
    }

    /**
     * Shows the agency marker at zoom level 15. If the session has no agency, the coordinates stay
     * at 0. The previous overlay is removed first so markers do not pile up.
     */
    public final void showAgencyMarker() {
        if (agencyLatitude == 0 || agencyLongitude == 0) {
            UserBean user = AppSession.getInstance(getContext()).getUser();
            if (user != null && user.getAgency() != null) {
                agencyLatitude = user.getAgency().getLatitude();
                agencyLongitude = user.getAgency().getLongitude();
            }
        }
        if (agencyOverlay != null) agencyOverlay.remove(); // 消除之前的标记
        agencyOverlay = MapOverlayUtil.showMarkerAtZoom(baiduMap,
            agencyLatitude, agencyLongitude, R.drawable.app_main_merchant_map_icon_red, 15);
    }

    /**
     * 选择员工
     */
    public void selectStaff(UserBean staff) {
        // Centres on the staff member's location when known, reports the bounds, then shows the
        // details sheet.
        if (staff == null) return;

        this.selectedStaff = staff;
        if (staff != null && staff.getLocation() != null) {
            MapOverlayUtil.moveToLocation(baiduMap, selectedStaff.getLocation().getLatitude(), selectedStaff.getLocation().getLongitude());
        }

        reportMapBounds();
        showSelectedStaff();
    }

    public interface OnSlideListener {
        public void onSlide(boolean collapsed);
    }

    public void moveToSearchAddress(SearchAddressBean searchAddressBean) {
        if (searchAddressBean == null) return;
        // Reports the bounds again so the listener receives the area around the searched address.
        MapOverlayUtil.moveToLocation(baiduMap, searchAddressBean.getLatitude(), searchAddressBean.getLongitude());
        reportMapBounds();
    }

    public void pauseMap() {
        if (mapView != null) mapView.onPause();
    }

    public void resumeMap() {
        if (mapView != null) mapView.onResume();
    }

    public void destroyMap() {
        if (mapView != null) mapView.onDestroy();
        // Nulling the field makes any later pause or resume calls do nothing.
        mapView = null;
    }

    /**
     * 刷新选中的员工订单列表
     */
    public void refreshSelectedStaffTasks() {
        // Does nothing when no staff member is selected.
        if (selectedStaff == null) return;
        loadStaffTasks(selectedStaff.getPersonId());
    }
}
