/*
 * Shows an order's case details (audit status, service items, vehicle, places, people, timestamps,
 * provider feedback and loss assessor) and the list of reports attached to that order. initViews
 * looks up every view and builds the report adapter over reportList, and initData then wires
 * clicks to a host-supplied CaseOptionListener. bindOrder stores the order, fills or hides each
 * row from it, sets the feedback row, and ends by calling loadReports. loadReports replaces
 * reportList from the server, and a delete tapped in the adapter goes through a confirm dialog to
 * deleteReport, which removes that entry on success. Both network paths show a progress dialog and
 * dismiss it on every outcome they handle.
 */
package com.dradavel.boss.order;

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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradavel.boss.R;
import com.dradavel.boss.basic.BaseFragment;
import com.dradavel.boss.basic.view.CopyTextView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.order.adapter.ReportShowAdapter;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.model.OrderDisasterFlag;
import com.dradavel.boss.order.model.OrderPayType;
import com.dradavel.boss.order.model.OrderRescueEnvironment;
import com.dradavel.boss.order.model.OrderStatus;
import com.dradavel.boss.order.model.OrderType;
import com.dradavel.boss.order.model.TaskReportShowBean;

import app.callback.ResponseCallback;
import app.order.dispatch.OrderPolicy;
import app.notice.TimeUtils;
import app.task.api.MerchantTaskApi;
import app.ui.dialog.ToastUtils2;
import app.ui.widget.PrivacyDialogs;
import app.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * @Description: 其他信息, 查看定损人等
 */

public class OrderDetailCaseFragment extends BaseFragment {


    /**
     * Text views assigned in initViews and written by bindOrder or updateFeedbackStatus. They are
     * null until initViews runs, so bindOrder must not be called before that.
     */
    public TextView statusText, approveComment, serviceName, disasterFlag,
            environment, attachWheel, trailer, crane, source,
            payment, orderType, carOwnerPhone, plateNumber, vipInfo,
            carModel, frameNumber, location, repairName, destination,
            createDate, handlerName, caseCode ,requestCode, appointmentTime,
            agencyName, acceptedDate, timeoutIcon, processedDate,
            processedTimeout, trailerStartDate, trailerEndDate, processMiles,
            trailerMiles, pickCarName, pickCarPhone, feedbackStatus,
            lossAssessmentText;

    /**
     * Images whose visibility bindOrder sets. closeButton and callButton also forward taps to the
     * listener.
     */
    public ImageView aggregateIcon, closeButton,
            callButton, actionIconOne, actionIconTwo;

    /**
     * Row containers that bindOrder shows or hides as a whole, so a row's label and value vanish
     * together. The two action layouts also take feedback taps.
     */
    public ConstraintLayout destinationLayout, pickCarNameLayout,
            pickCarPhoneLayout, trailerLayout, trailerInfoLayout,
            actionLayoutOne, actionLayoutTwo, appointmentLayout,
            feedbackLayout,lossAssessmentLayout;

    /**
     * Copyable views. Besides the shown text, each gets a separate copy value through setCopyText:
     * the order cellphone for the owner, and the person's cellphone for personName.
     */
    public CopyTextView ownerName, personName;

    /**
     * The last order passed to bindOrder, null before that. The click handlers read it when
     * tapped, and loadReports takes the order id from it.
     */
    public OrderBean orderBean;

    /**
     * Created in initViews over reportList. initData registers its delete callback, and bindOrder
     * passes it each new order.
     */
    public ReportShowAdapter reportAdapter;

    public RecyclerView reportRecycler;

    /**
     * Report rows on screen. loadReports and deleteReport change this list in place, then call
     * notifyDataSetChanged on the adapter built from it.
     */
    public List<TaskReportShowBean> reportList = new ArrayList<>();

    public LinearLayout reportLayout;

    /**
     * Set through setOnCaseOptionListener. Every call to it is null-checked, so with no listener
     * the taps do nothing.
     */
    public CaseOptionListener optionListener;

    /**
     * Callbacks to the host for taps in this fragment. Close maps to onCancel, the call button to
     * onCheck, and either action row to onFeedback.
     */
    public interface CaseOptionListener {

