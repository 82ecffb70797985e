/*
 * Renders one feedback history record as a list of labelled rows, using either the original values
 * or the processed ones, depending on showProcessedValues. setFeedback is the entry point: it
 * stores the record, rewrites its tonnage fields through convertTonnageValues, sets the mode, then
 * runs bindFeedback. Each bind first restores the row colours captured in initViews, then hides
 * rows whose shown value is null or empty and fills the rest with a label plus a name or a
 * formatted value. In processed mode the highlightIfChanged helpers compare original against
 * processed values and recolour the rows that differ.
 */
package com.dradavel.boss.order.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dradavel.boss.R;
import com.dradavel.boss.account.model.NewAccountOrderFeedbackBean;
import com.dradavel.boss.account.model.OrderCarTonnage;
import com.dradavel.boss.order.model.OrderDisasterFlag;
import com.dradavel.boss.order.model.OrderRescueEnvironment;
import com.dradavel.boss.order.model.OrderStatus;

import app.order.feedback.OrderFeedbackUtils;
import app.order.dispatch.OrderPolicy;

import java.util.HashMap;
import java.util.Map;

public class OrderFeedbackInfoView extends LinearLayout {

    public OrderFeedbackInfoView(Context context) {
        super(context);
        initViews();
    }

    public OrderFeedbackInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OrderFeedbackInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * This is the record being shown. convertTonnageValues edits this same object, so the caller's
     * bean is changed too.
     */
    public NewAccountOrderFeedbackBean.FeedbackAttriHistoryBean feedbackBean;

    public TextView dragEnvironmentText;
    public TextView attachWheelText;
    public TextView trailerTonnageText;
    public TextView craneTonnageText;
    public TextView forkliftTonnageText;

    public TextView diggerText;
    public TextView processMilesText;
    public TextView trailerMilesText;
    public TextView requestResultText;
    public TextView disasterFlagText;
    public TextView payablesText;

    // 是否显示处理后的结果（false 为原数据）
    public boolean showProcessedValues;

    // 各行的原始文字颜色
    private final Map<TextView, ColorStateList> defaultTextColors = new HashMap<>();

    /**
     * Called from every constructor, so the row fields and the colour map are ready before
     * setFeedback can run.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.view_order_feedback_info, this);
        dragEnvironmentText = findViewById(R.id.view_order_feedback_drag_environment_text);
        attachWheelText = findViewById(R.id.view_order_feedback_attach_wheel_text);
        trailerTonnageText = findViewById(R.id.view_order_feedback_trailer_title_text);
        craneTonnageText = findViewById(R.id.view_order_feedback_crane_title_text);
        forkliftTonnageText = findViewById(R.id.view_order_feedback_fork_lift_text);
        diggerText = findViewById(R.id.view_order_feedback_digger_text);
        processMilesText = findViewById(R.id.view_order_feedback_process_miles_text);
        trailerMilesText = findViewById(R.id.view_order_feedback_trailer_miles_text);
        requestResultText = findViewById(R.id.view_order_feedback_request_result_text);
        disasterFlagText = findViewById(R.id.view_order_feedback_disaster_flag_text);
        payablesText = findViewById(R.id.view_order_feedback_payables_text);
        // The colours are captured right after inflation, before any highlight is applied, so
        // resetRowColors can later return every row to its layout colour. Views that were not
        // found are skipped, so the map holds only real rows.
        for (TextView row : new TextView[]{dragEnvironmentText, attachWheelText, trailerTonnageText,
                craneTonnageText, forkliftTonnageText, diggerText, processMilesText, trailerMilesText,
                requestResultText, disasterFlagText, payablesText}) {
            if (row != null) defaultTextColors.put(row, row.getTextColors());
        }
    }

    /**
     * Needed at the start of every bind, because highlighting only ever sets the highlight colour.
     * Without this step, a row highlighted for one record would stay highlighted after a switch to
     * original mode, or to a record where that value did not change.
     */
    private void resetRowColors() {
        for (Map.Entry<TextView, ColorStateList> entry : defaultTextColors.entrySet()) {
            entry.getKey().setTextColor(entry.getValue());
        }
    }

