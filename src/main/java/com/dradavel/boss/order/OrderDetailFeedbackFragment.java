/*
 * Shows one order's feedback in a pull-to-refresh scroll view, and falls back to the order's
 * no-feedback confirmation when no feedback record exists. onViewCreated, pull-to-refresh and
 * onHiddenChanged all start loadFeedback, and a reply without a usable record (null data or
 * requestId 0) chains into loadNoFeedback. Each successful load stores its bean in feedbackBean or
 * noFeedbackBean, then calls initListeners, which copies that bean into the views and picks the
 * visible layout; feedbackBean takes precedence. bindImages fills a three-column image grid from
 * feedbackBean, and tapping an image calls openImagePreview with that position.
 */
package com.dradavel.boss.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.evneto.recyclerviewdecoration.RecyclerViewGridSpaceItemDecoration;
import com.dradavel.boss.R;
import com.dradavel.boss.account.model.AccountOrderConfirmNoFeedbackBean;
import com.dradavel.boss.account.model.AccountOrderFeedbackBean;
import com.dradavel.boss.basic.BaseFragment;
import com.dradavel.boss.basic.view.PullScrollView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.order.model.OrderStatus;
import com.dradavel.boss.order.view.OrderFeedbackInfoView;

import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;
import app.ui.dialog.ToastUtils2;
import app.callback.ResponseCallback;
import app.notice.ImageLoader;
import app.util2.ScreenUtils;
import app.api.MerchantApi;
import app.http.HttpManager;
import app.util.JsonUtils;

import java.util.List;

import retrofit2.Call;

/**
 * 订单详情-反馈详情 fragment
 */
public class OrderDetailFeedbackFragment extends BaseFragment {

    /**
     * Read from the "ORDER_ID" argument. A value of 0 makes loadFeedback return without a request,
     * so the view stays in the loading state that onViewCreated set.
     */
    public long orderId;

    public String orderCode;

    public PullScrollView pullScrollView;

    public TextView operatorView;

    public TextView createDateView;

    public ConstraintLayout noFeedbackLayout;

    public TextView commentView;

    public LinearLayout feedbackLayout;

    public OrderFeedbackInfoView infoView;

    public TextView reasonView;

    public RecyclerView imagesView;

    public LinearLayout processedLayout;

    public TextView processedAuditStatusView;

    public TextView processedReasonView;

    public OrderFeedbackInfoView processedInfoView;

    public TextView processedDtView;

    public TextView footerView;

    /**
     * Created on the first bindImages call and reused afterwards, so later loads only hand it the
     * new image list.
     */
    public RecyclerViewAdapter imageAdapter;

    /**
     * Set only when a loadFeedback reply carries a non-zero requestId, and cleared when a reply
     * lacks one. While it is null, onHiddenChanged reloads each time the fragment becomes visible.
     */
    public AccountOrderFeedbackBean feedbackBean;

    /**
     * First item of the no-feedback reply. initListeners shows it only while feedbackBean is null,
     * and a successful feedback load resets it to null.
     */
    public AccountOrderConfirmNoFeedbackBean noFeedbackBean;

    /**
     * Despite the name, this binds whichever bean is loaded into the views and registers no
     * listeners. With neither bean set it returns and leaves the views untouched.
     */
    @Override
    public void initListeners() {
        if (null == feedbackBean) {
            if (null == noFeedbackBean) {
                return;
            }

            operatorView.setText(noFeedbackBean.getCreateBy());
            createDateView.setText(noFeedbackBean.getCreateDate());
            commentView.setText(noFeedbackBean.getComment());

            noFeedbackLayout.setVisibility(View.VISIBLE);
            feedbackLayout.setVisibility(View.GONE);
            processedLayout.setVisibility(View.GONE);

            return;
        }

        // From here on feedbackBean is non-null, so the feedback layout replaces the no-feedback
        // layout.
        noFeedbackLayout.setVisibility(View.GONE);
        feedbackLayout.setVisibility(View.VISIBLE);

        operatorView.setText(feedbackBean.getOperatorName());
        createDateView.setText(feedbackBean.getCreateDt());
        reasonView.setText(feedbackBean.getReason());

        // The processed section appears only once a processing date exists. For example, feedback
        // with a null or empty processedDt shows only operator, date, reason and images.
        if (TextUtils.isEmpty(feedbackBean.getProcessedDt())) {
            processedLayout.setVisibility(View.GONE);
        } else {
            // OrderStatus turns the raw audit status code into a display name, using the current
            // context.
            processedAuditStatusView.setText(OrderStatus.getJudgeStatusName(getContext(), feedbackBean.getProcessedAuditStatus()));
            processedReasonView.setText(feedbackBean.getProcessedReason());
            processedDtView.setText(feedbackBean.getProcessedDt());
            processedLayout.setVisibility(View.VISIBLE);
        }

        // Images are bound last, after the text fields. bindImages checks feedbackBean again on
        // its own.
        bindImages();
    }

