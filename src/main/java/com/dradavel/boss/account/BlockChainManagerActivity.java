/*
 * Shows a blockchain summary: receivable and payable totals, an optional start date, and a list of
 * per-type totals whose entries open a record screen. initView finds the views, sets the adapter
 * over totalList and starts loadSummary. The success callback fills in the totals and refills
 * totalList in place before notifying the adapter. Tapping an entry passes its title, the total's
 * type, and the detail's typeId and external value to BlockChainRecordActivity.
 */
package com.dradavel.boss.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradavel.boss.R;
import com.dradavel.boss.account.adapter.BlockChainManagerAdapter;
import com.dradavel.boss.account.model.BlockChainManagerBean;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.http.model.ResponseBean;

import app.api.MerchantApi;
import app.callback.ResponseCallback;
import app.ui.widget.NumberFormatter;
import app.ui.dialog.ToastUtils2;
import app.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 区块链汇总界面
 */
public class BlockChainManagerActivity extends BaseActivity {

    // 应收账款汇总
    public TextView receivableTotalView;

    /**
     * Payable total, filled from the ap part of the response; the field above holds the ar total.
     */
    public TextView payableTotalView;

    /**
     * Start date label, hidden when the response has no start date.
     */
    public TextView startDateView;


    public RecyclerView listView;

    public BlockChainManagerAdapter adapter;

    /**
     * Created once and refilled in place on each load; this same instance is given to the
     * adapter's constructor.
     */
    public List<BlockChainManagerBean.TotalBean> totalList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_chain_manager);
        setupViews();
    }

    @Override
    public void initView() {
        receivableTotalView = findViewById(R.id.tvReceivableAmt);
        startDateView = findViewById(R.id.tvStartDate);
        payableTotalView = findViewById(R.id.tvPayableAmt);
        listView = findViewById(R.id.lvBlockChainManager);
        listView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new BlockChainManagerAdapter(totalList);
        listView.setAdapter(adapter);
        // Each tap passes the section title and the total's type, plus typeId and external from
        // the chosen detail, under these extra keys.
        adapter.setListener((titleName, totalBean, detailBean) -> {
            Intent intent = new Intent(this, BlockChainRecordActivity.class);
            intent.putExtra("titleName", titleName);
            intent.putExtra("type", totalBean.getType());
            intent.putExtra("typeId", detailBean.getTypeId());
            intent.putExtra("external", detailBean.getExternal());
            startActivity(intent);
        });
        // The summary is requested after the adapter is set up, so onSuccess can notify it.
        loadSummary();
    }

    @Override
    public void initListeners() {
        setTitle(R.string.main_block_chain_manager);
        setLeftIcon(R.drawable.ic_common_back);
        setRightTextVisible(true);
    }

    @Override
    public void initData() {
    }


    /**
     * 加载区块链汇总
     */
    public final void loadSummary() {
        HttpManager.request(this, new ResponseCallback<ResponseBean<BlockChainManagerBean>>() {
            @Override
            public void onFailure(Exception e) {
                // A failed request leaves the views as they were and only shows the error message.
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), e.getMessage());
            }

            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantApi.class).getBcOverview();
            }

            @Override
            public void onSuccess(ResponseBean<BlockChainManagerBean> response) {
                // Both totals pass through NumberFormatter before they are shown.
                receivableTotalView.setText(NumberFormatter.formatNumber(response.getData().getAr().getTotal()));
                payableTotalView.setText(NumberFormatter.formatNumber(response.getData().getAp().getTotal()));

                // An empty or null start date hides the label instead of showing the fixed prefix
                // with nothing after it.
                if (TextUtils.isEmpty(response.getData().getStartDt())) {
                    startDateView.setVisibility(View.GONE);
                } else {
                    startDateView.setVisibility(View.VISIBLE);
                    startDateView.setText("开始统计时间：" + response.getData().getStartDt());
                }

                // Old entries are cleared before the new ones are added, so a repeated load
                // replaces the list instead of duplicating it.
                totalList.clear();
                totalList.addAll(response.getData().getTotalList());

                adapter.notifyDataSetChanged();
                dismissProgressDialog();
            }
        });
    }
}
