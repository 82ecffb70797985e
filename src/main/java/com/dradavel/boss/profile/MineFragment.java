/*
 * Shows the signed-in user's profile header and a menu of account entries, hides each entry the
 * user's permissions do not allow, and opens the matching screen when an entry is tapped.
 * initViews binds the views, initData routes their clicks to onClick, and initListeners fills the
 * header through loadUserInfo and then sets each entry's visibility. onResume, and onHiddenChanged
 * when the fragment is shown, call fetchUserInfo. That request fetches the person by personId,
 * stores the returned user in AppSession and reruns initListeners. personId and feedbackAvailable
 * carry values from the last refresh into the request and into onClick.
 */
package com.dradavel.boss.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.dradavel.boss.R;
import com.dradavel.boss.account.AccountInvoiceRecordListActivity;
import com.dradavel.boss.account.AccountOrderFeedbackListActivity;
import com.dradavel.boss.account.AccountOrderListActivity;
import com.dradavel.boss.account.AccountPaymentRecordListActivity;
import com.dradavel.boss.account.AccountVerifyOrderListActivity;
import com.dradavel.boss.account.BlockChainManagerActivity;
import com.dradavel.boss.account.EContractActivity;
import com.dradavel.boss.basic.BaseFragment;
import com.dradavel.boss.basic.view.AutoMaxLengthTextView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.order.OrderListActivity;
import com.dradavel.boss.profile.model.UserBean;
import com.dradavel.boss.profile.model.UserPermissionType;
import com.dradavel.boss.profile.model.UserStatus;
import com.dradavel.boss.setting.SettingActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;
import app.ui.dialog.ToastUtils2;
import app.callback.ResponseCallback;
import app.net.tracking.EventReporter;
import app.notice.AppSession;
import app.user.UserHelper;
import app.ui.drawable3.StatusDotDrawable;
import app.http.HttpManager;
import user.api.AuthApi;

import retrofit2.Call;

