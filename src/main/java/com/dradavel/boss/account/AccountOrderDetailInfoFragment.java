/*
 * Shows one payable bill's details: the amounts and statuses come from a bean handed in with
 * setOrder, while the charging protocol terms are fetched from the server by the order's payable
 * id. refreshOrderDetails writes the order fields, wires the pay button and starts the terms
 * request, and pull-to-refresh repeats only that request. Each response, successful or failed,
 * feeds fillTerms, which builds one merged table of matching conditions under a header row, and
 * fillProtocols, which builds one card per term with its own nested condition rows. setOrder must
 * come first, because every render and load step returns early while order is null.
 */
package com.dradavel.boss.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.evneto.recyclerviewdecoration.RecyclerViewLinearItemDecoration;
import com.evneto.recyclerviewdecoration.RecyclerViewLinearSpaceItemDecoration;
import com.dradavel.boss.R;
import com.dradavel.boss.account.model.AccountOrderBean;
import com.dradavel.boss.account.model.AccountOrderPayableTermBean;
import com.dradavel.boss.account.model.AccountOrderPayableTermConditionBean;
import com.dradavel.boss.account.model.AccountOrderStatus;
import com.dradavel.boss.account.model.AccountRescueType;
import com.dradavel.boss.account.model.AgencyFeedbackStatus;
import com.dradavel.boss.account.model.ProtocolRuleUnit;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.basic.BaseFragment;
import com.dradavel.boss.basic.view.PullScrollView;
import com.dradavel.boss.http.model.ResponseBean;

