package com.dradavel.boss.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dradavel.boss.R;
import com.dradavel.boss.RootApplication;
import com.dradavel.boss.activities.model.ChatMessageEvent;
import com.dradavel.boss.activities.model.ServiceAccessIdBean;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.basic.BaseFragment;
import com.dradavel.boss.file.model.PendingSynchronizedFileBean;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.main.view.MainNavView;
import com.dradavel.boss.message.model.ChatMessageBean;
import com.dradavel.boss.message.model.UnreadMessageCountVo;
import com.dradavel.boss.order.model.OrderCategoryBean;
import com.dradavel.boss.profile.MineFragment;
import com.dradavel.boss.profile.model.UserBean;
import com.m7.imkfsdk.utils.ToastUtils;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.model.entity.FromToMessage;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.http.HttpManager;
import app.util2.LogUtils2;
import app.util2.NotificationSettingsOpener;
import app.whitelist.WhitelistManager;
import app.order.feedback.IdCache;
import app.database.DatabaseManager;
import app.core.FileUtils;
import app.core.UpgradeManager;
import app.core.UploadImageManager;
import app.sync.pending.PendingFileRecord;
import app.callback.ResponseCallback;
import app.net.tracking.EventReporter;
import app.keepalive.KeepAliveHelper;
import app.message.api.MessageApi;
import app.message.model.MessageText;
import app.notice.AppPrefs;
import app.notice.AppSession;
import app.notice.NotificationHelper2;
import app.notice.PhoneDialer;
import app.chat.ChatManager;
import app.task.api.MerchantTaskApi;
import app.order.dispatch.OrderPolicy;
import app.push.PushManager;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.ToastUtils2;
import user.api.AuthApi;
import app.ui.widget.CustomDialog;
import app.kit.main.widget.GpsUtils;
import app.lib.permission.PermissionHelper;
import app.permission.PermissionResultCallback;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class MainActivity extends BaseActivity {

    /**
     * -1 means no tab is selected yet.
     */
    public int currentTabId = -1; // 初始化为无效ID
    /**
     * -1 means no user is known yet.
     */
    public long pendingUserId = -1L;

    public MainNavView navView;
    public MainOrderFragment orderFragment;
    public MainNetFragment netFragment;
    public MainMessageNewFragment messageFragment;
    public MineFragment mineFragment;//我的
    public MainNetFragment.CallPhoneListener callPhoneListener;
    public String callPhoneNumber;

    // 二次返回退出逻辑
    public int backPressCount = 0;

    @Override
    public void initView() {
        navView = (MainNavView) findViewById(R.id.main_navbar);
        requestLocationPermission();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If another instance has already set the main-screen flag, this one is finished. finish()
        // only schedules the close, so the rest of onCreate still runs.
        if (RootApplication.getInstance().isMainScreenOpen()) {
            finish();
        }

        // 1. 注册广播
        registerRec();


        // 2. 设置布局
        setPlainContentView(R.layout.acity_main);
        // 标记
        RootApplication.getInstance().setMainScreenOpen(true);
        setupViews();
        // 获取客服接入ID
        fetchAccessId();
        // 推送、崩溃收集和友盟统计
        initCrashAndAnalytics();
    }

    public final void requestLocationPermission() {
        PermissionHelper.with(this).permissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                .request(new PermissionResultCallback() {
                    @Override
                    public void onGranted(List<String> permittedPermissions, boolean allGranted) {
                        // This toast appears on any grant, even a partial one. A denial is
                        // ignored.
                        ToastUtils.showShort(MainActivity.this, "请始终授权定位权限,方便我们更好的记录与服务");
                    }

                    @Override
                    public void onDenied(List<String> rejectedPermissions, boolean anyNeverAskAgain) {

                    }
                });
    }


    // 选中Tab的逻辑
    public final void selectTab(int checkedId) {
        // Reselecting the current tab does nothing. The starting value of -1 matches no tab id, so
        // the first call always builds a transaction.
        if (currentTabId == checkedId) {
            return;
        }
        currentTabId = checkedId;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        switch (checkedId) {
            case R.id.tab_order: // 订单 (默认)
                // Each fragment is created and added once. Later selections only show or hide it,
                // so its state survives tab switches.
                if (orderFragment == null) {
                    orderFragment = new MainOrderFragment();
                    transaction.add(R.id.main_content, orderFragment);
                }
                showFragment(transaction, orderFragment);
                hideFragment(transaction, netFragment);
                hideFragment(transaction, messageFragment);
                hideFragment(transaction, mineFragment);
                break;

            case R.id.tab_net: // 动态 (地图)

                if (netFragment == null) {
                    netFragment = new MainNetFragment();
                    // The call listener is handed over only when the fragment is created here. It
                    // records the number that permission request code 2 later dials.
                    netFragment.setOnCallPhoneListener(callPhoneListener);
                    transaction.add(R.id.main_content, netFragment);
                }
                showFragment(transaction, netFragment);
                hideFragment(transaction, orderFragment);
                hideFragment(transaction, messageFragment);
                hideFragment(transaction, mineFragment);
                break;

            case R.id.tab_andmsg: // 消息

                if (messageFragment == null) {
                    messageFragment = new MainMessageNewFragment();
                    transaction.add(R.id.main_content, messageFragment);
                }

                showFragment(transaction, messageFragment);
                hideFragment(transaction, netFragment);
                hideFragment(transaction, orderFragment);
                hideFragment(transaction, mineFragment);
                break;

            case R.id.tab_mine: // 我的
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.main_content, mineFragment);
                }
                showFragment(transaction, mineFragment);
                hideFragment(transaction, orderFragment);
                hideFragment(transaction, messageFragment);
                hideFragment(transaction, netFragment);
                break;
        }
        transaction.commit();
    }

    /**
     * Null checks let callers hide tabs that were never opened without special cases.
     */
    public final void showFragment(FragmentTransaction ft, BaseFragment fragment) {
        if (ft != null && fragment != null) ft.show(fragment);
    }

    public final void hideFragment(FragmentTransaction ft, BaseFragment fragment) {
        if (ft != null && fragment != null) ft.hide(fragment);
    }

    @Override
    public void initListeners() {
        // 启动时默认选中订单
        selectTab(R.id.tab_order);
        KeepAliveHelper.restartKeepAlive(MainActivity.this);

        // 注册 EventBus
        org.greenrobot.eventbus.EventBus.getDefault().register(MainActivity.this);

        FileUtils.deleteExpiredLogs(this);
        // Request code 1 matches case 1 in onRequestPermissionsResult.
        AppSession.getInstance(MainActivity.this).requestPermission(1, permissionCallback);
        NotificationHelper2.showNotificationPermissionDialog(MainActivity.this, 3);
        AppSession.getInstance(MainActivity.this).deleteSyncedFiles();
        fetchUserInfo();
        fetchUnreadCount();
        fetchOrderCategory();
        // A pending push message is handled once and then cleared, so it is not handled again.
        if (RootApplication.getInstance().getPushMessage() != null) {
            PushManager.handlePushMessage(getHostContext(), RootApplication.getInstance().getPushMessage(),false);
            RootApplication.getInstance().setPushMessage(null);
        }
    }

    @Override
    public void initData() {
        // 导航按位置回调：工作台、消息、地图、网点
        navView.setOnNavItemClickListener(position -> {
            selectTab(new int[]{R.id.tab_order, R.id.tab_andmsg, R.id.tab_net, R.id.tab_mine}[position]);
        });
        callPhoneListener = number -> callPhoneNumber = number;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The map is refreshed only for request 100 with RESULT_OK, and only while the map tab is
        // visible.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // 网点页面可见时刷新地图
            if (netFragment != null && !netFragment.isHidden()) {
                netFragment.refreshMap();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After the activity is recreated, the fragment manager reattaches the fragments it kept.
     * Capturing them here lets selectTab reuse them instead of adding a second copy.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);

        if (fragment instanceof MainOrderFragment) {
            orderFragment = (MainOrderFragment) fragment;

        } else if (fragment instanceof MainMessageNewFragment) {
            messageFragment = (MainMessageNewFragment) fragment;

        } else if (fragment instanceof MainNetFragment) {
            netFragment = (MainNetFragment) fragment;

        } else if (fragment instanceof MineFragment) {
            mineFragment = (MineFragment) fragment;

        }
    }

    public MessageReceiver messageReceiver;

    public final void registerRec() {
        IntentFilter intentFilter = new IntentFilter("com.m7.imkfsdk.msgreceiver");
        intentFilter.addAction("action_finish");
        intentFilter.addAction("com.m7.imkfsdk.unread");
        intentFilter.addAction("com.m7.imkfsdk.createchat");
        messageReceiver = new MessageReceiver();
        // Not exported, so only broadcasts from inside the app reach this receiver. onDestroy
        // unregisters it.
        registerReceiver(messageReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
    }


    /**
     * 返回键退出页面点击两次退出
     */
    public CountDownTimer exitTimer = new CountDownTimer(1000L, 500L) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            backPressCount = 0;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(messageReceiver);
        if (gpsDialog != null) {
            gpsDialog = null;
        }

        if (orderFragment != null) {
            orderFragment.onDestroy();
        }
        if (netFragment != null) {
            netFragment.onDestroy();
        }
        if(messageFragment!=null){
            messageFragment.onDestroy();
        }
        if (mineFragment != null) {
            mineFragment.onDestroy();
        }

        // Clears the flag that onCreate set, so a later launch is not finished at once.
        RootApplication.getInstance().setMainScreenOpen(false);
        if (null != exitTimer) {
            exitTimer.cancel();
            exitTimer = null;
        }

        if (permissionCallback != null) {
            permissionCallback = null;
        }

        // 关闭白名单引导弹窗
        WhitelistManager.getInstance().dismissDialog();


        if (locationHelper != null) {
            locationHelper.reset();
        }
        // 清除缓存的订单id的方法
        IdCache.getInstance().clear();

        // 反注册 EventBus
        org.greenrobot.eventbus.EventBus.getDefault().unregister(MainActivity.this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBackPress();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();


        // 恢复白名单引导流程
        WhitelistManager.getInstance().start(this);
        WhitelistManager.getInstance().advanceStep(this);


        fetchUnreadCount();
        // pendingUserId stays -1 until saveUser runs, so pending files are synced on resume only
        // after a user is known.
        if (pendingUserId != -1L) {
            // 处理pending状态的文件
            syncPendingFiles(pendingUserId);
        }

        startLocationHelper();
        showGpsDialog();

    }
    /**
     * The helper is created once and reused, and checkVersion runs on every resume.
     */
    public final void startLocationHelper() {
        if (locationHelper == null) {
            locationHelper = new UpgradeManager(getHostContext());


        }
        locationHelper.checkVersion();

    }
    public CustomDialog gpsDialog;

    public void showGpsDialog() {
        // Any earlier GPS dialog is dismissed first, so repeated resumes leave at most one. With
        // GPS on, no new dialog follows.
        if (gpsDialog != null) {
            gpsDialog.dismiss();
        }
        if (GpsUtils.isGpsEnabled(getHostContext())) {
            return;
        } else {
            // 弹出开启GPS的提示
            CustomDialog.CustomDialogBuilder builder  = new CustomDialog.CustomDialogBuilder(getHostContext());
            builder.setTitle("系统提示");

            builder.setMessage("GPS未打开，请前去开启");
            builder.setCancelable(true);
            builder.setNegativeButton("取消", (dialog, which) -> {
                dialog.dismiss();
            });
            // 点击“去设置”按钮，跳转到设置页
            builder.setPositiveButton("去设置", (dialog, which) -> {
                dialog.dismiss();
                NotificationSettingsOpener.openSettings(getHostContext(), 0);
            });

            gpsDialog = builder.create();
            gpsDialog.show();
        }
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.m7.imkfsdk.msgreceiver")) {
                // Only the newest message from getMessages(1) is used. An empty list ends handling
                // with no event posted.
                int count = IMChatManager.getInstance().getMessages(1).size();
                if (count <= 0) return;
                FromToMessage message = IMChatManager.getInstance().getMessages(1).get(0);
                String displayName = message.displayName;
                // The sender's userId serves as the order number that keys the stored chat row.
                String orderNumber = message.userId;
                String finalMsg = message.message;
                if (message.msgType.equals("image")) {
                    finalMsg = "【图片】";
                } else if (message.msgType.equals("file")) {
                    finalMsg = "【文件】";
                } else if (message.msgType.equals("voice")) {
                    finalMsg = "【语音】";
                } else if (finalMsg != null && finalMsg.startsWith(":") && finalMsg.endsWith(":")) {
                    finalMsg = "【表情】";
                }
                int unreadCount = IMChatManager.getInstance().getMsgUnReadCount();
                try {
                    // 更新到数据库
                    ChatMessageBean chatMessageBean = DatabaseManager.getInstance().getChatMessageByOrderNumber(orderNumber);
                    // Only an existing row is updated, and a database exception is swallowed. The
                    // refresh event below is posted either way.
                    if (chatMessageBean != null) {
                        chatMessageBean.setMessage(finalMsg);
                        chatMessageBean.setUnReadNum(unreadCount);
                        chatMessageBean.setLastTime(System.currentTimeMillis());
                        DatabaseManager.getInstance().updateChatMessage(chatMessageBean);
                    }
                } catch (Exception e) {

                }
                ChatMessageEvent chatMessageEvent = new ChatMessageEvent();
                org.greenrobot.eventbus.EventBus.getDefault().post(chatMessageEvent);
            } else if ("action_finish".equals(action)) {
                // 无需处理
            } else if (action.equals("com.m7.imkfsdk.unread")) {

                int count = IMChatManager.getInstance().getMessages(1).size();
                if (count <= 0) return;
                FromToMessage message = IMChatManager.getInstance().getMessages(1).get(0);
                String displayName = message.displayName;
                String orderNumber = message.userId;
                int unreadCount = IMChatManager.getInstance().getMsgUnReadCount();
                try {
                    // 更新到数据库
                    ChatMessageBean chatMessageBean = DatabaseManager.getInstance().getChatMessageByOrderNumber(orderNumber);
                    // This action refreshes only the unread count; the stored message text and
                    // time stay as they were.
                    if (chatMessageBean != null) {
                        chatMessageBean.setUnReadNum(unreadCount);
                        DatabaseManager.getInstance().updateChatMessage(chatMessageBean);
                    }

                } catch (Exception e) {

                }
                // 通知刷新未读数
                ChatMessageEvent chatMessageEvent=new ChatMessageEvent();
                org.greenrobot.eventbus.EventBus.getDefault().post(chatMessageEvent);


            } else if (action.equals("com.m7.imkfsdk.createchat")) {
                String agentId = intent.getStringExtra("agentId");
                String plateNumber = intent.getStringExtra("plateNumber");//车牌号
                String orderNo = intent.getStringExtra("orderNo");//订单号
                String techGroupId = intent.getStringExtra("techGroupId");//技术分组id
                String order_id = intent.getStringExtra("orderId");//订单id
                // A missing chatStatus extra is saved as 0.
                int order_status = intent.getIntExtra("chatStatus", 0);//会话状态
                ChatManager.getInstance().saveChatRecord(getHostContext(), agentId, plateNumber, orderNo, techGroupId, order_id, order_status);
            }
        }
    }


    /**
     * 图片上传完成后提示查看订单
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PendingFileRecord event) {
        String path = event.getPath();
        if (!TextUtils.isEmpty(path) && event.getFile() != null) {


            // A dialog is shown only for this path, and only when a file is attached. Any earlier
            // order dialog is dismissed first so they never stack.
            if ("ACTION_ONE_IMAGE_UPLOADED_NEED_NOTICE".equals(path)) {
                if (orderDialog != null) {
                    orderDialog.dismiss();
                }
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
                builder.setMessageRes(R.string.image_upload_notice);
                builder.setPositiveButton(R.string.main_view_order, () -> {
                    OrderPolicy.openDetail(getHostContext(), event.getFile().getOrderId());
                    // The pending file is removed only when the user opens the order. Cancel
                    // leaves it pending.
                    AppSession.getInstance(getHostContext()).removePendingFile(event.getFile());
                });
                builder.setNegativeButton(R.string.cancel, null);
                orderDialog = builder.create(getHostContext());
                orderDialog.show();
            }
        }

    }


    public UpgradeManager locationHelper;



    @Override
    public void onPause() {
        super.onPause();
    }

    public ConfirmDialog orderDialog;



    /**
     * 刷新未读消息数量
     */
    public void refreshUnreadCount() {
        fetchUnreadCount();
    }

    /**
     * 二次点击退出处理
     */
    public final boolean handleBackPress() {
        // Only the press that finds the count at zero starts the timer. Press 1 makes the count 1,
        // shows the toast and returns false. Press 2 makes it 2, stops keep-alive, finishes and returns
        // true. Any later press before the reset just returns true.
        if (backPressCount == 0) {
            exitTimer.start();
        }
        if (++backPressCount == 1) {
            ToastUtils2.showToastRes(this, R.string.double_click_exit);
            return false;
        }
        if (backPressCount == 2) {
            // 停止保活
            KeepAliveHelper.stopKeepAlive(this);
            finish();
        }
        return true;
    }

    @Override
    public void exitPage() {
        // The page exit goes through the same double-press rule as the back key.
        handleBackPress();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 hands the result back to the session. Code 2 retries dialing the number stored by
        // the call listener.
        switch (requestCode) {
            case 1:
                AppSession.getInstance(this).requestPermissionResult(permissionCallback);
                break;
            case 2:
                PhoneDialer.dialOrRequest(getHostContext(), callPhoneNumber);
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageText event) {
        if (event == null) return ;

        if ("EVENT_REFRESH_ORDER".equals(event.getText())) {
            // While the message tab is selected, the unread count is not fetched for this event.
            if(!navView.isMessageTabSelected()) {
                fetchUnreadCount();
            }
            return;
        }
        if ("EVENT_MESSAGE_SELECTED".equals(event.getText())) {

            navView.setSelectedTab(R.id.nav_message);
            selectTab(R.id.tab_andmsg);
            // The Handler binds to the main looper because this subscriber runs on the main
            // thread. The 1.5 s delay posts the follow-up event after the committed tab switch has
            // had time to run.
            new Handler().postDelayed(() -> {
                MessageText messageText = new MessageText("EVENT_SYSTEM_MESSAGE_SELECTED");
                EventBus.getDefault().post(messageText);
            }, 1500L);
        }
    }
    /**
     * 设置消息数量
     */
    public void setMessageCount(int count) {
        // 拿到底部导航栏的 View，直接调用它的 setMessageCount 方法
        navView.setMessageCount(count);
    }
    public AppSession.PermissionCallback permissionCallback;


    /**
     * The in-memory pending list is tried first, then the list stored for this user. The upload
     * service starts only if something is pending.
     */
    public final void syncPendingFiles(long userId) {
        // 检查并同步未完成的文件上传
        List<PendingSynchronizedFileBean> pll = UploadImageManager.getInstance(getHostContext()).getPendingFiles();
        if (pll == null || pll.isEmpty()) {
            pll = UploadImageManager.getInstance(getHostContext()).loadPendingFiles(userId);
        }

        if (pll != null && !pll.isEmpty()) {
            UploadImageManager.getInstance(getHostContext()).startUploadService();
        }
    }

    public final void fetchAccessId() {
        HttpManager.request(getHostContext(), new ResponseCallback<ResponseBean<ServiceAccessIdBean>>() {
            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantTaskApi.class).getCustomerServiceAccessId("ANDROID");
            }

            @Override
            public void onError(Exception e) {
                ToastUtils2.showToastText(MainActivity.this, e.getMessage());
            }

            @Override
            public void onSuccess(ResponseBean<ServiceAccessIdBean> serviceAccessIdBeanResponseBean) {
                if (serviceAccessIdBeanResponseBean == null || serviceAccessIdBeanResponseBean.getData() == null) {
                    return;
                }
                // A null access id leaves the stored one unchanged. Errors show the exception
                // message as a toast.
                if (serviceAccessIdBeanResponseBean.getData().getAccessId() != null) {
                    AppPrefs.getInstance(getHostContext()).setServiceAccessId(serviceAccessIdBeanResponseBean.getData().getAccessId());
                }
            }
        });
    }


    /**
     * A null user is ignored. The person id becomes the push alias and the pending user id, and
     * pending files sync right away.
     */
    public final void saveUser(UserBean userBean) {
        if (userBean == null) {
            return;
        }
        PushManager.setAlias(getHostContext(), userBean.getPersonId() + "");
        LogUtils2.error("userid", userBean.getPersonId() + "");
        pendingUserId = userBean.getPersonId();

        syncPendingFiles(userBean.getPersonId());
    }


    /**
     * Push, crash reporting and analytics start on a separate thread, keeping onCreate from
     * waiting on them.
     */
    public final void initCrashAndAnalytics() {
        new Thread() {
            @Override
            public void run() {
                // 初始化推送
                PushManager.initPush(RootApplication.getAppContext());
                CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(RootApplication.getAppContext());
                strategy.setAppChannel("release");
                strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                    @Override
                    public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                        // Only crash type 4 gets the extra orderId entry, filled from
                        // getLastTime(). Returning null adds nothing for other types.
                        if (4 == crashType) {
                            Map<String, String> map = new LinkedHashMap<>();
                            map.put("orderId", RootApplication.getInstance().getLastTime() + "");//上传自定义参数
                            return map;
                        }
                        return null;
                    }
                } );
                // 注册腾讯崩溃收集平台
                CrashReport.initCrashReport(RootApplication.getAppContext(), "YOUR_BUGLY_APP_ID", false, strategy);
                UserBean userBean = AppSession.getInstance(RootApplication.getAppContext()).getUser();
                if (userBean != null) {
                    CrashReport.putUserData(RootApplication.getAppContext(), "id", userBean.getPersonId() + "");
                }

                // 关闭um的日志
                UMConfigure.setLogEnabled(false);
                // 初始化友盟数据收集
                UMConfigure.init(RootApplication.getAppContext(), "YOUR_UMENG_APP_KEY", "release", UMConfigure.DEVICE_TYPE_PHONE, null);
                // 设置um页面跟踪模式
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            }
        }.start();


    }

    public final void fetchOrderCategory() {
        HttpManager.request(getHostContext(), new ResponseCallback<ResponseBean<OrderCategoryBean>>() {
            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantTaskApi.class).getCategories();
            }

            @Override
            public void onSuccess(ResponseBean<OrderCategoryBean> orderCategoryBeanResponseBean) {
                // Failures are ignored, and null data leaves the saved categories unchanged.
                OrderCategoryBean orderCategoryBean = orderCategoryBeanResponseBean.getData();
                if (orderCategoryBean == null) {
                    return;
                }
                AppSession.getInstance(getHostContext()).saveOrderCategory(orderCategoryBean);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    public final void fetchUnreadCount() {

        HttpManager.request(this, new ResponseCallback<ResponseBean<UnreadMessageCountVo>>() {
            @Override
            public Call createCall() {
                return HttpManager.createService(MessageApi.class).getMessageOverview();
            }

            @Override
            public void onSuccess(ResponseBean<UnreadMessageCountVo> moorContactBeanResponseBean) {
                UnreadMessageCountVo unreadMessageCountVo = moorContactBeanResponseBean.getData();
                if (unreadMessageCountVo == null) {
                    return;
                }
                // The badge is only on or off. Order 2, finance 0 and system 3 sum to 5, which
                // sets it to 1; only a sum of 0 clears it.
                if (unreadMessageCountVo.getOrder() + unreadMessageCountVo.getFinance() + unreadMessageCountVo.getSystem() > 0) {
                    navView.setMessageCount(1);
                } else {
                    navView.setMessageCount(0);
                }

                // The message fragment gets the detailed counts only if it has been created.
                if (messageFragment != null) {
                    messageFragment.updateUnreadCounts(unreadMessageCountVo);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    public final void fetchUserInfo() {
        // 拉取用户详情
        UserBean currentUserBean = AppSession.getInstance(MainActivity.this).getUser();
        // With no cached user there is no person id to request, so nothing is fetched.
        if (currentUserBean == null) {
            return;
        }
        HttpManager.request(getHostContext(), new ResponseCallback<ResponseBean<UserBean>>() {
            @Override
            public Call createCall() {
                return HttpManager.createService(AuthApi.class).getPerson(currentUserBean.getPersonId());
            }

            // setUser gets the response data even when it is null; saveUser then ignores it.
            @Override
            public void onSuccess(ResponseBean<UserBean> userBeanResponseBean) {
                UserBean userBean = userBeanResponseBean.getData();
                AppSession.getInstance(getHostContext()).setUser(userBean);
                saveUser(userBean);

                EventReporter.sendEvent("初始化", "App Load完成");
            }

            // On failure the cached user is used instead, unless it is missing or its person id is
            // 0.
            @Override
            public void onError(Exception e) {
                UserBean userBean = AppSession.getInstance(getHostContext()).getUser();
                if (userBean == null || userBean.getPersonId() == 0L) {
                    return;
                }
                saveUser(userBean);
            }
        });
    }

}
