/*
 * Shows one order's case details and lets the user act on it, with every action passed to an
 * OrderOptionListener that the host supplies. The order is pushed in through bindOrder. bindOrder
 * fills the text fields, picks which controls to show from the order status, builds the rescue
 * photo grid, and then starts two requests: one for the history list and one for the remarks. The
 * view setup methods must already have run, because bindOrder and the loaders use the views, the
 * history list and the adapters they create. The order field is shared by the click handlers, the
 * slider callbacks and the requests, and each of them reads it again when it runs.
 */
package com.dradavel.boss.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.evneto.recyclerviewdecoration.RecyclerViewGridSpaceItemDecoration;
import com.dradavel.boss.R;
import com.dradavel.boss.basic.BaseFragment;
import com.dradavel.boss.basic.view.CopyTextView;
import com.dradavel.boss.basic.view.SlideButton;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.order.adapter.OrderHistoryAdapter;
import com.dradavel.boss.order.adapter.RemarkAdapter;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.model.OrderHistoryBean;
import com.dradavel.boss.order.model.OrderHistoryVo;
import com.dradavel.boss.order.model.OrderPayType;
import com.dradavel.boss.order.model.OrderRemarkBean;
import com.dradavel.boss.order.model.OrderStatus;
import com.dradavel.boss.order.model.OrderType;

import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;
import app.ui.dialog.ToastUtils2;
import app.notice.TimeUtils;
import app.notice.ImageLoader;
import app.order.dispatch.OrderPolicy;
import app.util2.ScreenUtils;
import app.callback.ResponseCallback;
import app.http.HttpManager;
import app.task.api.MerchantTaskApi;
import app.user.UserHelper;
import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

/**
 * Fragment whose widgets are looked up in initViews, whose history adapter is created in
 * initListeners, and whose click and slide handlers are attached in initData. Anonymous callbacks
 * reach its state through the static accessors at the end of the class.
 */
public class OrderFlowCaseFragment extends BaseFragment {

    /**
     * Host callback. It stays null until setOnOptionClickListener is called, so most call sites
     * check for null before using it.
     */
    public OrderOptionListener optionListener;

    /**
     * Stays null until initListeners creates it. After that, the history adapter holds this same
     * list, and loadHistory clears and refills it in place.
     */
    public List<OrderHistoryBean> historyList;
    public RecyclerViewAdapter historyAdapter;
    public RecyclerView historyRecycler;   //申请列表

    /**
     * Created with the fragment so that RemarkAdapter, built in initViews, wraps this exact
     * instance. loadRemarks changes the list in place and then notifies the adapter.
     */
    public List<OrderRemarkBean> remarkList = new ArrayList<>();   //备注
    public RemarkAdapter remarkAdapter;
    public RecyclerView remarkRecycler;

    public ImageView badgeIcon;
    public Button handleButton;    // 处理 - 按钮

    public TextView caseCodeText;  // 案件号 - 文本
    public TextView requestCodeText;   // 任务号 - 文本
    public TextView agencyText;
    public SlideButton slideButton;

    public CopyTextView carOwnerNameView;  // 车主姓名 - 文本
    public ImageView callOwnerButton;
    public CopyTextView personNameView;    // 联系人姓名 - 文本
    public ImageView actionButton;
    public ImageView statusImage;
    public ImageView aggregateIcon;
    public TextView plateNumberText;
    public TextView agencyNameText;
    public TextView lossAssessorText;
    public TextView vipInfoText;

    public TextView orderTypeText; // 订单类型 - 文本
    public TextView payTypeText; // 付款类型
    public TextView carModelText;  // 车型 - 文本
    public TextView frameNumberText;   // 车架号 - 文本
    public TextView createDateText;    // 创建时间 - 文本
    public TextView handlerNameText;

    public ConstraintLayout pickCarNameLayout;
    public TextView pickCarNameText;
    public ConstraintLayout pickCarPhoneLayout;
    public TextView pickCarPhoneText;

    public LinearLayout rescuePhotoContainer;
    public RecyclerView rescuePhotoRecycler;
    public RecyclerViewAdapter rescuePhotoAdapter;