import expand.adapter.GroupAdapter;
import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;
import app.order.feedback.OrderFeedbackUtils;
import app.notice.AppSession;
import app.util2.ScreenUtils;
import app.http.HttpManager;
import app.api.MerchantApi;
import app.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AccountOrderDetailInfoFragment extends BaseFragment {
    public PullScrollView refreshScrollView;
    public TextView billPayableNoView;
    public TextView feedbackStatusView;
    public TextView orderStatusView;
    public TextView periodView;
    public TextView rescueTypeView;
    public TextView orderCountView;
    public TextView totalAmountView;
    public TextView offlinePayedView;
    public ConstraintLayout offlinePayedLayout;
    public TextView orderFloatAmountView;
    public TextView routineCutView;
    public LinearLayout routineCutLayout;
    public TextView protocolFloatAmountView;
    public ConstraintLayout protocolFloatLayout;
    public TextView wholeCutView;
    public TextView wholeCutReasonView;
    public LinearLayout wholeCutReasonLayout;
    public TextView payablesView;
    public Button payButton;
    public RecyclerView conditionRecyclerView;
    public RecyclerView protocolRecyclerView;
    public RecyclerViewAdapter conditionAdapter;
    public RecyclerViewAdapter protocolAdapter;

    /**
     * The bill being shown, set only through setOrder. initListeners, the pay handler and the
     * terms request all read it, and the request takes its payable id from here when it runs.
     */
    public AccountOrderBean order;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout inflated here is what the fragment returns as its root. The base class's own
        // return value is not used.
        View view = inflater.inflate(R.layout.fragment_account_detail_info, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hands the root view to the inherited setup routine.
        setupViews(view);
    }

    @Override
    public void initViews(View view) {
        refreshScrollView = view.findViewById(R.id.refresh_scroll_view);
        billPayableNoView = view.findViewById(R.id.bill_payable_no_view);
        feedbackStatusView = view.findViewById(R.id.feedback_status_view);
        orderStatusView = view.findViewById(R.id.order_status_view);
        periodView = view.findViewById(R.id.period_view);
        rescueTypeView = view.findViewById(R.id.rescue_type_view);
        orderCountView = view.findViewById(R.id.order_count_view);
        totalAmountView = view.findViewById(R.id.total_amount_view);
        offlinePayedView = view.findViewById(R.id.offline_payed_view);
        offlinePayedLayout = view.findViewById(R.id.offline_payed_layout);
        orderFloatAmountView = view.findViewById(R.id.order_float_amount_view);
        routineCutView = view.findViewById(R.id.routine_cut_view);
        routineCutLayout = view.findViewById(R.id.routine_cut_layout);
        protocolFloatAmountView = view.findViewById(R.id.protocol_float_amount_view);
        protocolFloatLayout = view.findViewById(R.id.protocol_float_layout);
        wholeCutView = view.findViewById(R.id.whole_cut_view);
        wholeCutReasonView = view.findViewById(R.id.whole_cut_reason_view);
        wholeCutReasonLayout = view.findViewById(R.id.whole_cut_reason_layout);
        payablesView = view.findViewById(R.id.payables_view);
        payButton = view.findViewById(R.id.pay_button);
        conditionRecyclerView = view.findViewById(R.id.condition_recycler_view);
        // vertical linear layout
        RecyclerLayouts.setLinearLayoutManager(conditionRecyclerView, RecyclerView.VERTICAL);
        // Condition rows are separated by a 1dp line in the shared line colour. dp2px turns the dp
        // size into pixels for the current screen.
        conditionRecyclerView.addItemDecoration(new RecyclerViewLinearItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.common_line_background))
                .thickness(ScreenUtils.dp2px(getActivity(), 1.0F))
                .create());
        protocolRecyclerView = view.findViewById(R.id.protocol_recycler_view);
        RecyclerLayouts.setLinearLayoutManager(protocolRecyclerView, RecyclerView.VERTICAL);
        // Protocol cards are separated by 6dp of space instead of drawn lines.
        protocolRecyclerView.addItemDecoration(new RecyclerViewLinearSpaceItemDecoration.Builder(getActivity())
                .margin(ScreenUtils.dp2px(getActivity(), 6.0F))
                .create());
    }

    @Override
    public void initData() {
        // Only pull-to-refresh is used, so the view never pages. A pull re-requests the payable
        // terms alone and leaves the order fields written by initListeners as they are.
        refreshScrollView.setLoadMoreEnable(false);
        refreshScrollView.setOnRefreshListener(() -> loadPayableTerms());
    }

    /**
     * Builds one standalone condition row for a protocol card from the type, the parameter text,
     * and the operator joined directly to the value text. An operator ">=" with value text "100"
     * shows as ">=100". A null condition gives null, so callers can skip it.
     */
    public final LinearLayout createConditionRow(AccountOrderPayableTermConditionBean condition) {
        if (condition == null) {
            return null;
        }
        LinearLayout conditionView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_account_order_protocol_condition_item, null);
        TextView typeView = conditionView.findViewById(R.id.type_view);
        TextView leftView = conditionView.findViewById(R.id.param_view);
        TextView rightView = conditionView.findViewById(R.id.value_view);
        typeView.setText(condition.getType());
        leftView.setText(condition.getParamText());
        rightView.setText(condition.getOperator() + condition.getValueText());
        return conditionView;
    }

    /**
     * Rebuilds a card's nested condition rows from scratch. Clearing first is needed because the
     * container belongs to a recycled view holder and would otherwise keep the rows of the term it
     * showed before. A null or empty list leaves the container empty, and null rows are skipped.
     */
    public final void fillConditions(LinearLayout container, List<AccountOrderPayableTermConditionBean> conditions) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        if (conditions == null || conditions.isEmpty()) {
            return;
        }
        for (AccountOrderPayableTermConditionBean condition : conditions) {
            LinearLayout conditionView = createConditionRow(condition);
            if (conditionView != null) {
                container.addView(conditionView);
            }
        }
    }

    /**
     * Gathers the conditions of every term, in order, into one list and puts a blank bean at index
     * 0 as the header row. A placeholder row stands in when no conditions remain, so the adapter
     * always gets at least two items. A new adapter replaces the old one on every load.
     */
    public final void fillTerms(List<AccountOrderPayableTermBean> payableTerms) {
        // Null or empty terms, which include the error path, are replaced by one blank term. The
        // loop below still runs and the table still renders.
        if (payableTerms == null || payableTerms.isEmpty()) {
            payableTerms = new ArrayList<>();
            payableTerms.add(new AccountOrderPayableTermBean());
        }
        List<AccountOrderPayableTermConditionBean> mergeConditions = new ArrayList<>();
        for (int i = 0, size = payableTerms.size(); i < size; i++) {
            AccountOrderPayableTermBean payableTerm = payableTerms.get(i);
            // A term with a null or empty condition list adds nothing.
            if (payableTerm.getProtocolRuleConditions() != null && !payableTerm.getProtocolRuleConditions().isEmpty()) {
                for (int j = 0, len = payableTerm.getProtocolRuleConditions().size(); j < len; j++) {
                    AccountOrderPayableTermConditionBean condition = payableTerm.getProtocolRuleConditions().get(j);
                    // 过滤无条件
                    if (!"无".equals(condition.getType())) {
                        mergeConditions.add(condition);
                    }
                }
            }
        }
        // 如果没有合并到条件，就添加一个无条件
        if (mergeConditions.isEmpty()) {
            // A bean with an empty type is bound by bindGroupItem as the no-matching-condition
            // row, so the table never shows only a header.
            mergeConditions.add(new AccountOrderPayableTermConditionBean());
        }
        // 添加条件标题头
        mergeConditions.add(0, new AccountOrderPayableTermConditionBean());
        // Worked example: terms with conditions [A, the "none" marker] and [B] merge to [A, B].
        // The header insert then makes [header, A, B], so positions 1 and 2 are bound as condition
        // rows.
        conditionAdapter = new RecyclerViewAdapter<AccountOrderPayableTermConditionBean>(getActivity(), mergeConditions,
                new int[]{R.layout.layout_account_order_protocol_condition_header_item, R.layout.layout_account_order_protocol_match_condition_item}, new GroupAdapter<AccountOrderPayableTermConditionBean>() {
            // view type: 0 for the header row, 1 for condition rows
            @Override
            public int getGroupViewType(int position) {
                if (position == 0) {
                    return 0;
                }
                return 1;
            }

            @Override
            public void bindGroupItem(RecyclerViewViewHolder viewHolder, int position, AccountOrderPayableTermConditionBean data) {
                // The header row (type 0) shows its layout unchanged. Only condition rows get
                // data.
                if (getGroupViewType(position) == 1) {
                    // 条件
                    TextView typeView = viewHolder.getView(R.id.left_view);
                    TextView leftView = viewHolder.getView(R.id.middle_view);
                    TextView rightView = viewHolder.getView(R.id.right_view);
                    // An empty or null type marks the placeholder row. The no-matching-condition
                    // text is shown and the other two cells are cleared, so a recycled holder
                    // shows no stale values.
                    if (TextUtils.isEmpty(data.getType())) {
                        typeView.setText(R.string.account_protocol_match_condition_null);
                        leftView.setText("");
                        rightView.setText("");
                    } else {
                        // Unlike createConditionRow, this table puts the parameter text first,
                        // then the operator joined to the raw value, then the actual value text in
                        // the third column.
                        typeView.setText(data.getParamText());
                        leftView.setText(data.getOperator() + data.getValue());
                        rightView.setText(data.getRealValueText());
                    }
                }
            }
        });
        conditionRecyclerView.setAdapter(conditionAdapter);
    }

    public final void fillProtocols(List<AccountOrderPayableTermBean> payableTerms) {
        // When there are no terms, on success or on error, the whole protocol list is hidden. The
        // VISIBLE call below brings it back once a later load returns terms.
        if (payableTerms == null || payableTerms.isEmpty()) {
            // 隐藏收费条款
            protocolRecyclerView.setVisibility(View.GONE);
            return;
        }
        // 显示收费条款
        protocolRecyclerView.setVisibility(View.VISIBLE);
        // 设置适配器
        protocolAdapter = new RecyclerViewAdapter<>(getActivity(), payableTerms, R.layout.layout_account_order_protocol_item,
                new HolderBinder<AccountOrderPayableTermBean>() {
                    @Override
                    public void onBindViewHolder(RecyclerViewViewHolder viewHolder, int position, AccountOrderPayableTermBean data) {
                        TextView nameView = viewHolder.getView(R.id.name_view);
                        TextView subjectView = viewHolder.getView(R.id.subject_view);
                        LinearLayout conditionsView = viewHolder.getView(R.id.conditions_view);
                        TextView targetView = viewHolder.getView(R.id.target_view);
                        TextView unitView = viewHolder.getView(R.id.unit_view);

                        nameView.setText(data.getProtocolRuleName());
                        subjectView.setText(getString(R.string.account_order_protocol_term_subject) + data.getProtocolRuleName());
                        // Each card's conditions are built directly as child views rather than
                        // through a nested adapter. For that reason fillConditions clears them on
                        // every bind.
                        fillConditions(conditionsView, data.getProtocolRuleConditions());
                        targetView.setText(getString(R.string.account_order_protocol_term_target) + data.getProtocolRuleTarget());
                        // With no unit, the whole value line is hidden, the rule value included.
                        if (TextUtils.isEmpty(data.getProtocolRuleUnit())) {
                            unitView.setVisibility(View.GONE);
                        } else {
                            // The text is built as label, then an optional percentage word, then
                            // value, then unit sign. For the unit "PERCENT_SIGN" the percentage
                            // word and a space come before the value. So a value of 5 reads as the
                            // label, the percentage word, a space, 5, and the sign
                            // ProtocolRuleUnit.getSign gives for that unit.
                            unitView.setText(getString(R.string.account_order_protocol_term_object) + ("PERCENT_SIGN".equals(data.getProtocolRuleUnit()) ? getString(R.string.account_protocol_term_percentage) + " " : "") + data.getProtocolRuleValue() + ProtocolRuleUnit.getSign(data.getProtocolRuleUnit()));
                            // Reset to visible because a recycled holder may have been hidden by
                            // an earlier term with no unit.
                            unitView.setVisibility(View.VISIBLE);
                        }
                    }
                });
        protocolRecyclerView.setAdapter(protocolAdapter);
    }

    /**
     * Only stores the bean. Nothing is shown until refreshOrderDetails runs.
     */
    public void setOrder(AccountOrderBean order) {
        this.order = order;
    }

    /**
     * Does nothing unless setOrder has been called first.
     */
    public void refreshOrderDetails() {
        initListeners();
    }

    /**
     * Besides installing the pay handler, this renders every order field and starts the terms
     * request. Calling it again overwrites all of them for the current order.
     */
    @Override
    public void initListeners() {
        if (order == null) {
            return;
        }
        billPayableNoView.setText(getString(R.string.account_order_list_item_top_code_name) + order.getBillPayableNo());
        feedbackStatusView.setText(AgencyFeedbackStatus.getName(getActivity(), order.getFeedbackStatus()));
        orderStatusView.setText(getString(R.string.account_order_list_item_order_status_name) + AccountOrderStatus.getName(getActivity(), order.getStatus()));
        periodView.setText(String.format(getString(R.string.account_list_item_order_period), order.getStartDt(), order.getEndDt()));
        rescueTypeView.setText(getString(R.string.account_order_list_item_rescue_type) + AccountRescueType.getName(getActivity(), order.getRescueType()));
        orderCountView.setText(getString(R.string.account_list_item_order_order_count) + order.getOrderCount());

        // Total, order float and whole cut are always shown. The three optional amounts below hide
        // their whole row when null. Each branch sets visibility explicitly, so re-rendering for
        // another order undoes the previous state.
        totalAmountView.setText(OrderFeedbackUtils.formatAmountWithUnit(getActivity(), order.getTotalAmount()));
        if (order.getOffinePayed() != null) {
            offlinePayedView.setText(OrderFeedbackUtils.formatAmountWithUnit(getActivity(), order.getOffinePayed()));
            offlinePayedLayout.setVisibility(View.VISIBLE);
        } else {
            offlinePayedLayout.setVisibility(View.GONE);
        }
        orderFloatAmountView.setText(OrderFeedbackUtils.formatAmountWithUnit(getActivity(), order.getOrderFloatAmount()));

        if (order.getRoutineCut() != null) {
            routineCutView.setText(OrderFeedbackUtils.formatAmountWithUnit(getActivity(), order.getRoutineCut()));
            routineCutLayout.setVisibility(View.VISIBLE);
        } else {
            routineCutLayout.setVisibility(View.GONE);
        }

        if (order.getProtocolFloatAmount() != null) {
            protocolFloatAmountView.setText(OrderFeedbackUtils.formatAmountWithUnit(getActivity(), order.getProtocolFloatAmount()));
            protocolFloatLayout.setVisibility(View.VISIBLE);
        } else {
            protocolFloatLayout.setVisibility(View.GONE);
        }

        wholeCutView.setText(OrderFeedbackUtils.formatAmountWithUnit(getActivity(), order.getWholeCut()));

        // The reason row appears only for a non-empty reason and is hidden otherwise.
        if (!TextUtils.isEmpty(order.getWholeCutReason())) {
            wholeCutReasonView.setText(order.getWholeCutReason());
            wholeCutReasonLayout.setVisibility(View.VISIBLE);
        } else {
            wholeCutReasonLayout.setVisibility(View.GONE);
        }
        payablesView.setText(getString(R.string.account_order_list_item_payables) + OrderFeedbackUtils.formatAmountWithUnit(getActivity(), order.getPayables()));

        // The terms are requested after the local fields are written, so the amounts show before
        // the network answers.
        loadPayableTerms();

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a logged-in user the tap is ignored.
                if (AppSession.getInstance(getContext()).getUser() == null) {
                    return;
                }
                // Passes the payable id as a string twice, along with the type tag "PAYABLE", the
                // agency's name and the bill number. The host activity must be a BaseActivity, or
                // the cast fails.
                String abName = AppSession.getInstance(getContext()).getUser().getAgency().getName();
                ((BaseActivity)getActivity()).fetchSecondaryServiceNumber("" + order.getPayableId(), "PAYABLE",
                        abName, order.getBillPayableNo(), "" + order.getPayableId());
            }
        });
    }

    public final void loadPayableTerms() {
        if (order == null) {
            return;
        }
        // The request is tied to this fragment through requestForFragment. Both callbacks end the
        // refresh indicator, so a pull never keeps spinning after a reply.
        HttpManager.requestForFragment(this, new ResponseCallback<ResponseBean<List<AccountOrderPayableTermBean>>>() {
            @Override
            public void onSuccess(ResponseBean<List<AccountOrderPayableTermBean>> responseBean) {
                fillTerms(responseBean.getData());
                fillProtocols(responseBean.getData());
                refreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Exception e) {
                // On failure both lists are built as if no terms came back. The condition table
                // shows the header plus the no-matching-condition row, and the protocol list is
                // hidden.
                fillTerms(null);
                fillProtocols(null);
                refreshScrollView.onRefreshComplete();
            }

            @Override
            public Call createCall() {
                // The call is built from the order's payable id when the request is made, so it
                // always uses the current order.
                return HttpManager.createService(MerchantApi.class).getProtocolData(order.getPayableId());
            }
        });
    }

}
