/*
 * Lists electronic contracts for the current user's agency, fetched through
 * MerchantApi.listElectronic in pages of 20 with pull-to-refresh and load-more. The page field and
 * the contracts list are shared between the listeners and loadContracts: refresh resets page to 1,
 * load-more increments it, and each response either replaces or extends the list the adapter
 * shows. Tapping a contract that has a view URL opens EContractDetailActivity, passing the URL and
 * contract name as the url and titleName extras. The first load is started from initListeners
 * rather than initView.
 */
package com.dradavel.boss.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dradavel.boss.R;
import com.dradavel.boss.account.adapter.EContractAdapter;
import com.dradavel.boss.account.model.EContractBean;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.basic.view.PullListView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.http.model.ResponseListVoBean;

import app.callback.ResponseCallback;
import app.api.MerchantApi;
import app.ui.dialog.ToastUtils2;
import app.user.UserHelper;
import app.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class EContractActivity extends BaseActivity {


    public RecyclerView recyclerView;
    public PullListView listView;
    public EContractAdapter adapter;
    /**
     * Backing list shared with the adapter; it is only mutated in place, never reassigned.
     */
    public List<EContractBean> contracts = new ArrayList<>();
    public int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_contract);
        setupViews();
    }

    @Override
    public void initView() {
        listView = findViewById(R.id.listView);
        recyclerView = (RecyclerView) listView.getContentView();
        listView.setEmptyText(R.string.contract_empty_hint);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new EContractAdapter(contracts);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                EContractBean bean = (EContractBean)adapter.getItem(position);
                // Entries without a view URL are ignored, so tapping them does nothing.
                if (TextUtils.isEmpty(bean.getViewpdfUrl())){
                    return;
                }
                Intent intent = new Intent(getHostContext(), EContractDetailActivity.class);
                // These extra keys must match the ones read by EContractDetailActivity.initView.
                intent.putExtra("url",bean.getViewpdfUrl());
                intent.putExtra("titleName",bean.getContractName());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initListeners() {
        setTitle(R.string.navigation_e_contract);
        setRightTextVisible(true);
        setLeftIcon(R.drawable.ic_back_black);
        loadContracts();
    }

    @Override
    public void initData() {
        listView.setOnRefreshListener(() -> {
            page = 1;
            loadContracts();
        });
        listView.setOnLoadMoreListener(() -> {
            // Incremented before the request; onError decrements it again if the load fails.
            page ++;
            loadContracts();
        });
    }

    public final void loadContracts() {
        // The agency id is read on each call and captured by the callback's createCall.
        long agencyId = UserHelper.getAgencyId(this);
        HttpManager.request(this, new ResponseCallback<ResponseBean<ResponseListVoBean<EContractBean>>>() {
            @Override
            public Call createCall() {
                // Page size 20 must agree with the load-more threshold in onSuccess.
                return HttpManager.createService(MerchantApi.class).listElectronic(agencyId, page, 20);
            }

            @Override
            public void onSuccess(ResponseBean<ResponseListVoBean<EContractBean>> responseBody) {
                // Only page 1 clears existing contracts, so a refresh replaces the list and
                // load-more appends to it.
                if (page == 1) {
                    contracts.clear();
                }
                if (responseBody.getData() != null && responseBody.getData().getItems() != null && !responseBody.getData().getItems().isEmpty()) {
                    contracts.addAll(responseBody.getData().getItems());
                }

                // Load-more stays enabled only when a whole page of 20 or more came back; a short
                // page or null data ends paging.
                if(responseBody.getData() != null && responseBody.getData().getItems() != null && 20 <= responseBody.getData().getItems().size()){
                    listView.setLoadMoreEnable(true);
                }else {
                    listView.setLoadMoreEnable(false);
                }

                adapter.notifyDataSetChanged();
                if (contracts.isEmpty()) {
                    listView.toEmpty();
                } else {
                    listView.toContent();
                }
                listView.onRefreshComplete();
            }

            @Override
            public void onError(Exception ex) {
                dismissProgressDialog();
                // Restores the page that last loaded. For example, a failed page 2 returns page to
                // 1, and page 1 is kept as is.
                if (page > 1) {
                    page--;
                }
                // When contracts are already shown, the current view state is left as it is and
                // only the toast reports the error.
                if (contracts.isEmpty()) {
                    listView.toError();
                }
                listView.onRefreshComplete();
                ToastUtils2.showToastText(getHostContext(), ex.getMessage());
            }
        });
    }

}
