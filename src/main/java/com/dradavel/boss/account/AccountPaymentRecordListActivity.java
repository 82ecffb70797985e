/*
 * Shows a paged, searchable list of payment records from the merchant API, and renders each
 * record's related bill numbers as tappable links to an order detail screen. initView finds the
 * views, initListeners builds the adapter and starts the first load, and initData connects search,
 * clear, pull-to-refresh and load-more to loadRecords. All loads share pageIndex and the records
 * list: page 1 replaces the list, later pages append, and a failed later page moves pageIndex
 * back. bindBillPayableLinks pairs comma-separated bill numbers with comma-separated ids by
 * position, and opens the detail screen for the tapped one after a permission check.
 */
package com.dradavel.boss.account;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.account.model.PayRecordBean;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.basic.view.PullListView;
import com.dradavel.boss.basic.view.SearchView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.http.model.ResponseListVoBean;

import app.api.MerchantApi;
import app.order.feedback.OrderFeedbackUtils;
import app.callback.ResponseCallback;
import app.ui.dialog.DecorationFactory;
import app.ui.dialog.ToastUtils2;
import app.user.UserHelper;
import app.http.HttpManager;
import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 付款记录列表界面
 */
public class AccountPaymentRecordListActivity extends BaseActivity {

    /**
     * 编号搜索框
     */
    public SearchView searchView;

    /**
     * Pull-to-refresh container whose content view is the RecyclerView below; the load callbacks
     * switch it between its loading, empty, error and content states.
     */
    public PullListView listView;

    public RecyclerView recyclerView;

    public RecyclerViewAdapter<PayRecordBean> adapter;

    /**
     * The same instance is passed to the adapter's constructor, and the load callbacks clear it
     * and append to it.
     */
    public List<PayRecordBean> records;

