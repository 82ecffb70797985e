/*
 * Shows one order's details as tabs over a shared content container, with a header popup menu of
 * rescue actions and a bottom bar of feedback buttons. The order ID, the launch action and display
 * flags come from the launching Intent. Startup requests the order, its photo categories and its
 * remarks separately, and each response updates the title, the menu, a tab label or badge, or the
 * feedback bar. Apart from the case fragment, tab fragments are created on first selection and
 * afterwards only hidden and shown. The field order holds the latest server copy; most handlers
 * return early without it, and several requests replace it with the data they get back.
 */
package com.dradavel.boss.order;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evneto.photal.model.MediaFileItem;
import com.dradavel.boss.R;
import com.dradavel.boss.RootApplication;
import com.dradavel.boss.account.model.AccountRelativeOrder;
import com.dradavel.boss.account.model.AgencyAgreeStateBean;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.model.OrderPhotoBean;
import com.dradavel.boss.order.model.OrderPhotoCategoryBean;
import com.dradavel.boss.order.model.OrderRemarkBean;
import com.dradavel.boss.order.model.OrderStatus;
import com.dradavel.boss.order.view.OrderRescueFailureDialog;
import com.dradavel.boss.order.view.OrderRescueReleaseDialog;
import com.dradavel.boss.order.view.OrderWeatherTagDialog;
import com.dradavel.boss.profile.model.UserBean;
import com.dradavel.boss.profile.model.UserPermissionType;
import com.google.android.material.tabs.TabLayout;

import app.order.feedback.OrderFeedbackUtils;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.ToastUtils2;
import app.notice.AppSession;
import app.notice.PhoneDialer;
import app.order.dispatch.OrderPolicy;
import app.order.ui.OrderActionPopup;
import app.order.ui.OrderMileageDialog;
import app.user.UserHelper;
import app.ui.widget.PrivacyDialogs;
import app.core.LogCleaner;
import app.http.HttpManager;
import app.util2.PermissionUtils;
import app.util2.CallUtil;
import app.callback.ResponseCallback;
import app.api.MerchantApi;
import app.task.api.MerchantTaskApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 订单详情页面
 */
public class OrderDetailActivity extends BaseActivity {

    // ---------------------------
    // -- 视图控件
    // ---------------------------
    public TabLayout tabLayout;
    /**
     * Bottom bar holding the feedback buttons; only updateFeedbackView changes its visibility and
     * padding.
     */
    public LinearLayout feedbackButtonLayout;
    /**
     * Shown for the feedback action and hidden for the account-order action, except in
     * reconciliation mode, where updateFeedbackView leaves it unchanged.
     */
    public TextView agencyFeedbackView;
    /**
     * The counterpart of agencyFeedbackView: shown for the account-order action; both buttons lead
     * to submitAccountOrder.
     */
    public TextView accountOrderView;
    /**
     * Visible only in reconciliation mode when the user has the agree permission and the order's
     * feedback status is "IN_PROGRESS"; a click queries the agency agree state.
     */
    public TextView agreeFeedbackView;
    public TextView submitFeedbackView;
    /**
     * Header layout the action popup is anchored to in showMenuAnchored.
     */
    public RelativeLayout anchorLayout;

    // ---------------------------
    // -- 弹框
    // ---------------------------
    public OrderActionPopup detailMenu; // 订单详情菜单
    public OrderRescueFailureDialog rescueFailureDialog; // 失败救援对话框
    public OrderRescueReleaseDialog rescueReleaseDialog; // 顺利撤离对话框
    public OrderWeatherTagDialog weatherTagDialog; // 受灾标记对话框
    /**
     * These dialogs are built on first use and reused for later clicks, so their button actions
     * are fixed at creation.
     */
    public ConfirmDialog repeatConfirmDialog; // 重复单确认对话框
    public ConfirmDialog successDialog; // 成功救援对话框
    public ConfirmDialog mileageConfirmDialog; // 里程确认对话框
    public OrderMileageDialog mileageEditDialog; // 里程编辑对话框

    // ---------------------------
    // -- Tab
    // ---------------------------
    public TabLayout.Tab caseTab;
    /**
     * Carries a custom badge layout from initTabs; updateRemarkBadge depends on that custom view
     * being present.
     */
    public TabLayout.Tab remarkTab;
    public TabLayout.Tab photoTab;
    /**
     * Removed from the tab bar and set to null once a loaded order is offline, so the removal
     * happens only once.
     */
    public TabLayout.Tab trackTab;
    public TabLayout.Tab historyTab;
    /**
     * Exists only when the action is an account-order action; otherwise it stays null, and code
     * that selects it checks for null first.
     */
    public TabLayout.Tab feedbackTab;
    public TabLayout.Tab payablesTab;

    // ---------------------------
    // -- Frame
    // ---------------------------
    public OrderDetailCaseFragment caseFragment;
    public OrderDetailRemarkFragment remarkFragment;
    public OrderDetailPhotoFragment photoFragment;
    public OrderDetailTrackFragment trackFragment;
    public OrderDetailHistoryFragment historyFragment;
    public OrderDetailFeedbackNewFragment feedbackFragment;
    public OrderDetailPayablesFragment payablesFragment;