    @Override
    public void initData() {
        // Pull-to-refresh reruns the whole chain: the feedback request first, then the no-feedback
        // lookup if the reply has no record.
        pullScrollView.setOnRefreshListener(() -> {
            loadFeedback();
        });
    }

    @Override
    public void initViews(View view) {
        pullScrollView = view.findViewById(R.id.order_detail_feedback_pull_scroll_view);
        // Only pull-down refresh applies here, because the screen shows a single record; load-more
        // is turned off.
        pullScrollView.setLoadMoreEnable(false);
        pullScrollView.setEmptyText(R.string.dialog_negative_order_no_feedback);

        operatorView = view.findViewById(R.id.order_detail_feedback_info_operator);
        createDateView = view.findViewById(R.id.order_detail_feedback_info_dt);
        noFeedbackLayout = view.findViewById(R.id.affirm_order_detail_no_feedback_layout);
        commentView = view.findViewById(R.id.affirm_order_detail_feedback_comment);
        feedbackLayout = view.findViewById(R.id.order_detail_feedback_layout);
        infoView = view.findViewById(R.id.order_detail_feedback_awv_event);
        reasonView = view.findViewById(R.id.order_detail_feedback_tv_reason);

        imagesView = view.findViewById(R.id.order_detail_feedback_rv_pics);
        // Three images per row, with an 8 dp gap converted to pixels for the current screen
        // density.
        RecyclerLayouts.setGridLayoutManager(imagesView, 3);
        imagesView.addItemDecoration(new RecyclerViewGridSpaceItemDecoration.Builder(getContext())
                .margin(ScreenUtils.dp2px(getContext(), 8f)).create());

        processedLayout = view.findViewById(R.id.order_detail_feedback_llayout_mh_judge);
        processedAuditStatusView = view.findViewById(R.id.order_detail_feedback_tv_event_status);
        processedReasonView = view.findViewById(R.id.order_detail_feedback_tv_status_txt);
        processedInfoView = view.findViewById(R.id.order_detail_feedback_awv_answer);
        processedDtView = view.findViewById(R.id.order_detail_feedback_tv_update_time);
        footerView = view.findViewById(R.id.pull_scroll_view_footer_text);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_detail_feedback, null);
        super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Reloads on becoming visible only while no feedback record is held. Once feedbackBean is
        // set, showing the fragment again keeps the existing content.
        if (!hidden && feedbackBean == null) {
            pullScrollView.toLoading();
            loadFeedback();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews(view);

        // The loading state is set before the first request. loadFeedback's callbacks later switch
        // it to content, empty or error.
        pullScrollView.toLoading();
        loadFeedback();
    }

    /**
     * 绑定照片图片
     */
    public final void bindImages() {
        // There is nothing to bind before a feedback record exists.
        if (null == feedbackBean) {
            return;
        }

        // The adapter is built on the first call from the current image list. Later calls pass the
        // new list to the existing adapter instead of rebuilding it.
        if (null == imageAdapter) {
            imageAdapter = new RecyclerViewAdapter<>(getContext(), feedbackBean.getImages(), R.layout.item_order_detail_images,
                    new HolderBinder<String>() {
                        @Override
                        public void onBindViewHolder(RecyclerViewViewHolder holder, int position, String model) {
                            ImageView imageView = holder.getView(R.id.item_order_detail_images_view);
                            ImageLoader.loadImageWithDefault(getContext(), imageView, model);
                            // The bound position goes to openImagePreview, so the preview opens on
                            // the tapped image.
                            holder.itemView.setOnClickListener(v -> {
                                openImagePreview(position);
                            });
                        }
                    });
            imagesView.setAdapter(imageAdapter);
        } else {
            imageAdapter.b(feedbackBean.getImages());
        }

        // A null or empty image list hides the grid entirely rather than leaving an empty area.
        if (feedbackBean.getImages() == null || feedbackBean.getImages().isEmpty()) {
            imagesView.setVisibility(View.GONE);
        } else {
            imagesView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);

        // Bundle.getLong returns 0 when the key is absent, and loadFeedback treats 0 as no order.
        this.orderId = args.getLong("ORDER_ID");
        this.orderCode = args.getString("ORDER_CODE");
    }

