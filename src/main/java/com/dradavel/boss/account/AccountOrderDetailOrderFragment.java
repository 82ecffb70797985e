/*
 * Shows the orders related to one payable order as a paged, pull-to-refresh list that can be
 * filtered by feedback status and service type. The host supplies the order, payable id and
 * top-level feedback status through bindOrder. initViews looks up the views and creates the two
 * dialogs, initListeners builds the adapter and requests the first page, and initData wires the
 * clicks and dialog callbacks. Filter choices re-trigger the list's refresh, whose listener resets
 * to page 1, clears the shared relativeOrders list and calls loadOrders. loadOrders appends each
 * returned page to that list and switches the view between content, empty and error states.
 */
package com.dradavel.boss.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dradavel.boss.R;
import com.dradavel.boss.account.adapter.AccountOrderDetailOrderNewAdapter;
import com.dradavel.boss.account.model.AccountOrderAgencyFeedbackStatus;
import com.dradavel.boss.account.model.AccountOrderBean;
import com.dradavel.boss.account.model.AccountRelativeOrder;
import com.dradavel.boss.account.view.AccountOrderDetailOrderFeedbackStatusDialog;
import com.dradavel.boss.account.view.AccountOrderDetailOrderServiceTypeDialog;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.basic.BaseFragment;
import com.dradavel.boss.basic.view.AutoMaxLengthTextView;
import com.dradavel.boss.basic.view.PullListView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.http.model.ResponseListVoBean;

