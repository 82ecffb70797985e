/*
 * Loads an order's reconciliation payables for an agency, then fills the amount labels and a
 * fixed-header table of protocol float terms. loadPayables requests the detail for orderId and
 * userId; on success it stores payableBean and calls showPayables, which writes the labels and
 * then calls buildTermTable. payableBean also acts as a loaded flag: onResume and onHiddenChanged
 * both retry while it is still null, so a failed or empty response is retried the next time the
 * fragment is shown.
 */
package com.dradavel.boss.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradavel.boss.R;
import com.dradavel.boss.account.model.AccountOrderPayableTermBean;
import com.dradavel.boss.account.model.AccountOrderPayableTermConditionBean;
import com.dradavel.boss.account.model.AccountOrderRelativeOrderPayableBean;
import com.dradavel.boss.basic.BaseFragment;
import com.dradavel.boss.http.model.ResponseBean;
import com.inqbarna.tablefixheaders.TableFixHeaders;

import app.api.MerchantApi;
import app.order.feedback.OrderFeedbackUtils;
import app.ui.dialog.ToastUtils2;
import app.callback.ResponseCallback;
import e.d.a.p.orderphoto.AccountTermTableAdapter;
import app.user.UserHelper;
import app.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class OrderDetailPayablesFragment extends BaseFragment {

    public TextView finalAmountView;
    public TextView balanceView;
    public TextView agencyStartingView;
    public TextView agencyOtherView;
    public TextView offlinePaidView;
    public TextView floatTotalView;
    public TextView floatAmountView;
    public TextView protocolFloatView;
    public TableFixHeaders termsTable;

    /**
     * Set from the "ORDER_ID" argument; it must be positive before a request is sent.
     */
    public long orderId;
    /**
     * Not read from the arguments in this class, so it usually starts at 0 and loadPayables fills
     * in the current agency id.
     */
    public long userId;

    /**
     * Stays null until a response carries data.
     */
    public AccountOrderRelativeOrderPayableBean payableBean;

    public AccountTermTableAdapter termAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_payables, null);

        super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void initViews(View view) {
        finalAmountView = (TextView) view.findViewById(R.id.tv_final_amount);
        balanceView = (TextView) view.findViewById(R.id.tv_balance);
        agencyStartingView = (TextView) view.findViewById(R.id.tv_agency_starting_payable);
        agencyOtherView = (TextView) view.findViewById(R.id.tv_agency_other_payable);
        offlinePaidView = (TextView) view.findViewById(R.id.tv_offline_paid);

        floatTotalView = (TextView) view.findViewById(R.id.tv_float_total);
        floatAmountView = (TextView) view.findViewById(R.id.tv_float_amount);
        protocolFloatView = (TextView) view.findViewById(R.id.tv_protocol_float_amount);
        termsTable = (TableFixHeaders) view.findViewById(R.id.table_header);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        // initData does nothing, so loading starts here.
        loadPayables();
    }

    public final void loadPayables() {
        // without an explicit id the current agency is used
        if (userId == 0) {
            userId = UserHelper.getAgencyId(getActivity());
        }
        // Both ids are required; otherwise only a failure toast is shown. For example, if no
        // ORDER_ID argument was given, orderId is 0 and no request is sent.
        if (orderId > 0
                && userId != 0) {
            showProgressDialog();
            HttpManager.requestForFragment(this, new ResponseCallback<ResponseBean<AccountOrderRelativeOrderPayableBean>>() {

                @Override
                public void onError(Exception e) {
                    dismissProgressDialog();
                    ToastUtils2.showToastText(getActivity(), e.getMessage());
                }

                @Override
                public Call createCall() {
                    return HttpManager.createService(MerchantApi.class).getReconciliationDetail(orderId, userId);
                }

                @Override
                public void onSuccess(ResponseBean<AccountOrderRelativeOrderPayableBean> data) {
                    if (data.getData() != null) {
                        payableBean = data.getData();
                        showPayables();
                    }
                    // The dialog is dismissed whether or not data arrived; with null data,
                    // payableBean stays null, so the next resume tries again.
                    dismissProgressDialog();
                }
            });
        } else {
            ToastUtils2.showToastRes(getActivity(), R.string.label_load_order_payable_failure);
        }
    }

    public void showPayables() {
        if (payableBean == null) {
            ToastUtils2.showToastRes(getActivity(), R.string.label_load_order_payable_failure);
            return;
        }
        // The label text comes first, followed by the formatted amount.
        finalAmountView.setText(getString(R.string.order_final_summary_amount) +
                OrderFeedbackUtils.formatAmountWithUnit(getActivity(), payableBean.getFinalDealAmount()));
        balanceView.setText(OrderFeedbackUtils.formatAmountWithUnit(getActivity(), payableBean.getBalanceAmount()));
        // The label shows the sum of the starting and out amounts, e.g. 100 + 20 is shown as 120
        // with its unit.
        agencyStartingView.setText(OrderFeedbackUtils.formatAmountWithUnit(getActivity(), payableBean.getAgencyStartingAmount() + payableBean.getAgencyOutAmount()));
        agencyOtherView.setText(OrderFeedbackUtils.formatAmountWithUnit(getActivity(), payableBean.getAgencyOtherAmount()));
        offlinePaidView.setText(OrderFeedbackUtils.formatAmountWithUnit(getActivity(), payableBean.getOffinePayed()));
        floatTotalView.setText(OrderFeedbackUtils.formatAmountWithUnit(getActivity(), payableBean.getpTotalFloatAmount()));
        String floatReason = payableBean.getpFloatAmountReason();
        // A reason "x" becomes "(x)" and is placed after the amount; a null or empty reason adds
        // nothing.
        floatReason = TextUtils.isEmpty(floatReason) ? "" : "(" + floatReason + ")";
        floatAmountView.setText(OrderFeedbackUtils.formatAmountWithUnit(getActivity(), payableBean.getpFloatAmount())
                + floatReason);
        protocolFloatView.setText(OrderFeedbackUtils.formatAmountWithUnit(getActivity(), payableBean.getProtocolFloatAmount()));

        buildTermTable();
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // With no default given, a missing key yields 0, which makes loadPayables show the failure
        // toast.
        orderId = args.getLong("ORDER_ID");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible and nothing has been loaded yet.
        if (!hidden && payableBean == null) {
            loadPayables();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also retries on resume while no payables have been stored.
        if (payableBean == null) {
            loadPayables();
        }
    }

    public final void buildTermTable() {
        if (payableBean == null) {
            return;
        }
        List<AccountOrderPayableTermBean> termBeanList = payableBean.getProtocolFloatAmountDetails();
        List<AccountOrderPayableTermConditionBean> termBeens = new ArrayList<>();
        // A missing list is replaced by one empty term, so the table still gets a row.
        if (termBeanList == null) {
            termBeanList = new ArrayList<>();
            termBeanList.add(new AccountOrderPayableTermBean());
        }
        // flatten the terms into rows; the first condition row carries the rule name and value
        for (int i = 0, n = termBeanList.size(); i < n; i++) {
            AccountOrderPayableTermBean item = termBeanList.get(i);
            List<AccountOrderPayableTermConditionBean> itemBeens = item.getProtocolRuleConditions();
            int bz = itemBeens == null ? 0 : itemBeens.size();
            if (bz > 0) {
                for (int j = 0, m = itemBeens.size(); j < m; j++) {
                    AccountOrderPayableTermConditionBean itemBeen = itemBeens.get(j);
                    if (j == 0) {
                        // These values are set on the response's own condition beans, changing
                        // them in place. For example, term A with three conditions and term B with
                        // none give four rows: A's first row carries A's name and value, then A's
                        // other two rows, then one blank row for B.
                        itemBeen.setLocalProtocolRuleName(item.getProtocolRuleName());
                        itemBeen.setLocalProtocolRuleValue(item.getProtocolRuleValue());
                    }
                    termBeens.add(itemBeen);
                }
            } else {
                termBeens.add(new AccountOrderPayableTermConditionBean());
            }
        }
        // Reached only when the term list is present but empty; a single blank row means the table
        // is never given zero rows.
        if (termBeens.isEmpty()) {
            termBeens.add(new AccountOrderPayableTermConditionBean());
        }
        // Each call builds a new adapter that replaces the previous one.
        termAdapter = new AccountTermTableAdapter(getActivity(), termBeens);
        termsTable.setAdapter(termAdapter);
    }
}