/**
 * 我的 Fragment
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    //设置
    public ImageView settingIcon;

    //Fragment 顶部 BEGIN
    public CircleImageView avatarView;// 头像、
    /**
     * Gets the user name, with the role label from UserHelper as its end text, each time
     * loadUserInfo runs.
     */
    public AutoMaxLengthTextView userNameView;// 用户名
    public TextView phoneView;// 手机号
    /**
     * Shows the agency's name, or is set to an empty string when the user has no agency, so an
     * earlier agency does not stay on screen.
     */
    public TextView agencyView;// 代理商

    /**
     * Tapping this layout or the avatar opens the same ProfileActivity.
     */
    public RelativeLayout profileLayout;

    /**
     * Gets a new StatusDotDrawable built from the user's status on every load, next to the status
     * name in statusText.
     */
    public ImageView statusImage;// 状态图标
    public TextView statusText;// 状态文字
    //Fragment 顶部 END


    //我的进行中订单
    public RelativeLayout processingOrderLayout;
    //我的费用核算订单
    public RelativeLayout feedbackOrderLayout;
    //账务管理
    public RelativeLayout accountLayout;
    //核账
    public RelativeLayout verifyOrderLayout;

    //余额
    public RelativeLayout balanceLayout;
    //发票
    public RelativeLayout invoiceLayout;
    //打款
    public RelativeLayout paymentLayout;

    //区块链(资产)
    public RelativeLayout blockChainLayout;

    //电子合同签约
    public RelativeLayout contractLayout;

    /**
     * Shown or hidden by the user's existFeedbackOrder flag, not by a permission.
     */
    public TextView feedbackOrderBadge;
    /**
     * Shown or hidden by the user's existFeedbackPayable flag, the same flag that sets
     * feedbackAvailable.
     */
    public TextView feedbackPayableBadge;

    public TextView tipText;


    /**
     * Copied from the user's existFeedbackPayable in initListeners and sent to the balance screen
     * as FEEDBACK_AVAILABLE; it stays false until a user has been loaded.
     */
    public boolean feedbackAvailable = false;// 费用核算


    /**
     * Set from the session user in initListeners and read when fetchUserInfo builds its call;
     * until a user has been read it holds the long default of 0.
     */
    public long personId;// 人员ID

    /**
     * 在内容视图加载before将传入布局转为view，供Fragment使用。
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root inflated here is the fragment's view; the value super.onCreateView returns is
        // ignored.
        View rootView = inflater.inflate(R.layout.fragment_mine, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * 在内容视图加载after初始化view组件。
     *
     * @param rootView 内容视图
     */
    @Override
    public void initViews(View rootView) {
        // Every id must exist in fragment_mine; a missing one leaves its field null, and initData
        // or initListeners would then throw when they use it.
        settingIcon = rootView.findViewById(R.id.mine_setting_image);

        tipText = rootView.findViewById(R.id.mine_tip_text);

        //用户信息
        avatarView = rootView.findViewById(R.id.mine_avatar_image);
        userNameView = rootView.findViewById(R.id.mine_user_name);
        phoneView = rootView.findViewById(R.id.mine_phone_text);
        agencyView = rootView.findViewById(R.id.mine_agency_text);
        profileLayout = rootView.findViewById(R.id.mine_self_layout);
        statusImage = rootView.findViewById(R.id.mine_status_image);
        statusText = rootView.findViewById(R.id.mine_status_text);
        processingOrderLayout = rootView.findViewById(R.id.mine_processing_order_layout);
        feedbackOrderLayout = rootView.findViewById(R.id.mine_feedback_order_layout);
        accountLayout = rootView.findViewById(R.id.mine_account_layout);
        verifyOrderLayout = rootView.findViewById(R.id.mine_verify_order_layout);
        balanceLayout = rootView.findViewById(R.id.mine_balance_layout);
        invoiceLayout = rootView.findViewById(R.id.mine_invoice_layout);
        paymentLayout = rootView.findViewById(R.id.mine_payment_layout);
        blockChainLayout = rootView.findViewById(R.id.mine_block_chain_layout);
        contractLayout = rootView.findViewById(R.id.mine_contract_layout);
        feedbackOrderBadge = rootView.findViewById(R.id.mine_feedback_order_badge);//费用核算badge
        feedbackPayableBadge = rootView.findViewById(R.id.mine_payable_order_badge);//打款badge
    }

    /**
     * 设置点击监听器。
     */
    @Override
    public void initData() {
        // Every view registered here shares this fragment as listener, so all taps reach the one
        // onClick switch.
        avatarView.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        processingOrderLayout.setOnClickListener(this);
        feedbackOrderLayout.setOnClickListener(this);
        verifyOrderLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        invoiceLayout.setOnClickListener(this);
        paymentLayout.setOnClickListener(this);
        blockChainLayout.setOnClickListener(this);
        contractLayout.setOnClickListener(this);
    }


    /**
     * 根据用户信息和权限刷新页面
     */
    @Override
    public void initListeners() {
        // With no user in the session, a toast is shown and the method returns, so personId,
        // feedbackAvailable and all visibilities keep their earlier values.
        UserBean user = loadUserInfo();
        if (user == null) {
            ToastUtils2.showToastRes(getContext(), R.string.toast_user_info_missing);
            return;
        }
        personId = user.getPersonId();
        // Holds the flag for the balance screen, which reads it from the intent in onClick.
        feedbackAvailable = user.getExistFeedbackPayable();

        // 角色权限
        ArrayMap<String, String> permissionMap = UserHelper.getPermissionCache();
        // 我的费用核算
        if (UserPermissionType.hasPermission(permissionMap, "ORDER_FEEDBACK_VIEW")) {
            // GONE removes the entry from the layout rather than leaving a blank gap; for example,
            // a map with only INVOICE shows the invoice entry and hides the feedback, verify,
            // balance, payment, block chain and contract entries.
            feedbackOrderLayout.setVisibility(View.VISIBLE);
        } else {
            feedbackOrderLayout.setVisibility(View.GONE);
        }
        // 账务管理
        if (UserPermissionType.hasAccountPermission(user.getPermissions())) {
            // Unlike the other entries, account management is checked against the user's own
            // permission list, not the cached map.
            accountLayout.setVisibility(View.VISIBLE);
        } else {
            accountLayout.setVisibility(View.GONE);
        }
        // 核账
        if (UserPermissionType.hasPermission(permissionMap, "RECONCILING_ORDER")) {
            verifyOrderLayout.setVisibility(View.VISIBLE);
        } else {
            verifyOrderLayout.setVisibility(View.GONE);
        }
        // 余额
        if (UserPermissionType.hasPermission(permissionMap, "BALANCE")) {
            balanceLayout.setVisibility(View.VISIBLE);
        } else {
            balanceLayout.setVisibility(View.GONE);
        }
        // 发票
        if (UserPermissionType.hasPermission(permissionMap, "INVOICE")) {
            invoiceLayout.setVisibility(View.VISIBLE);
        } else {
            invoiceLayout.setVisibility(View.GONE);
        }
        // 打款
        if (UserPermissionType.hasPermission(permissionMap, "PAYMENT")) {
            paymentLayout.setVisibility(View.VISIBLE);
        } else {
            paymentLayout.setVisibility(View.GONE);
        }
        // 区块链
        if (UserPermissionType.hasPermission(permissionMap, "BC_CAPITAL_MANAGE")) {
            blockChainLayout.setVisibility(View.VISIBLE);
        } else {
            blockChainLayout.setVisibility(View.GONE);
        }
        // 费用核算、打款提现badge
        if (user.getExistFeedbackOrder()) {
            feedbackOrderBadge.setVisibility(View.VISIBLE);
        } else {
            feedbackOrderBadge.setVisibility(View.GONE);
        }
        if (user.getExistFeedbackPayable()) {
            feedbackPayableBadge.setVisibility(View.VISIBLE);
        } else {
            feedbackPayableBadge.setVisibility(View.GONE);
        }
        // 电子合同
        if (UserPermissionType.hasPermission(permissionMap, "ELECTRONIC_CONTRACT_CHECK")) {
            contractLayout.setVisibility(View.VISIBLE);
        } else {
            contractLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 处理视图点击
     *
     * @param v 视图
     */
    @Override
    public void onClick(View v) {
        // Ids that match no case fall through and nothing happens.
        switch (v.getId()) {
            case R.id.mine_setting_image:// 设置
                Intent intent3 = new Intent(getContext(), SettingActivity.class);
                startActivity(intent3);
                break;
            case R.id.mine_self_layout:// 个人信息
            // Shares the profile case above, so the avatar and the profile row open the same
            // screen.
            case R.id.mine_avatar_image:
                Intent intent5 = new Intent(getContext(), ProfileActivity.class);
                startActivity(intent5);
                break;
            case R.id.mine_processing_order_layout:// 我的进行中订单
                Intent intent = new Intent(getContext(), OrderListActivity.class);
                // The list screen receives the action "processing" and the title text as LIST_TYPE.
                intent.setAction("processing");
                intent.putExtra("LIST_TYPE", getString(R.string.lading_order));
                startActivity(intent);
                break;
            case R.id.mine_feedback_order_layout:// 我的费用核算订单
                Intent intent2 = new Intent(getContext(), AccountOrderFeedbackListActivity.class);
                startActivity(intent2);
                break;
            case R.id.mine_verify_order_layout:// 核账
                startActivity(new Intent(getContext(), AccountVerifyOrderListActivity.class));
                break;
            case R.id.mine_balance_layout:// 余额
                Intent intent6 = new Intent(getContext(), AccountOrderListActivity.class);
                // Sends the value from the last refresh; if no user has loaded yet, this is false.
                intent6.putExtra("FEEDBACK_AVAILABLE", feedbackAvailable);
                startActivity(intent6);
                break;
            case R.id.mine_invoice_layout:// 发票
                startActivity(new Intent(getContext(), AccountInvoiceRecordListActivity.class));
                break;
            case R.id.mine_payment_layout:// 打款
                startActivity(new Intent(getContext(), AccountPaymentRecordListActivity.class));
                break;
            case R.id.mine_block_chain_layout:// 区块链
                // The analytics event is sent before the screen opens, so it is reported even if
                // the activity fails to start.
                EventReporter.sendEvent("区块链", "进入区块链资产管理模块");
                startActivity(new Intent(getContext(), BlockChainManagerActivity.class));
                break;
            case R.id.mine_contract_layout:// 电子合同
                startActivity(new Intent(getContext(), EContractActivity.class));
                break;
        }
    }

    /**
     * 当视图Fragment隐藏状态改变时刷新数据
     *
     * @param hidden 是否隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible starts a request; hiding the fragment fetches nothing.
        if (!hidden) {
            fetchUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the permission cache when the fragment is destroyed; the next loadUserInfo fills
        // it again from the session user.
        UserHelper.clearPermissions();
    }

    /**
     * 加载用户信息
     */
    public final UserBean loadUserInfo() {
        // Reads the user from the session only; this method makes no network request.
        AppSession session = AppSession.getInstance(getContext());
        UserBean user = session.getUser();
        if (user == null) {
            return null;
        }
        // Shows the default image while the avatar loads and when it fails, and
        // DiskCacheStrategy.ALL keeps both the original and the resized bitmap on disk.
        Glide.with(getContext())
                .asBitmap()//指定类型
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)//缓存
                .placeholder(R.drawable.img_default)
                .error(R.drawable.img_default)
                .load(user.getAvatarUrl())
                .into(avatarView);//显示
        // 姓名、标签
        String roleLabel = UserHelper.getRoleLabel(getContext(), user);
        userNameView.setEndText(roleLabel);
        userNameView.setText(user.getUserName());
        // Caps the name's width at the text_max_width dimension in pixels, which
        // getDimensionPixelOffset rounds down.
        userNameView.setTextMaxWidth(getResources().getDimensionPixelOffset(R.dimen.text_max_width));
        phoneView.setText(user.getCellphone());
        // Without an agency, the view is cleared.
        if (user.getAgency() != null) {
            agencyView.setText(user.getAgency().getName());
        } else {
            agencyView.setText("");
        }
        // 状态
        statusText.setText(UserStatus.getStatusName(getContext(), user.getStatus()));
        StatusDotDrawable drawable = new StatusDotDrawable(getContext(), user.getStatus());
        statusImage.setImageDrawable(drawable);
        // initListeners relies on this side effect, because it reads the permission cache right
        // after this call returns.
        UserHelper.setPermissions(user.getPermissions());// 缓存权限
        // Returns the same user object, so the caller can read its ids and flags without going to
        // the session again.
        return user;
    }


    /**
     * 获取用户信息
     */
    public void fetchUserInfo() {
        // Shown before the request and dismissed in both onSuccess and onFailure.
        showProgressDialog();
        HttpManager.request(getContext(), new ResponseCallback<ResponseBean<UserBean>>() {

            /**
             * 调用 AuthApi 请求人员信息
             */
            @Override
            public Call createCall() {
                // Reads personId when the call is created, so it uses the id from the last
                // successful initListeners.
                return HttpManager.createService(AuthApi.class).getPerson(personId);
            }

            @Override
            public void onSuccess(ResponseBean<UserBean> result) {
                // The session user must be replaced before initListeners runs, because
                // initListeners rereads the user from the session rather than from this result. If
                // the response carries no user, the session keeps its current user.
                AppSession session = AppSession.getInstance(getContext());
                // Replaces the session user before initListeners runs, because initListeners reads
                // the user from the session and not from this result; a response with no user
                // leaves the session's user unchanged.
                if (result.getData() != null) {
                    session.setUser(result.getData());
                }
                // Reruns the whole refresh: the header, the permission cache, the visibilities and
                // the badges.
                initListeners();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Exception reason) {
                // On failure the screen keeps the data from the last load.
                dismissProgressDialog();
            }
        });
    }

    /**
     * 初始化视图
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hands the created view to setupViews from the base class.
        setupViews(view);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 请求用户信息，在页面重新进行交互时更新
     */
    @Override
    public void onResume() {
        super.onResume();
        // Fetches the user again each time the fragment resumes, so changes made on the screens it
        // opened appear on return.
        fetchUserInfo();
    }

}
