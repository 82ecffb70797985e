/*
 * Shows one payable bill in five tabs and lets the user submit it for reconciliation.
 * `initListeners` reads the bill id from the intent, adds the info fragment and calls
 * `loadOrderDetail`, which fetches the bill into `order` and pushes it into the fragments. The
 * other four tab fragments are created on first selection and always re-bound to the current
 * `order`. A reload is started by a socket event, by an `IdCache` mark seen in `onResume`, or by
 * an activity result. The submit button fetches the feedback copy of the bill, shows
 * `submitDialog`, and that dialog's option click calls `submitInvoice`.
 */
package com.dradavel.boss.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dradavel.boss.R;
import com.dradavel.boss.account.model.AccountOrderBean;
import com.dradavel.boss.account.view.AccountOrderSubmitDialog;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.profile.model.UserBean;
import com.google.android.material.tabs.TabLayout;

import app.http.HttpManager;
import app.callback.ResponseCallback;
import e.d.a.p.socketorder.SocketOrderRecord;
import app.notice.AppSession;
import app.api.MerchantApi;
import app.order.feedback.IdCache;
import app.order.feedback.OrderFeedbackUtils;
import app.ui.dialog.ToastUtils2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 账单详情（应付）
 */
public class AccountOrderDetailActivity extends BaseActivity {

    public TabLayout tabLayout;
    public FrameLayout contentContainer;

    /**
     * Only `infoFragment` is created up front; the other four stay null until their tab is first
     * selected, so any code touching them must check for null as `hideFragment` and the refresh
     * branch do.
     */
    public AccountOrderDetailInfoFragment infoFragment;
    public AccountOrderDetailOrderFragment orderFragment;
    public AccountOrderDetailPaymentFragment paymentFragment;
    public AccountOrderDetailInvoiceFragment invoiceFragment;
    public AccountOrderDetailHistoryFragment historyFragment;

    public Button submitButton;
    public AccountOrderSubmitDialog submitDialog;

    public String userName;

    /**
     * Set from the "ORDER_ID" extra; every socket event, `IdCache` check and bill request is keyed
     * on this value.
     */
    public long orderId;
    public AccountOrderBean order;
    /**
     * Copied from each loaded bill and handed to the order fragment whenever its tab is selected.
     */
    public String feedbackStatus = "";