        void onCancel();

        void onCheck();

        void onFeedback();
    }

    /**
     * Dereferences views and reportAdapter that initViews assigns, so initViews must run first or
     * these calls throw.
     */
    @Override
    public void initData() {

        closeButton.setOnClickListener(v -> {
            if (optionListener != null) {
                optionListener.onCancel();
            }
        });
        callButton.setOnClickListener(v -> {
            if (optionListener != null) {
                optionListener.onCheck();
            }
        });
        // Feedback is forwarded only when OrderPolicy.needsOfflineDispatch holds for the current
        // order. bindOrder shows the action icons under that same test, so a tap only acts while
        // the icons are visible.
        actionLayoutOne.setOnClickListener(v -> {
            if (optionListener != null && OrderPolicy.needsOfflineDispatch(orderBean)){
                optionListener.onFeedback();
            }
        });
        actionLayoutTwo.setOnClickListener(v -> {
            if (optionListener != null && OrderPolicy.needsOfflineDispatch(orderBean)) {
                optionListener.onFeedback();
            }
        });
        // A delete request from a report row opens the confirm dialog rather than deleting at
        // once.
        reportAdapter.setListener(reportId -> showDeleteConfirm(reportId));
    }

    /**
     * Binds every field to its view id and sets up the report list. The disaster text view uses
     * the id R.id.disaster.
     */
    @Override
    public void initViews(View view) {
        statusText = view.findViewById(R.id.statusText);
        approveComment = view.findViewById(R.id.approveComment);
        serviceName = view.findViewById(R.id.serviceName);
        environment = view.findViewById(R.id.environment);
        attachWheel = view.findViewById(R.id.attachWheel);
        trailer = view.findViewById(R.id.trailer);
        crane = view.findViewById(R.id.crane);
        source = view.findViewById(R.id.source);
        payment = view.findViewById(R.id.payment);
        orderType = view.findViewById(R.id.orderType);
        carOwnerPhone = view.findViewById(R.id.carOwnerPhone);
        plateNumber = view.findViewById(R.id.plateNumber);
        vipInfo = view.findViewById(R.id.vipInfo);
        aggregateIcon = view.findViewById(R.id.aggregateIcon);
        carModel = view.findViewById(R.id.carModel);
        frameNumber = view.findViewById(R.id.frameNumber);
        ownerName = view.findViewById(R.id.ownerName);
        closeButton = view.findViewById(R.id.closeButton);
        location = view.findViewById(R.id.location);
        repairName = view.findViewById(R.id.repairName);
        destination = view.findViewById(R.id.destination);
        destinationLayout = view.findViewById(R.id.destinationLayout);
        createDate = view.findViewById(R.id.createDate);
        handlerName = view.findViewById(R.id.handlerName);
        caseCode = view.findViewById(R.id.caseCode);
        requestCode = view.findViewById(R.id.requestCode);
        appointmentLayout = view.findViewById(R.id.appointmentLayout);
        appointmentTime = view.findViewById(R.id.appointmentTime);
        personName = view.findViewById(R.id.personName);
        callButton = view.findViewById(R.id.callButton);
        agencyName = view.findViewById(R.id.agencyName);
        acceptedDate = view.findViewById(R.id.acceptedDate);
        timeoutIcon = view.findViewById(R.id.timeoutIcon);
        processedDate = view.findViewById(R.id.processedDate);
        processedTimeout = view.findViewById(R.id.processedTimeout);
        trailerLayout = view.findViewById(R.id.trailerLayout);
        trailerStartDate = view.findViewById(R.id.trailerStartDate);
        trailerInfoLayout = view.findViewById(R.id.trailerInfoLayout);
        trailerEndDate = view.findViewById(R.id.trailerEndDate);
        processMiles = view.findViewById(R.id.processMiles);
        actionIconOne = view.findViewById(R.id.actionIconOne);
        trailerMiles = view.findViewById(R.id.trailerMiles);
        actionLayoutOne = view.findViewById(R.id.actionLayoutOne);
        actionIconTwo = view.findViewById(R.id.actionIconTwo);
        actionLayoutTwo = view.findViewById(R.id.actionLayoutTwo);
        disasterFlag = view.findViewById(R.id.disaster);
        pickCarName = view.findViewById(R.id.pickCarName);
        pickCarPhone = view.findViewById(R.id.pickCarPhone);
        pickCarNameLayout = view.findViewById(R.id.pickCarNameLayout);
        pickCarPhoneLayout = view.findViewById(R.id.pickCarPhoneLayout);
        feedbackStatus = view.findViewById(R.id.feedbackStatus);
        feedbackLayout = view.findViewById(R.id.feedbackLayout);
        lossAssessmentLayout = view.findViewById(R.id.lossAssessmentLayout);
        lossAssessmentText = view.findViewById(R.id.lossAssessmentText);


        reportLayout = view.findViewById(R.id.reportLayout);
        // The report section stays hidden until loadReports gets a non-empty list.
        reportLayout.setVisibility(View.GONE);
        reportRecycler = view.findViewById(R.id.reportShowRecycler);
        // Vertical, not reversed: reports appear in the order the server returns them.
        reportRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        reportAdapter = new ReportShowAdapter(reportList);
        reportRecycler.setAdapter(reportAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's own root layout params are not resolved
        // against the container. The view returned is this one; the result of super.onCreateView
        // is not used.
        View view = inflater.inflate(R.layout.fragment_order_detail_case, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    /**
     * Replaces any earlier listener. Passing null turns all forwarded taps into no-ops.
     */
    public void setOnCaseOptionListener(CaseOptionListener listener) {
        optionListener = listener;
    }

    /**
     * 更新服务商反馈状态
     */
    public void updateFeedbackStatus(String status) {
        // Null or empty status hides the whole feedback row, and the method returns before
        // touching the text.
        if (TextUtils.isEmpty(status)) {
            feedbackLayout.setVisibility(View.GONE);
            return;
        }

        feedbackLayout.setVisibility(View.VISIBLE);
        // An unrecognised status leaves the layout visible with empty text and text colour 0.
        String statusText = "";
        int statusColor = 0;
        // Each known code picks its label and colour. For example, "PENDING" shows the
        // provider-disagreed text in order_divider_yellow. "TO_FEEDBACK", "HANDLED" and
        // "NO_FEEDBACK" share judge_status_post_review.
        switch (status) {
            case "TO_FEEDBACK":
                statusText = "待服务商反馈";
                statusColor = getResources().getColor(R.color.judge_status_post_review);
                break;
            case "NO_FEEDBACK_CONFIRMED":
                statusText = "服务商同意无异议";
                statusColor = getResources().getColor(R.color.brand_yellow);
                break;
            case "PENDING":
                statusText = "服务商不同意";
                statusColor = getResources().getColor(R.color.order_divider_yellow);
                break;
            case "HANDLED":
                statusText = "服务商反馈已处理";
                statusColor = getResources().getColor(R.color.judge_status_post_review);
                break;
            case "NO_FEEDBACK":
                statusText = "不可反馈";
                statusColor = getResources().getColor(R.color.judge_status_post_review);
                break;
        }

        feedbackStatus.setTextColor(statusColor);
        feedbackStatus.setText(statusText);
    }

    /**
     * Does nothing if data is null or the fragment has no activity, because the label lookups
     * below need the activity as context. Several rows are only written when their value is
     * present, so on a second bind with a missing value they keep the earlier order's text.
     */
    public void bindOrder(OrderBean data) {
        if (data == null || getActivity() == null) {
            return;
        }
        orderBean = data;
        if (reportAdapter != null){
            reportAdapter.setOrder(data);
        }
        // The status colour is a resource id from OrderStatus, resolved here through ContextCompat
        // before being applied.
        statusText.setTextColor(ContextCompat.getColor(getActivity(), OrderStatus.getJudeStatusColor(orderBean.getAuditStatus())));
        statusText.setText(OrderStatus.getJudgeStatusName(getActivity(), orderBean.getAuditStatus()));
        approveComment.setText(orderBean.getApproveComment());
        serviceName.setText(data.getServiceName());
        disasterFlag.setText(OrderDisasterFlag.getName(getActivity(), orderBean.getDisasterFlag()));
        if (TextUtils.isEmpty(orderBean.getEnvironment())){
            environment.setVisibility(View.GONE);
        }else {
            environment.setText(OrderRescueEnvironment.getEnvironmentName(getActivity(),orderBean.getEnvironment()));
            environment.setVisibility(View.VISIBLE);
        }


        // A wheel count of 0 hides the row. Any other count, such as 2, is formatted into the
        // order_attach_wheel string.
        if (orderBean.getAttachWheel() == 0) {
            attachWheel.setVisibility(View.GONE);
        } else {
            attachWheel.setText(String.format(getString(R.string.order_attach_wheel), orderBean.getAttachWheel()));
            attachWheel.setVisibility(View.VISIBLE);
        }
        if (orderBean.isNeedTrailer()) {
            trailer.setText(R.string.order_trailer);
            trailer.setVisibility(View.VISIBLE);
        } else {
            trailer.setVisibility(View.GONE);
        }
        if (orderBean.isNeedCrane()) {
            crane.setText(R.string.order_crane);
            crane.setVisibility(View.VISIBLE);
        } else {
            crane.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderBean.getPickCarName())){
            pickCarName.setText(orderBean.getPickCarName());
            pickCarNameLayout.setVisibility(View.VISIBLE);
        }else {
            pickCarNameLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderBean.getPickCarCellphone())){
            pickCarPhone.setText(orderBean.getPickCarCellphone());
            pickCarPhoneLayout.setVisibility(View.VISIBLE);
        }else {
            pickCarPhoneLayout.setVisibility(View.GONE);
        }
        // A source agency's name takes precedence. Only when there is no source agency does the
        // raw request source show.
        if (orderBean.getSourceAgency() != null){
            source.setText(orderBean.getSourceAgency().getName());
        }else {
            source.setText(orderBean.getRequestSource());
        }
        if (TextUtils.isEmpty(orderBean.getPaymentWay())) {
            payment.setVisibility(View.GONE);
        } else {
            payment.setText(OrderPayType.getName(getActivity(), orderBean.getPaymentWay()));
            payment.setVisibility(View.VISIBLE);
        }
        orderType.setText(OrderType.getName(getActivity(), orderBean.getOrderType()));
        plateNumber.setText(orderBean.getPlateNumber());
        if (!TextUtils.isEmpty(orderBean.getVipInfo())) {
            vipInfo.setText(orderBean.getVipInfo());
            vipInfo.setVisibility(View.VISIBLE);
        } else {
            vipInfo.setVisibility(View.GONE);
        }
        if (orderBean.isAggregate()) {
            aggregateIcon.setVisibility(View.VISIBLE);
        } else {
            aggregateIcon.setVisibility(View.GONE);
        }
        carModel.setText(orderBean.getCarModel());
        frameNumber.setText(orderBean.getCarframeNumber());
        ownerName.setText(orderBean.getCarOwnerName());
        ownerName.setCopyText(orderBean.getCellphone());
        // A missing location clears the text, so an earlier order's address does not stay on
        // screen.
        if (orderBean.getLocation() != null) {
            location.setText(orderBean.getLocation().getAddress());
        } else {
            location.setText("");
        }

        // The destination row shows only when a destination with a non-empty address exists. With
        // no repair name the address goes into destination and repairName is hidden. With a repair
        // name, the address goes into the repairName view and the repair name into the destination
        // view.
        if (orderBean.getDestination() != null && !TextUtils.isEmpty(orderBean.getDestination().getAddress())) {
            destinationLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(orderBean.getRepairName())) {
                repairName.setVisibility(View.GONE);
                destination.setText(orderBean.getDestination().getAddress());
            } else {
                repairName.setText(orderBean.getDestination().getAddress());
                destination.setText(orderBean.getRepairName());
                repairName.setVisibility(View.VISIBLE);
            }
        } else {
            destinationLayout.setVisibility(View.GONE);
        }
        createDate.setText(TimeUtils.formatTime(orderBean.getCreateDate()));
        handlerName.setText(orderBean.getFirstHandleUserName());

        caseCode.setText(orderBean.getCaseCode());
        requestCode.setText(orderBean.getRequestCode());
        // An appointment time of 0 means none set and hides the row. Otherwise it is formatted
        // with TimeUtils.formatTime.
        if (orderBean.getAppointmentTime() != 0) {
            appointmentTime.setText(TimeUtils.formatTime(orderBean.getAppointmentTime()));
            appointmentLayout.setVisibility(View.VISIBLE);
        } else {
            appointmentLayout.setVisibility(View.GONE);
        }

        // With a named person the call button appears and the copy value is that person's
        // cellphone. Otherwise the name and copy value are cleared, and the button is hidden so
        // onCheck cannot fire.
        if (orderBean.getPerson() != null && !TextUtils.isEmpty(orderBean.getPerson().getName())) {
            personName.setText(orderBean.getPerson().getName());
            personName.setCopyText(orderBean.getPerson().getCellphone());
            callButton.setVisibility(View.VISIBLE);
        } else {
            personName.setText("");
            personName.setCopyText(null);
            callButton.setVisibility(View.GONE);
        }

        if (orderBean.getAgency() != null) {
            agencyName.setText(orderBean.getAgency().getName());
        }
        // When there is no accepted date, neither the text nor the timeout icon is touched, so
        // both keep their previous state.
        if (orderBean.getAcceptedDate() != null) {
            acceptedDate.setText(TimeUtils.formatTime(orderBean.getAcceptedDate().getTimestamp()));
            if (orderBean.getAcceptedDate().isTimeout()) {
                timeoutIcon.setVisibility(View.VISIBLE);
            } else {
                timeoutIcon.setVisibility(View.GONE);
            }
        }
        if (orderBean.getProcessedDate() != null) {
            processedDate.setText(TimeUtils.formatTime(orderBean.getProcessedDate().getTimestamp()));
        }
        // Trailer start and end are 0 when unset and are then left as they were.
        if (orderBean.getTraileredStartDate() != 0) {
            trailerStartDate.setText(TimeUtils.formatTime(orderBean.getTraileredStartDate()));
        }
        if (orderBean.getTraileredEndDate() != 0) {
            trailerEndDate.setText(TimeUtils.formatTime(orderBean.getTraileredEndDate()));
        }
        if (OrderPolicy.needsOfflineDispatch(orderBean)) {
            actionIconOne.setVisibility(View.VISIBLE);
            actionIconTwo.setVisibility(View.VISIBLE);
        } else {
            actionIconOne.setVisibility(View.GONE);
            actionIconTwo.setVisibility(View.GONE);
        }

        // The trailer rows and the second action row appear only for trailer services.
        // trailerMiles is written only in that case, while processMiles below is always written.
        if (orderBean.isTrailerService()) {
            trailerLayout.setVisibility(View.VISIBLE);
            trailerInfoLayout.setVisibility(View.VISIBLE);
            actionLayoutTwo.setVisibility(View.VISIBLE);
            trailerMiles.setText(OrderPolicy.formatDistanceKm(getActivity(), orderBean.getTrailerMiles()));
        } else {
            trailerLayout.setVisibility(View.GONE);
            trailerInfoLayout.setVisibility(View.GONE);
            actionLayoutTwo.setVisibility(View.GONE);
        }
        // The processed-timeout marker needs both a processed date and its timeout flag. A missing
        // date hides it.
        if (orderBean.getProcessedDate() != null && orderBean.getProcessedDate().isTimeout()) {
            processedTimeout.setVisibility(View.VISIBLE);
        } else {
            processedTimeout.setVisibility(View.GONE);
        }

        processMiles.setText(OrderPolicy.formatDistanceKm(getActivity(), orderBean.getProcessMiles()));

        // The assessor row hides when the assessment is missing or both its name and phone are
        // empty. Otherwise it shows "name phone", with null parts as empty, so a null name and
        // phone "123" give " 123".
        if (orderBean.getLossAssessment()!= null){
            if ((TextUtils.isEmpty(orderBean.getLossAssessment().getLossAssessmentName()))
                    &&(TextUtils.isEmpty(orderBean.getLossAssessment().getLossAssessmentPhone()))){
                lossAssessmentLayout.setVisibility(View.GONE);
            }else {
                lossAssessmentLayout.setVisibility(View.VISIBLE);
                String lossName = orderBean.getLossAssessment().getLossAssessmentName();
                String lossPhone = orderBean.getLossAssessment().getLossAssessmentPhone();
                lossAssessmentText.setText((lossName == null ? "" : lossName) + " " + (lossPhone == null ? "" : lossPhone));
            }

        }else {
            lossAssessmentLayout.setVisibility(View.GONE);
        }
        // 更新反馈状态
        updateFeedbackStatus(data.getAgencyFeedbackStatus());

        // Every bind refetches the reports, so rebinding also opens the progress dialog and sends
        // a request.
        loadReports();
    }

