/*
 * Shows one message category as a paged pull-to-refresh list and reports read changes to an
 * optional count listener. loadMessages asks for pages of 20 for the current type and page: a
 * successful page 1 replaces the rows, later pages append, and load-more is enabled only after a
 * full page. Tapping a row sends a single read request and opens the message. markAllAsRead marks
 * every loaded row and then reloads from page 1. The messages list is shared by the adapter and
 * all request callbacks, and type decides both the requests and the row icons.
 */
package com.dradavel.boss.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.basic.BaseFragment;
import com.dradavel.boss.basic.view.AutoMaxLengthTextView;
import com.dradavel.boss.basic.view.PullListView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.http.model.ResponseListVoBean;
import com.dradavel.boss.message.model.MessageActionType;
import com.dradavel.boss.message.model.MessageBean;

import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;
import app.ui.dialog.DecorationFactory;
import app.ui.dialog.ToastUtils2;
import app.callback.ResponseCallback;
import app.message.nav.MessageNavigator;
import app.message.api.MessageApi;
import app.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MainMessageTabFragment extends BaseFragment {

    private PullListView pullListView; 
    private RecyclerView recyclerView; 
    
    /**
     * Given to the adapter in initListeners and never reassigned afterwards; the request callbacks
     * clear, append and mark rows on this same instance.
     */
    private List<MessageBean> messages; 
    /**
     * One-based page sent to the server: load-more raises it before requesting, refresh resets it
     * to 1, and a failed later page steps it back.
     */
    private int page = 1; 
    private RecyclerViewAdapter adapter;
    
    /**
     * Sent with every list and mark-all request, and also picks the row icon. Kept in the
     * arguments too, so a page the system recreates reads it back in onViewCreated.
     */
    private String type; 
    /**
     * May stay null; dispatchCountChanged checks it before every call.
     */
    private MessageCountListener countListener; 

    /**
     * An empty constructor lets the system recreate the fragment; type then comes only from the
     * arguments, and no listener exists until the setter is called.
     */
    public MainMessageTabFragment() {}

    /**
     * The "type" key written here is the one onViewCreated reads back.
     */
    public MainMessageTabFragment(String messageType, MessageCountListener listener) {
        this.type = messageType;
        this.countListener = listener;
        Bundle arguments = new Bundle();
        arguments.putString("type", messageType);
        setArguments(arguments);
    }

    /**
     * Receives this fragment's type with a count: 0 after mark-all succeeds, 1 after one message
     * is marked read.
     */
    public interface MessageCountListener {
        void onMessageCountChanged(String type, int count);
    }

    public void setOnMessageCountChangeListener(MessageCountListener listener) {
        this.countListener = listener;
    }

    /**
     * Lets the host trigger mark-all; it does nothing while no messages are loaded.
     */
    public void onMarkAllRead() {
        markAllAsRead();
    }
    
    @Override
    public void initListeners() {
        messages = new ArrayList<>();
        // The binder captures the fragment's type field, so icons follow whatever type holds at
        // bind time.
        adapter = new RecyclerViewAdapter<>(getActivity(), messages, R.layout.item_message, new HolderBinder<MessageBean>() {

            @Override
            public void onBindViewHolder(RecyclerViewViewHolder viewHolder, final int position, final MessageBean messageBean) {
                
                ImageView ivIcon = viewHolder.getView(R.id.iv_icon);
                AutoMaxLengthTextView tvTitle = viewHolder.getView(R.id.tv_title);
                ImageView ivUnreadNum = viewHolder.getView(R.id.iv_unread_num);
                TextView tvTime = viewHolder.getView(R.id.tv_time);
                TextView tvContent = viewHolder.getView(R.id.tv_content);
                TextView tvUrgeTips = viewHolder.getView(R.id.tv_urge_tips);

                // Rows are recycled, so the tip is hidden first and shown again only by the order
                // branch below.
                tvUrgeTips.setVisibility(View.GONE);

                // FINANCE and SYSTEM use one fixed icon; any other type picks the icon per message
                // from its messageType.
                if ("FINANCE".equals(type)) {
                    ivIcon.setImageResource(R.drawable.message_icon_finance); 
                } else if ("SYSTEM".equals(type)) {
                    ivIcon.setImageResource(R.drawable.message_icon_system);
                } else {
                    ivIcon.setImageResource(MessageActionType.getImageResId(messageBean.getMessageType()));

                    // An ORDER message with exactly this name replaces the icon and may show a
                    // push status line; equals is called on getMessageType and getName, so both
                    // must be non-null here.
                    if (messageBean.getMessageType().equals("ORDER") && messageBean.getName().equals("催单通知")) {
                        ivIcon.setImageResource(R.drawable.message_icon_urge);
                        
                        if (!TextUtils.isEmpty(messageBean.getUrgeStatus())) {
                            tvUrgeTips.setVisibility(View.VISIBLE);
                            // PUSHING and SUCCESS get the primary colour; any other non-empty
                            // status falls to the default branch with the negative colour.
                            switch (messageBean.getUrgeStatus()) {
                                case "PUSHING": 
                                    tvUrgeTips.setTextColor(getResources().getColor(R.color.app_primary));
                                    tvUrgeTips.setText("推送师傅中...");
                                    break;
                                case "SUCCESS":
                                    tvUrgeTips.setTextColor(getResources().getColor(R.color.app_primary));
                                    tvUrgeTips.setText("推送师傅成功");
                                    break;
                                default: 
                                    tvUrgeTips.setTextColor(getResources().getColor(R.color.app_negative));
                                    tvUrgeTips.setText("推送师傅失败");
                                    break;
                            }
                        } else {
                            tvUrgeTips.setVisibility(View.GONE);
                        }
                    }
                }
                
                tvTitle.setText(messageBean.getName());
                // Caps the title at the message_title_max_width dimension, converted to pixels.
                tvTitle.setTextMaxWidth(getContext().getResources().getDimensionPixelSize(R.dimen.message_title_max_width));

                // 已读标识
                if (!messageBean.isRead()) {
                    ivUnreadNum.setVisibility(View.VISIBLE);
                } else {
                    ivUnreadNum.setVisibility(View.GONE);
                }
                
                tvTime.setText(messageBean.getCreatedDt());
                
                tvContent.setText(messageBean.getContent());
                
                // 点击内容，标记为已读
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 标记为已读
                        markMessageRead(position, messageBean.getId());
                        // The message opens right after the read request is issued; the row only
                        // changes once that request's onSuccess runs.
                        MessageNavigator.openMessage(getActivity(), messageBean);
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);

        // The loading state lasts until the first response switches the view to content, empty or
        // error.
        pullListView.toLoading();
        loadMessages();
    }
    
    @Override
    public void initData() {
        // Refreshing also asks the host to refresh unread counts, but only when the host is
        // MainActivity, then reloads from page 1.
        pullListView.setOnRefreshListener(() -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).refreshUnreadCount();
            }
            resetAndLoad();
        });
        pullListView.setOnLoadMoreListener(() -> {
            // The page is raised before the request; onError lowers it again if this load fails.
            page++;
            loadMessages();
        });
    }

    @Override
    public void initViews(View view) {
        pullListView = view.findViewById(R.id.pullListView);
        pullListView.setEmptyText(R.string.message_empty);
        // The pull list's content view is cast to RecyclerView, so the layout must supply one
        // there.
        recyclerView = (RecyclerView) pullListView.getContentView();

        RecyclerLayouts.setLinearLayoutManager(recyclerView, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(DecorationFactory.createFullLineDivider(getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.fragment_main_message_tab, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        type = getArguments().getString("type");
        setupViews(view);
    }

    /**
     * Always reports this fragment's own type; nothing happens when no listener is set.
     */
    private void dispatchCountChanged(int unreadCount) {
        if (countListener != null) {
            countListener.onMessageCountChanged(type, unreadCount);
        }
    }

    /**
     * Used by pull-to-refresh and after mark-all; with page at 1, onSuccess clears the old rows
     * before adding new ones.
     */
    public void resetAndLoad() {
        page = 1;
        loadMessages();
    }

    private void loadMessages() {
        HttpManager.request(getActivity(), new ResponseCallback<ResponseBean<ResponseListVoBean<MessageBean>>>(){

            @Override
            public Call createCall() {
                // The page size of 20 must match the 20 compared in onSuccess when deciding
                // whether more pages exist.
                return HttpManager.createService(MessageApi.class).getMessages(type, page, 20);
            }

            @Override
            public void onSuccess(ResponseBean<ResponseListVoBean<MessageBean>> responseBean) {
                
                // Rows are cleared only after a successful page 1, so a failed refresh leaves the
                // old rows visible.
                if (page == 1) {
                    messages.clear();
                }

                // 设置数据
                if (responseBean.getData() != null && responseBean.getData().getItems() != null && !responseBean.getData().getItems().isEmpty()) {
                    messages.addAll(responseBean.getData().getItems());
                }
                adapter.b(messages);

                // 设置加载更多
                if (responseBean.getData() != null && responseBean.getData().getItems() != null && 20 <= responseBean.getData().getItems().size()) {
                    pullListView.setLoadMoreEnable(true);
                } else {
                    pullListView.setLoadMoreEnable(false); 
                }
                
                // 添加空白视图
                if (messages.isEmpty()) {
                    pullListView.toEmpty();
                } else {
                    pullListView.toContent();
                }
                pullListView.onRefreshComplete();
            }
            
            

            @Override
            public void onError(Exception exception) {
                // Example: load-more moved page from 2 to 3 and the request failed, so page
                // returns to 2 and the next load-more asks for page 3 again. Page 1 is never
                // lowered.
                if (page > 1) {
                    page--;
                }

                // Rows already on screen stay visible after a failure, with only a toast; the
                // error view is used only while the list is empty.
                if (messages.isEmpty()) {
                    pullListView.toError();
                } else {
                    pullListView.toContent();
                }
                pullListView.onRefreshComplete();
                ToastUtils2.showToastText(getActivity(), exception.getMessage());
            }
        });
    }

    /**
     * Returns before the request when nothing is loaded, so no progress dialog appears for an
     * empty tab.
     */
    private void markAllAsRead() {
        if (messages == null || messages.isEmpty()) return;
        
        showProgressDialog();

        HttpManager.request(getActivity(), new ResponseCallback<ResponseBean>(){
            @Override
            public Call createCall() {
                return HttpManager.createService(MessageApi.class).markAllRead(type);
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Loaded rows are marked READED locally, so the list changes at once; resetAndLoad
                // then fetches page 1 again from the server.
                int size = messages.size();
                for (int i = 0; i < size; i++) {
                    messages.get(i).setStatus("READED");
                }
                adapter.b(messages);
                
                // 更新计数为0
                dispatchCountChanged(0);

                // The dialog closes before the reload, and that reload does not show a dialog of
                // its own.
                dismissProgressDialog();
                
                // 刷新列表
                resetAndLoad();
            }

            @Override
            public void onError(Exception exception) {
                dismissProgressDialog();
                ToastUtils2.showToastText(getActivity(), exception.getMessage());
            }
        });
    }

    /**
     * position is the one captured when the row was bound; the size check skips the update when
     * the list no longer reaches that index.
     */
    private void markMessageRead(final int position, final long messageId) {
        
        HttpManager.request(getActivity(), new ResponseCallback<ResponseBean>(){
            @Override
            public Call createCall() {
                return HttpManager.createService(MessageApi.class).markRead(messageId);
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (position < messages.size()) {
                    messages.get(position).setStatus("READED");
                    adapter.b(messages);
                    dispatchCountChanged(1);
                }
            }

            @Override
            public void onError(Exception exception) {
                ToastUtils2.showToastText(getActivity(), exception.getMessage());
            }
        });
    }
}
