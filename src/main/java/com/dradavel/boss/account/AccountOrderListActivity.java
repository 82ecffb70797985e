/*
 * Shows the current agency's payable bills in a paged pull-to-refresh list, filtered by rescue
 * type, year-month range and feedback status, each chosen from its own dialog. Filter picks and
 * pull gestures write the shared fields pageNumber, rangeValue, rescueType and feedbackStatus and
 * then call loadOrders, which sends them with a page size of 20 and either replaces or extends
 * orders. A row whose bill can be reconciled shows a submit button: it fetches the bill's feedback
 * details, opens the submit dialog, posts the submission and reloads the list. Tapping a row opens
 * the detail screen, and an OK result reloads the list. The views and dialogs created in initView
 * must exist before initListeners and initData use them.
 */
package com.dradavel.boss.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.account.model.AccountOrderBean;
import com.dradavel.boss.account.model.AccountRescueType;
import com.dradavel.boss.account.model.AgencyFeedbackStatus;
import com.dradavel.boss.account.view.AccountOrderAgencyFeedbackStatusDialog;
import com.dradavel.boss.account.view.AccountOrderRangeSelectorDialog;
import com.dradavel.boss.account.view.AccountOrderSubmitDialog;
import com.dradavel.boss.account.view.AccountOrderTypeSelectorDialog;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.basic.view.PullListView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.http.model.ResponseListVoBean;
import com.dradavel.boss.profile.model.UserBean;