    /**
     * The order last passed to bindOrder. It may be null, and each handler checks it before use.
     */
    public OrderBean order;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.setupViews(view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_flow_case, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initViews(View view) {
        this.agencyNameText = view.findViewById(R.id.orderFlowAgencyNameText);
        this.lossAssessorText = view.findViewById(R.id.orderFlowLossAssessorText);
        this.plateNumberText = view.findViewById(R.id.orderFlowPlateNumberText);
        this.vipInfoText = view.findViewById(R.id.orderFlowVipInfoText);
        this.aggregateIcon = view.findViewById(R.id.itemOrderAggregateIcon);
        this.carOwnerNameView = view.findViewById(R.id.orderFlowCarOwnerNameView);
        this.callOwnerButton = view.findViewById(R.id.orderFlowCallOwnerButton);
        this.personNameView = view.findViewById(R.id.orderFlowPersonNameView);
        this.actionButton = view.findViewById(R.id.orderFlowActionButton);
        this.statusImage = view.findViewById(R.id.orderFlowStatusImage);
        this.badgeIcon = view.findViewById(R.id.itemOrderBadgeIcon);
        this.handleButton = view.findViewById(R.id.orderFlowHandleButton);
        this.agencyText = view.findViewById(R.id.orderFlowAgencyText);
        this.slideButton = view.findViewById(R.id.orderFlowSlideButton);
        this.orderTypeText = view.findViewById(R.id.orderFlowOrderTypeText);
        this.payTypeText = view.findViewById(R.id.orderFlowPayTypeText);
        this.carModelText = view.findViewById(R.id.orderFlowCarModelText);
        this.frameNumberText = view.findViewById(R.id.orderFlowFrameNumberText);
        this.createDateText = view.findViewById(R.id.orderFlowCreateDateText);
        this.handlerNameText = view.findViewById(R.id.orderFlowHandlerNameText);
        this.caseCodeText = view.findViewById(R.id.orderFlowCaseCodeText);
        this.requestCodeText = view.findViewById(R.id.orderFlowRequestCodeText);
        this.pickCarNameText = view.findViewById(R.id.orderFlowPickCarNameText);
        this.pickCarPhoneText = view.findViewById(R.id.orderFlowPickCarPhoneText);
        this.pickCarNameLayout = view.findViewById(R.id.orderFlowPickCarName);
        this.pickCarPhoneLayout = view.findViewById(R.id.orderFlowPickCarPhone);

        this.remarkRecycler = view.findViewById(R.id.fragmentOrderFlowRemarkRecycler);
        this.remarkRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        this.remarkAdapter = new RemarkAdapter(this.remarkList);
        this.remarkRecycler.setAdapter(this.remarkAdapter);

        // 申请列表
        this.historyRecycler = view.findViewById(R.id.orderFlowHistoryRecycler);
        RecyclerLayouts.setLinearLayoutManager(historyRecycler, RecyclerView.VERTICAL);

        this.rescuePhotoContainer = view.findViewById(R.id.orderFlowPhotoContainer);
        this.rescuePhotoRecycler = view.findViewById(R.id.orderFlowRobberyRecycler);
        // Spaces the photo cells 8dp apart. The size is converted from dp to pixels so that it
        // looks the same on any screen density.
        this.rescuePhotoRecycler.addItemDecoration(new RecyclerViewGridSpaceItemDecoration.Builder(getActivity()).margin(ScreenUtils.dp2px(getContext(), 8.0F)).create());
        // Lays out the rescue photos in three columns.
        RecyclerLayouts.setGridLayoutManager(rescuePhotoRecycler, 3);
    }

    /**
     * Rebuilds the rescue photo grid from the current order. With no order, nothing changes. With
     * a null or empty photo list, the whole container is hidden. Otherwise a new adapter is built
     * on the order's photo list and the container is shown.
     */
    public final void refreshRescuePhotos() {
        if (this.order == null) {
            return;
        }

        List<String> photos = this.order.getRescueSencePicUrls();
        if (photos == null || photos.isEmpty()) {
            this.rescuePhotoContainer.setVisibility(View.GONE);
            return;
        }

        // Each cell loads its URL with a default image and opens OrderImageActivity when tapped.
        this.rescuePhotoAdapter = new RecyclerViewAdapter<String>(this.getActivity(), photos, R.layout.item_pic_in_qk, new HolderBinder<String>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder holder, int position, String url) {
                ImageView imageView = (ImageView) holder.getView(R.id.itemPicInQkImage);
                ImageLoader.loadImageWithDefault(getActivity(), imageView, url);

                // Tapping a photo sends the full list as JSON, the tapped index and the order's
                // request code. For example, tapping the second of three photos sends position 1,
                // so the viewer can open at that photo and page through the others.
                holder.itemView.setOnClickListener(view -> {
                    Intent intent = new Intent(getContext(), OrderImageActivity.class);
                    intent.setAction("ACTION_BIG_IMAGE_FROM_SERVICE_FEEDBACK");
                    intent.putExtra("PHOTO_LIST", JsonUtils.toJson(photos));
                    intent.putExtra("PHOTO_LIST_CURRENT_POSITION", position);
                    // Reads the order again at click time, so the request code is that of the
                    // currently bound order.
                    intent.putExtra("ORDER_CODE", getOrder(OrderFlowCaseFragment.this).getRequestCode());
                    startActivity(intent);
                });
            }
        });