    /**
     * Deletion runs from the dialog's onReject callback. onAccept does nothing here.
     */
    public final void showDeleteConfirm(int reportId) {
        PrivacyDialogs.showReversedButtonDialog(getContext(), new PrivacyDialogs.DialogListener() {
            @Override
            public void onAccept() {
            }

            @Override
            public void onReject() {
                deleteReport(reportId);
            }
        });
    }

    public final void deleteReport(int reportId) {
        showProgressDialog();
        // requestForFragment is given this fragment along with a callback that builds the call in
        // createCall and receives the result in onError or onSuccess.
        HttpManager.requestForFragment(this, new ResponseCallback<ResponseBean>() {
            @Override
            public void onError(Exception e) {
                dismissProgressDialog();
                ToastUtils2.showToastText(getContext(), e.getMessage());
            }

            @Override
            public Call createCall() {
                // The id is sent as a string by concatenating it with an empty string.
                return HttpManager.createService(MerchantTaskApi.class).deleteReportPrepared("" + reportId);
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Only response code 200 changes the list. Any other code just dismisses the
                // progress dialog, leaving the list as it was and showing no message.
                if (responseBean.getCode() == 200) {
                    // Removes the first entry with a matching id. The break right after remove is
                    // needed because continuing a for-each loop over an ArrayList after removing
                    // from it throws ConcurrentModificationException.
                    for (TaskReportShowBean r : reportList) {
                        if (r.getId() == reportId) {
                            reportList.remove(r);
                            break;
                        }
                    }
                    // The report section's visibility is not recomputed here, so deleting the last
                    // report leaves an empty but visible section.
                    reportAdapter.notifyDataSetChanged();
                }
                dismissProgressDialog();
            }
        });
    }