    /**
     * One-based page number sent with each request. Load-more raises it before the request and a
     * failed request lowers it again, so it stays at the last page that actually loaded.
     */
    public int pageIndex = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_payment_record_list);
        setupViews();
    }

    @Override
    public void initView() {
        searchView = findViewById(R.id.sv_account_payment_list);
        searchView.setEnable(true);
        listView = findViewById(R.id.lv_pull_list_view);
        // The pull list wraps a RecyclerView, so its content view is cast before the layout
        // manager, divider and adapter are set on it.
        recyclerView = (RecyclerView) listView.getContentView();
        RecyclerLayouts.setLinearLayoutManager(recyclerView, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(DecorationFactory.createFirstLineDivider(getHostContext()));
    }

    @Override
    public void initListeners() {
        setTitle(R.string.account_payment_record_list_title);
        setLeftIcon(R.drawable.ic_common_back);
        searchView.setHintText(R.string.account_payment_record_search_hint);
        listView.setEmptyText(R.string.account_payment_record_empty_tip);
        // An optional payment number from the launching intent fills the search box, so the first
        // load below is already filtered by it.
        String payNoFromIntent = getIntent().getStringExtra("PAYMENT_NO");
        if (!TextUtils.isEmpty(payNoFromIntent)) {
            searchView.setText(payNoFromIntent);
        }
        records = new ArrayList<>();
        adapter = new RecyclerViewAdapter<>(getHostContext(), records, R.layout.item_account_payment_record_list, new HolderBinder<PayRecordBean>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder holder, int position, PayRecordBean data) {
                TextView tvNo = holder.getView(R.id.tvNo);
                TextView tvTime = holder.getView(R.id.tvTime);
                TextView tvTotalAmount = holder.getView(R.id.tvTotalAmount);
                TextView tvLinkNo = holder.getView(R.id.tvLinkNo);
                tvNo.setText(data.getPayableNo());
                tvTime.setText(OrderFeedbackUtils.truncateForDisplay(data.getVerifiedDt()));
                tvTotalAmount.setText(OrderFeedbackUtils.formatAmountWithUnit(getHostContext(), data.getAmount()));
                bindBillPayableLinks(tvLinkNo, data);
                // The underline is set on the paint of the whole view, so it also covers the
                // commas between the clickable bill numbers.
                tvLinkNo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        });

        recyclerView.setAdapter(adapter);
        // The first page is requested with the search box text, which holds the payment number
        // from the intent when one was passed.
        loadRecords(searchView.getText());
        listView.toLoading();
    }

    @Override
    public void initData() {
        searchView.setOnSearchListener(text -> {
            // A new search starts again from page 1, so onSuccess clears the old results instead
            // of appending to them.
            showProgressDialog();
            resetPageIndex();
            loadRecords(text);
        });
        searchView.setOnCLearListener(() -> {
            showProgressDialog();
            // Clearing does not call loadRecords itself; it goes through the list's refresh, and
            // the refresh listener below reloads page 1 with the current search text.
            listView.onRefresh();
        });
        listView.setOnRefreshListener(() -> {
            resetPageIndex();
            loadRecords(searchView.getText());
        });
        listView.setOnLoadMoreListener(() -> {
            // For example, after page 2 has loaded this asks for page 3; if that request fails,
            // onFailure sets pageIndex back to 2.
            pageIndex++;
            loadRecords(searchView.getText());
        });
    }


    /**
     * 加载记录列表
     *
     * @param paymentNo 搜索框 编号
     */
    public final void loadRecords(String paymentNo) {
        // One callback serves both first-page loads and appends; which one happens depends only on
        // pageIndex when the response arrives.
        HttpManager.request(getHostContext(), new ResponseCallback<ResponseBean<ResponseListVoBean<PayRecordBean>>>() {
            @Override
            public void onFailure(Exception e) {
                listView.onRefreshComplete();
                // Undoes the load-more increment so that the next attempt asks for the same page
                // again; page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // The error state is shown only when nothing has loaded, so a failed load-more
                // keeps the rows already on screen.
                if (records.isEmpty()) {
                    listView.toError();
                } else {
                    listView.toContent();
                }
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), e.getMessage());
            }

            @Override
            public Call createCall() {
                // pageIndex and the page size 20 are read when the call is created; the 20 must
                // match the threshold in onSuccess that decides whether another page may exist.
                return HttpManager.createService(MerchantApi.class)
                        .listPayments(paymentNo, pageIndex, 20);
            }

            @Override
            public void onSuccess(ResponseBean<ResponseListVoBean<PayRecordBean>> response) {
                // Page 1 replaces the list, whether it came from the first load, a search or a
                // refresh; later pages are appended.
                if (pageIndex == 1) {
                    records.clear();
                }
                if (response.getData() != null && response.getData().getItems() != null
                        && !response.getData().getItems().isEmpty()) {
                    records.addAll(response.getData().getItems());
                }
                adapter.b(records);
                // A full page means another page may exist. For example, 20 items keep load-more
                // on, while 7 items, or missing data, turn it off.
                if (response.getData() != null && response.getData().getItems() != null && 20 <= response.getData().getItems().size()) {
                    listView.setLoadMoreEnable(true);
                } else {
                    listView.setLoadMoreEnable(false);
                }
                listView.onRefreshComplete();
                // The empty state is chosen from the whole accumulated list, so an empty later
                // page still leaves the earlier rows showing.
                if (records.isEmpty()) {
                    listView.toEmpty();
                } else {
                    listView.toContent();
                }
                dismissProgressDialog();
            }
        });

    }

    public final void resetPageIndex() {
        pageIndex = 1;
    }


    private static final String DELIMETER = ",";

    /**
     * 解析单据编号与id集合，生成可点击的链接，点击跳转至单据详情
     *
     * @param tvLinkNo 显示单据编号的控件
     * @param bean     付款记录
     */
    public final void bindBillPayableLinks(TextView tvLinkNo, PayRecordBean bean) {
        String billPayableNo = bean.getBillPayableNo();
        // Bill numbers and payable ids are parallel comma-separated lists: the piece at position i
        // is linked to the id at position i.
        String[] allNoStrs = billPayableNo.split(DELIMETER);
        // Without ids there is nothing to link to, so the numbers are shown as plain text.
        if (TextUtils.isEmpty(bean.getPayableId())) {
            tvLinkNo.setText(billPayableNo);
            return;
        }
        String[] allIdStrs = bean.getPayableId().split(DELIMETER);
        SpannableString sp = new SpannableString(billPayableNo);
        int arrLen = allNoStrs.length;
        // String.split drops trailing empty strings, so a value made only of commas gives zero
        // pieces and the method stops here.
        if (arrLen <= 0) {
            return;
        }
        int pieceStart = 0;
        for (int i = 0; i < arrLen; i++) {
            // The span starts where this piece sits, after the earlier pieces and commas. With
            // "A1,B2", the spans cover [0,2) and [3,5).
            int start = pieceStart;
            pieceStart += allNoStrs[i].length() + DELIMETER.length();
            // The loop counter is copied into an effectively final local so that each anonymous
            // span keeps its own position for looking up its id.
            int index = i;
            ClickableSpan clickable = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Each tap is checked against the BALANCE permission; without it, a toast
                    // names the required role and no detail opens.
                    if (!UserHelper.hasPermission(getHostContext(), "BALANCE")) {
                        ToastUtils2.showToastRes(getHostContext(), R.string.common_required_balance_role);
                        return;
                    }
                    // The id at the same position is parsed to a long. With ids "11,12", a tap on
                    // the second bill number opens id 12.
                    openOrderDetail(Long.valueOf(allIdStrs[index]));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // The base ClickableSpan applies the link style, link color and underline; the
                    // color is then replaced with the theme color.
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(getHostContext(), R.color.common_theme_color));
                }
            };
            // The end is the start plus the piece length, so the commas between pieces are not
            // clickable.
            sp.setSpan(clickable, start, start + allNoStrs[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvLinkNo.setText(sp);
        // Without LinkMovementMethod, taps never reach the spans' onClick and the links only
        // change how the text looks.
        tvLinkNo.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final void openOrderDetail(long payableId) {
        Intent intent = new Intent(getHostContext(), AccountOrderDetailActivity.class);
        // The detail screen receives the payable id as a long under the ORDER_ID extra.
        intent.putExtra("ORDER_ID", payableId);
        startActivity(intent);
    }
}
