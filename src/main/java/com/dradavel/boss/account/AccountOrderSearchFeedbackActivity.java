/*
 * Searches order feedback for the signed-in user's agency and shows the results in a
 * pull-to-refresh list, 20 entries per page. A new search, a pull-to-refresh and a load-more all
 * end in loadFeedbacks, which reads the shared keyword and pageNo fields and appends each returned
 * page to feedbackItems, the list given to the adapter. Search and refresh clear the list and
 * reset pageNo to 1 before loading; load-more raises pageNo first, and a failed load lowers it
 * again. Tapping a phone number in a row dials it and keeps it in pendingPhone so a later
 * permission result can try the call again.
 */
package com.dradavel.boss.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.dradavel.boss.R;
import com.dradavel.boss.account.adapter.AccountOrderFeedbackAdapter;
import com.dradavel.boss.account.model.AccountOrderFeedbackListBean;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.basic.view.PullListView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.http.model.ResponseListVoBean;
import com.dradavel.boss.main.view.MainSearchView;

import expand.layout.RecyclerLayouts;
import app.api.MerchantApi;
import app.ui.dialog.DecorationFactory;
import app.ui.dialog.ToastUtils2;
import app.callback.ResponseCallback;
import app.notice.PhoneDialer;
import app.user.UserHelper;
import app.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AccountOrderSearchFeedbackActivity extends BaseActivity {

    public MainSearchView searchView;
    public RecyclerView recyclerView;
    public RecyclerViewAdapter adapter;
    public List<AccountOrderFeedbackListBean> feedbackItems;
    public String keyword = "";
    public int pageNo = 1;
    /**
     * -1 marks an agency id not yet looked up; loadFeedbacks fills it from UserHelper on first use
     * and keeps it for later pages and searches.
     */
    public long agencyId = -1L;
    /**
     * Last phone number tapped in the list; it is kept after dialing so onRequestPermissionsResult
     * can dial it again.
     */
    public String pendingPhone;
    public PullListView pullList;

    public final void loadFeedbacks() {
        if (agencyId == -1L) {
            agencyId = UserHelper.getAgencyId(getHostContext());
        }
        // If no agency can be found, no request is sent, the load-more page step is undone and the
        // refresh indicator is stopped.
        if (agencyId == -1L) {
            if (pageNo > 1) {
                pageNo--;
            }
            pullList.onRefreshComplete();
            ToastUtils2.showToastRes(getHostContext(), R.string.account_money_flow_amount_target_get_error);
            return;
        }
        HttpManager.request(getHostContext(), new ResponseCallback<ResponseBean<ResponseListVoBean<AccountOrderFeedbackListBean>>>() {
            @Override
            public Call createCall() {
                // The page size of 20 must match the 20 in the load-more check below; for 45
                // matches the pages hold 20, 20 and 5, and the short third page turns load-more
                // off.
                return HttpManager.createService(MerchantApi.class).listOrderFeedback(agencyId, "", "ALL", keyword, pageNo, 20);
            }

            @Override
            public void onSuccess(ResponseBean<ResponseListVoBean<AccountOrderFeedbackListBean>> body) {
                // A null or empty page adds nothing, so rows from earlier pages stay on screen.
                if (body.getData() != null && body.getData().getItems() != null && !body.getData().getItems().isEmpty()) {
                    feedbackItems.addAll(body.getData().getItems());
                }
                adapter.b(feedbackItems);
                // a full page means there may be more to load
                if (body.getData() != null && body.getData().getItems() != null && 20 <= body.getData().getItems().size()) {
                    pullList.setLoadMoreEnable(true);
                } else {
                    pullList.setLoadMoreEnable(false);
                }
                // The empty view is decided from the whole accumulated list, not the last page:
                // with exactly 40 matches, the empty third page still leaves the content view
                // showing.
                if (feedbackItems.isEmpty()) {
                    pullList.toEmpty();
                } else {
                    pullList.toContent();
                }
                pullList.onRefreshComplete();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Exception e) {
                // Undo the load-more increment so the next load-more asks for the same page again:
                // a failed page 3 leaves pageNo at 2, and the next pull asks for 3 again. Page 1
                // is never lowered.
                if (pageNo > 1) {
                    pageNo--;
                }
                // Rows already loaded stay visible; the error view appears only when nothing has
                // been loaded yet.
                if (feedbackItems.isEmpty()) {
                    pullList.toError();
                } else {
                    pullList.toContent();
                }
                pullList.onRefreshComplete();
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), e.getMessage());
            }
        });
    }

    @Override
    public void initView() {
        searchView = findViewById(R.id.layout_search);
        searchView.setHintText(R.string.order_common_search_text_hint);
        pullList = findViewById(R.id.list_search_result);
        pullList.setEmptyText(R.string.main_search_list_empty);
        recyclerView = pullList.getContentView();
        RecyclerLayouts.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(DecorationFactory.createSmallSpaceDecoration(getHostContext()));
    }

    @Override
    public void initListeners() {
        // The list is created once here and handed to the adapter; search and refresh clear it and
        // loads append to it in place, so the object is never replaced. recyclerView must already
        // be set by initView.
        feedbackItems = new ArrayList<>();
        AccountOrderFeedbackAdapter feedbackAdapter = new AccountOrderFeedbackAdapter(getHostContext(), feedbackItems, phone -> {
            // Stored before dialing so onRequestPermissionsResult can dial this number again.
            pendingPhone = phone;
            PhoneDialer.dial(getHostContext(), pendingPhone);
        });
        adapter = feedbackAdapter;
        recyclerView.setAdapter(feedbackAdapter);
    }

    @Override
    public void initData() {
        searchView.setOnOptionClickListener(new MainSearchView.OnOptionClickListener() {
            @Override
            public void onSearch(String text) {
                // TextUtils.isEmpty is true for null too, so a null query becomes "" and keyword
                // is never null when sent.
                keyword = text;
                if (TextUtils.isEmpty(keyword)) {
                    keyword = "";
                }
                // Clearing must come before loadFeedbacks because onSuccess appends; without it
                // the new results would follow the old ones.
                feedbackItems.clear();
                adapter.notifyDataSetChanged();
                pageNo = 1;
                loadFeedbacks();
            }

            @Override
            public void onCancel() {
                AccountOrderSearchFeedbackActivity.this.finish();
            }
        });
        // Pull-to-refresh repeats the search reset but keeps the current keyword.
        pullList.setOnRefreshListener(() -> {
            feedbackItems.clear();
            adapter.notifyDataSetChanged();
            pageNo = 1;
            loadFeedbacks();
        });
        pullList.setOnLoadMoreListener(() -> {
            // Raised before the request so createCall reads the next page; onFailure and the
            // no-agency branch undo it.
            pageNo++;
            loadFeedbacks();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK is passed on, setting this screen's own result to
        // RESULT_OK for its caller.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before setupViews so that findViewById lookups such as those in
        // initView have a layout to search.
        setPlainContentView(R.layout.activity_account_order_search_feedback);
        setupViews();
    }

    /**
     * Neither requestCode nor grantResults is read; whenever a number has been tapped,
     * dialIfPermitted is called with the last one.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // retry the call that was waiting for the permission answer
        if (!TextUtils.isEmpty(pendingPhone)) {
            PhoneDialer.dialIfPermitted(getHostContext(), pendingPhone);
        }
    }
}