        this.rescuePhotoRecycler.setAdapter(this.rescuePhotoAdapter);
        this.rescuePhotoContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListeners() {
        this.historyList = new ArrayList<>();
        this.historyAdapter = new OrderHistoryAdapter(getContext(), historyList);
        this.historyRecycler.setAdapter(historyAdapter);
    }

    @Override
    public void initData() {
        this.callOwnerButton.setOnClickListener(view -> {
            if (optionListener != null) {
                optionListener.onCallClicked();
            }
        });

        // The action button uses the same status groups that bindOrder uses. For pending, handled
        // or DISPATCHED orders it places a call. For any other status it asks the host to cancel
        // the order.
        this.actionButton.setOnClickListener(view -> {
            if (optionListener == null || order == null) {
                return;
            }

            if (OrderStatus.isPending(order.getStatus()) || OrderStatus.isHandled(order.getStatus()) || "DISPATCHED".equals(order.getStatus())) {
                optionListener.onCallClicked();
            } else {
                optionListener.onCancelOrder();
            }
        });

        this.slideButton.setOnSlideListender(new SlideButton.OnSlideListener() {
            @Override
            public void onSlideEnd(boolean isSlideStart) {
                if (getOrder(OrderFlowCaseFragment.this) == null) {
                    return;
                }

                if (isSlideStart) {
                    if (OrderStatus.isAccepted(getOrder(OrderFlowCaseFragment.this).getStatus())) {
                        if (getOrder(OrderFlowCaseFragment.this).getPhoneDate() == 0L) {
                            getOptionListener(OrderFlowCaseFragment.this).onStartService();
                        } else {
                            getOptionListener(OrderFlowCaseFragment.this).onContinueService();
                        }
                    } else if (!"COMPLETED".equals(getOrder(OrderFlowCaseFragment.this).getStatus())) {
                        getOptionListener(OrderFlowCaseFragment.this).onProcessRequested();
                    }
                }
            }

            @Override
            public void onSlideChanged(boolean isSlideStart) {
                if (getOrder(OrderFlowCaseFragment.this) == null) {
                    return;
                }
                if (getOptionListener(OrderFlowCaseFragment.this) != null) {
                    getOptionListener(OrderFlowCaseFragment.this).onSlideChecked(isSlideStart);
                }
            }
        });

        // Confirmation goes to the host only when an order is bound. bindOrder shows this button
        // only for pending orders when the user has ORDER_HANDLE permission.
        this.handleButton.setOnClickListener(view -> {
            if (order == null) {
                return;
            }

            if (optionListener != null) {
                optionListener.onConfirmClicked();
            }
        });

    }

