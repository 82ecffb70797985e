/*
 * Shows an order's feedback as a vertical list of history entries inside a pull-to-refresh list
 * view. loadFeedback fetches the feedback record and rebuilds historyList from up to three parts:
 * the earliest history entry, the latest history entry, and the current record converted by
 * toFeedbackHistory. When the reply has no body, it chains into loadNoFeedback, which puts a
 * single converted no-feedback entry into the same list. The adapter was built with historyList
 * itself, so each load changes that list in place and then notifies the adapter. orderId and
 * orderCode must arrive through setArguments before the views are set up.
 */
package com.dradavel.boss.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradavel.boss.R;
import com.dradavel.boss.account.model.AccountOrderConfirmNoFeedbackBean;
import com.dradavel.boss.account.model.NewAccountOrderFeedbackBean;
import com.dradavel.boss.basic.BaseFragment;
import com.dradavel.boss.basic.view.PullListView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.order.adapter.OrderDetailFeedbackAdapter;

import app.api.MerchantApi;
import app.ui.dialog.ToastUtils2;
import app.callback.ResponseCallback;
import app.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 订单详情-反馈详情 fragment
 */
public class OrderDetailFeedbackNewFragment extends BaseFragment {

    /**
     * Read from "ORDER_ID". A value of 0, which is also what a missing key gives, makes
     * loadFeedback skip the request.
     */
    public long orderId;

    public PullListView listView;

    public RecyclerView recyclerView;

    public OrderDetailFeedbackAdapter adapter;

    /**
     * Handed to the adapter in initViews and never reassigned, only cleared and refilled. The
     * adapter therefore sees the current contents after each notifyDataSetChanged.
     */
    public List<NewAccountOrderFeedbackBean.FeedbackAttriHistoryBean> historyList = new ArrayList<>();

    /**
     * Read once, when initViews builds the adapter; assigning a new value afterwards does not
     * reach the adapter.
     */
    public String orderCode;

    @Override
    public void initData() {
        listView.setLoadMoreEnable(false);
        // Pull-to-refresh reruns loadFeedback and, when the reply has no body, the no-feedback
        // lookup behind it.
        listView.setOnRefreshListener(() -> loadFeedback());

    }

    @Override
    public void initViews(View view) {
        listView = view.findViewById(R.id.order_detail_feedback_list_view);
        recyclerView = (RecyclerView) listView.getContentView();
        listView.setEmptyText(R.string.dialog_negative_order_no_feedback);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter keeps a reference to historyList but receives orderCode's value at this
        // moment, so setArguments must have run before this.
        adapter = new OrderDetailFeedbackAdapter(orderCode, historyList);
        recyclerView.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_detail_feedback_new, null);
        super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume starts the list view's refresh, on top of the direct load begun in
        // onViewCreated.
        listView.onRefresh();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews(view);