    // 强制高亮显示
    public final void highlightText(TextView target) {
        // A null target is ignored, so callers can pass a row reference without checking it first.
        if (target == null) return;
        target.setTextColor(ContextCompat.getColor(getContext(), R.color.color_order_status_not_delegated));
    }

    /**
     * Does nothing in original mode. A missing value on either side counts as a change, so
     * original null against processed true is highlighted; otherwise Boolean.equals decides.
     */
    public final void highlightIfChangedBoolean(TextView target, Boolean source, Boolean processed) {
        if (!showProcessedValues) return;
        if (source == null || processed == null) {
            highlightText(target);
        } else if (!source.equals(processed)) {
            highlightText(target);
        }
    }

    /**
     * Same rule, using Double.equals, which is exact: 10.0 against 10.0 counts as unchanged, while
     * 10.0 against 10.5, or a null on either side, is highlighted.
     */
    public final void highlightIfChangedDouble(TextView target, Double source, Double processed) {
        if (!showProcessedValues) return;

        if (source == null || processed == null) {
            highlightText(target);
        } else if (!source.equals(processed)) {
            highlightText(target);
        }
    }

    /**
     * Integer variant: 2 against 2 leaves the row's colour alone, while 2 against 3, or a null on
     * either side, highlights it.
     */
    public final void highlightIfChangedInteger(TextView target, Integer source, Integer processed) {
        if (!showProcessedValues) return;

        if (source == null || processed == null) {
            highlightText(target);
        } else if (!source.equals(processed)) {
            highlightText(target);
        }
    }