    /**
     * Set by `refreshOrder` and not cleared in this class, so once set every later load also
     * updates the fragments already created and sets `RESULT_OK`.
     */
    public boolean refreshPending;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_order_detail);
        // Registration here pairs with the unregister in `onDestroy`, so the bus stops delivering
        // to this activity once it is destroyed.
        EventBus.getDefault().register(this);
        setupViews();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because a refresh touches views. Records for other bills are
     * ignored; for this bill the change marker travels in the order-number field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(SocketOrderRecord data) {
        if (data.getOrderId() != orderId) {
            return;
        }
        // 账单相关数据被修改
        if ("PAYABLES_DATA_CHANGED".equals(data.getOrderNo())) {
            // Clearing the id first keeps `onResume` from starting a second reload for the same
            // change.
            IdCache.getInstance().remove(orderId);
            refreshOrder();
        }
    }

    @Override public void onResume() {
        super.onResume();
        // A mark in `IdCache` means this bill changed while the screen was not in front; the mark
        // is removed so it triggers only one reload.
        if (IdCache.getInstance().contains(orderId)) {
            IdCache.getInstance().remove(orderId);
            refreshOrder();
        }
    }

    @Override public void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        contentContainer = findViewById(R.id.container_content);
        submitButton = findViewById(R.id.btn_submit);

        // Each tab's tag is its own string resource id, which `onTabSelected` switches on to pick
        // the fragment.
        addTabs();
        submitDialog = new AccountOrderSubmitDialog();
    }

    public final void addTabs() {
        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText(R.string.order_detail_tab_order_info);
        tab1.setTag(R.string.order_detail_tab_order_info);

        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText(R.string.order_detail_tab_order_product);
        tab2.setTag(R.string.order_detail_tab_order_product);

        TabLayout.Tab tab3 = tabLayout.newTab();
        tab3.setText(R.string.order_action_pay_record);
        tab3.setTag(R.string.order_action_pay_record);

        TabLayout.Tab tab4 = tabLayout.newTab();
        tab4.setText(R.string.order_action_invoice);
        tab4.setTag(R.string.order_action_invoice);

        TabLayout.Tab tab5 = tabLayout.newTab();
        tab5.setText(R.string.order_detail_tab_common_history);
        tab5.setTag(R.string.order_detail_tab_common_history);

        tabLayout.addTab(tab1);
        tabLayout.addTab(tab2);
        tabLayout.addTab(tab3);
        tabLayout.addTab(tab4);
        tabLayout.addTab(tab5);
    }

    @Override public void initData() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                // Until the bill has loaded, selecting a tab does nothing, because every fragment
                // needs `order`.
                if (order == null) {
                    return;
                }
                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                switch ((int) tab.getTag()) {
                case R.string.order_detail_tab_order_info:
                    // The info fragment is never created here; it already exists from
                    // `initListeners`.
                    hideAllAndShowTab(fragmentTransaction, infoFragment);
                    break;
                case R.string.order_detail_tab_order_product:
                    // The fragment is created and added once, then reused. `bindOrder` runs on
                    // every selection so it always shows the latest loaded bill.
                    if (orderFragment == null) {
                        orderFragment = new AccountOrderDetailOrderFragment();
                        fragmentTransaction.add(R.id.fragment_container, orderFragment);
                    }
                    orderFragment.bindOrder(order, feedbackStatus, orderId);
                    hideAllAndShowTab(fragmentTransaction, orderFragment);
                    break;
                case R.string.order_action_pay_record:
                    if (paymentFragment == null) {
                        paymentFragment = new AccountOrderDetailPaymentFragment();
                        fragmentTransaction.add(R.id.fragment_container, paymentFragment);
                    }
                    paymentFragment.setOrder(order);
                    hideAllAndShowTab(fragmentTransaction, paymentFragment);
                    break;
                case R.string.order_action_invoice:
                    if (invoiceFragment == null) {
                        invoiceFragment = new AccountOrderDetailInvoiceFragment();
                        fragmentTransaction.add(R.id.fragment_container, invoiceFragment);
                    }
                    invoiceFragment.setOrder(order);
                    hideAllAndShowTab(fragmentTransaction, invoiceFragment);
                    break;
                case R.string.order_detail_tab_common_history:
                    if (historyFragment == null) {
                        historyFragment = new AccountOrderDetailHistoryFragment();
                        fragmentTransaction.add(R.id.fragment_container, historyFragment);
                    }
                    historyFragment.setOrder(order);
                    hideAllAndShowTab(fragmentTransaction, historyFragment);
                    break;
                }
                // Adding, hiding and showing are committed as one transaction, so the container
                // never shows two tabs at once.
                fragmentTransaction.commit();
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        submitButton.setOnClickListener(v -> {
            if (order == null) {
                return;
            }
            showSubmitDialog(order);
        });
        // The dialog passes back the bill it was given, which `submitInvoice` sends to the server.
        submitDialog.setOnOptionClickListener(this::submitInvoice);
    }

    @Override public void initListeners() {
        setLeftIcon(R.mipmap.ic_back);
        Intent intent = getIntent();
        // The id defaults to -1 when the extra is absent. On -1 only a toast is shown: no fragment
        // is added and nothing is loaded.
        orderId = intent.getLongExtra("ORDER_ID", -1);
        // Returning here means no fragment is added and no request is made, so the screen stays
        // empty.
        if (orderId == -1) {
            ToastUtils2.showToastRes(getHostContext(), R.string.toast_data_invalid);
            return;
        }
        // The info fragment is added before the request, so `onSuccess` can always call it without
        // a null check.
        infoFragment = new AccountOrderDetailInfoFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, infoFragment);
        transaction.commit();

        loadOrderDetail();
    }

    /**
     * Marks that this is a reload, so `onSuccess` also updates the tab fragments already created
     * and reports `RESULT_OK`.
     */
    public void refreshOrder() {
        refreshPending = true;
        loadOrderDetail();
    }

    public final void loadOrderDetail() {
        // The progress dialog is dismissed on error and on success, including when the response
        // has no data.
        showProgressDialog();
        HttpManager.request(getHostContext(),
                new ResponseCallback<ResponseBean<AccountOrderBean>>() {
                    @Override public Call createCall() {
                        return HttpManager.createService(MerchantApi.class)
                                .getBalanceBill(orderId);
                    }

                    @Override public void onError(Exception e) {
                        dismissProgressDialog();
                        ToastUtils2.showToastText(getHostContext(), e.getMessage());
                    }

                    @Override public void onSuccess(ResponseBean<AccountOrderBean> response) {
                        order = response.getData();
                        if (order != null) {
                            // A zero payable id falls back to the intent id. For example, with
                            // `orderId` 42 and a returned payable id of 0, the bill is stored with
                            // 42. Later feedback and submit calls then use a usable id.
                            if (order.getPayableId() == 0) {
                                order.setPayableId(orderId);
                            }
                            feedbackStatus = order.getFeedbackStatus();

                            // 账单 #
                            setTitleText(getString(R.string.bill_order_title_no)
                                    + order.getBillPayableNo());

                            infoFragment.setOrder(order);
                            infoFragment.refreshOrderDetails();

                            // Only fragments that already exist are updated here; the others
                            // receive `order` when their tab is first selected.
                            if (refreshPending) {
                                setResult(RESULT_OK);
                                if (orderFragment != null) {
                                    orderFragment.refresh();
                                }
                                if (paymentFragment != null) {
                                    paymentFragment.setOrder(order);
                                    paymentFragment.reload();
                                }
                                if (invoiceFragment != null) {
                                    invoiceFragment.setOrder(order);
                                    invoiceFragment.reloadInvoices();
                                }
                                if (historyFragment != null) {
                                    historyFragment.setOrder(order);
                                    historyFragment.refreshAdapter();
                                }
                            }

                            // 对账中
                            if (OrderFeedbackUtils.canReconcileBill(getHostContext(), order)) {
                                contentContainer.setVisibility(View.VISIBLE);
                            } else {
                                contentContainer.setVisibility(View.GONE);
                            }
                        }
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Fetches the feedback form of the bill rather than reusing `bean`. When the response carries
     * no data, no dialog or message appears and only the progress dialog is dismissed.
     */
    public final void showSubmitDialog(AccountOrderBean bean) {
        showProgressDialog();
        HttpManager.request(this,
                new ResponseCallback<ResponseBean<AccountOrderBean>>() {
                    @Override public Call createCall() {
                        return HttpManager.createService(MerchantApi.class)
                                .findFeedbackPayables(bean.getPayableId());
                    }

                    @Override public void onError(Exception e) {
                        dismissProgressDialog();
                        ToastUtils2.showToastText(getHostContext(), e.getMessage());
                    }

                    @Override public void onSuccess(ResponseBean<AccountOrderBean> response) {
                        if (response.getData() != null) {
                            AccountOrderBean data = response.getData();
                            // The fetched copy takes the payable id of the shown bill, so the
                            // dialog, and then `submitInvoice`, submit against the same id.
                            data.setPayableId(bean.getPayableId());
                            submitDialog.setOrder(data);
                            submitDialog.showSafely(getSupportFragmentManager());
                        }
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Looks up the user name once from `AppSession` and caches it in `userName`. With no signed-in
     * user it returns before any request and shows nothing.
     */
    public final void submitInvoice(AccountOrderBean order) {
        if (TextUtils.isEmpty(userName)) {
            UserBean user = AppSession.getInstance(getHostContext()).getUser();
            if (user == null) {
                return;
            }
            userName = user.getUserName();
        }
        showProgressDialog();
        HttpManager.request(this, new ResponseCallback<ResponseBean>() {
            @Override public Call createCall() {
                return HttpManager.createService(MerchantApi.class)
                        .submitPayables(order.getPayableId(),
                                userName, order.getInvoiceType(), order.getInvoiceValue());
            }

            @Override public void onError(Exception e) {
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), e.getMessage());
            }

            @Override public void onSuccess(ResponseBean response) {
                dismissProgressDialog();
                ToastUtils2.showToastRes(getHostContext(), R.string.toast_submitted);
                // After a successful submit the container is hidden and the caller is told of the
                // change. The bill itself is not reloaded here.
                contentContainer.setVisibility(View.GONE);
                setResult(RESULT_OK);
            }
        });
    }

    /**
     * Null checks let callers pass fragments that have not been created yet.
     */
    public final void hideFragment(FragmentTransaction fragmentTransaction, Fragment fragment) {
        if (fragmentTransaction == null) {
            return;
        }
        if (fragment == null) {
            return;
        }
        fragmentTransaction.hide(fragment);
    }

    /**
     * Hides every existing fragment, the target included, then shows the target. Because hide and
     * show sit in the same transaction, the target ends up visible.
     */
    public final void hideAllAndShowTab(FragmentTransaction transaction, Fragment fragment) {
        hideFragment(transaction, infoFragment);
        hideFragment(transaction, orderFragment);
        hideFragment(transaction, paymentFragment);
        hideFragment(transaction, invoiceFragment);
        hideFragment(transaction, historyFragment);

        transaction.show(fragment);
    }

    @Override public void onActivityResult(int requestCode, int resultCode,
            @Nullable Intent data) {
        if (resultCode == RESULT_OK) {
            // For either of these two request codes with `RESULT_OK`, the order fragment is
            // refreshed and the bill is reloaded through `refreshOrder`.
            if (requestCode == 100 || requestCode == 101) {
                if (orderFragment != null) {
                    orderFragment.refresh();
                }
                refreshOrder();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