    // ---------------------------
    // -- Data
    // ---------------------------
    public long orderId; // 订单 ID
    public OrderBean order; // 订单实体
    /**
     * The launching Intent's action; it decides which extra tabs are added, which feedback flow
     * opens and how the feedback bar is laid out.
     */
    public String action;
    /**
     * Set just before callCustomerPhone so the permission result can dial the same number again.
     */
    public String phoneNumber;
    /**
     * Built by initPermissions; both the phone and the storage request pass this whole array, not
     * just the permissions they check.
     */
    public String[] permissions;
    /**
     * Shared by phone and storage requests; each request sent to the system adds one, and storage
     * retries stop once it passes 2.
     */
    public int permissionRequestCount;  // 权限请求次数计数器
    /**
     * Optional Intent extra; null when the caller did not pass one, and the feedback decisions
     * check for that.
     */
    public AccountRelativeOrder relativeOrder;
    /**
     * In reconciliation mode updateFeedbackView leaves the agency and account buttons alone and
     * shows the agree and submit buttons by permission.
     */
    public boolean isReconciliation = false;
    /**
     * These defaults are replaced in onCreate by getStringExtra, which yields null when the extra
     * is absent.
     */
    public String payableId = "";
    public String billPayableNo = "";
    /**
     * Copied onto every order loaded by loadOrderDetail, so clearing it after a finished feedback
     * keeps later reloads from turning feedback back on.
     */
    public boolean canFeedback;
    /**
     * When true, the remark tab is selected after each successful detail load.
     */
    public boolean showRemark = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_con_order_detail);
        setupViews();
        // Records this order's ID with the application; onDestroy resets it to 0L.
        RootApplication.getInstance().setLastTime(orderId);
        /* 报账需要的参数 */
        isReconciliation = getIntent().getBooleanExtra("isReconciliation", false);
        payableId = getIntent().getStringExtra("payableId");
        billPayableNo = getIntent().getStringExtra("billPayableNo");
    }

    @Override
    public void initView() {
        setLeftIcon(R.drawable.ic_back);
        anchorLayout = findViewById(R.id.header_layout);
        tabLayout = findViewById(R.id.tabs);
        feedbackButtonLayout = findViewById(R.id.ll_button);
        agencyFeedbackView = findViewById(R.id.tv_agency_feedback);
        submitFeedbackView = findViewById(R.id.tv_submit_feedback);
        agreeFeedbackView = findViewById(R.id.tv_order_detail_agree_feedback);
        accountOrderView = findViewById(R.id.tv_agency_account_order);
        // initTabs needs tabLayout, so it must run after the lookups above.
        initTabs();
    }

    @Override
    public void initListeners() {
        // Intent extras are read here, before any request that needs the ID or the action.
        orderId = getIntent().getLongExtra("ORDER_ID", 0L);
        showRemark = getIntent().getBooleanExtra("isRemark", false);
        action = getIntent().getAction();
        canFeedback = getIntent().getBooleanExtra("BUNDLE_CAN_FEEDBACK", false);

        relativeOrder = (AccountRelativeOrder) getIntent().getSerializableExtra("BUNDLE_ACCOUNT_ORDER_RELATIVE_ORDER");

        // With no order ID nothing is loaded and no extra tabs are added; only the toast is shown.
        if (orderId == 0) {
            ToastUtils2.showToastRes(getHostContext(), R.string.msg_order_undefined);
            return;
        }

        // When the permission cache is empty it is filled from the session user's permissions;
        // without a user the screen stops as if the order were undefined.
        SimpleArrayMap<String, String> permission = UserHelper.getPermissionCache();
        if (permission == null || permission.isEmpty()) {
            UserBean user = AppSession.getInstance(getHostContext()).getUser();
            if (user == null) {
                ToastUtils2.showToastRes(getHostContext(), R.string.msg_order_undefined);
                return;
            }
            UserHelper.setPermissions(user.getPermissions());
        }
        // The permissions array is built before anything can dial or pick a photo, and payables is
        // added before feedback so the tabs keep that order.
        initPermissions();
        addPayablesTab();
        addFeedbackTab();
        // These three requests run on their own and may finish in any order; each updates a
        // different part of the screen.
        loadPhotoRequirements(); // 加载救援项目（更新照片标记）
        loadOrderDetail(); // 加载订单详情（更新菜单）
        loadRemarkCount();
    }

    @Override
    public void initData() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selections made before the order detail arrives are ignored, so the case
                // fragment stays shown until the order is loaded.
                if (order == null) return;
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // The tag is the string resource ID given to each tab in initTabs, addPayablesTab
                // or addFeedbackTab, unboxed back to an int for the switch.
                switch (((int) tab.getTag())) {
                    case R.string.order_detail_case: {
                        showOnlyFragment(transaction, caseFragment);
                        break;
                    }
                    case R.string.order_detail_photo: {
                        // The fragment gets the order object held at its creation; later reloads
                        // that replace the field order do not reach it through these arguments.
                        if (photoFragment == null) {
                            photoFragment = new OrderDetailPhotoFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ORDER", order);
                            photoFragment.setArguments(bundle);

                            // Photo picks go through the storage permission check first, and each
                            // category load recolours the photo tab label.
                            photoFragment.setOnSituationChangeListener(new OrderDetailPhotoFragment.OnSituationChangeListener() {
                                @Override
                                public void onPhotoSelected() {
                                    requestStoragePermission();
                                }

                                @Override
                                public void onCategoriesLoaded(boolean missingRequiredPhotos) {
                                    highlightPhotoTab(missingRequiredPhotos);
                                }
                            });
                            transaction.add(R.id.layout_content, photoFragment);
                        }
                        showOnlyFragment(transaction, photoFragment);
                        break;
                    }
                    case R.string.order_detail_track: {
                        if (trackFragment == null) {
                            trackFragment = new OrderDetailTrackFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ORDER", order);
                            trackFragment.setArguments(bundle);
                            transaction.add(R.id.layout_content, trackFragment);
                        }
                        showOnlyFragment(transaction, trackFragment);
                        break;
                    }
                    case R.string.order_detail_history: {
                        if (historyFragment == null) {
                            historyFragment = new OrderDetailHistoryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putLong("ORDER_ID", orderId);
                            historyFragment.setArguments(bundle);
                            transaction.add(R.id.layout_content, historyFragment);
                        }
                        showOnlyFragment(transaction, historyFragment);
                        break;
                    }
                    case R.string.order_detail_feedback: {
                        if (feedbackFragment == null) {
                            feedbackFragment = new OrderDetailFeedbackNewFragment();
                            Bundle bundle = new Bundle();
                            bundle.putLong("ORDER_ID", orderId);
                            if (order != null) {
                                bundle.putString("ORDER_CODE", order.getRequestCode());
                            }
                            feedbackFragment.setArguments(bundle);
                            transaction.add(R.id.layout_content, feedbackFragment);
                        }
                        showOnlyFragment(transaction, feedbackFragment);
                        break;
                    }
                    case R.string.order_payables: {
                        if (payablesFragment == null) {
                            payablesFragment = new OrderDetailPayablesFragment();
                            Bundle bundle = new Bundle();
                            bundle.putLong("ORDER_ID", orderId);
                            if (order != null) {
                                bundle.putString("ORDER_CODE", order.getRequestCode());
                            }
                            payablesFragment.setArguments(bundle);
                            transaction.add(R.id.layout_content, payablesFragment);
                        }
                        showOnlyFragment(transaction, payablesFragment);
                        break;
                    }
                    case R.string.order_detail_remark: {
                        if (remarkFragment == null) {
                            remarkFragment = new OrderDetailRemarkFragment();
                            Bundle bundle = new Bundle();
                            bundle.putLong("ORDER_ID", orderId);
                            remarkFragment.setArguments(bundle);
                            transaction.add(R.id.layout_content, remarkFragment);
                        }
                        showOnlyFragment(transaction, remarkFragment);
                    }
                }
                // One commit hides every other fragment and shows the selected one together.
                transaction.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // onFeedback opens the mileage editor; onCancel dials the order's cellphone and onCheck
        // dials the person's cellphone, both without the granted flag.
        caseFragment.setOnCaseOptionListener(new OrderDetailCaseFragment.CaseOptionListener() {
            @Override
            public void onFeedback() {
                showEditMileageDialog();
            }

            @Override
            public void onCancel() {
                // 拨号
                if (order == null) return;
                phoneNumber = order.getCellphone();
                callCustomerPhone(false);
            }

            @Override
            public void onCheck() {
                // 拨号
                if (order == null || order.getPerson() == null) return;
                phoneNumber = order.getPerson().getCellphone();
                callCustomerPhone(false);
            }
        });

        // All three buttons share submitAccountOrder, which picks the feedback flow and request
        // code from action.
        agencyFeedbackView.setOnClickListener(v -> {
            submitAccountOrder();
        });

        accountOrderView.setOnClickListener(v -> {
            submitAccountOrder();
        });

        submitFeedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAccountOrder();
            }
        });

        // Asks the server whether agency feedback exists before offering to confirm it.
        agreeFeedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryAgencyAgreeState();
            }
        });
    }

    public final void loadRemarkCount() {
        if (orderId == 0) return;

        HttpManager.request(this, new ResponseCallback<ResponseBean<List<OrderRemarkBean>>>() {
            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantTaskApi.class)
                        .getTaskComments(orderId);
            }

            @Override
            public void onSuccess(ResponseBean<List<OrderRemarkBean>> responseBean) {
                // Counts only remarks whose displayRead is explicitly false; for values [null,
                // true, false, false] the count is 2.
                int acceptedCount = 0;
                if (responseBean.getData() != null && !responseBean.getData().isEmpty()) {
                    for (OrderRemarkBean remarkBean : responseBean.getData()) {
                        if (remarkBean.getDisplayRead() == null || remarkBean.getDisplayRead()) {
                            continue;
                        }
                        acceptedCount++;
                    }
                }
                // Only the count decides the badge; the title is used just to reject an empty
                // value.
                updateRemarkBadge(getString(R.string.order_detail_remark),
                        acceptedCount);
            }

            // Errors are ignored, so the badge keeps whatever state it had.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    public void updateRemarkBadge(String title, int count) {
        // Reaching the badge depends on remarkTab having the custom layout set in initTabs.
        if (TextUtils.isEmpty(title) || tabLayout == null) return;
        if (remarkTab != null) {
            View view = remarkTab.getCustomView();
            View badgeView = view.findViewById(R.id.badge);
            if (count > 0) {
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRightIconClick() {
        showMenuAnchored();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A result code of 100 is treated as a photo pick whatever the request code, and only the
        // first returned item is used.
        if (100 == resultCode) {
            if (photoFragment != null) {
                ArrayList<MediaFileItem> fileItems = intent.getParcelableArrayListExtra("images");
                if (fileItems != null && !fileItems.isEmpty()) {
                    MediaFileItem fileItem = fileItems.get(0);
                    // From Android N the item's URI path is passed on; older versions get the
                    // plain file path.
                    String srcPath = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ? fileItem.getUriPath() : fileItem.getPath();
                    photoFragment.handlePickedPhoto(srcPath);
                }
            }
        } else if (3 == requestCode) {
            if (-1 == resultCode) {
                updateFeedbackView(action, false);
                setResult(RESULT_OK);
                // 延迟更新UI状态
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // The tab switch is posted 100 ms later on the main looper instead of run
                    // inline.
                    tabLayout.selectTab(feedbackTab);
                }, 100);
            }
        } else if (4 == requestCode) {
            if (-1 == resultCode) {
                canFeedback = false;
                order.setCanFeedback(false);
                updateFeedbackView(action, false);
                if (historyFragment != null) {
                    historyFragment.refresh();
                }
                // 延迟更新UI状态
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    tabLayout.selectTab(historyTab);
                }, 100);
            }
        }

        // The superclass is told after this screen has handled the result.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only these four dialogs lose their references, and only when not visible; successDialog
        // and the mileage dialogs keep theirs.
        if (rescueFailureDialog != null && !rescueFailureDialog.isVisible()) {
            rescueFailureDialog = null;
        }
        if (rescueReleaseDialog != null && !rescueReleaseDialog.isVisible()) {
            rescueReleaseDialog = null;
        }
        if (weatherTagDialog != null && !weatherTagDialog.isVisible()) {
            weatherTagDialog = null;
        }
        if (repeatConfirmDialog != null && !repeatConfirmDialog.isShowing()) {
            repeatConfirmDialog = null;
        }
        RootApplication.getInstance().setLastTime(0L);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1 retries the call with granted set to true, which checks the permission again and
        // requests it again if still missing; grantResults are not inspected.
        if (requestCode == 1) {
            callCustomerPhone(true);
        } else if (requestCode == 2) {
            // Storage requests repeat on each result while permissionRequestCount is at most 2.
            if (permissionRequestCount <= 2) {
                requestStoragePermission();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes an open action popup first and consumes the key; otherwise normal back
            // handling applies.
            if (detailMenu != null && detailMenu.isShowing()) {
                detailMenu.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 呼叫客户电话
     */
    public void callCustomerPhone(boolean granted) {
        // 检查权限
        if (PermissionUtils.hasPermissions(getHostContext(), PhoneDialer.callPhonePermissions)) {
            // The check uses PhoneDialer.callPhonePermissions, but the request below sends the
            // whole permissions array with request code 1.
            CallUtil.callPhone(getHostContext(), phoneNumber);
        } else {
            PermissionUtils.requestPermissionsInternal(getHostContext(), permissions, granted, 1);
            permissionRequestCount++;
        }
    }

    /**
     * 请求存储权限
     */
    public void requestStoragePermission() {
        // When storage is granted, the photo chooser opens directly; photoFragment exists because
        // this is reached from its listener.
        if (PermissionUtils.hasPermissions(getHostContext(), AppSession.getInstance(getHostContext()).getStoragePermissions())) {
            photoFragment.showChoosePhotoDialog();
        } else {
            // Each denial path counts up; starting from 0, requests go out at counts 0, 1 and 2,
            // and the result at count 3 stops retrying.
            PermissionUtils.requestPermissionsInternal(getHostContext(), permissions, false, 2);
            permissionRequestCount++;
        }
    }

    /**
     * 加载订单详情
     */
    public final void loadOrderDetail() {
        // The progress dialog shown here is dismissed in both callbacks.
        if (orderId == 0) return;
        showProgressDialog();
        HttpManager.request(getHostContext(), new ResponseCallback<ResponseBean<OrderBean>>(
        ) {
            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantTaskApi.class)
                        .getTask(orderId);
            }

            @Override
            public void onSuccess(ResponseBean<OrderBean> bean) {
                dismissProgressDialog();
                // The server copy replaces the order, and the Intent's canFeedback flag is written
                // back onto it.
                order = bean.getData();
                order.setCanFeedback(canFeedback);
                caseFragment.bindOrder(order);
                setTitleText(OrderStatus.getStatusName(getHostContext(), order));
                // 更新菜单
                showDetailMenu();
                // An offline order loses the track tab; nulling the field keeps a reload from
                // removing it twice.
                if (order.isOffline() && trackTab != null) {
                    tabLayout.removeTab(trackTab);
                    trackTab = null;
                }

                // This runs on every successful load, including the reload after confirmFeedback.
                if (showRemark) {
                    selectRemarkTab();
                }

                // Account-order action with a relative order that allows agency feedback shows the
                // bar; the feedback action with feedback allowed shows it only with the
                // ORDER_FEEDBACK permission; anything else hides it.
                if (OrderPolicy.isAccountOrderAction(action) && relativeOrder != null && relativeOrder.isCanAgencyFeedback()) {
                    updateFeedbackView(action, true);
                } else if (OrderPolicy.isAccountOrderFeedbackAction(action) && order.isCanFeedback()) {
                    if (UserPermissionType.hasPermission(UserHelper.getPermissionCache(), "ORDER_FEEDBACK")) {
                        updateFeedbackView(action, true);
                    } else {
                        updateFeedbackView(action, false);
                    }
                } else {
                    updateFeedbackView(action, false);
                }
            }

            @Override
            public void onError(Exception e) {
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), e.getMessage());
            }
        });
    }


    public final void selectRemarkTab() {
        // Skips the call when the tab is already selected, so select is never repeated on the
        // current tab.
        if (remarkTab != null && !remarkTab.isSelected()) {
            remarkTab.select();
        }
    }

    /**
     * 加载救援项目
     * <p>
     * 用于更新照片tab标记
     */
    public final void loadPhotoRequirements() {
        // Only the photo tab label depends on this request; it does not create the photo fragment.
        if (orderId == 0) return;

        HttpManager.request(this, new ResponseCallback<ResponseBean<List<OrderPhotoCategoryBean>>>() {
            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantTaskApi.class)
                        .getTaskAssets(orderId);
            }

            @Override
            public void onSuccess(ResponseBean<List<OrderPhotoCategoryBean>> responseBean) {
                // No categories leaves the photo tab label unchanged.
                if (responseBean.getData() == null || responseBean.getData().isEmpty()) {
                    return;
                }

                boolean missingRequiredPhotos = false;
                List<OrderPhotoCategoryBean> categoryBeans = responseBean.getData();
                for (OrderPhotoCategoryBean categoryBean : categoryBeans) {
                    List<OrderPhotoBean> photoBeans = categoryBean.getAssets();
                    // A category is satisfied when its photo count reaches the expected count; an
                    // expected count of 0 is satisfied even with no asset list.
                    if ((photoBeans != null && !photoBeans.isEmpty()) || categoryBean.getExpectedAssetCount() == 0) {
                        int photoCount = photoBeans == null ? 0 : photoBeans.size();
                        if (categoryBean.getExpectedAssetCount() <= photoCount) {
                            continue;
                        }
                    }
                    // 第一个照片不足的分类决定结果，"OTHER" 分类不计入标记
                    missingRequiredPhotos = !categoryBean.getCommandType().equals("OTHER");
                    break;
                }

                highlightPhotoTab(missingRequiredPhotos);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * 初始化权限
     */
    public final void initPermissions() {
        // The same array serves both the phone request and the storage request.
        ArrayList<String> permissionList = new ArrayList<>();

        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.CALL_PHONE);

        // Android 10 用户相册权限
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // Added only on Android 10 and later, where the constant exists.
            permissionList.add(Manifest.permission.ACCESS_MEDIA_LOCATION);
        }

        permissions = new String[permissionList.size()];
        permissionList.toArray(permissions);
    }

    /**
     * 添加应收款tab
     */
    public final void addPayablesTab() {
        // Only the account-order action gets this tab; it is appended after the five base tabs.
        if (OrderPolicy.isAccountOrderAction(action)) {
            payablesTab = tabLayout.newTab();
            payablesTab.setTag(R.string.order_payables);
            payablesTab.setText(R.string.order_payables);
            tabLayout.addTab(payablesTab);
        }
    }

    /**
     * 添加反馈tab
     */
    public final void addFeedbackTab() {
        // Added after the payables tab, under the same action condition.
        if (OrderPolicy.isAccountOrderAction(action)) {
            feedbackTab = tabLayout.newTab();
            feedbackTab.setTag(R.string.order_detail_feedback);
            feedbackTab.setText(R.string.order_detail_feedback);
            tabLayout.addTab(feedbackTab);
        }

    }

    /**
     * 初始化tab
     */
    public final void initTabs() {
        caseTab = tabLayout.newTab();
        caseTab.setTag(R.string.order_detail_case);
        caseTab.setText(R.string.order_detail_case);

        remarkTab = tabLayout.newTab();
        remarkTab.setTag(R.string.order_detail_remark);
        remarkTab.setText(R.string.order_detail_remark);
        // The custom view replaces the default tab view, so its label is written into the layout's
        // own text view below.
        remarkTab.setCustomView(R.layout.activity_con_order_detail_tab_badge);
        ((TextView) remarkTab.getCustomView().findViewById(R.id.text)).setText(getResources().getString(R.string.order_detail_remark));

        photoTab = tabLayout.newTab();
        photoTab.setTag(R.string.order_detail_photo);
        photoTab.setText(R.string.order_detail_photo);

        trackTab = tabLayout.newTab();
        trackTab.setTag(R.string.order_detail_track);
        trackTab.setText(R.string.order_detail_track);

        historyTab = tabLayout.newTab();
        historyTab.setTag(R.string.order_detail_history);
        historyTab.setText(R.string.order_detail_history);

        tabLayout.addTab(caseTab);
        tabLayout.addTab(remarkTab);
        tabLayout.addTab(photoTab);
        tabLayout.addTab(trackTab);
        tabLayout.addTab(historyTab);

        // The case tab is selected and its fragment committed directly, not through the tab
        // listener.
        caseTab.select();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        caseFragment = new OrderDetailCaseFragment();
        transaction.add(R.id.layout_content, caseFragment);
        transaction.show(caseFragment);
        transaction.commit();
    }

    /**
     * 隐藏Fragment
     */
    public final void hideFragment(FragmentTransaction transaction, Fragment fragment) {
        // Fragments not yet created are null and are skipped.
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    /**
     * 显示单个Fragment
     */
    public final void showOnlyFragment(FragmentTransaction transaction, Fragment fragment) {
        // Adds hide operations for all seven fragments and a show for the target to the caller's
        // transaction; the caller commits.
        hideFragment(transaction, caseFragment);
        hideFragment(transaction, remarkFragment);
        hideFragment(transaction, photoFragment);
        hideFragment(transaction, trackFragment);
        hideFragment(transaction, historyFragment);
        hideFragment(transaction, feedbackFragment);
        hideFragment(transaction, payablesFragment);
        transaction.show(fragment);
    }

    /**
     * 高亮照片Tab
     *
     * @param highlight 是否高亮显示
     */
    public final void highlightPhotoTab(boolean highlight) {
        // The marker text is appended to the title and only the marker is coloured; with a
        // 2-character title and 3-character marker the span covers positions 2 to 5.
        if (highlight) {
            String tabTitle = getString(R.string.order_detail_photo);
            String tabTag = getString(R.string.order_rescue_photo_mark);
            Spannable spannable = new SpannableString(tabTitle + tabTag);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                            R.color.ic_theme_btn_orange_end)),
                    spannable.length() - tabTag.length(),
                    spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            photoTab.setText(spannable);
        } else {
            String tabTitle = getString(R.string.order_detail_photo);
            photoTab.setText(tabTitle);
        }
    }

    /**
     * 编辑订单公里数
     */
    public final void editMileage(Double mileage, Double extraMileage) {
        // Progress and log entries mark the request, its success and its failure.
        showProgressDialog();
        HttpManager.request(this, new ResponseCallback<ResponseBean<OrderBean>>() {
            @Override
            public Call createCall() {
                LogCleaner.saveLogWithTag(getHostContext(), "OrderDetailActivity",
                        "request EditMileage");
                return HttpManager.createService(MerchantTaskApi.class)
                        .upMileage(orderId, mileage, extraMileage);
            }

            @Override
            public void onSuccess(ResponseBean<OrderBean> bean) {
                LogCleaner.saveLogWithTag(getHostContext(), "OrderDetailActivity",
                        "request EditMileage suc");
                dismissProgressDialog();
                // A response without data keeps the current order, which the case fragment then
                // shows again.
                if (bean.getData() != null) {
                    order = bean.getData();
                }
                caseFragment.bindOrder(order);
            }

            @Override
            public void onError(Exception e) {
                LogCleaner.saveLogWithTag(getHostContext(), "OrderDetailActivity",
                        "request EditMileage fail");
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), e.getMessage());
            }
        });
    }

    /**
     * 更新救援状态
     *
     * @param status  救援结果
     * @param address 附加说明
     */
    public final void updateOrderStatus(final String status, final String address) {
        // status is "SUCCESS", "SCENE" or "FAILURE" from the result dialogs, and address carries
        // the chosen option or reason, or is empty.
        showProgressDialog();
        HttpManager.request(this, new ResponseCallback<ResponseBean<OrderBean>>() {

            @Override
            public void onError(Exception e) {
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), e.getMessage());
            }

            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantTaskApi.class)
                        .setRescueResult(orderId, status, address);
            }

            @Override
            public void onSuccess(ResponseBean<OrderBean> bean) {
                if (bean.getData() != null) {
                    order = bean.getData();
                }

                dismissProgressDialog();
                setTitleText(OrderStatus.getStatusName(getHostContext(), order));
                // detailMenu exists here because every caller of this method is opened from that
                // menu.
                detailMenu.restoreSelection();

                ToastUtils2.showToastText(getHostContext(), bean.getMessage());
            }
        });
    }

    /**
     * 确认无需反馈
     */
    public final void confirmFeedback() {
        // Uses order.getId(), so an order must have been loaded before this runs.
        showProgressDialog();
        HttpManager.request(getHostContext(), new ResponseCallback<ResponseBean>() {
            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantApi.class)
                        .updateAgencyFeedbackStatus(order.getId(), "NO_FEEDBACK_CONFIRMED");
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Clears agency feedback on both the order and the relative order before the bar
                // is hidden, then reloads the detail so the bar and title are recomputed.
                order.setCanAgencyFeedback(false);
                if (relativeOrder != null) {
                    relativeOrder.setCanAgencyFeedback(false);
                }
                updateFeedbackView(action, false);
                dismissProgressDialog();
                // RESULT_OK tells the caller that the feedback state changed.
                setResult(RESULT_OK);
                ToastUtils2.showToastRes(getHostContext(), R.string.msg_operation_succeed);
                loadOrderDetail();
                if (feedbackFragment != null) {
                    feedbackFragment.refresh();
                }
            }

            @Override
            public void onError(Exception error) {
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), error.getMessage());
            }
        });
    }


    /**
     * 更新受灾标记
     *
     * @param weather 受灾标记
     */
    public final void updateWeatherTag(String weather) {
        // The new flag comes from the weather tag dialog; on success the case fragment is rebound
        // with the returned order.
        showProgressDialog();
        HttpManager.request(getHostContext(), new ResponseCallback<ResponseBean<OrderBean>>() {
            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantTaskApi.class)
                        .updateDisasterFlag(orderId, weather);
            }

            @Override
            public void onSuccess(ResponseBean<OrderBean> bean) {
                if (bean.getData() != null) {
                    order = bean.getData();
                }
                caseFragment.bindOrder(order);
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), bean.getMessage());
            }

            @Override
            public void onError(Exception e) {
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), e.getMessage());
            }
        });
    }

    /**
     * 单主订单重复
     */
    public final void markOrderRepeated() {
        // Sends the "REPEATED" reason with an empty third argument for the loaded order.
        showProgressDialog();
        HttpManager.request(getHostContext(), new ResponseCallback<ResponseBean<OrderBean>>() {
            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantTaskApi.class)
                        .redispatchTask(order.getId(), "REPEATED", "");
            }

            @Override
            public void onSuccess(ResponseBean<OrderBean> bean) {
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), bean.getMessage());

                // Opens the flow for the order the server returns, if any, and closes this screen
                // in either case.
                if (bean.getData() != null) {
                    OrderPolicy.openFlow(getHostContext(), bean.getData().getId());
                }
                finish();
            }

            @Override
            public void onError(Exception e) {
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), e.getMessage());
            }
        });
    }

    /**
     * 更新订单菜单
     * <p>
     * 在订单详细信息刷新后更新菜单
     */
    public final void showDetailMenu() {
        // Without a loaded order, or when OrderPolicy rejects it, no menu or right icon is set up.
        if (order == null) {
            return;
        }

        if (!OrderPolicy.hasOrder(getHostContext(), order)) {
            return;
        }

        // 显示详细菜单
        setRightIcon(R.drawable.ic_more_action);

        // Listeners are attached once; each later call only passes the new order to the popup.
        if (detailMenu == null) {
            detailMenu = new OrderActionPopup(this);
            detailMenu.setOnDetailMenuClickLisener(new OrderActionPopup.DetailMenuListener() {
                @Override
                public void onScene() {
                    // An overdue offline order goes to the mileage confirmation instead of the
                    // chosen result dialog; onSuccess and onFailure follow the same rule.
                    if (OrderPolicy.isOfflineOverdue(order)) {
                        showMileageConfirmDialog();
                    } else {
                        showRescueReleaseDialog();
                    }
                }

                @Override
                public void onClose() {
                    showWeatherTagDialog();
                }

                @Override
                public void onFailure() {
                    if (OrderPolicy.isOfflineOverdue(order)) {
                        showMileageConfirmDialog();
                    } else {
                        showRescueFailureDialog();
                    }
                }

                @Override
                public void onSuccess() {
                    if (OrderPolicy.isOfflineOverdue(order)) {
                        showMileageConfirmDialog();
                    } else {
                        showSuccessDialog();
                    }
                }

                @Override
                public void onReopen() {
                    showRepeatDialog();
                }
            });

            // The popup reports whether it has any entries, and the right icon is cleared or
            // restored to match.
            detailMenu.setStatusListener(new OrderActionPopup.StatusListener() {
                @Override
                public void onEmpty() {
                    setRightIcon(0);
                }

                @Override
                public void onNotEmpty() {
                    setRightIcon(R.drawable.ic_more_action);
                }
            });
        }

        detailMenu.setOrder(order);
    }

    /**
     * 显示弹窗
     */
    public final void showMenuAnchored() {
        // Does nothing before the menu exists or while it is already showing.
        if (detailMenu != null && !detailMenu.isShowing()) {
            detailMenu.showAt(anchorLayout);
        }
    }

    /**
     * 显示气象标记对话框
     */
    public final void showWeatherTagDialog() {
        // The dialog is reused; its current selection is set from the order on every call.
        if (weatherTagDialog == null) {
            weatherTagDialog = new OrderWeatherTagDialog(false);
            weatherTagDialog.setOnOptionClickListener(new OrderWeatherTagDialog.WeatherTagOptionListener() {
                @Override
                public void onOptionSelected(String value) {
                    updateWeatherTag(value);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        weatherTagDialog.setSelectedValue(order.getDisasterFlag());
        weatherTagDialog.show(getSupportFragmentManager());
    }

    /**
     * 重复单确认
     */
    public final void showRepeatDialog() {
        // Confirming marks the order repeated, which finishes this screen on success.
        if (repeatConfirmDialog == null) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.setMessageRes(R.string.order_detail_repeat_hint);

            builder.setNegativeButton(R.string.cancel, null);

            builder.setPositiveButton(R.string.ok, () -> markOrderRepeated());
            repeatConfirmDialog = builder.create(getHostContext());
        }
        repeatConfirmDialog.show();
    }

    /**
     * 成功救援
     */
    public final void showSuccessDialog() {
        // Confirming sends "SUCCESS" with an empty address.
        if (successDialog == null) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.setMessageRes(R.string.order_detail_success_hint);

            builder.setNegativeButton(R.string.cancel, null);

            builder.setPositiveButton(R.string.ok, () -> updateOrderStatus("SUCCESS", ""));
            successDialog = builder.create(getHostContext());
        }
        successDialog.show();
    }

    /**
     * 显示救援释放对话框
     * <p>
     * 说明原因
     */
    public final void showRescueReleaseDialog() {
        // The chosen option ID is sent as the address with status "SCENE".
        if (rescueReleaseDialog == null) {
            rescueReleaseDialog = new OrderRescueReleaseDialog();
            rescueReleaseDialog.setOnOptionClickListener(new OrderRescueReleaseDialog.RescueOptionListener() {
                @Override
                public void onOptionSelected(String id) {
                    updateOrderStatus("SCENE", id);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        rescueReleaseDialog.show(getSupportFragmentManager());
    }

    /**
     * 显示救援失败对话框
     * <p>
     * 说明原因
     */
    public final void showRescueFailureDialog() {
        // The chosen reason is sent as the address with status "FAILURE".
        if (rescueFailureDialog == null) {
            rescueFailureDialog = new OrderRescueFailureDialog();
            rescueFailureDialog.setOnOptionClickListener(new OrderRescueFailureDialog.FailureListener() {
                @Override
                public void onReasonSelected(String reason) {
                    updateOrderStatus("FAILURE", reason);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        rescueFailureDialog.show(getSupportFragmentManager());
    }

    /**
     * 显示里程修改确认提示
     */
    public final void showMileageConfirmDialog() {
        // Confirming leads to the mileage editor, the same editor the case fragment's onFeedback
        // opens.
        if (mileageConfirmDialog == null) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.setMessageRes(R.string.order_detail_offline_bill_hint);

            builder.setPositiveButton(R.string.ok, () -> {
                showEditMileageDialog();
            });

            builder.setNegativeButton(R.string.cancel, null);
            mileageConfirmDialog = builder.create(getHostContext());
        }
        mileageConfirmDialog.show();
    }

    /**
     * 编辑工单公里数
     */
    public final void showEditMileageDialog() {
        if (mileageEditDialog == null) {
            mileageEditDialog = new OrderMileageDialog(getHostContext());
            mileageEditDialog.setOnOptionClickListener((kilometer, trailerKilometer) -> {
                try {
                    // Kilometer is required and the trailer value is optional; "12.5" and ""
                    // become editMileage(12.5, null).
                    Double mileage = Double.valueOf(kilometer);

                    Double additionalMileage = null;
                    if (!TextUtils.isEmpty(trailerKilometer)) {
                        additionalMileage = Double.valueOf(trailerKilometer);
                    }
                    editMileage(mileage, additionalMileage);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils2.showToastRes(getHostContext(), R.string.trade_toast_invalid_mileage);
                }
            });
        }
        // The order is set on every call so the dialog shows current values; it is shown only when
        // not already open.
        mileageEditDialog.setOrder(order);
        if (!mileageEditDialog.isShowing()) {
            mileageEditDialog.show();
        }
    }

    public void updateFeedbackView(String action, boolean show) {

        if (show) {
            // The account-order action shows the account button with padding from dimension
            // resources dp_9 horizontally and dp_14 vertically; the feedback action shows the
            // agency button with no padding; other actions change only visibility.
            if (OrderPolicy.isAccountOrderAction(action)) {
                if (!isReconciliation) {
                    agencyFeedbackView.setVisibility(View.GONE);
                    accountOrderView.setVisibility(View.VISIBLE);
                }
                int count = getResources().getDimensionPixelSize(R.dimen.dp_14);
                int count2 = getResources().getDimensionPixelSize(R.dimen.dp_9);
                feedbackButtonLayout.setPadding(count2, count, count2, count);
            } else if (OrderPolicy.isAccountOrderFeedbackAction(action)) {
                if (!isReconciliation) {
                    agencyFeedbackView.setVisibility(View.VISIBLE);
                    accountOrderView.setVisibility(View.GONE);
                }
                feedbackButtonLayout.setPadding(0, 0, 0, 0);
            }

            feedbackButtonLayout.setVisibility(View.VISIBLE);
        } else {
            feedbackButtonLayout.setVisibility(View.GONE);
        }

        // In reconciliation mode this block runs after the one above and overrides the bar's
        // visibility from the two permissions and the "IN_PROGRESS" status; it needs a loaded
        // order with a feedback status.
        if (isReconciliation) {
            if (UserPermissionType.hasPermission(UserHelper.getPermissionCache(), "ORDER_FEEDBACK_AGREE") &&
                    UserPermissionType.hasPermission(UserHelper.getPermissionCache(), "ORDER_FEEDBACK_DISAGREE") &&
                    order.getFeedbackStatus().equals("IN_PROGRESS")) {
                feedbackButtonLayout.setVisibility(View.VISIBLE);
                agreeFeedbackView.setVisibility(View.VISIBLE);
                submitFeedbackView.setVisibility(View.VISIBLE);
            } else if (UserPermissionType.hasPermission(UserHelper.getPermissionCache(), "ORDER_FEEDBACK_AGREE") &&
                    order.getFeedbackStatus().equals("IN_PROGRESS")) {
                feedbackButtonLayout.setVisibility(View.VISIBLE);
                agreeFeedbackView.setVisibility(View.VISIBLE);
                submitFeedbackView.setVisibility(View.GONE);
            } else if (UserPermissionType.hasPermission(UserHelper.getPermissionCache(), "ORDER_FEEDBACK_DISAGREE") &&
                    order.getFeedbackStatus().equals("IN_PROGRESS")) {
                feedbackButtonLayout.setVisibility(View.VISIBLE);
                submitFeedbackView.setVisibility(View.VISIBLE);
                agreeFeedbackView.setVisibility(View.GONE);
            } else {
                feedbackButtonLayout.setVisibility(View.GONE);
                submitFeedbackView.setVisibility(View.GONE);
                agreeFeedbackView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 发起/重新发起反馈
     */
    public void submitAccountOrder() {
        if (order == null) {
            ToastUtils2.showToastRes(getHostContext(), R.string.msg_order_undefined);
            return;
        }
        // The order's ID is set from the Intent before it is passed to the feedback screen.
        order.setId(orderId);
        // Request code 3 or 4 here selects the matching branch in onActivityResult; any other
        // action opens nothing.
        if ("ACTION_ACCOUNT_ORDER".equals(action)) {
            OrderFeedbackUtils.startFeedbackActivity(payableId, billPayableNo, this, relativeOrder, order, action, 3);
        } else if ("ACTION_ACCOUNT_ORDER_FEEDBACK".equals(action)) {
            OrderFeedbackUtils.startFeedbackActivity("", billPayableNo, this, null, order, action, 4);
        }
    }

    /**
     * No progress dialog is shown; only errors give feedback.
     */
    public final void queryAgencyAgreeState() {
        if (orderId == 0) return;
        HttpManager.request(OrderDetailActivity.this, new ResponseCallback<ResponseBean<AgencyAgreeStateBean>>() {
            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantApi.class)
                        .getAgencyAgreeState(orderId);
            }

            @Override
            public void onSuccess(ResponseBean<AgencyAgreeStateBean> bean) {

                // Existing feedback leads to the existing-feedback dialog; otherwise the formatted
                // final amount goes into the receivable dialog; missing data does nothing.
                if (bean.getData() != null && bean.getData().getFeedback()) {
                    showExistingFeedbackDialog();
                } else if (bean.getData() != null) {
                    String text = OrderFeedbackUtils.formatAmountWithUnit(OrderDetailActivity.this, bean.getData().getFinalDealAmount());
                    showReceivableDialog(text);
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils2.showToastText(getHostContext(), e.getMessage());
            }
        });
    }

    public final void showReceivableDialog(String text) {
        // Switches to the payables tab, if this action has one, before asking.
        if (payablesTab != null && !payablesTab.isSelected()) {
            payablesTab.select();
        }
        // The message is the formatted amount between fixed text; onReject confirms the feedback
        // and onAccept does nothing.
        PrivacyDialogs.showMessageDialog(this, "\u5e94\u6536\u6b3e" + text + "\u5143\uff0c\u662f\u5426\u786e\u8ba4\u65e0\u8bef?", new PrivacyDialogs.DialogListener() {
            @Override
            public void onReject() {
                confirmFeedback();
            }

            @Override
            public void onAccept() {
            }
        });
    }

    public final void showExistingFeedbackDialog() {
        // Switches to the feedback tab, if present, before asking.
        if (feedbackTab != null && !feedbackTab.isSelected()) {
            feedbackTab.select();
        }
        // As in showReceivableDialog, only onReject triggers confirmFeedback.
        PrivacyDialogs.showMessageDialog(this, "\u5df2\u5b58\u5728\u53cd\u9988\u8bb0\u5f55\uff0c\u662f\u5426\u4fee\u6539\u4e3a\u5df2\u540c\u610f?", new PrivacyDialogs.DialogListener() {
            @Override
            public void onReject() {
                confirmFeedback();
            }

            @Override
            public void onAccept() {

            }
        });
    }


}