    /**
     * The text variant treats an empty string like null, so the row is highlighted if either side
     * is empty, even when both are. Otherwise the comparison is case-sensitive through
     * String.equals.
     */
    public final void highlightIfChangedString(TextView target, String source, String processed) {
        if (!showProcessedValues) return;

        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(processed)) {
            highlightText(target);
        } else if (!source.equals(processed)) {
            highlightText(target);
        }
    }

    /**
     * Tonnage conversion runs before binding, so both the displayed text and the
     * original-versus-processed comparison use converted values. showProcessedValues is set before
     * bindFeedback because it chooses both which values are shown and whether highlighting runs.
     */
    public void setFeedback(NewAccountOrderFeedbackBean.FeedbackAttriHistoryBean feedback, boolean showProcessed) {
        this.feedbackBean = feedback;
        convertTonnageValues();
        this.showProcessedValues = showProcessed;
        bindFeedback();
    }

    public void bindFeedback() {
        // With no record, the rows keep whatever the previous bind left, including their colours.
        if (feedbackBean == null) return;
        resetRowColors();

        String dragEnvironment;
        Integer attachWheel;
        String trailerTonnage;
        String craneTonnage;
        String forkliftTonnage;
        Boolean isNeedDigger;
        Double processMiles;
        Double trailerMiles;
        String requestResult;
        String disasterFlag;
        Double payables;

        // Only this choice depends on the mode. Each row's highlight call below always compares
        // the original getter with the processed getter, whichever one is displayed.
        if (showProcessedValues) {
            dragEnvironment = feedbackBean.getProcessedDragEnvironment();
            attachWheel = feedbackBean.getProcessedAttachWheel();
            trailerTonnage = feedbackBean.getProcessedTrailerTonnage();
            craneTonnage = feedbackBean.getProcessedCraneTonnage();
            forkliftTonnage = feedbackBean.getProcessedForkliftTonnage();
            isNeedDigger = feedbackBean.getProcessedIsNeedDigger();
            processMiles = feedbackBean.getProcessedProcessMiles();
            trailerMiles = feedbackBean.getProcessedTrailerMiles();
            requestResult = feedbackBean.getProcessedRequestResult();
            disasterFlag = feedbackBean.getProcessedDisasterFlag();
            payables = feedbackBean.getProcessedPayables();
        } else {
            dragEnvironment = feedbackBean.getDragEnvironment();
            attachWheel = feedbackBean.getAttachWheel();
            trailerTonnage = feedbackBean.getTrailerTonnage();
            craneTonnage = feedbackBean.getCraneTonnage();
            forkliftTonnage = feedbackBean.getForkliftTonnage();
            isNeedDigger = feedbackBean.getNeedDigger();
            processMiles = feedbackBean.getProcessMiles();
            trailerMiles = feedbackBean.getTrailerMiles();
            requestResult = feedbackBean.getRequestResult();
            disasterFlag = feedbackBean.getDisasterFlag();
            payables = feedbackBean.getPayables();
        }

        // 脱困环境
        if (TextUtils.isEmpty(dragEnvironment)) {
            // A row hidden here in one bind is made visible again by the else branch of a later
            // bind, so visibility always follows the current value.
            dragEnvironmentText.setVisibility(GONE);
        } else {
            dragEnvironmentText.setText(getContext().getString(R.string.order_rescue_environment)
                    + OrderRescueEnvironment.getEnvironmentName(getContext(), dragEnvironment));
            dragEnvironmentText.setVisibility(VISIBLE);
            // The comparison uses the raw codes, not the looked-up names, so two different codes
            // that map to the same name still count as a change.
            highlightIfChangedString(dragEnvironmentText, feedbackBean.getDragEnvironment(), feedbackBean.getProcessedDragEnvironment());
        }

        // 携带轮胎数量
        if (attachWheel == null) {
            attachWheelText.setVisibility(GONE);
        } else {
            // The count is appended as it is; a value of 2, for example, shows as the label
            // followed by "2".
            attachWheelText.setText(getContext().getString(R.string.order_attach_wheel_number) + attachWheel);
            attachWheelText.setVisibility(VISIBLE);
            highlightIfChangedInteger(attachWheelText, feedbackBean.getAttachWheel(), feedbackBean.getProcessedAttachWheel());
        }

        // 需要拖车吨位
        if (TextUtils.isEmpty(trailerTonnage)) {
            trailerTonnageText.setVisibility(GONE);
        } else {
            // The tonnage strings used here were already rewritten by convertTonnageValues before
            // this name lookup.
            trailerTonnageText.setText(getContext().getString(R.string.order_reported_trailer_tonnage)
                    + OrderCarTonnage.getTrailerToneName(getContext(), trailerTonnage));
            trailerTonnageText.setVisibility(VISIBLE);
            highlightIfChangedString(trailerTonnageText, feedbackBean.getTrailerTonnage(), feedbackBean.getProcessedTrailerTonnage());
        }

        // 需要吊车吨位
        if (TextUtils.isEmpty(craneTonnage)) {
            craneTonnageText.setVisibility(GONE);
        } else {
            craneTonnageText.setText(getContext().getString(R.string.order_reported_crane_tonnage)
                    + OrderCarTonnage.getCraneToneName(getContext(), craneTonnage));
            craneTonnageText.setVisibility(VISIBLE);
            highlightIfChangedString(craneTonnageText, feedbackBean.getCraneTonnage(), feedbackBean.getProcessedCraneTonnage());
        }

        // 需要叉车吨位
        if (TextUtils.isEmpty(forkliftTonnage)) {
            forkliftTonnageText.setVisibility(GONE);
        } else {
            forkliftTonnageText.setText(getContext().getString(R.string.order_reported_fork_lift_tonnage)
                    + OrderCarTonnage.getForkLiftToneName(getContext(), forkliftTonnage));
            forkliftTonnageText.setVisibility(VISIBLE);
            highlightIfChangedString(forkliftTonnageText, feedbackBean.getForkliftTonnage(), feedbackBean.getProcessedForkliftTonnage());
        }

        // 是否需要挖掘机
        if (isNeedDigger == null) {
            diggerText.setVisibility(GONE);
        } else {
            // OrderCarTonnage.getDiggerType first maps the Boolean to a digger type, and that type
            // is then turned into the displayed option name.
            diggerText.setText(getContext().getString(R.string.order_reported_digger)
                    + OrderCarTonnage.getDiggerOptionName(getContext(), OrderCarTonnage.getDiggerType(isNeedDigger)));
            diggerText.setVisibility(VISIBLE);
            highlightIfChangedBoolean(diggerText, feedbackBean.getNeedDigger(), feedbackBean.getProcessedIsNeedDigger());
        }

        // 现场救援里程
        if (processMiles == null) {
            processMilesText.setVisibility(GONE);
        } else {
            // Distances are appended after the label through OrderPolicy.formatDistanceKm, not
            // through a format string.
            processMilesText.setText(
                    getContext().getString(R.string.order_reported_process_miles_format)
                    + OrderPolicy.formatDistanceKm(getContext(), processMiles));
            processMilesText.setVisibility(VISIBLE);
            highlightIfChangedDouble(processMilesText, feedbackBean.getProcessMiles(), feedbackBean.getProcessedProcessMiles());
        }
        // 拖车里程
        if (trailerMiles == null) {
            trailerMilesText.setVisibility(GONE);
        } else {
            trailerMilesText.setText(
                    getContext().getString(R.string.order_reported_trailer_miles_format)
                    + OrderPolicy.formatDistanceKm(getContext(), trailerMiles));
            trailerMilesText.setVisibility(VISIBLE);
            highlightIfChangedDouble(trailerMilesText, feedbackBean.getTrailerMiles(), feedbackBean.getProcessedTrailerMiles());
        }

        // 救援结果
        if (TextUtils.isEmpty(requestResult)) {
            requestResultText.setVisibility(GONE);
        } else {
            requestResultText.setText(getContext().getString(R.string.order_rescute_status)
                    + OrderStatus.getRescueStatusName(getContext(), requestResult));
            requestResultText.setVisibility(VISIBLE);
            highlightIfChangedString(requestResultText, feedbackBean.getRequestResult(), feedbackBean.getProcessedRequestResult());
        }

        // 灾害类型
        if (TextUtils.isEmpty(disasterFlag)) {
            // Disaster codes are named through OrderDisasterFlag.getName, the same helper the
            // order card header uses.
            disasterFlagText.setVisibility(GONE);
        } else {
            disasterFlagText.setText(
                    getContext().getString(R.string.order_reported_disaster_flag)
                    + OrderDisasterFlag.getName(getContext(), disasterFlag));
            disasterFlagText.setVisibility(VISIBLE);
            highlightIfChangedString(disasterFlagText, feedbackBean.getDisasterFlag(), feedbackBean.getProcessedDisasterFlag());
        }

        // 应收金额
        if (payables == null) {
            payablesText.setVisibility(GONE);
        } else {
            // OrderFeedbackUtils formats the amount with its unit. A processed amount that differs
            // from the original, or is missing on one side, highlights this row.
            payablesText.setText(getContext().getString(R.string.account_receivable)
                    + OrderFeedbackUtils.formatAmountWithUnit(getContext(), payables));
            payablesText.setVisibility(VISIBLE);
            highlightIfChangedDouble(payablesText, feedbackBean.getPayables(), feedbackBean.getProcessedPayables());
        }
    }

    // 转换各吨位字段的值
    public final void convertTonnageValues() {
        // Each of the six tonnage fields, original and processed, is replaced by
        // OrderCarTonnage.transferTonnage applied to its matching ...Value getter. This happens
        // only when the field is non-empty, so empty fields stay empty and their rows stay hidden.
        if (feedbackBean == null) return;

        if (!TextUtils.isEmpty(feedbackBean.getTrailerTonnage())) {
            feedbackBean.setTrailerTonnage(OrderCarTonnage.transferTonnage(feedbackBean.getTrailerTonnageValue()));
        }

        if (!TextUtils.isEmpty(feedbackBean.getProcessedTrailerTonnage())) {
            feedbackBean.setProcessedTrailerTonnage(OrderCarTonnage.transferTonnage(feedbackBean.getProcessedTrailerTonnageValue()));
        }

        if (!TextUtils.isEmpty(feedbackBean.getCraneTonnage())) {
            feedbackBean.setCraneTonnage(OrderCarTonnage.transferTonnage(feedbackBean.getCraneTonnageValue()));
        }

        if (!TextUtils.isEmpty(feedbackBean.getProcessedCraneTonnage())) {
            feedbackBean.setProcessedCraneTonnage(OrderCarTonnage.transferTonnage(feedbackBean.getProcessedCraneTonnageValue()));
        }

        if (!TextUtils.isEmpty(feedbackBean.getForkliftTonnage())) {
            feedbackBean.setForkliftTonnage(OrderCarTonnage.transferTonnage(feedbackBean.getForkliftTonnageValue()));
        }

        if (!TextUtils.isEmpty(feedbackBean.getProcessedForkliftTonnage())) {
            feedbackBean.setProcessedForkliftTonnage(OrderCarTonnage.transferTonnage(feedbackBean.getProcessedForkliftTonnageValue()));
        }
    }
}