    /**
     * Stores the order and redraws the screen from it. A null order is stored but leaves every
     * view as it was. Shared fields come first. Then one status branch decides which controls are
     * visible. The loading state is cleared, and history and remarks are requested.
     */
    public void bindOrder(OrderBean order) {
        this.order = order;
        if (order == null) {
            return;
        }

        // With no source agency, the agency name keeps its earlier text.
        if (this.order.getSourceAgency() != null) {
            this.agencyNameText.setText(this.order.getSourceAgency().getName());
        }
        if (null != this.order.getLossAssessment()) {
            // The assessor line is hidden only when both name and phone are empty. When only one
            // is present, the missing part is printed as an empty string. For example, an empty
            // name with phone 123 gives "定损员： 123".
            if (TextUtils.isEmpty(this.order.getLossAssessment().getLossAssessmentName()) && TextUtils.isEmpty(this.order.getLossAssessment().getLossAssessmentPhone())) {
                lossAssessorText.setVisibility(View.GONE);
            } else {
                lossAssessorText.setVisibility(View.VISIBLE);
                String lossName = this.order.getLossAssessment().getLossAssessmentName();
                String lossPhone = this.order.getLossAssessment().getLossAssessmentPhone();
                this.lossAssessorText.setText("定损员：" + (lossName == null ? "" : lossName) + " " + (lossPhone == null ? "" : lossPhone));
            }
        } else {
            lossAssessorText.setVisibility(View.GONE);
        }
        this.plateNumberText.setText(this.order.getPlateNumber());
        if (!TextUtils.isEmpty(this.order.getVipInfo())) {
            this.vipInfoText.setText(this.order.getVipInfo());
            this.vipInfoText.setVisibility(View.VISIBLE);
        } else {
            this.vipInfoText.setVisibility(View.GONE);
        }

        if (this.order.isAggregate()) {
            this.aggregateIcon.setVisibility(View.VISIBLE);
        } else {
            this.aggregateIcon.setVisibility(View.GONE);
        }

        // 联系人
        if (this.order.getPerson() != null) {
            this.personNameView.setText(this.order.getPerson().getName());
            this.personNameView.setCopyText(this.order.getPerson().getCellphone());
        }
        // Sets the default status image and shows the badge. The pending and handled branches then
        // swap the image and hide the badge again.
        this.statusImage.setImageResource(R.drawable.bg_order_status_pending);
        this.badgeIcon.setVisibility(View.VISIBLE);
        // Refreshes the photo grid here because it depends only on the order, not on the status
        // branch below.
        refreshRescuePhotos();
        // 订单类型
        this.orderTypeText.setText(OrderType.getName(getActivity(), this.order.getOrderType()));
        // Hides the payment type when there is no payment method, rather than showing an empty
        // label.
        if (TextUtils.isEmpty(this.order.getPaymentWay())) {
            this.payTypeText.setVisibility(View.GONE);
        } else {
            this.payTypeText.setText(OrderPayType.getName(getActivity(), this.order.getPaymentWay()));
            this.payTypeText.setVisibility(View.VISIBLE);
        }
        // 车型
        this.carModelText.setText(this.order.getCarModel());
        // 车架号
        this.frameNumberText.setText(this.order.getCarframeNumber());
        // 创建时间
        this.createDateText.setText(TimeUtils.formatTime(this.order.getCreateDate()));
        this.handlerNameText.setText(this.order.getFirstHandleUserName());
        // 案件号
        this.caseCodeText.setText(this.order.getCaseCode());
        // 任务号
        this.requestCodeText.setText(this.order.getRequestCode());
        // 驳车司机姓名
        if (!TextUtils.isEmpty(this.order.getPickCarName())) {
            this.pickCarNameText.setText(this.order.getPickCarName());
            this.pickCarNameLayout.setVisibility(View.VISIBLE);
        } else {
            this.pickCarNameLayout.setVisibility(View.GONE);
        }
        // 驳车司机手机号
        if (!TextUtils.isEmpty(this.order.getPickCarCellphone())) {
            this.pickCarPhoneText.setText(this.order.getPickCarCellphone());
            this.pickCarPhoneLayout.setVisibility(View.VISIBLE);
        } else {
            this.pickCarPhoneLayout.setVisibility(View.GONE);
        }

        // The status checks run in this order and only the first match applies. For example, a
        // status that isPending accepts never reaches the accepted branch.
        if (OrderStatus.isPending(this.order.getStatus())) {
            this.carOwnerNameView.setVisibility(View.GONE);
            this.callOwnerButton.setVisibility(View.GONE);
            this.agencyText.setVisibility(View.GONE);
            this.slideButton.setVisibility(View.GONE);
            // The handle button depends on the user's ORDER_HANDLE permission. Without it, a
            // pending order shows no handle button.
            if (UserHelper.hasPermission(this.getActivity(), "ORDER_HANDLE")) {
                this.handleButton.setVisibility(View.VISIBLE);
            } else {
                this.handleButton.setVisibility(View.GONE);
            }

            this.personNameView.setText(this.order.getCarOwnerName());  // 联系人
            this.personNameView.setCopyText(this.order.getCellphone());
            this.statusImage.setImageResource(R.drawable.bg_order_status_pending_accept);
            this.badgeIcon.setVisibility(View.GONE);
        } else if (OrderStatus.isHandled(this.order.getStatus()) || "DISPATCHED".equals(this.order.getStatus())) {
            this.carOwnerNameView.setVisibility(View.GONE);
            this.callOwnerButton.setVisibility(View.GONE);
            this.agencyText.setVisibility(View.GONE);
            this.slideButton.setVisibility(View.GONE);
            this.handleButton.setVisibility(View.GONE);
            this.personNameView.setText(this.order.getCarOwnerName());
            this.personNameView.setCopyText(this.order.getCellphone());
            this.statusImage.setImageResource(R.drawable.bg_order_status_pending_accept);
            this.badgeIcon.setVisibility(View.GONE);
        } else if (OrderStatus.isAccepted(this.order.getStatus())) {
            this.carOwnerNameView.setVisibility(View.VISIBLE);
            this.callOwnerButton.setVisibility(View.VISIBLE);
            this.agencyText.setVisibility(View.VISIBLE);
            this.slideButton.setVisibility(View.GONE);
            this.handleButton.setVisibility(View.GONE);
            this.carOwnerNameView.setText(this.order.getCarOwnerName());
            this.carOwnerNameView.setCopyText(this.order.getCellphone());

            if (this.order.getAgency() != null) {
                this.agencyText.setText(this.order.getAgency().getName());
            }
            if (order.isOffline() && OrderPolicy.isOfflineAgency(order)) {
                // Unchecks the slider so that a slide left over from an earlier bind does not stay
                // in place.
                this.slideButton.setChecked(false);
                this.slideButton.setVisibility(View.VISIBLE);
                // Uses the same phoneDate test as onSlideEnd. A nonzero value shows the continue
                // text, and 0 shows the start text, so the label matches the callback the slide
                // will fire.
                if (order.getPhoneDate() != 0L) {
                    this.slideButton.setText(R.string.service_order_start_text1);
                } else {
                    this.slideButton.setText(R.string.service_order_start_text);
                }
            }
        } else if (OrderStatus.isExecuting(this.order.getStatus())) {
            this.carOwnerNameView.setVisibility(View.VISIBLE);
            this.callOwnerButton.setVisibility(View.VISIBLE);
            this.agencyText.setVisibility(View.VISIBLE);
            this.slideButton.setVisibility(View.GONE);
            this.handleButton.setVisibility(View.GONE);
            this.carOwnerNameView.setText(this.order.getCarOwnerName());
            this.carOwnerNameView.setCopyText(this.order.getCellphone());

            if (this.order.getAgency() != null) {
                this.agencyText.setText(this.order.getAgency().getName());
            }
            if (order.isOffline() && OrderPolicy.isOfflineAgency(order)) {
                this.slideButton.setChecked(false);
                this.slideButton.setVisibility(View.VISIBLE);
                // For PROCESSING, START_TRAILER and END_TRAILER, the slider is labelled to end the
                // service. A completed slide then goes to onProcessRequested, because these
                // statuses are not COMPLETED.
                if ("PROCESSING".equals(order.getStatus()) || "START_TRAILER".equals(order.getStatus()) || "END_TRAILER".equals(order.getStatus())) {
                    this.slideButton.setText(R.string.service_order_end_text);
                    // When the order is executing, offline, belongs to an offline agency and is in
                    // one of these three statuses, the method ends here with loading left on, so
                    // the final setLoading(false) is not reached. The history and remarks still
                    // load.
                    setLoading(true);
                    this.loadHistory();
                    this.loadRemarks();
                    return;
                }
            }
        } else {
            // Any status that matches no branch hides every action control, so the order can only
            // be viewed.
            this.carOwnerNameView.setVisibility(View.GONE);
            this.callOwnerButton.setVisibility(View.GONE);
            this.agencyText.setVisibility(View.GONE);
            this.slideButton.setVisibility(View.GONE);
            this.handleButton.setVisibility(View.GONE);
        }

        // Clears the host's loading state before the two requests start. They report their own
        // errors and do not change the loading state.
        setLoading(false);
        // 加载申请列表
        this.loadHistory();
        // 加载订单备注
        this.loadRemarks();
    }

