/*
 * Shows a pull-to-refresh, paged list of records fetched through MerchantApi.listArapByType. The
 * list is filtered by the typeId and external values passed in the launching Intent, which also
 * carries the title text. The page counter and the records list are state shared between the
 * listeners and loadRecords: the refresh listener resets page to 1, the load-more listener
 * increments it, and loadRecords reads both fields when it builds and handles each request.
 * initView reads the Intent extras before it issues the first load, so the first request already
 * carries the right filters.
 */
package com.dradavel.boss.account;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradavel.boss.R;
import com.dradavel.boss.account.adapter.BlockChainRecordAdapter;
import com.dradavel.boss.account.model.BlockChainRecordBean;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.basic.view.PullListView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.http.model.ResponseListVoBean;

import app.callback.ResponseCallback;
import app.api.MerchantApi;
import app.ui.dialog.ToastUtils2;
import app.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * <p>
 * Description: 区块链账单
 */
public class BlockChainRecordActivity extends BaseActivity {

    public TextView titleView;
    public PullListView listView;
    /**
     * Filters sent with every request; both fall back to 0 when the Intent lacks the extra.
     */
    public int typeId = 0;
    public int external = 0;
    public RecyclerView recyclerView;
    public BlockChainRecordAdapter adapter;
    /**
     * The adapter renders this same list instance, so the list is cleared and appended in place
     * rather than replaced.
     */
    public List<BlockChainRecordBean> records = new ArrayList<>();
    /**
     * One-based page number sent to the server; a failed load-more steps it back.
     */
    public int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_chain_record);
        setupViews();
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.titleName);
        String title = getIntent().getStringExtra("titleName");
        titleView.setText(title);

        listView = findViewById(R.id.listView);
        // The cast relies on PullListView hosting a RecyclerView as its content view.
        recyclerView = (RecyclerView) listView.getContentView();
        listView.setEmptyText(R.string.search_record_empty_text);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new BlockChainRecordAdapter(records);
        recyclerView.setAdapter(adapter);
        typeId = getIntent().getIntExtra("typeId", 0);
        external = getIntent().getIntExtra("external",0);

        // First request, made while page is still 1.
        loadRecords();
    }

    @Override
    public void initListeners() {
        //设置标题
        setTitle(R.string.navigation_finance);
        //设置顶层左侧图标显示
        setLeftIcon(R.drawable.ic_back_black);
        setRightTextVisible(true);
    }

    @Override
    public void initData() {
        listView.setOnRefreshListener(() -> {
            page = 1;
            loadRecords();
        });
        listView.setOnLoadMoreListener(() -> {
            // Advanced before the request so loadRecords asks for the next page; onError undoes
            // the increment if the load fails.
            page ++;
            loadRecords();
        });
    }

    public final void loadRecords() {
        HttpManager.request(this, new ResponseCallback<ResponseBean<ResponseListVoBean<BlockChainRecordBean>>>() {
            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantApi.class).listArapByType(typeId, page, 20,external);
            }

            @Override
            public void onSuccess(ResponseBean<ResponseListVoBean<BlockChainRecordBean>> responseBody) {
                // Page 1 replaces the list, which covers both the first load and a refresh; later
                // pages append.
                if (page == 1) {
                    records.clear();
                }
                if (responseBody.getData() != null && responseBody.getData().getItems() != null
                        && !responseBody.getData().getItems().isEmpty()) {
                    records.addAll(responseBody.getData().getItems());
                }
                // A full page suggests more data: 20 returned items turn load-more on, while 7
                // items or null data turn it off.
                if(responseBody.getData() != null && responseBody.getData().getItems() != null && 20 <= responseBody.getData().getItems().size()){
                    listView.setLoadMoreEnable(true);
                }else {
                    listView.setLoadMoreEnable(false);
                }
                adapter.notifyDataSetChanged();
                if (records.isEmpty()) {
                    listView.toEmpty();
                } else {
                    listView.toContent();
                }
                listView.onRefreshComplete();
            }

            @Override
            public void onError(Exception ex) {
                listView.onRefreshComplete();
                // Rolls back the load-more increment. For example, a failed page 3 leaves page at
                // 2, so the next load-more asks for page 3 again; page 1 is never lowered.
                if (page > 1){
                    page--;
                }
                // Rows already loaded stay visible; only an empty list shows the error view.
                if (records.isEmpty()) {
                    listView.toError();
                } else {
                    listView.toContent();
                }
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), ex.getMessage());
            }
        });
    }
}
