/*
 * Shows a person's profile screen: a header with avatar, name, agency and admin role, a details
 * tab with a phone link, team, work and online status, sync time and a location map, and a second
 * tab listing that person's processing orders. The PERSON_ID intent extra picks whose profile is
 * shown, and zero means the logged-in user. For that user, the cached session user fills the
 * header first, then fetchUser reloads the data and writes it back to the session. The order list
 * is built and fetched only the first time the second tab is chosen. Map lifecycle calls reach the
 * map only while it is visible, except destroy.
 */
package com.dradavel.boss.profile;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.baidu.mapapi.map.TextureMapView;
import com.dradavel.boss.R;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.basic.view.PullListView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.model.OrderStatus;
import com.dradavel.boss.profile.model.UserBean;
import com.dradavel.boss.profile.model.UserStatus;
import com.dradavel.boss.profile.view.ProfileTabView;

import app.http.HttpManager;
import app.util2.ScreenUtils;
import app.callback.ResponseCallback;
import app.map.overlay.MapOverlayUtil;
import app.task.api.MerchantTaskApi;
import app.order.dispatch.OrderPolicy;
import app.ui.dialog.DecorationFactory;
import app.ui.dialog.ToastUtils2;
import app.user.UserHelper;
import user.api.AuthApi;
import app.notice.AppSession;
import app.notice.ImageLoader;
import app.notice.PhoneDialer;
import app.notice.TimeUtils;
import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ProfileActivity extends BaseActivity {
    public TextureMapView mapView;
    public TextView statusText, onlineText, syncTimeText, agencyText, roleText, nameText, phoneText, teamText, lastSyncText;
    public ImageView avatarView, callButton, onlineIcon;
    public ProfileTabView tabView;
    public PullListView orderList;
    public RecyclerView orderRecycler;
    public RecyclerViewAdapter<OrderBean> orderAdapter;
    public List<OrderBean> orders;
    public LinearLayout contentLayout;
    public ConstraintLayout mapContainer;
    public RelativeLayout headerLayout;
    public FrameLayout mapFrame;
    /**
     * Number of the most recently bound user, set in bindUser; both the call button and the phone
     * link dial this field, so it is null until a user is bound.
     */
    public String cellphone;
    /**
     * personId holds the PERSON_ID extra, where 0 means the session user; loginPersonId is that
     * session user's id, used by fetchUser only when personId is 0.
     */
    public Long personId, loginPersonId;
    /**
     * Null until bindUser first compares ids, and kept unchanged after that; isMapVisible treats
     * null as not known to be another person.
     */
    public Boolean isSelf;

    /**
     * 创建电话拨打链接
     */
    public final SpannableString makeLink(UserBean user) {
        // Builds "name number" and makes only the trailing number clickable.
        String displayName = UserHelper.getDisplayName(getHostContext(), user);
        final String originText = displayName + " " + user.getCellphone();
        SpannableString spannableString = new SpannableString(originText);
        // The link starts where the number starts, e.g. name "Ann" plus an 11-digit number gives
        // 15 characters and a span from 4 to 15.
        int linkStart = spannableString.length() - user.getCellphone().length(); // 计算可点击文本的起始位置
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // On one's own profile (no PERSON_ID and isSelf) the number is inert, matching the
                // call button that bindUser hides.
                if (personId == 0 && isSelf) {
                    return;
                }
                PhoneDialer.dial(getHostContext(), cellphone);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getHostContext(), R.color.text_color_blue));
                // Blue text with the default link underline removed.
                ds.setUnderlineText(false);
            }
        }, linkStart, originText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    @Override
    public void initView() {
        headerLayout = findViewById(R.id.layout_header);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        // 头部高度按屏幕宽度和固定宽高比计算
        double aspectRatio = 1.7162471395881007;
        // The header height is the screen width divided by the fixed ratio, e.g. a 1080 px width
        // gives (int)(1080 / 1.716...) = 629 px.
        int headHeight = (int) (ScreenUtils.getScreenWidth(getHostContext()) / aspectRatio);
        // A width smaller than the ratio yields 0, and then the layout's own height is kept
        // instead of collapsing the header.
        if (headHeight != 0) {
            lp.height = headHeight;
        }
        headerLayout.setLayoutParams(lp);
        avatarView = findViewById(R.id.image_avatar);
        nameText = findViewById(R.id.text_name);
        agencyText = findViewById(R.id.text_agency);
        roleText = findViewById(R.id.text_role);
        tabView = findViewById(R.id.tab_handoff);
        // Looks up the remaining views; initData, initListeners and the request callbacks all use
        // these fields, so the lookups must come first.
        bindViews();
        initListView();
    }

    /**
     * 设置标签页数据
     */
    public final void setTabIndex(int total) {
        tabView.updateSecondTabCount(total);
    }

    public final void bindViews() {
        contentLayout = findViewById(R.id.layout_person);
        callButton = findViewById(R.id.button_call);
        onlineIcon = findViewById(R.id.image_online);
        phoneText = findViewById(R.id.text_phone);
        teamText = findViewById(R.id.text_team);
        statusText = findViewById(R.id.text_work_status);
        onlineText = findViewById(R.id.text_online_status);
        syncTimeText = findViewById(R.id.text_sync_time);

        mapFrame = findViewById(R.id.layout_map_frame);
        mapContainer = findViewById(R.id.layout_map);
        lastSyncText = findViewById(R.id.text_last_sync);
        mapView = findViewById(R.id.map_view);
    }

    /**
     * 绑定用户信息
     */
    public final void bindUser(UserBean user) {
        if (user == null) {
            return;
        }
        // Resolved once by comparing the session user's id with the bound user's id.
        if (isSelf == null) {
            if (AppSession.getInstance(getHostContext()).getUser().getPersonId() == user.getPersonId()) {
                isSelf = true;
            } else {
                isSelf = false;
            }
        }
        cellphone = user.getCellphone();
        // 在线图标
        onlineIcon.setImageResource(UserHelper.getStatusIconRes(user));
        // 查看自己的资料时不显示拨打按钮
        if (personId == 0 && isSelf) {
            callButton.setVisibility(View.GONE);
        } else {
            callButton.setVisibility(View.VISIBLE);
        }
        // 电话、名号
        phoneText.setText(makeLink(user));
        // Without a link movement method the ClickableSpan would not receive taps.
        phoneText.setMovementMethod(LinkMovementMethod.getInstance());
        // 车队/组织
        teamText.setText(user.getAgency().getName());
        // 工作状态
        statusText.setText(UserStatus.getStatusName(getHostContext(), user.getStatus()));
        // Online users get the primary color, offline users the separate online-status color.
        if (user.isOnline()) {
            onlineText.setTextColor(ContextCompat.getColor(getHostContext(), R.color.colorPrimary));
        } else {
            onlineText.setTextColor(ContextCompat.getColor(getHostContext(), R.color.text_online));
        }
        // 在线状态
        onlineText.setText(UserStatus.getOnlineName(getHostContext(), user.isOnline()));
        // 最后同步时间
        syncTimeText.setText(UserHelper.formatTimeAgo(getHostContext(), user.getLastSyncDt()));
        // 绑定地图
        bindMap(user);
    }

    public final void initListView() {
        orderList = findViewById(R.id.list_order);
        // The list neither pulls to refresh nor pages; fetchOrders loads it once.
        orderList.setRefreshEnable(false);
        orderList.setLoadMoreEnable(false);
        orderRecycler = orderList.getContentView();
        RecyclerLayouts.setLinearLayoutManager(orderRecycler, LinearLayoutManager.VERTICAL);
        orderRecycler.addItemDecoration(DecorationFactory.createInsetBottomDivider(getHostContext()));
    }

    @Override
    public void initData() {
        // Tab one shows the details and tab two the orders; each hides the other's view.
        tabView.setOnTabClickListener(new ProfileTabView.OnTabClickListener() {
            @Override
            public void onFirstTabSelected() {
                orderList.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                // Keeps the frame background consistent with bindMap: white behind a shown map,
                // gray when the map is hidden.
                if (mapView != null && mapView.getVisibility() == View.VISIBLE) {
                    mapFrame.setBackgroundResource(R.color.white);
                } else {
                    mapFrame.setBackgroundResource(R.color.background_gray);
                }
            }

            @Override
            public void onSecondTabSelected() {
                // orders stays null until this first selection, so initOrderList and its request
                // run once and later selections reuse the loaded rows.
                if (orders == null) {
                    initOrderList();
                }
                orderList.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                mapFrame.setBackgroundResource(R.color.white);
            }
        });
        callButton.setOnClickListener(v -> {
            PhoneDialer.dial(getHostContext(), cellphone);
        });
    }

    @Override
    public void initListeners() {
        setLeftIcon(R.drawable.left_arrow);
        setRightTextVisible(true);
        // A missing extra also yields 0, which opens the logged-in user's own profile.
        personId = getIntent().getLongExtra("PERSON_ID", 0);
        // 更新用户信息
        if (personId == 0) {
            // Fills the header from the session right away so it is not blank while fetchUser
            // runs.
            UserBean user = AppSession.getInstance(getHostContext()).getUser();
            if (user == null) {
                ToastUtils2.showToastRes(getHostContext(), R.string.tips_authority);
                // Returning here also skips fetchUser, so the screen stays empty.
                return;
            }
            nameText.setText(user.getUserName());
            agencyText.setText(user.getAgency().getName());
            loginPersonId = user.getPersonId();
            bindRole(user);
            ImageLoader.loadImageWithPlaceholder(getHostContext(), avatarView, R.drawable.avatar_default, user.getAvatarUrl());
        }
        // Shows zero until the server count or the loaded order count replaces it.
        tabView.updateSecondTabCount(0);
        fetchUser();
    }

    /**
     * 加载用户信息
     */
    public void fetchUser() {
        HttpManager.request(getHostContext(), new ResponseCallback<ResponseBean<UserBean>>() {

            @Override
            public Call createCall() {
                // A nonzero PERSON_ID fetches that person; otherwise the session user's id saved
                // in initListeners is used.
                if (personId != 0) {
                    return HttpManager.createService(AuthApi.class).getPerson(personId);
                }
                return HttpManager.createService(AuthApi.class).getPerson(loginPersonId);
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtils2.showToastText(ProfileActivity.this.getHostContext(), e.getMessage());
            }

            @Override
            public void onSuccess(ResponseBean<UserBean> data) {
                // A response without data leaves the screen as it is.
                if (data.getData() == null) {
                    return;
                }
                // 更新个人信息
                if (personId == 0) {
                    // Only the own profile refreshes the cached session user, so other screens see
                    // the new data.
                    AppSession.getInstance(ProfileActivity.this.getHostContext()).setUser(data.getData());
                }
                UserBean user = data.getData();
                // 绑定数据
                contentLayout.setVisibility(View.VISIBLE);
                bindUser(user);
                nameText.setText(user.getUserName());
                bindRole(user);
                agencyText.setText(user.getAgency().getName());
                // The server's request count is shown until the order tab loads and setTabIndex
                // replaces it with the real list size.
                tabView.updateSecondTabCount(data.getData().getServiceRequestCount());
                ImageLoader.loadImageWithPlaceholder(ProfileActivity.this.getHostContext(), avatarView, R.drawable.avatar_default, user.getAvatarUrl());
            }
        });
    }

    /**
     * 绑定角色
     */
    public final void bindRole(UserBean user) {
        if (user == null) {
            roleText.setVisibility(View.GONE);
        }
        // The role label appears only for admin users.
        if (user.isAdmin()) {
            roleText.setText(UserHelper.getRoleLabel(getHostContext(), user.getRoleName()));
            roleText.setVisibility(View.VISIBLE);
        } else {
            roleText.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化订单列表
     */
    public final void initOrderList() {
        // The adapter shares this list, so fetchOrders fills it by appending in place.
        orders = new ArrayList<>();
        orderAdapter = new RecyclerViewAdapter<>(getHostContext(), orders, R.layout.item_pick_order, new HolderBinder<OrderBean>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder holder, int position, OrderBean value) {
                TextView plateNumberText = (TextView) holder.getView(R.id.text_plate_number);
                ImageView multiImage = (ImageView) holder.getView(R.id.layout_multi_order);
                plateNumberText.setText(value.getPlateNumber());
                if (value.isAggregate()) {
                    multiImage.setVisibility(View.VISIBLE);
                } else {
                    multiImage.setVisibility(View.GONE);
                }
                TextView statusText = (TextView) holder.getView(R.id.text_status);
                statusText.setText(OrderStatus.getStatusName(ProfileActivity.this.getHostContext(), value));
                // Tapping a row opens the flow for that order's id.
                holder.itemView.setOnClickListener((View v) -> {
                    OrderPolicy.openFlow(ProfileActivity.this.getHostContext(), value.getId());
                });
            }
        });
        orderRecycler.setAdapter(orderAdapter);
        // Shows the loading state until fetchOrders switches the list to content or error.
        orderList.toLoading();
        fetchOrders();
    }


    /**
     * 绑定地图
     */
    public final void bindMap(final UserBean user) {
        if (user == null) {
            return;
        }
        // The map is shown only for another person's profile; see isMapVisible.
        if (isMapVisible()) {
            mapContainer.setVisibility(View.VISIBLE);
            // A last sync time of 0 is shown as blank rather than formatted.
            if (user.getLastSyncDt() == 0) {
                lastSyncText.setText("");
            } else {
                lastSyncText.setText(TimeUtils.formatTime(user.getLastSyncDt()));
            }
            mapView.setVisibility(View.VISIBLE);
            mapView.showZoomControls(false);
            // Waits for the map to load so the measured height is real before capping it.
            mapView.getMap().setOnMapLoadedCallback(() -> {
                int maxHeight = getResources().getDimensionPixelSize(R.dimen.max_height_map);
                // Caps the map height, e.g. a measured 900 px with a 600 px maximum is set to 600
                // px; shorter maps keep their size.
                if (mapView.getMeasuredHeight() > maxHeight) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mapView.getLayoutParams();
                    lp.height = maxHeight;
                    mapView.setLayoutParams(lp);
                }
                // 显示地图
                MapOverlayUtil.showMarkerAtZoom(mapView.getMap(), user.getLocation().getLatitude(), user.getLocation().getLongitude(),
                        R.drawable.iv_location_big, 30);
            });
            // White matches the background the first tab sets when the map is visible.
            mapFrame.setBackgroundResource(R.color.white);
        } else {
            mapContainer.setVisibility(View.GONE);
            // Pausing here while the map is still visible matters because the pause and resume
            // hooks below forward only to a visible map. Once hidden, they skip it.
            mapView.onPause();
            mapView.setVisibility(View.GONE);
            mapFrame.setBackgroundResource(R.color.background_gray);
        }
    }

    /**
     * 地图是否可见
     */
    public final boolean isMapVisible() {
        // True when a nonzero PERSON_ID was passed, or when the bound user is known not to be
        // self; personId 0 with isSelf null or true gives false, and personId 42 gives true.
        return !(personId == null || personId == 0) || (isSelf != null && !isSelf);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map is destroyed whether or not bindMap hid it, so its resources are always
        // released.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden map is not resumed, so the pause bindMap issued before hiding it stays in
        // effect.
        if (mapView != null && mapView.getVisibility() == View.VISIBLE) {
            mapView.onResume();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Content must be set before setupViews so that view lookups find the layout's views.
        setupViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null && mapView.getVisibility() == View.VISIBLE) {
            mapView.onPause();
        }
    }

    @Override
    public void exitPage() {
        // Reports RESULT_OK whether the page is left through exitPage or the back key.
        setResult(RESULT_OK);
        super.exitPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets the same OK result as exitPage before default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void fetchOrders() {
        HttpManager.request(this, new ResponseCallback<ResponseBean<List<OrderBean>>>() {

            @Override
            public Call createCall() {
                Long tempId = null;
                // Own profile sends null instead of 0 as the person id.
                if (personId != 0) {
                    tempId = personId;
                }
                return HttpManager.createService(MerchantTaskApi.class).getProcessingTasks(tempId);
            }

            @Override
            public void onFailure(Exception e) {
                // Ends any refresh indicator before deciding what to show.
                orderList.onRefreshComplete();
                // The error view appears only when nothing has loaded; rows already shown stay on
                // failure.
                if (orders.isEmpty()) {
                    orderList.toError();
                }
                ToastUtils2.showToastText(ProfileActivity.this.getHostContext(), e.getMessage());
            }

            @Override
            public void onSuccess(ResponseBean<List<OrderBean>> data) {
                List<OrderBean> list = data.getData();
                if (list != null && !list.isEmpty()) {
                    // Appends new rows; a null or empty list leaves orders unchanged but still
                    // shows content.
                    orders.addAll(list);
                }
                orderAdapter.b(orders);
                orderList.toContent();
                // The tab count becomes the number of rows loaded so far.
                setTabIndex(orders.size());
            }
        });
    }
}