    /**
     * 设置事件回调
     *
     * @param optionListener 事件回调
     */
    public void setOnOptionClickListener(OrderOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    /**
     * 事件回调
     */
    public interface OrderOptionListener {

        /**
         * 滑动回调
         *
         * @param isSlideStart boolean
         */
        void onSlideChecked(boolean isSlideStart);

        /**
         * 开始服务
         */
        void onStartService();

        /**
         * 继续服务
         */
        void onContinueService();

        /**
         * Called from the action button for any status other than pending, handled or DISPATCHED.
         */
        void onCancelOrder();

        /**
         * 结束服务
         */
        void onProcessRequested();

        /**
         * 控制加载状态
         *
         * @param isLoading boolean 是否加载中
         */
        void setLoading(boolean isLoading);

        /**
         * 拨打电话
         */
        void onCallClicked();

        /**
         * 处理按钮点击
         */
        void onConfirmClicked();
    }


    /**
     * Returns the slider to unchecked, for example after the host turns down or finishes a slide
     * action, without rebinding the order.
     */
    public void resetSlider() {
        this.slideButton.setChecked(false);
    }


    /**
     * 存在未读备注时通知服务端
     */
    public final void submitAction() {
        HttpManager.requestForFragment(OrderFlowCaseFragment.this, new ResponseCallback<ResponseBean>() {
            @Override
            public void onError(Exception e) {
                ToastUtils2.showToastText(getActivity(), e.getMessage());
            }

            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantTaskApi.class)
                        .addComment(getOrder(OrderFlowCaseFragment.this).getId());
            }

            @Override
            public void onSuccess(ResponseBean bean) {
            }
        });
    }

    /**
     * Loads the order's history with fixed arguments and replaces the list contents on success.
     * With no order, no request is made.
     */
    public final void loadHistory() {
        if (this.order == null) {
            return;
        }
        HttpManager.requestForFragment(OrderFlowCaseFragment.this, new ResponseCallback<ResponseBean<OrderHistoryVo>>() {

            @Override
            public void onError(Exception e) {
                if (getHistoryList(OrderFlowCaseFragment.this).isEmpty()) {
                    getHistoryRecycler(OrderFlowCaseFragment.this).setVisibility(View.GONE);
                }
            }

            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantTaskApi.class)
                        .getTaskActivities(getOrder(OrderFlowCaseFragment.this).getId(), 0L, 200);
            }

            @Override
            public void onSuccess(ResponseBean<OrderHistoryVo> bean) {
                // Clears before adding, so a response with no data or no items leaves the list
                // empty. The list is then hidden.
                getHistoryList(OrderFlowCaseFragment.this).clear();
                if (bean.getData() != null && bean.getData().getItems() != null) {
                    getHistoryList(OrderFlowCaseFragment.this).addAll(bean.getData().getItems());
                }
                getHistoryAdapter(OrderFlowCaseFragment.this).b(getHistoryList(OrderFlowCaseFragment.this));

                if (getHistoryList(OrderFlowCaseFragment.this).isEmpty()) {
                    // 申请列表为空，隐藏
                    getHistoryRecycler(OrderFlowCaseFragment.this).setVisibility(View.GONE);
                } else {
                    // 申请列表不为空，显示
                    getHistoryRecycler(OrderFlowCaseFragment.this).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Loads the remarks for the bound order. If any remark is unread, submitAction is started.
     */
    public final void loadRemarks() {
        if (this.order == null) {
            return;
        }
        HttpManager.requestForFragment(OrderFlowCaseFragment.this, new ResponseCallback<ResponseBean<List<OrderRemarkBean>>>() {
            @Override
            public void onError(Exception e) {
                // A failed remark request only shows a toast. The current list and its adapter
                // stay as they are.
                ToastUtils2.showToastText(getContext(), e.getMessage());
            }

            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantTaskApi.class)
                        .getTaskComments(getOrder(OrderFlowCaseFragment.this).getId());
            }

            @Override
            public void onSuccess(ResponseBean<List<OrderRemarkBean>> bean) {
                // The list is replaced only when the response has at least one remark. A null or
                // empty response keeps the remarks from the last load, and the unread scan below
                // then runs on those older entries.
                if (bean.getData() != null && !bean.getData().isEmpty()) {
                    getRemarkList(OrderFlowCaseFragment.this).clear();
                    getRemarkList(OrderFlowCaseFragment.this).addAll(bean.getData());
                    getRemarkAdapter(OrderFlowCaseFragment.this).notifyDataSetChanged();
                }

                if (!getRemarkList(OrderFlowCaseFragment.this).isEmpty()) {
                    Iterator iterator = getRemarkList(OrderFlowCaseFragment.this).iterator();
                    while (iterator.hasNext()) {
                        OrderRemarkBean item = (OrderRemarkBean) iterator.next();
                        // A null displayRead counts as read; only an explicit false counts as
                        // unread. The loop breaks on the first unread remark, so one load sends at
                        // most one submitAction request, however many remarks are unread.
                        if (item.getDisplayRead() != null && !item.getDisplayRead()) {
                            triggerSubmit(OrderFlowCaseFragment.this);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Passes the loading state to the host. Without a listener, the call does nothing.
     */
    public void setLoading(boolean isLoading) {
        if (optionListener != null) {
            optionListener.setLoading(isLoading);
        }
    }

    /**
     * Static accessors return the live fields, not copies. The anonymous callbacks use them to
     * read state at the moment they run.
     */
    public static OrderBean getOrder(OrderFlowCaseFragment fragment) {
        return fragment.order;
    }

    public static OrderOptionListener getOptionListener(OrderFlowCaseFragment fragment) {
        return fragment.optionListener;
    }

    /**
     * Returns the raw history list. Callers add OrderHistoryBean items to it.
     */
    public static List getHistoryList(OrderFlowCaseFragment fragment) {
        return fragment.historyList;
    }

    public static RecyclerViewAdapter getHistoryAdapter(OrderFlowCaseFragment fragment) {
        return fragment.historyAdapter;
    }

    public static RecyclerView getHistoryRecycler(OrderFlowCaseFragment fragment) {
        return fragment.historyRecycler;
    }

    /**
     * Returns the same list that RemarkAdapter wraps. Changes to it need notifyDataSetChanged to
     * appear on screen.
     */
    public static List getRemarkList(OrderFlowCaseFragment fragment) {
        return fragment.remarkList;
    }

    public static RemarkAdapter getRemarkAdapter(OrderFlowCaseFragment fragment) {
        return fragment.remarkAdapter;
    }

    /**
     * Lets the remark callback start submitAction on the given fragment.
     */
    public static void triggerSubmit(OrderFlowCaseFragment fragment) {
        fragment.submitAction();
    }
}
