/*
 * Shows the signed-in user's chat conversations, read from the local database, in a
 * pull-to-refresh list, and lets the user open or delete them. initListeners reloads the list from
 * the database. It runs on resume, on each pull-down refresh and on every ChatMessageEvent posted
 * to the default EventBus; the fragment stays registered with the bus from onCreate until
 * onDestroy. Tapping a row opens the chat, either at once or after the server reports the order's
 * status. The adapter's message callback leads through a confirm dialog to deletion from both the
 * database and the list.
 */
package com.dradavel.boss.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.recyclerviewdecoration.RecyclerViewLinearItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dradavel.boss.R;
import com.dradavel.boss.activities.model.ChatMessageEvent;
import com.dradavel.boss.basic.BaseFragment;
import com.dradavel.boss.basic.view.PullListView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.main.adapter.ChatMessageAdapter;
import com.dradavel.boss.message.model.ChatMessageBean;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.model.OrderStatus;

import app.http.HttpManager;
import app.util2.ScreenUtils;
import app.notice.AppSession;
import app.callback.ResponseCallback;
import app.database.DatabaseManager;
import app.ui.widget.PrivacyDialogs;
import app.chat.ChatManager;
import app.task.api.MerchantTaskApi;
import app.ui.dialog.ToastUtils2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MainChatMessageFragment extends BaseFragment {

    public PullListView pullListView;

    public RecyclerView recyclerView;

    /**
     * Shared with chatAdapter as its backing list, so it is only changed in place (clear, addAll,
     * remove) and never reassigned, and each change is followed by notifyDataSetChanged.
     */
    public List<ChatMessageBean> messages = new ArrayList<>();

    public ChatMessageAdapter chatAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard matters because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_chat_message_fragment, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initViews(View view) {
        pullListView = view.findViewById(R.id.pull_list_view);

        // Pull-down stays possible on the empty view so the user can still reload. Load-more is
        // off because initListeners reads the whole list from the database in one call.
        pullListView.setEmptyCanPull(true);
        pullListView.setEmptyText(R.string.no_data);

        pullListView.setLoadMoreEnable(false);

        //设置RecyclerView属性
        recyclerView = pullListView.getContentView();
        //添加分割线
        recyclerView.addItemDecoration(new RecyclerViewLinearItemDecoration
                .Builder(getContext())
                .thickness(ScreenUtils.dp2px(getContext(),9.0F))
                .color(ContextCompat.getColor(getContext(),R.color.deleteColor))
                .lastLineVisible(true)
                .firstLineVisible(true)
                .create());
        expand.layout.RecyclerLayouts.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        
        chatAdapter = new ChatMessageAdapter(messages);
        recyclerView.setAdapter(chatAdapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void initData() {
        pullListView.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList(false);
            }
        });

        chatAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ChatMessageBean message = (ChatMessageBean) adapter.getItem(position);

                // The order id is parsed as a long only on the path that asks the server.
                // Chat status 1 opens the chat at once. Any other status asks the server for the
                // order first.
                if (message.getChatStatus() == 1) {
                    ChatManager.getInstance().openChat(getActivity(),
                            message.getAgentId(),
                            message.getPlateNumber(),
                            message.getOrderNumber(),
                            message.getTechGroupId(),
                            message.getOrderId(),
                            message.getChatStatus());
                }else {
                    checkOrderStatus(message, Long.parseLong(message.getOrderId()));
                }
            }
        });

        chatAdapter.setListener(new ChatMessageAdapter.MessageClickListener() {
            @Override
            public void onMessageClick(ChatMessageBean message) {
                confirmDelete(message);
            }
        });
    }

    /**
     * Asks the server for the order before opening the chat. An id of 0 returns at once, with no
     * dialog and no chat. A progress dialog covers the request and both outcomes dismiss it. If
     * OrderStatus.isShowDetail accepts the returned status, a notice dialog appears instead of the
     * chat; otherwise the chat opens with the same arguments as the status-1 path. On failure the
     * exception message is shown as a toast.
     */
    public final void checkOrderStatus(final ChatMessageBean message,long orderId) {
        if (orderId == 0){
            return;
        }
        showProgressDialog();
        HttpManager.request(getContext(), new ResponseCallback<ResponseBean<OrderBean>>() {
            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantTaskApi.class).getTask(orderId);
            }

            @Override
            public void onSuccess(ResponseBean<OrderBean> responseBean) {
                dismissProgressDialog();
                OrderBean orderBean = responseBean.getData();
                if (OrderStatus.isShowDetail(orderBean.getStatus())){
                    showNoticeDialog();
                }else {
                    ChatManager.getInstance().openChat(getActivity(), message.getAgentId(),
                            message.getPlateNumber(),
                            message.getOrderNumber(),
                            message.getTechGroupId(), message.getOrderId(), message.getChatStatus());
                }
            }

            @Override
            public void onError(Exception ex) {
                dismissProgressDialog();
                ToastUtils2.showToastText(getContext(),ex.getMessage());
            }
        });
    }

    /**
     * Only accepting deletes; rejecting leaves the list and database as they were.
     */
    public final void confirmDelete(final ChatMessageBean message) {
        PrivacyDialogs.showTwoButtonDialog(getContext(), new PrivacyDialogs.DialogListener() {
            @Override
            public void onAccept() {
                deleteChatMessage(message);
            }

            @Override
            public void onReject() {

            }
        });
    }

    /**
     * The database rows go first, by order number, so every stored message with that number is
     * removed, and the in-memory list only changes if that call succeeds. The empty or content
     * view is then chosen from what remains.
     */
    public final void deleteChatMessage(ChatMessageBean message) {
        try {
            DatabaseManager.getInstance().deleteChatMessagesByOrderNumber(message.getOrderNumber());
            messages.remove(message);
            if (messages.size() == 0){
                pullListView.toEmpty();
            }else {
                pullListView.toContent();
            }
            chatAdapter.notifyDataSetChanged();;
        }catch (Exception e){

        }
    }

    public void onDataCleared() {

    }

    public void refreshList(boolean pullDown) {
        // pullListView is only set in initViews, so a refresh before the views exist does nothing;
        // otherwise the list is reloaded and the refresh indicator stopped.
        if (pullListView != null) {
            initListeners();
            pullListView.onRefreshComplete();
        }
    }

    /**
     * Reloads the conversations stored under the current user's cellphone number into the shared
     * list. A null result keeps the previous contents, while an empty result clears them; in both
     * cases the empty view shows when no messages remain.
     */
    @Override
    public void initListeners() {
        List<ChatMessageBean> chatMessages = DatabaseManager.getInstance().getChatMessagesByUserName(AppSession.getInstance(getContext()).getUser().getCellphone());
        if (chatMessages != null) {
            messages.clear();
            messages.addAll(chatMessages);
        }

        if (messages.size() == 0) {
            pullListView.toEmpty();
        } else {
            pullListView.toContent();
        }
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Only informs the user: both callbacks are empty, so the chat stays closed whichever button
     * is pressed.
     */
    public final void showNoticeDialog() {
        PrivacyDialogs.showOneButtonDialog(getContext(), new PrivacyDialogs.DialogListener() {
            @Override
            public void onAccept() {
            }

            @Override
            public void onReject() {
            }
        });
    }

    @Subscribe
    public void onMessageEvent(ChatMessageEvent event) {
        if (event == null) {
            return;
        }
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up messages stored while another screen was in front.
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