import app.api.MerchantApi;
import app.ui.dialog.DecorationFactory;
import app.ui.dialog.ToastUtils2;
import app.callback.ResponseCallback;
import app.notice.AppSession;
import app.user.UserHelper;
import app.http.HttpManager;
import expand.layout.RecyclerLayouts;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AccountOrderDetailOrderFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set by bindOrder. initListeners dereferences it directly, so it must be non-null before the
     * views are set up; loadOrders and the search button stop early without it.
     */
    public AccountOrderBean order;
    //关联订单适配器
    public AccountOrderDetailOrderNewAdapter adapter;
    public RecyclerView recyclerView;
    public PullListView listView;
    /**
     * Backing list shared with the adapter. Pages are appended to it in place, so it must be
     * cleared and the adapter notified before page 1 is loaded again.
     */
    public List<AccountRelativeOrder> relativeOrders;

    public TextView feedbackStatusText;
    public ImageView feedbackArrow;
    public AutoMaxLengthTextView serviceTypeText;
    public ImageView serviceTypeArrow;
    public ImageView searchButton;

    public AccountOrderDetailOrderServiceTypeDialog serviceTypeDialog;
    public AccountOrderDetailOrderFeedbackStatusDialog feedbackStatusDialog;

    /**
     * Selected service-type filter; loadOrders sends null or empty as an empty string.
     */
    public String serviceType;
    /**
     * -1 means not yet known. loadOrders fills it lazily from UserHelper and aborts while it stays
     * -1.
     */
    public long agencyId = -1;
    /**
     * 1-based page index, requested with a page size of 20.
     */
    public int page = 1;
    public String feedbackStatus = "";

    public static final String KEY_ORDER_ID = "ORDER_ID";
    private static final String ORDER_NUMBER = "billPayableNo";
    public static final String TOP_FEEDBACK_STATUS = "mTopFeedbackStatus";
    public static final String AGENCY_ID = "AGENCY_ID";

    public long payableId = 0;

    /**
     * Only stores the values. The adapter receives order and payableId when initListeners builds
     * it, so a later call updates only the feedback status on an existing adapter. loadOrders
     * still reads the new order on its next request.
     */
    public void bindOrder(AccountOrderBean order, String feedbackStatus, long payableId) {
        this.order = order;
        this.payableId = payableId;
        this.topFeedbackStatus = feedbackStatus;


        if (adapter != null) {
            adapter.setOrderStatus(feedbackStatus);
        }
    }

    public String topFeedbackStatus = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_order_detail_order_fragment, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        setupViews(view);

    }

    @Override
    public void initData() {
        // The label and its arrow open the same dialog; see onClick.
        feedbackStatusText.setOnClickListener(this);
        feedbackArrow.setOnClickListener(this);
        serviceTypeText.setOnClickListener(this);
        serviceTypeArrow.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        //上拉加载更多
        listView.setOnLoadMoreListener(() -> {
            // The page advances before the request; onError steps it back so a failed load-more
            // retries the same page.
            page++;
            loadOrders();
        });

        //下拉刷新
        listView.setOnRefreshListener(() -> {
            page = 1;
            // Clearing before the request keeps page 1 from being appended after stale rows.
            relativeOrders.clear();
            adapter.notifyDataSetChanged();
            loadOrders();
        });

        // Choosing a status highlights the label and arrow, then re-runs the list refresh so
        // results restart from page 1 under the new filter.
        feedbackStatusDialog.setOnOptionListener(status -> {
            feedbackStatus = status;
            String name = AccountOrderAgencyFeedbackStatus.getName(getContext(), feedbackStatus);
            feedbackStatusText.setText(name);
            feedbackStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2ecfb4));
            feedbackArrow.setImageResource(R.mipmap.ic_account_filter_arrow_selected);
            showProgressDialog();
            listView.onRefresh();
        });
        // Undoes the 180-degree rotation that onClick applied when the dialog opened.
        feedbackStatusDialog.setOnDismissListener(() -> feedbackArrow.setRotation(0));

        serviceTypeDialog.setOnOptionListener((item, name) -> {
            // There are three cases. An empty item while the dialog is not all-selected resets the
            // label to its unfiltered look. An empty item with all selected shows the all-services
            // text but keeps the highlighted style. A named item shows its name, clipped to a
            // fixed width and highlighted. In every case the item becomes the filter and the list
            // refreshes.
            if (TextUtils.isEmpty(item) && !serviceTypeDialog.isAllSelected()) {
                serviceTypeText.setText(getString(R.string.services_all));
                serviceTypeText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_001033_70));
                serviceTypeArrow.setImageResource(R.mipmap.ic_account_filter_arrow_normal);
            } else {
                if (TextUtils.isEmpty(item)) {
                    serviceTypeText.setText(getString(R.string.services_all));
                } else {
                    serviceTypeText.setText(name);
                    serviceTypeText.setTextMaxWidth(getResources().getDimensionPixelSize(R.dimen.common_feedback_top_service_item_width));
                }
                serviceTypeText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2ecfb4));
                serviceTypeArrow.setImageResource(R.mipmap.ic_account_filter_arrow_selected);
            }
            serviceType = item;
            showProgressDialog();
            listView.onRefresh();
        });
        serviceTypeDialog.setOnDismissListener(() -> serviceTypeArrow.setRotation(0));
    }

    @Override
    public void initViews(View view) {
        feedbackStatusText = view.findViewById(R.id.feedbackStatusText);
        feedbackArrow = view.findViewById(R.id.feedbackArrow);
        serviceTypeText = view.findViewById(R.id.serviceTypeText);
        serviceTypeArrow = view.findViewById(R.id.serviceTypeArrow);
        searchButton = view.findViewById(R.id.searchButton);

        listView = view.findViewById(R.id.listView);
        listView.setEmptyText(R.string.account_no_data);
        // The adapter and layout manager go on the PullListView's inner RecyclerView, not on the
        // PullListView itself.
        recyclerView = listView.getContentView();
        RecyclerLayouts.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(DecorationFactory.createDivider(getContext()));

        // The dialogs are created here so initData can attach listeners to them; initData
        // therefore needs initViews to have run first.
        serviceTypeDialog = new AccountOrderDetailOrderServiceTypeDialog();
        feedbackStatusDialog = new AccountOrderDetailOrderFeedbackStatusDialog();
    }

    @Override
    public void initListeners() {
        relativeOrders = new ArrayList<>();
        // The row callback ignores its argument and always requests the secondary service number
        // for this fragment's order. It passes the payable id for both id parameters, along with
        // the agency name of the logged-in user. The host activity must be a BaseActivity or the
        // cast fails.
        adapter = new AccountOrderDetailOrderNewAdapter(relativeOrders, payableId, order.getBillPayableNo(), getActivity(), orderBean -> {
            String agency = AppSession.getInstance(getContext()).getUser().getAgency().getName();
            ((BaseActivity) getActivity()).fetchSecondaryServiceNumber(order.getPayableId() + "", "PAYABLE", agency, order.getBillPayableNo(), order.getPayableId() + "");
        });
        // Applies a status that bindOrder received before the adapter existed.
        adapter.setOrderStatus(topFeedbackStatus);
        recyclerView.setAdapter(adapter);
        loadOrders();
    }

    /**
     * Checks the guards, then issues one page request. Every exit path ends the pull-to-refresh
     * animation and dismisses the progress dialog, so the list never stays stuck refreshing.
     */
    public final void loadOrders() {
        if (order == null) {
            ToastUtils2.showToastRes(getActivity(), R.string.account_order_detail_payable_note_relative_toast);
            listView.onRefreshComplete();
            dismissProgressDialog();
            return;
        }

        // The second check covers the case where UserHelper has no agency either.
        if (agencyId == -1) agencyId = UserHelper.getAgencyId(getActivity());
        if (agencyId == -1) {
            ToastUtils2.showToastRes(getActivity(), R.string.account_order_detail_payable_note_relative_toast);
            listView.onRefreshComplete();
            dismissProgressDialog();
            return;
        }
        showProgressDialog();
        HttpManager.request(getActivity(), new ResponseCallback<ResponseBean<ResponseListVoBean<AccountRelativeOrder>>>() {
            @Override
            public Call createCall() {
                String type = TextUtils.isEmpty(serviceType) ? "" : serviceType;
                return HttpManager.createService(MerchantApi.class).listRelatedOrders(order.getPayableId(),
                        agencyId, type, feedbackStatus, "", page, 20);
            }

            @Override
            public void onSuccess(ResponseBean<ResponseListVoBean<AccountRelativeOrder>> result) {
                // Items are only ever appended here; replacing the list happens through the
                // refresh listener clearing it.
                if (result.getData() != null) {
                    if (result.getData().getItems() != null && !result.getData().getItems().isEmpty()) {
                        relativeOrders.addAll(result.getData().getItems());
                    }
                }

                adapter.notifyDataSetChanged();
                // Load-more stays enabled only when the page came back full. For example, 20 items
                // enable it, while 7 items or no data disable it, because a short page means the
                // end was reached.
                if (result.getData() != null && result.getData().getItems() != null && result.getData().getItems().size() >= 20) {
                    listView.setLoadMoreEnable(true);
                } else {
                    listView.setLoadMoreEnable(false);
                }

                // The empty state depends on the accumulated list, not on this page, so an empty
                // page 3 still shows the earlier rows.
                if (relativeOrders.isEmpty()) {
                    listView.toEmpty();
                } else {
                    listView.toContent();
                }
                listView.onRefreshComplete();
                dismissProgressDialog();
            }

            @Override
            public void onError(Exception e) {
                // Undoes the load-more increment; page 1 is never reduced below 1.
                if (page > 1) page--;
                // The error view replaces the list only when nothing has been loaded yet.
                // Otherwise the existing rows stay, and the message appears as a toast.
                if (relativeOrders.isEmpty()) {
                    listView.toError();
                } else {
                    listView.toContent();
                }
                listView.onRefreshComplete();
                ToastUtils2.showToastText(getActivity(), e.getMessage());
                dismissProgressDialog();
            }
        });
    }

    public void refresh() {
        // listView exists only after initViews, so calls made before the views are set up are
        // ignored.
        if (listView != null)
            listView.onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedbackStatusText:
            case R.id.feedbackArrow:
                // The arrow stays flipped while its dialog is open; the dismiss listener restores
                // it.
                feedbackArrow.setRotation(180);
                feedbackStatusDialog.show(getParentFragmentManager());
                break;

            case R.id.serviceTypeText:
            case R.id.serviceTypeArrow:
                serviceTypeArrow.setRotation(180);
                serviceTypeDialog.show(getParentFragmentManager());
                break;

            case R.id.searchButton:
                // agencyId is filled only by loadOrders, so search does nothing until a load has
                // passed the agency check.
                if (order == null || agencyId == -1) return;
                Intent intent = new Intent(getContext(), AccountOrderSearchOrderActivity.class);
                intent.putExtra(KEY_ORDER_ID, order.getPayableId());
                intent.putExtra(ORDER_NUMBER, order.getBillPayableNo());
                intent.putExtra(TOP_FEEDBACK_STATUS, topFeedbackStatus);
                intent.putExtra(AGENCY_ID, agencyId);
                startActivityForResult(intent, 100);
                break;
        }
    }
}