import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;
import app.ui.dialog.DecorationFactory;
import app.ui.dialog.ToastUtils2;
import app.callback.ResponseCallback;
import app.notice.AppSession;
import app.user.UserHelper;
import app.http.HttpManager;
import app.api.MerchantApi;
import app.order.feedback.OrderFeedbackUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AccountOrderListActivity extends BaseActivity implements View.OnClickListener {
    public TextView rescueTypeText;
    public ImageView rescueTypeArrow;
    public TextView rangeText;
    public ImageView rangeArrow;
    public TextView feedbackStatusText;
    public ImageView feedbackStatusArrow;
    public PullListView pullListView;
    public RecyclerView recyclerView;
    public RecyclerViewAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so loadOrders changes it in place rather
     * than replacing it.
     */
    public List<AccountOrderBean> orders;
    public AccountOrderTypeSelectorDialog rescueTypeDialog;
    public AccountOrderRangeSelectorDialog rangeDialog;
    public AccountOrderAgencyFeedbackStatusDialog feedbackStatusDialog;
    public AccountOrderSubmitDialog submitDialog;

    /**
     * One-based page index. Every refresh and filter change resets it to 1. Load-more raises it
     * before the request, and a failed request lowers it again.
     */
    public int pageNumber = 1;
    /**
     * Null until a month is first picked. After that it holds a key such as "...-07", or the empty
     * string once the "all" option has been chosen.
     */
    public String rangeValue;
    public String rescueType = "";
    public String feedbackStatus = "";
    public boolean feedbackAvailable = false;
    public String userName;
    /**
     * -1 means no agency id has been resolved yet. loadOrders looks it up once and keeps the
     * result.
     */
    public long companyId = -1;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_account_order);
        setupViews();
    }

    @Override
    public void initView() {
        rangeText = findViewById(R.id.tv_range_account_order);
        rangeArrow = findViewById(R.id.iv_range_account_order);
        rescueTypeText = findViewById(R.id.tv_rescue_type_account_order);
        rescueTypeArrow = findViewById(R.id.iv_rescue_type_account_order);
        feedbackStatusText = findViewById(R.id.tv_feedback_status_account_order);
        feedbackStatusArrow = findViewById(R.id.iv_feedback_status_account_order);

        pullListView = findViewById(R.id.plv_account_order);
        // The pull list's content view is cast to RecyclerView. A different content view type
        // would throw ClassCastException here.
        recyclerView = (RecyclerView) pullListView.getContentView();
        RecyclerLayouts.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(DecorationFactory.createDivider(getHostContext()));

        // The dialogs are built once and reused for every opening. onDestroy releases them.
        rescueTypeDialog = new AccountOrderTypeSelectorDialog();
        rangeDialog = new AccountOrderRangeSelectorDialog();
        feedbackStatusDialog = new AccountOrderAgencyFeedbackStatusDialog();
        submitDialog = new AccountOrderSubmitDialog();
    }

    @Override
    public void initListeners() {
        // When the caller passes this flag, the feedback filter starts at IN_PROGRESS, so the
        // first load below is already filtered. The dialog gets the same value so it matches the
        // label.
        feedbackAvailable = getIntent().getBooleanExtra("FEEDBACK_AVAILABLE", false);
        if (feedbackAvailable) {
            feedbackStatus = "IN_PROGRESS";
            feedbackStatusDialog.setPendingStatus("IN_PROGRESS");
            feedbackStatusText.setText(AgencyFeedbackStatus.getName(getHostContext(), feedbackStatus));
        }

        setTitle(R.string.label_billing_management);
        setLeftIcon(R.mipmap.ic_back);
        setRightTextVisible(true);

        pullListView.setEmptyText(R.string.no_account_order);

        orders = new ArrayList<>();
        HolderBinder<AccountOrderBean> holderBinder = new HolderBinder<AccountOrderBean>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder holder, int position, AccountOrderBean accountOrderBean) {
                TextView orderNumNo = holder.getView(R.id.tv_order_no_item_account_order);
                TextView orderTm = holder.getView(R.id.tv_order_tm_item_account_order);
                TextView feedbackStatusTxt = holder.getView(R.id.tv_feedback_status_item_account_order);
                TextView rescueTypeTxt = holder.getView(R.id.tv_rescue_type_item_account_order);
                TextView orderCountTxt = holder.getView(R.id.tv_order_count_item_account_order);
                TextView orderTotalTxt = holder.getView(R.id.tv_order_total_item_account_order);
                Button submitButton = holder.getView(R.id.btn_submit_item_account_order);

                orderNumNo.setText(accountOrderBean.getBillPayableNo());
                orderTm.setText(String.format(getString(R.string.account_order_tm), accountOrderBean.getStartDt(), accountOrderBean.getEndDt()));
                feedbackStatusTxt.setText(AgencyFeedbackStatus.getName(getHostContext(), accountOrderBean.getFeedbackStatus()));
                // Both branches set the colour and the button visibility because row views are
                // recycled. Setting only one branch would leave a stale button visible on a row
                // that cannot be reconciled.
                if (OrderFeedbackUtils.canReconcileBill(getHostContext(), accountOrderBean)) {
                    feedbackStatusTxt.setTextColor(ContextCompat.getColor(getHostContext(), R.color.color_8396C7));
                    submitButton.setVisibility(View.VISIBLE);
                } else {
                    feedbackStatusTxt.setTextColor(ContextCompat.getColor(getHostContext(), R.color.color_999999));
                    submitButton.setVisibility(View.GONE);
                }
                rescueTypeTxt.setText(getString(R.string.account_rescue_type) + AccountRescueType.getName(getHostContext(), accountOrderBean.getRescueType()));
                orderCountTxt.setText(String.format(getString(R.string.account_order_count), accountOrderBean.getOrderCount()));
                orderTotalTxt.setText(getString(R.string.account_order_total_amount) + OrderFeedbackUtils.formatAmountWithUnit(getHostContext(), accountOrderBean.getPayables()));

                // Listeners are reattached on every bind so that they capture the bean for the
                // current position, not the one from the view's previous row.
                submitButton.setOnClickListener(view -> fetchOrderAndShowSubmit(accountOrderBean));
                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(getHostContext(), AccountOrderDetailActivity.class);
                    intent.putExtra("ORDER_ID", accountOrderBean.getPayableId());
                    // Request code 1 is the one onActivityResult checks before reloading.
                    startActivityForResult(intent, 1);
                });
            }
        };
        adapter = new RecyclerViewAdapter<>(this, orders, R.layout.item_account_order, holderBinder);
        recyclerView.setAdapter(adapter);

        // This first request uses whatever filters are set at this point, including the
        // IN_PROGRESS preselection above.
        pullListView.toLoading();
        loadOrders();
    }

    @Override
    public void initData() {
        rangeText.setOnClickListener(this);
        rangeArrow.setOnClickListener(this);
        rescueTypeText.setOnClickListener(this);
        rescueTypeArrow.setOnClickListener(this);
        feedbackStatusText.setOnClickListener(this);
        feedbackStatusArrow.setOnClickListener(this);
        pullListView.setOnRefreshListener(() -> {
            pageNumber = 1;
            loadOrders();
        });

        pullListView.setOnLoadMoreListener(() -> {
            // The page is raised before the request. If the request fails, onError lowers it again
            // so the next load-more asks for the same page.
            pageNumber += 1;
            loadOrders();
        });

        rescueTypeDialog.setOnDismissListener(() -> rescueTypeArrow.setRotation(0));
        rescueTypeDialog.setOnOptionListener(result -> {
            // Picking the type that is already active does nothing, which avoids a reload and a
            // progress dialog.
            if (result.equals(rescueType)) {
                return;
            }
            pageNumber = 1;
            rescueTypeText.setText(AccountRescueType.getSortName(getHostContext(), result));
            rescueType = result;
            showProgressDialog();
            loadOrders();
        });
        rangeDialog.setOnDismissListener(() -> rangeArrow.setRotation(0));
        rangeDialog.setOnSelectedListener((year, month) -> {
            // Range key is year-month with a two-digit month; -1/-1 clears the filter.
            String range = year + "-" + (month < 10 ? "0" + month : month);
            // The comparison uses the formatted key before the clear case replaces it. Month 7
            // gives "...-07" and month 11 gives "...-11". The clear choice (-1, -1) formats as
            // "-1-0-1", which never equals a stored value, so choosing "all" always reloads, even
            // when the filter is already clear.
            if (range.equals(rangeValue)) {
                return;
            }
            if (year == -1 && month == -1) {
                rangeText.setText(getString(R.string.account_range_all));
                range = "";
            } else {
                // The label shows the month without padding, unlike the request key.
                rangeText.setText(year + getString(R.string.year) + month + getString(R.string.month));
            }
            pageNumber = 1;
            rangeValue = range;
            showProgressDialog();
            loadOrders();
        });
        feedbackStatusDialog.setOnDismissListener(() -> feedbackStatusArrow.setRotation(0));
        // This listener has no equality check, so picking the current status still resets to page
        // 1 and reloads.
        feedbackStatusDialog.setOnOptionListener(status -> {
            pageNumber = 1;
            feedbackStatusText.setText(AgencyFeedbackStatus.getName(getHostContext(), status));
            feedbackStatus = status;
            showProgressDialog();
            loadOrders();
        });
        // A confirm in the submit dialog hands its order to submitInvoice.
        submitDialog.setOnOptionClickListener(this::submitInvoice);
    }

    /**
     * Fetches one page using the current filter fields and page index. pageNumber decides whether
     * the result replaces or extends orders.
     */
    public final void loadOrders() {
        // The agency id is resolved lazily and cached in companyId, so the lookup runs only until
        // it succeeds.
        if (companyId == -1) {
            companyId = UserHelper.getAgencyId(getHostContext());
        }
        // Without an agency no request is sent. The refresh indicator and progress dialog still
        // have to be closed, or they would stay on screen.
        if (companyId == -1) {
            ToastUtils2.showToastRes(getHostContext(), R.string.yuyue_info);
            pullListView.onRefreshComplete();
            dismissProgressDialog();
            return;
        }
        HttpManager.request(this, new ResponseCallback<ResponseBean<ResponseListVoBean<AccountOrderBean>>>() {
            @Override
            public Call createCall() {
                // The page size of 20 here must match the threshold in onSuccess that decides
                // whether load-more stays enabled.
                return HttpManager.createService(MerchantApi.class).listPayable(companyId, rangeValue, rescueType, feedbackStatus, pageNumber, 20);
            }

            @Override
            public void onError(Exception exception) {
                pullListView.onRefreshComplete();
                // Roll back the page that failed to load.
                if (pageNumber > 1) {
                    pageNumber -= 1;
                }
                // After a failed load-more, rows that are already loaded stay visible. The error
                // state appears only when nothing is loaded.
                if (orders.isEmpty()) {
                    pullListView.toError();
                } else {
                    pullListView.toContent();
                }
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), exception.getMessage());
            }

            @Override
            public void onSuccess(ResponseBean<ResponseListVoBean<AccountOrderBean>> responseBean) {
                // Page 1 means a refresh or a filter change, so the old rows are discarded. Later
                // pages append to them.
                if (pageNumber == 1) {
                    orders.clear();
                }
                if (responseBean.getData() != null && responseBean.getData().getItems() != null && !responseBean.getData().getItems().isEmpty()) {
                    orders.addAll(responseBean.getData().getItems());
                }
                adapter.b(orders);
                // Only a full page keeps load-more on. For example, 20 items enable it, while 13
                // items, an empty list or missing data disable it, which treats a short page as
                // the end.
                if (responseBean.getData() != null && responseBean.getData().getItems() != null && responseBean.getData().getItems().size() >= 20) {
                    pullListView.setLoadMoreEnable(true);
                } else {
                    pullListView.setLoadMoreEnable(false);
                }
                if (orders.isEmpty()) {
                    pullListView.toEmpty();
                } else {
                    pullListView.toContent();
                }
                pullListView.onRefreshComplete();
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for a row-detail launch (code 1) that ended with RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            pullListView.onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rescue_type_account_order:
            case R.id.tv_rescue_type_account_order:
                // The arrow flips while its dialog is open. The dismiss listeners set in initData
                // turn it back to 0.
                rescueTypeArrow.setRotation(180);
                rescueTypeDialog.showDialog(getSupportFragmentManager());
                break;
            case R.id.iv_range_account_order:
            case R.id.tv_range_account_order:
                rangeArrow.setRotation(180);
                rangeDialog.showDialog(getSupportFragmentManager());
                break;
            case R.id.iv_feedback_status_account_order:
            case R.id.tv_feedback_status_account_order:
                feedbackStatusArrow.setRotation(180);
                feedbackStatusDialog.showDialog(getSupportFragmentManager());
                break;
            default:
                break;
        }
    }

    /**
     * Loads the bill's feedback details by payable id before the submit dialog opens, so the
     * dialog works on fresh server data rather than the list row.
     */
    public final void fetchOrderAndShowSubmit(AccountOrderBean orderBean) {
        showProgressDialog();
        HttpManager.request(this, new ResponseCallback<ResponseBean<AccountOrderBean>>() {

            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantApi.class).findFeedbackPayables(orderBean.getPayableId());
            }

            @Override
            public void onError(Exception exception) {
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), exception.getMessage());
            }

            @Override
            public void onSuccess(ResponseBean<AccountOrderBean> responseBean) {
                if (responseBean.getData() != null) {
                    AccountOrderBean data = responseBean.getData();
                    // The list row's payable id is copied onto the response, so submitInvoice
                    // later posts against that row's id whatever the response carries.
                    data.setPayableId(orderBean.getPayableId());
                    showSubmitDialog(data);
                }
                // The progress dialog is dismissed on every success. When the data is null, no
                // submit dialog opens and nothing is reported.
                dismissProgressDialog();
            }
        });
    }

    public final void showSubmitDialog(AccountOrderBean orderBean) {
        submitDialog.setOrder(orderBean);
        submitDialog.showSafely(getSupportFragmentManager());
    }

    /**
     * Posts the order's invoice type and value together with the current user name, then reloads
     * the list when the request succeeds.
     */
    public final void submitInvoice(AccountOrderBean orderBean) {
        // The user name is read from the session once and cached in userName for later
        // submissions.
        if (TextUtils.isEmpty(userName)) {
            UserBean user = AppSession.getInstance(getHostContext()).getUser();
            if (user == null) {
                // With no signed-in user, the method returns before the progress dialog opens, so
                // the submission is dropped without a message.
                return;
            }
            userName = user.getUserName();
        }
        showProgressDialog();
        HttpManager.request(this, new ResponseCallback<ResponseBean>() {

            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantApi.class).submitPayables(orderBean.getPayableId(), userName, orderBean.getInvoiceType(), orderBean.getInvoiceValue());
            }

            @Override
            public void onError(Exception exception) {
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), exception.getMessage());
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                dismissProgressDialog();
                ToastUtils2.showToastRes(getHostContext(), R.string.account_order_submit_success);
                // After a successful submission the list is refreshed, so the row picks up its new
                // feedback status and submit-button state.
                pullListView.onRefresh();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy that happens before initView has created the dialogs.
        if (rescueTypeDialog != null) {
            rescueTypeDialog.onDestroy();
        }
        if (rangeDialog != null) {
            rangeDialog.onDestroy();
        }
        if (feedbackStatusDialog != null) {
            feedbackStatusDialog.onDestroy();
        }
        if (submitDialog != null) {
            submitDialog.onDestroy();
        }
    }
}