        // The first load starts directly, without switching the list to a loading state.
        loadFeedback();
    }

    /**
     * Wraps the no-feedback record in an otherwise empty history entry, so one list type carries
     * both kinds of entry.
     */
    public final NewAccountOrderFeedbackBean.FeedbackAttriHistoryBean toNoFeedbackHistory(AccountOrderConfirmNoFeedbackBean bean) {
        NewAccountOrderFeedbackBean.FeedbackAttriHistoryBean history = new NewAccountOrderFeedbackBean.FeedbackAttriHistoryBean();
        history.setAccountOrderConfirmNoFeedbackBean(bean);

        return history;
    }

    /**
     * Copies the current record's own fields, one setter at a time, into a new history entry so it
     * can follow the server-supplied history entries. The nested earliest and latest history
     * entries are not copied, and a field added to the bean reaches this entry only once a setter
     * call for it is added here.
     */
    public final NewAccountOrderFeedbackBean.FeedbackAttriHistoryBean toFeedbackHistory(NewAccountOrderFeedbackBean bean) {
        NewAccountOrderFeedbackBean.FeedbackAttriHistoryBean history = new NewAccountOrderFeedbackBean.FeedbackAttriHistoryBean();
        history.setAttachWheel(bean.getAttachWheel());
        history.setBalanceAmount(bean.getBalanceAmount());
        history.setCraneTonnage(bean.getCraneTonnage());
        history.setCreateDt(bean.getCreateDt());
        history.setDisasterFlag(bean.getDisasterFlag());
        history.setForkliftTonnage(bean.getForkliftTonnage());
        history.setFloatAmount(bean.getFloatAmount());
        history.setDragEnvironment(bean.getDragEnvironment());
        history.setImages(bean.getImages());
        history.setTrailerTonnage(bean.getTrailerTonnage());
        history.setCraneTonnageValue(bean.getCraneTonnageValue());
        history.setNeedDigger(bean.getNeedDigger());
        history.setNeedForklift(bean.getNeedForklift());
        history.setNeedTrailer(bean.getNeedTrailer());
        history.setNeedCrane(bean.getNeedCrane());
        history.setForkliftTonnageValue(bean.getForkliftTonnageValue());
        history.setFloatAmountReason(bean.getFloatAmountReason());
        history.setPayables(bean.getPayables());
        history.setOperatorId(bean.getOperatorId());
        history.setOperatorName(bean.getOperatorName());
        history.setProcessedAttachWheel(bean.getProcessedAttachWheel());
        history.setProcessedAuditStatus(bean.getProcessedAuditStatus());
        history.setProcessedCraneTonnage(bean.getProcessedCraneTonnage());
        history.setProcessedCraneTonnageValue(bean.getProcessedCraneTonnageValue());
        history.setProcessedDisasterFlag(bean.getProcessedDisasterFlag());
        history.setProcessedDragEnvironment(bean.getProcessedDragEnvironment());
        history.setProcessedDt(bean.getProcessedDt());
        history.setProcessedForkliftTonnage(bean.getProcessedForkliftTonnage());
        history.setProcessedForkliftTonnageValue(bean.getProcessedForkliftTonnageValue());
        history.setProcessedIsNeedCrane(bean.getProcessedIsNeedCrane());
        history.setProcessedIsNeedDigger(bean.getProcessedIsNeedDigger());
        history.setProcessedIsNeedForklift(bean.getProcessedIsNeedForklift());
        history.setProcessedIsNeedTrailer(bean.getProcessedIsNeedTrailer());
        history.setProcessedPayables(bean.getProcessedPayables());
        history.setProcessedProcessMiles(bean.getProcessedProcessMiles());
        history.setProcessedReason(bean.getProcessedReason());
        history.setProcessedRequestResult(bean.getProcessedRequestResult());
        history.setProcessedTrailerMiles(bean.getProcessedTrailerMiles());
        history.setProcessedTrailerTonnage(bean.getProcessedTrailerTonnage());
        history.setProcessedTrailerTonnageValue(bean.getProcessedTrailerTonnageValue());
        history.setProcessMiles(bean.getProcessMiles());
        history.setProcessorId(bean.getProcessorId());
        history.setProcessorName(bean.getProcessorName());
        history.setReason(bean.getReason());
        history.setRequestId(bean.getRequestId());
        history.setTrailerMiles(bean.getTrailerMiles());
        history.setTrailerTonnageValue(bean.getTrailerTonnageValue());
        history.setAgencyOperDesc(bean.getAgencyOperDesc());

        return history;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);

        this.orderId = args.getLong("ORDER_ID");
        this.orderCode = args.getString("ORDER_CODE");
    }

    /**
     * 刷新列表数据
     */
    public void refresh() {
        // listView exists only after initViews, so a call made before the view is created does
        // nothing.
        if (listView != null) {
            listView.onRefresh();
        }
    }

    /**
     * 订单未反馈加载
     */
    public final void loadNoFeedback() {
        HttpManager.request(getContext(), new ResponseCallback<ResponseBean<List<AccountOrderConfirmNoFeedbackBean>>>() {
            @Override
            public void onError(Exception e) {
                ToastUtils2.showToastText(getActivity(), e.getMessage());
                listView.toError();
                listView.onRefreshComplete();
            }

            @Override
            public Call createCall() {
                MerchantApi service = HttpManager.createService(MerchantApi.class);
                return service.findAffirmNoFeedbackActivities(orderId);
            }

            @Override
            public void onSuccess(ResponseBean<List<AccountOrderConfirmNoFeedbackBean>> listResponseBean) {
                List<AccountOrderConfirmNoFeedbackBean> list = listResponseBean.getData();
                // With no record at all, the empty state with the no-feedback text is shown and
                // historyList is left as it was.
                if (list == null || list.isEmpty()) {
                    listView.toEmpty();
                    listView.onRefreshComplete();
                    return;
                }

                // Only the first record is used; any further records are ignored.
                AccountOrderConfirmNoFeedbackBean bean = list.get(0);
                if (bean == null) {
                    listView.toEmpty();
                } else {
                    // The list is replaced rather than appended to, so repeated refreshes do not
                    // duplicate the entry.
                    historyList.clear();
                    historyList.add(toNoFeedbackHistory(bean));
                    adapter.notifyDataSetChanged();

                    listView.toContent();
                }

                listView.onRefreshComplete();
            }
        });
    }

    /**
     * 加载订单反馈数据
     */
    public final void loadFeedback() {
        // Without an order id nothing is requested, and the list view's state is left as it is.
        if (orderId == 0L) {
            return;
        }

        HttpManager.request(getContext(), new ResponseCallback<ResponseBean<NewAccountOrderFeedbackBean>>() {
            @Override
            public void onError(Exception e) {
                ToastUtils2.showToastText(getActivity(), e.getMessage());
                listView.toError();
                listView.onRefreshComplete();
            }

            @Override
            public Call createCall() {
                MerchantApi service = HttpManager.createService(MerchantApi.class);
                return service.getAgencyFeedback(orderId);
            }

            @Override
            public void onSuccess(ResponseBean<NewAccountOrderFeedbackBean> accountOrderFeedbackBean) {
                // A missing body is the only trigger for the no-feedback lookup here.
                // loadNoFeedback's callbacks then complete the refresh.
                if (accountOrderFeedbackBean.getData() == null) {
                    loadNoFeedback();
                } else {
                    // Entries are appended in a fixed order: the earliest history first, then the
                    // latest history, then the current record.
                    historyList.clear();
                    if (accountOrderFeedbackBean.getData().getAgencyFeedbackAttriHistoryEarliest() != null) {
                        historyList.add(accountOrderFeedbackBean.getData().getAgencyFeedbackAttriHistoryEarliest());
                    }
                    if (accountOrderFeedbackBean.getData().getAgencyFeedbackAttriHistory() != null) {
                        historyList.add(accountOrderFeedbackBean.getData().getAgencyFeedbackAttriHistory());
                    }
                    // A zero requestId means the top-level record carries no feedback of its own,
                    // so only the history entries are listed. If all three parts are missing, the
                    // list ends up empty while the content state is still shown.
                    if (accountOrderFeedbackBean.getData().getRequestId() != 0L) {
                        historyList.add(toFeedbackHistory(accountOrderFeedbackBean.getData()));
                    }

                    adapter.notifyDataSetChanged();
                    listView.toContent();
                    listView.onRefreshComplete();
                }
            }
        });
    }
}