    /**
     * 订单未反馈加载
     */
    public final void loadNoFeedback() {
        HttpManager.request(getContext(), new ResponseCallback<ResponseBean<List<AccountOrderConfirmNoFeedbackBean>>>() {
            @Override
            public void onError(Exception e) {
                ToastUtils2.showToastText(getActivity(), e.getMessage());
                pullScrollView.toError();
                pullScrollView.onRefreshComplete();
            }

            @Override
            public Call createCall() {
                MerchantApi service = HttpManager.createService(MerchantApi.class);
                return service.findAffirmNoFeedbackActivities(orderId);
            }

            @Override
            public void onSuccess(ResponseBean<List<AccountOrderConfirmNoFeedbackBean>> listResponseBean) {
                List<AccountOrderConfirmNoFeedbackBean> list = listResponseBean.getData();
                // A null or empty list means the order has neither feedback nor a no-feedback
                // record, so the empty state with the no-feedback text is shown.
                if (list == null || list.isEmpty()) {
                    pullScrollView.toEmpty();
                    pullScrollView.onRefreshComplete();
                    return;
                }

                // Only the first record is used; any further records are ignored.
                noFeedbackBean = list.get(0);
                if (noFeedbackBean == null) {
                    pullScrollView.toEmpty();
                } else {
                    // loadFeedback cleared feedbackBean before chaining here, so initListeners
                    // takes its no-feedback branch.
                    initListeners();
                    pullScrollView.toContent();
                }

                pullScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * 加载订单反馈数据
     */
    public final void loadFeedback() {
        // Without an order id no request is made, and the pull view's state is left as it is,
        // including any refresh in progress.
        if (orderId == 0L) {
            return;
        }

        HttpManager.request(getContext(), new ResponseCallback<ResponseBean<AccountOrderFeedbackBean>>() {
            @Override
            public void onError(Exception e) {
                ToastUtils2.showToastText(getActivity(), e.getMessage());
                pullScrollView.toError();
                pullScrollView.onRefreshComplete();
            }

            @Override
            public Call createCall() {
                MerchantApi service = HttpManager.createService(MerchantApi.class);
                return service.getAgencyFeedback(orderId);
            }

            @Override
            public void onSuccess(ResponseBean<AccountOrderFeedbackBean> accountOrderFeedbackBean) {
                // A missing body and a zero requestId both count as no feedback. feedbackBean is
                // cleared so that initListeners falls back, and loadNoFeedback's callbacks
                // complete the refresh instead of this branch.
                if (accountOrderFeedbackBean.getData() == null || accountOrderFeedbackBean.getData().getRequestId() == 0L) {
                    feedbackBean = null;
                    loadNoFeedback();
                } else {
                    feedbackBean = accountOrderFeedbackBean.getData();
                    // Clearing noFeedbackBean drops a no-feedback record left over from an earlier
                    // load.
                    noFeedbackBean = null;
                    initListeners();
                    pullScrollView.toContent();
                    pullScrollView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 浏览大图
     */
    public final void openImagePreview(int position) {
        // Reached from image taps, which exist only after bindImages has run with a non-null
        // feedbackBean. The whole image list travels as a JSON string, together with the tapped
        // index and the order code.
        Intent intent = new Intent(getContext(), OrderImageActivity.class);
        intent.setAction("ACTION_BIG_IMAGE_FROM_SERVICE_FEEDBACK");
        intent.putExtra("PHOTO_LIST", JsonUtils.toJson(feedbackBean.getImages()));
        intent.putExtra("PHOTO_LIST_CURRENT_POSITION", position);
        intent.putExtra("ORDER_CODE", orderCode);
        getActivity().startActivity(intent);
    }
}
