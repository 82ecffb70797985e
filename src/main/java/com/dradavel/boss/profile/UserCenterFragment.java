/*
 * Shows the signed-in user's profile header and a menu of order and account screens that depends
 * on the user's permissions. onResume and onHiddenChanged(false) call fetchUserInfo, which
 * requests the person record for personId, stores it in AppSession and then calls initListeners.
 * initListeners first calls refreshUserInfo to paint the header from the session user and hand the
 * permissions to UserHelper, then rebuilds menuItems from those permissions. The first time it
 * runs it builds the adapter, records personId and starts its own fetch; later runs give the
 * rebuilt list to the existing adapter. onDestroy clears the permission cache.
 */
package com.dradavel.boss.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dradavel.boss.R;
import com.dradavel.boss.account.AccountInvoiceRecordListActivity;
import com.dradavel.boss.account.AccountOrderFeedbackListActivity;
import com.dradavel.boss.account.AccountOrderListActivity;
import com.dradavel.boss.account.AccountPaymentRecordListActivity;
import com.dradavel.boss.account.AccountVerifyOrderListActivity;
import com.dradavel.boss.basic.BaseFragment;
import com.dradavel.boss.basic.view.AutoMaxLengthTextView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.order.OrderListActivity;
import com.dradavel.boss.profile.model.UserBean;
import com.dradavel.boss.profile.model.UserPermissionType;
import com.dradavel.boss.profile.model.UserStatus;
import com.dradavel.boss.setting.SettingActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import expand.adapter.GroupAdapter;
import expand.layout.RecyclerLayouts;
import app.ui.dialog.DecorationFactory;
import app.ui.dialog.ToastUtils2;
import app.callback.ResponseCallback;
import app.http.HttpManager;
import app.notice.AppSession;
import app.ui.drawable3.StatusDotDrawable;
import app.user.UserHelper;
import user.api.AuthApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {
    public ImageView settingButton;
    public RelativeLayout profileLayout;
    public CircleImageView avatarView;
    public AutoMaxLengthTextView userNameView;
    public TextView cellphoneView;
    public TextView agencyNameView;
    public ImageView statusIcon;
    public TextView statusView;

    public RecyclerView recyclerView;
    public RecyclerViewAdapter adapter;
    /**
     * Each row is {icon drawable id, title string id, optional Boolean flag}; an icon id of 0
     * marks a header row. The title id also serves as the row's key for click handling.
     */
    public List<Object[]> menuItems;
    /**
     * Recorded from the session user only when the adapter is first built, and used by
     * fetchUserInfo as the id for the person request.
     */
    public long personId;

    /**
     * 根据用户权限构建菜单列表，并设置各菜单项的点击跳转
     */
    @Override
    public void initListeners() {
        // Returns null when the session has no user; the toast is shown and the current menu stays
        // as it was.
        UserBean user = refreshUserInfo();
        if (null == user) {
            ToastUtils2.showToastRes(getContext(), R.string.error_uncaught);
            return;
        }
        // The same list instance is cleared and refilled rather than replaced, because the adapter
        // was built on this list and getGroupViewType reads it by position.
        if (menuItems == null)
            menuItems = new ArrayList<>();
        else
            menuItems.clear();
        // Read after refreshUserInfo has passed the user's permissions to
        // UserHelper.setPermissions, so that call must come first.
        ArrayMap<String, String> permissions = UserHelper.getPermissionCache();
        // The processing-orders row is added for every user and is always the first row.
        menuItems.add(new Object[]{R.drawable.icon_user__order_processing, R.string.title_order_processing});
        if (UserPermissionType.hasPermission(permissions, "ORDER_FEEDBACK_VIEW")) {
            // The third element carries the user's feedback flag; when it is true the row shows
            // the hint_order_feedback description.
            menuItems.add(new Object[]{R.drawable.icon_user__order_feedback, R.string.title_order_feedback, user.getExistFeedbackOrder()});
        }
        // This check uses the user's raw permission list rather than the cached map, and the icon
        // id of 0 makes the account title a header row.
        if (UserPermissionType.hasAccountPermission(user.getPermissions())) {
            menuItems.add(new Object[]{0, R.string.title_account});
        }
        if (UserPermissionType.hasPermission(permissions, "RECONCILING_ORDER")) {
            menuItems.add(new Object[]{R.drawable.icon_user_pending_pay_order, R.string.title_verify_order});
        }
        if (UserPermissionType.hasPermission(permissions, "BALANCE")) {
            menuItems.add(new Object[]{R.drawable.icon_user_account_record, R.string.title_payment_order, user.getExistFeedbackPayable()});
        }
        if (UserPermissionType.hasPermission(permissions, "INVOICE")) {
            menuItems.add(new Object[]{R.drawable.icon_user_invoice_record, R.string.title_invoice_record});
        }

        if (UserPermissionType.hasPermission(permissions, "PAYMENT")) {
            menuItems.add(new Object[]{R.drawable.icon_user_payment_record, R.string.title_payment_record});
        }

        // The adapter is built only once; every later call refreshes it with the rebuilt list.
        if (adapter == null) {
            adapter = new RecyclerViewAdapter<Object[]>(getActivity(), menuItems,
                    new int[]{R.layout.layout_recycler_group_item, R.layout.layout_recycler_item}, new GroupAdapter<Object[]>() {
                @Override
                public int getGroupViewType(int groupPosition) {
                    // Icon id 0 gives view type 0 (header) and any other id gives type 1; for
                    // example, {0, title_account} is type 0 and {icon_user_invoice_record,
                    // title_invoice_record} is type 1.
                    int iconId = (int) menuItems.get(groupPosition)[0];
                    if (iconId == 0) {
                        return 0;
                    }
                    return 1;
                }

                @Override
                public void bindGroupItem(RecyclerViewViewHolder holder, final int groupPosition, final Object[] objects) {
                    int groupViewType = getGroupViewType(groupPosition);
                    // Header rows get only a title; their click case below does nothing.
                    if (groupViewType == 0) {
                        TextView titleTextView = (TextView) holder.getView(R.id.txt_item_title);
                        titleTextView.setText((int) objects[1]);
                    } else {
                        ImageView imageView = (ImageView) holder.getView(R.id.img_item_icon);
                        TextView titleTextView = (TextView) holder.getView(R.id.txt_item_title);
                        TextView descTextView = (TextView) holder.getView(R.id.txt_item_desc);
                        imageView.setImageResource((int) objects[0]);
                        titleTextView.setText((int) objects[1]);
                        // The description shows only when a third element exists, is a Boolean and
                        // is true. For example, {icon, title_payment_order, true} shows
                        // hint_order_settlement, while the two-element invoice row hides it.
                        if (objects.length < 3 || !(objects[2] instanceof Boolean) || !((boolean) objects[2])) {
                            descTextView.setVisibility(View.GONE);
                        } else {
                            switch ((int) objects[1]) {
                                case R.string.title_payment_order:
                                    descTextView.setText(R.string.hint_order_settlement);
                                    break;
                                case R.string.title_order_feedback:
                                    descTextView.setText(R.string.hint_order_feedback);
                                    break;
                            }
                            descTextView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Clicks are routed by title string id, so a new menu row also needs a case
                    // here to open anything.
                    holder.itemView.setOnClickListener((v) -> {
                        Intent intent;
                        switch ((int) objects[1]) {
                            case R.string.title_order_processing:
                                // 点击进入处理中订单列表页
                                intent = new Intent(getContext(), OrderListActivity.class);
                                // OrderListActivity receives the "processing" action and the
                                // localized title as LIST_TYPE.
                                intent.setAction("processing");
                                intent.putExtra("LIST_TYPE", getString(R.string.title_order_processing));
                                startActivity(intent);
                                break;
                            case R.string.title_verify_order:
                                startActivity(new Intent(getContext(), AccountVerifyOrderListActivity.class));
                                break;
                            case R.string.title_payment_order:
                                //是否存在支付受理单
                                boolean isFeedbackPayables = objects.length >= 3 && objects[2] instanceof Boolean && (boolean) objects[2];
                                Log.e("aksdhfkjahkdfss", "===========" + isFeedbackPayables);
                                intent = new Intent(getContext(), AccountOrderListActivity.class);
                                intent.putExtra("FEEDBACK_AVAILABLE", isFeedbackPayables);
                                startActivity(intent);
                                break;
                            case R.string.title_account:
                                break;
                            case R.string.title_invoice_record:
                                startActivity(new Intent(getContext(), AccountInvoiceRecordListActivity.class));
                                break;
                            case R.string.title_payment_record:
                                startActivity(new Intent(getContext(), AccountPaymentRecordListActivity.class));
                                break;
                            case R.string.title_order_feedback:
                                startActivity(new Intent(getContext(), AccountOrderFeedbackListActivity.class));
                                break;
                        }
                    });
                }
            });
            // On first build, the adapter is attached, personId is recorded and a fetch starts; a
            // successful fetch calls initListeners again, which then takes the else branch.
            recyclerView.setAdapter(adapter);
            personId = user.getPersonId();
            fetchUserInfo();
        } else {
            // Later passes reach here with the adapter already built and hand it the refreshed
            // menuItems.
            adapter.b(menuItems);
        }
    }

    @Override
    public void initData() {
        avatarView.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        settingButton.setOnClickListener(this);
    }

    @Override
    public void initViews(View fragment) {
        settingButton = fragment.findViewById(R.id.img_user_action_setting);
        avatarView = fragment.findViewById(R.id.cir_user_avatar);
        userNameView = fragment.findViewById(R.id.txt_user_name_with_role);
        cellphoneView = fragment.findViewById(R.id.txt_user_cellphone);
        agencyNameView = fragment.findViewById(R.id.txt_agency_name);
        profileLayout = fragment.findViewById(R.id.rel_user_profile_panel);
        statusIcon =  fragment.findViewById(R.id.img_user_status_icon);
        statusView =  fragment.findViewById(R.id.txt_user_status);
        recyclerView =  fragment.findViewById(R.id.rcv_content);
        RecyclerLayouts.setLinearLayoutManager(recyclerView, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(DecorationFactory.createInsetDividerIgnoreTypes(getActivity()));
    }

    /**
     * Paints the header from the AppSession user and pushes that user's permissions into
     * UserHelper, returning the user for initListeners, or null when there is no session user.
     */
    public final UserBean refreshUserInfo() {
        UserBean user = AppSession.getInstance(getContext()).getUser();
        if (user == null) return null;
        // Glide loads the avatar as a bitmap, cached on disk with DiskCacheStrategy.ALL, and shows
        // app_avatar_default both while loading and on failure.
        RequestBuilder<Bitmap> builder = Glide.with(getContext())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        builder.placeholder(R.drawable.app_avatar_default)
                .error(R.drawable.app_avatar_default)
                .load(user.getAvatarUrl())
                .into(avatarView);
        // The role label is set as end text beside the name, and the name's width is capped by the
        // width_account_name_max_length dimension.
        userNameView.setEndText(UserHelper.getRoleLabel(getContext(), user));
        userNameView.setText(user.getUserName());
        userNameView.setTextMaxWidth(getResources().getDimensionPixelOffset(R.dimen.width_account_name_max_length));
        cellphoneView.setText(user.getCellphone());
        // Only the agency-name statement is guarded by the null check; the status text and status
        // dot below are set for every user.
        if (user.getAgency() != null)
            agencyNameView.setText(user.getAgency().getName());
            statusView.setText(UserStatus.getStatusName(getContext(), user.getStatus()));
            StatusDotDrawable statusDrawable = new StatusDotDrawable(getContext(), user.getStatus());
            statusIcon.setImageDrawable(statusDrawable);
        // This must run before the permission cache is read in initListeners.
        UserHelper.setPermissions(user.getPermissions());
        return user;
    }

    /**
     * Shows a progress dialog and requests the person record for the current personId. On success
     * it stores the record in the session and rebuilds the screen; on error it only dismisses the
     * dialog, leaving the session user unchanged.
     */
    public void fetchUserInfo() {
        showProgressDialog();
        HttpManager.request(getContext(), new ResponseCallback<ResponseBean<UserBean>>() {
            @Override
            public Call createCall() {
                AuthApi authApi = HttpManager.createService(AuthApi.class);
                return authApi.getPerson(personId);
            }
            @Override
            public void onSuccess(ResponseBean<UserBean> responseBean) {
                // The response data goes into the session before initListeners runs, so
                // refreshUserInfo paints the fresh record.
                AppSession.getInstance(getContext()).setUser(responseBean.getData());
                initListeners();
                dismissProgressDialog();
            }
            @Override
            public void onError(Exception exception) {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The profile panel and the avatar both open ProfileActivity.
        switch (v.getId()) {
            case R.id.rel_user_profile_panel:
            case R.id.cir_user_avatar:
                startActivity(new Intent(getContext(), ProfileActivity.class));
                break;
            case R.id.img_user_action_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_center, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a new fetch, so the header and menu are refreshed each time the
        // screen returns.
        fetchUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The permission cache is cleared here and filled again by refreshUserInfo the next time
        // this screen loads a user.
        super.onDestroy();
        // 清除权限
        UserHelper.clearPermissions();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again starts a fetch, just as onResume does.
        if (!hidden) {
            fetchUserInfo();
        }
    }
}
