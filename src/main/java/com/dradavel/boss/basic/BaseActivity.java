/*
 * Base screen that wraps every subclass layout in a shared title-bar frame and handles the shared
 * screen setup. That setup covers the status bar, the swipe-back gesture, the quit broadcasts, the
 * loading dialog and the customer-service chat entry points. onCreate makes the status bar
 * transparent before the window is built, registers the quit receiver and builds the gesture
 * detector that dispatchTouchEvent feeds. The app-wide badge value holds the hashCode of the last
 * BaseActivity to be created or paused, and onResume compares against it. Customer-service lookups
 * are cached per techGroupId in customerServiceCache, so a second request for the same group skips
 * the network.
 */
package com.dradavel.boss.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.dradavel.boss.NotificationActivity;
import com.dradavel.boss.R;
import com.dradavel.boss.RootApplication;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.login.LoginActivity;
import com.dradavel.boss.main.MainActivity;
import com.dradavel.boss.order.OrderDispatchActivity;
import com.dradavel.boss.order.model.CustomerServiceNumberBean;
import com.dradavel.boss.order.model.CustomerServiceNumberSecondBean;
import com.dradavel.ciara.basic.CoreBaseActivity;

import ui.gesture.SwipeBackGestureListener;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.ToastUtils2;
import app.core.LogCleaner;
import app.callback.ResponseCallback;
import app.net.tracking.EventReporter;
import app.chat.ChatManager;
import app.order.dispatch.OrderQueue;
import app.task.api.MerchantTaskApi;
import app.ui.widget.AnchoredPopup;
import app.http.HttpManager;
import app.util2.ReceiverRegistry;
import app.util2.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class BaseActivity extends CoreBaseActivity {

    /**
     * Built lazily by showQuitDialog and reused, so repeated auto-quit broadcasts show the same
     * non-cancelable dialog instead of stacking new ones.
     */
    public ConfirmDialog expiredDialog;

    /**
     * Null until onCreate runs; dispatchTouchEvent checks for null, but onTouchEvent does not.
     */
    public GestureDetector gestureDetector;
    public LoadingDialog progressDialog;
    public LoadingDialog.DismissListener dismissListener;

    public SwipeBackGestureListener.SwipeBackCallback touchListener;
    public ImageView leftIconView;
    public ImageView rightIconView;
    /**
     * Keyed by techGroupId and filled only by a successful fetchCustomerServiceNumber, so a failed
     * or empty response is retried on the next dialCustomerService call.
     */
    public Map<String, CustomerServiceNumberBean> customerServiceCache = new HashMap<>();

    /**
     * Registered in onCreate and unregistered in onDestroy, so every live BaseActivity reacts to
     * the same quit broadcast.
     */
    public BroadcastReceiver quitReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Both actions close non-main screens. They differ only on MainActivity: a plain quit
            // jumps straight to login, while an auto quit first shows the expired-token dialog and
            // waits for the user.
            if ("ACTION_QUIT".equals(action) || "ACTION_AUTO_QUIT".equals(action)) {
                // A login screen only finishes itself, so no second login screen is started on top
                // of it.
                if (getHostContext() instanceof LoginActivity) {
                    finish();
                } else if (getHostContext() instanceof MainActivity) {
                    if ("ACTION_AUTO_QUIT".equals(action)) {
                        showQuitDialog();
                    } else {
                        startActivity(new Intent(getHostContext(), LoginActivity.class));
                        finish();
                    }
                } else {
                    finish();
                }
            }
        }
    };

    @Override
    public void setTitle(CharSequence title) {
        // Title-bar lookups return null when the content was set through setOriginalContentView or
        // setPlainContentView, which skip the base frame, so each title setter silently does
        // nothing in that case.
        TextView textView = findViewById(R.id.boss_title_bar_title);
        if (textView != null) {
            textView.setText(title);
        }
    }

    public void setTitleText(String txt) {
        TextView textView = findViewById(R.id.boss_title_bar_title);
        if (textView != null) {
            textView.setText(txt);
        }
    }

    /**
     * 设置title颜色
     *
     * @param color R.color.color
     */
    public void setTitleColor(@ColorRes int color) {
        TextView textView = findViewById(R.id.boss_title_bar_title);
        if (textView != null) {
            // The resource id is resolved against the host context, so a subclass that overrides
            // getHostContext controls which theme resolves the color.
            textView.setTextColor(ContextCompat.getColor(getHostContext(), color));
        }
    }


    public void setContentBackground(@DrawableRes int res) {
        // Unlike the title setters, this has no null check, so it requires a layout that contains
        // root_view.
        findViewById(R.id.root_view).setBackgroundResource(res);
    }

    /**
     * Every instanceof check in this class goes through this method, so an override changes which
     * branch the quit receiver and onCreate take.
     */
    public Context getHostContext() {
        return this;
    }

    public final void setStatusBarTransparent() {
        // Below API 19 the status bar is left unchanged.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // On API 19 and 20 there is no setStatusBarColor, so translucent status and navigation
            // flags are the only way to draw under the bars.
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            attributes.flags |=
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            window.setAttributes(attributes);
        }
    }


    /**
     * Both the left title icon and the swipe-back gesture route here, so a subclass can override
     * this once to intercept both kinds of back navigation.
     */
    public void exitPage() {
        this.finish();
    }

    public final void showQuitDialog() {
        if (expiredDialog == null) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.setMessage(getString(R.string.hint_token_expired));
            // Confirming starts a fresh login screen and finishes this one; with
            // setCancelable(false) the dialog cannot be dismissed with back.
            builder.setPositiveButton(getString(R.string.sure), () -> {
                startActivity(new Intent(getHostContext(), LoginActivity.class));
                finish();
            });
            expiredDialog = builder.create(getHostContext());
            expiredDialog.setCancelable(false);
        }
        expiredDialog.show();
    }


    public void setRightTextVisible(boolean visible) {
        TextView textView = findViewById(R.id.boss_title_bar_right_txt);
        if (textView != null) {
            if (visible) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    public void setLeftIcon(@DrawableRes int icon) {
        leftIconView = findViewById(R.id.boss_title_bar_left);
        if (leftIconView != null) {
            leftIconView.setImageResource(icon);
            leftIconView.setOnClickListener(v -> exitPage());
        }
    }

    public void setRightIcon(@DrawableRes int icon) {
        rightIconView = findViewById(R.id.boss_title_bar_right);
        if (rightIconView == null) {
            return;
        }
        // Passing 0 clears both the image and the click listener, so a hidden right icon no longer
        // triggers onRightIconClick.
        if (icon == 0) {
            rightIconView.setImageResource(0);
            rightIconView.setOnClickListener(null);
            return;
        }
        rightIconView.setImageResource(icon);
        rightIconView.setOnClickListener(v -> onRightIconClick());
    }

    /**
     * Subclasses override this to handle the right icon; it is wired only after setRightIcon is
     * called with a non-zero icon.
     */
    public void onRightIconClick() {
    }

    /**
     * Installs the view without the base frame, so title-bar ids are not present unless the view
     * supplies them itself.
     */
    public void setOriginalContentView(View view) {
        super.setContentView(view);
        onContentReady();
    }

    public void setPlainContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onContentReady();
    }

    public final void onContentReady() {

    }


    @Override
    public void setTitle(@StringRes int titleId) {
        TextView textView = findViewById(R.id.boss_title_bar_title);
        if (textView != null) {
            textView.setText(titleId);
        }
    }

    @Override
    public void setContentView(View view) {
        // Each overload inflates a fresh activity_base and puts the subclass content into its
        // content_view container at full size, so title-bar ids such as boss_title_bar_title
        // become findable.
        View root = LayoutInflater.from(this).inflate(R.layout.activity_base, null);
        FrameLayout viewContainer = root.findViewById(R.id.content_view);
        FrameLayout.LayoutParams mLayoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        viewContainer.addView(view, mLayoutParams);
        super.setContentView(root);
        onContentReady();
    }

    @Override
    public void setContentView(int layoutResID) {
        View root = LayoutInflater.from(this).inflate(R.layout.activity_base, null);
        FrameLayout viewContainer = root.findViewById(R.id.content_view);
        FrameLayout.LayoutParams mLayoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The layout is inflated with a null parent, so its root's own layout params are discarded
        // and the match-parent params above apply instead.
        View content = LayoutInflater.from(this).inflate(layoutResID, null);
        viewContainer.addView(content, mLayoutParams);
        super.setContentView(root);
        onContentReady();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        View root = LayoutInflater.from(this).inflate(R.layout.activity_base, null);
        FrameLayout viewContainer = root.findViewById(R.id.content_view);
        FrameLayout.LayoutParams mLayoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        viewContainer.addView(view, mLayoutParams);
        super.setContentView(root);
        onContentReady();
    }


    public final void showServiceContactDialog(CustomerServiceNumberBean bean, String orderNo, String orderVersion, String orderId) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_customer_service_dialog, null);
        RelativeLayout ll_service = view.findViewById(R.id.ll_service);
        RelativeLayout ll_regional = view.findViewById(R.id.ll_regional);
        ImageView iv_dismiss = view.findViewById(R.id.iv_dismiss);
        RelativeLayout root = view.findViewById(R.id.root_layout);
        // Each call inflates and shows a new popup. All four click handlers below close it with
        // dismissAndRestore, including taps on the outer root_layout.
        AnchoredPopup anchoredPopup = new AnchoredPopup(this, this, view);
        anchoredPopup.show();
        //联系在线客服
        ll_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.sendEvent("订单管理", "在线客服-联系坐席");
                LogCleaner.saveLog(BaseActivity.this, "点击在线联系客服 onlineCustomerService+" + bean.getOnlineCustomerService() + "  techGroupId:" + bean.getTechGroupId());
                // Both chat entries pass 0 as the last argument and differ only in the contact
                // taken from the bean: the online service contact here, the regional manager
                // below.
                ChatManager.getInstance().openChat(BaseActivity.this, bean.getOnlineCustomerService(), orderNo, orderVersion, bean.getTechGroupId(), orderId, 0);
                anchoredPopup.dismissAndRestore();
            }
        });
        //联系区域经理设置
        ll_regional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.sendEvent("订单管理", "在线客服-联系区域");
                LogCleaner.saveLog(BaseActivity.this, "点击在线联系区域经理 onlineCustomerService+" + bean.getOnlineRegionalManager() + "  techGroupId:" + bean.getTechGroupId());
                ChatManager.getInstance().openChat(BaseActivity.this, bean.getOnlineRegionalManager(), orderNo, orderVersion, bean.getTechGroupId(), orderId, 0);
                anchoredPopup.dismissAndRestore();
            }
        });

        iv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anchoredPopup.dismissAndRestore();
            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anchoredPopup.dismissAndRestore();
            }
        });
    }

    /**
     * Template order: views first, then data, then listeners, so initData may touch views created
     * in initView. The base versions are empty.
     */
    public void setupViews() {
        initView();
        initData();
        initListeners();
    }

    public void initListeners() {

    }

    public void initData() {

    }

    public void initView() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window flags are applied before super.onCreate so they take effect before the window's
        // decor is created.
        setStatusBarTransparent();
        super.onCreate(savedInstanceState);
        // Every screen except the notification and dispatch screens is locked to portrait.
        if (!(getHostContext() instanceof NotificationActivity) && !(getHostContext() instanceof OrderDispatchActivity)) {
            ScreenUtils.setPortrait(this);
        }
        // Records this instance as the most recent one. For example, A pauses and stores A, then B
        // is created and stores B; B resumes and matches B. When B is closed, its onPause stores B
        // again, so A no longer matches when it resumes.
        RootApplication.getInstance().setBadgeCount(hashCode());
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_QUIT");
        filter.addAction("ACTION_AUTO_QUIT");
        ReceiverRegistry.register(this, quitReceiver, filter);

        // A swipe recognised by SwipeBackGestureListener calls exitPage, so the gesture closes the
        // screen unless exitPage is overridden.
        touchListener = this::exitPage;
        gestureDetector = new GestureDetector(this, new SwipeBackGestureListener(touchListener));
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return gestureDetector.onTouchEvent(ev);
    }

    public void onProgressDismissed() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each event goes to the gesture detector first. When it reports the event as consumed,
        // children never see it; a thrown exception is logged and normal dispatch continues.
        if (gestureDetector != null) {
            try {
                if (gestureDetector.onTouchEvent(ev)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return super.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getStatusBarHeight(Context context) {
        int result = 0;
        // Reads the platform status_bar_height dimension by name and returns 0 when the resource
        // id is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pending dispatch work is handed over only when this instance was the last one recorded,
        // so returning from a different BaseActivity does not trigger it again. The dispatch
        // screen itself is excluded.
        if (RootApplication.getInstance().getBadgeCount() == hashCode() && !(getHostContext() instanceof OrderDispatchActivity)) {
            OrderQueue.getInstance().notifyPending(this);
        }
        int statusBarHeight1 = getStatusBarHeight(this);
        View viewById = findViewById(R.id.view_dummy);
        // The cast requires view_dummy to sit inside a RelativeLayout. Its height becomes the
        // status-bar height, so content starts below the status bar that the transparent setup
        // lets it draw under.
        if (statusBarHeight1 > 0 && viewById != null) {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) viewById.getLayoutParams();
            params1.height = statusBarHeight1;
            viewById.setLayoutParams(params1);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Storing this instance on pause lets the next screen created or resumed compare against
        // it, as traced in onCreate.
        RootApplication.getInstance().setBadgeCount(hashCode());
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy; the loading dialog is then
        // dismissed if still showing.
        if (quitReceiver != null) {
            ReceiverRegistry.unregister(this, quitReceiver);
        }
        super.onDestroy();
        dismissProgressDialog();
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            // On first use getProgressDialog both creates and assigns progressDialog, so the
            // listener setup below never sees a null dialog.
            getProgressDialog().show();
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // The dismiss listener is attached once per dialog instance, so repeated shows do not
        // stack callbacks into onProgressDismissed.
        if (dismissListener == null) {
            dismissListener = () -> onProgressDismissed();
            progressDialog.setOnDismissListener(dismissListener);
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Lazily creates a single dialog per activity; synchronized so concurrent first calls still
     * share one instance.
     */
    public synchronized LoadingDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getHostContext());
        }
        return progressDialog;
    }

    public void dialCustomerService(String techGroupId, String orderNo, String taskId, String phone) {
        // A cached entry opens the contact popup at once; otherwise the number is fetched, cached
        // and shown when the request completes.
        if (customerServiceCache.containsKey(techGroupId)) {
            showServiceContactDialog(customerServiceCache.get(techGroupId), orderNo, taskId, phone);
        } else {
            fetchCustomerServiceNumber(techGroupId, orderNo, taskId, phone);
        }
    }

    /**
     * 获取在线客服电话
     */
    public void fetchCustomerServiceNumber(String techGroupId, String orderNo, String taskId, String phone) {
        // The loading dialog stays up until the callback runs; onSuccess and onError both dismiss
        // it first.
        showProgressDialog();
        HttpManager.request(this, new ResponseCallback<ResponseBean<CustomerServiceNumberBean>>() {

            @Override
            public Call<ResponseBean<CustomerServiceNumberBean>> createCall() {
                return HttpManager.createService(MerchantTaskApi.class).getCustomerServiceNumber(techGroupId);
            }

            @Override
            public void onSuccess(ResponseBean<CustomerServiceNumberBean> data) {
                dismissProgressDialog();
                // A null body or null data returns without caching or showing anything, so the
                // next call fetches again.
                if (data == null || data.getData() == null) {
                    return;
                }
                customerServiceCache.put(techGroupId, data.getData());
                showServiceContactDialog(data.getData(), orderNo, taskId, phone);
            }

            @Override
            public void onError(Exception e) {
                dismissProgressDialog();
                ToastUtils2.showToastText(BaseActivity.this, e.getMessage());
            }
        });
    }


    /**
     * Unlike the first lookup this result is not cached; a successful reply opens the chat
     * directly, with no popup, passing 1 as the last argument instead of 0.
     */
    public void fetchSecondaryServiceNumber(String techGroupId, String phone, String orderNo, String taskId, String orderId) {
        showProgressDialog();
        HttpManager.request(this, new ResponseCallback<ResponseBean<CustomerServiceNumberSecondBean>>() {

            @Override
            public Call<ResponseBean<CustomerServiceNumberSecondBean>> createCall() {
                return HttpManager.createService(MerchantTaskApi.class).getBillCheckerCustomerNumber(techGroupId, phone);
            }

            @Override
            public void onSuccess(ResponseBean<CustomerServiceNumberSecondBean> data) {
                dismissProgressDialog();
                if (data == null || data.getData() == null) {
                    return;
                }
                EventReporter.sendEvent("财务结算", "在线客服-联系Acme");
                LogCleaner.saveLog(BaseActivity.this, "点击在线联系客服 customerServiceNumber+" + data.getData().getCustomerServiceNumber() + "  techGroupId:" + data.getData().getTechGroupId());
                ChatManager.getInstance().openChat(BaseActivity.this, data.getData().getCustomerServiceNumber(), orderNo, taskId, data.getData().getTechGroupId(), orderId, 1);
            }

            @Override
            public void onError(Exception e) {
                dismissProgressDialog();
                ToastUtils2.showToastText(BaseActivity.this, e.getMessage());
            }
        });
    }


}