    /**
     * 加载报告列表
     */
    public final void loadReports() {
        // Uses orderBean.getId(), so this must run after bindOrder has set orderBean. bindOrder
        // calls it last for that reason.
        showProgressDialog();
        HttpManager.requestForFragment(this, new ResponseCallback<ResponseBean<List<TaskReportShowBean>>>() {
            @Override
            public void onError(Exception e) {
                dismissProgressDialog();
                ToastUtils2.showToastText(getContext(), e.getMessage());
            }

            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantTaskApi.class).getReportPrepared("" + orderBean.getId());
            }

            @Override
            public void onSuccess(ResponseBean<List<TaskReportShowBean>> responseBean) {
                // A null response or null data keeps the current list and only dismisses the
                // progress dialog.
                if (responseBean == null || responseBean.getData() == null) {
                    dismissProgressDialog();
                    return;
                }
                List<TaskReportShowBean> data = responseBean.getData();
                // Clears the list and then refills it in place with the server data, rather than
                // assigning a new list. The section then shows only when at least one report came
                // back.
                reportList.clear();
                reportList.addAll(data);
                if (reportList != null && reportList.size() > 0) {
                    reportLayout.setVisibility(View.VISIBLE);
                } else {
                    reportLayout.setVisibility(View.GONE);
                }
                reportAdapter.notifyDataSetChanged();
                dismissProgressDialog();
            }
        });
    }
}
