/*
 * Shows the values an order was last processed with and lets the user change them before sending a
 * revised feedback. Intent extras fill feedbackBean, and initData copies its getProcessed* values
 * into read-only text views and editable pick views. Each selector dialog's option listener writes
 * the new choice into the bean's plain setters and calls updateSubmitButton. That method runs
 * isFeedbackChanged, which compares the new values with the processed ones to decide whether
 * submit is enabled. Submit checks the reason, copies the two mileage fields into the bean and
 * posts only the changed fields. initView must run before initData and initListeners, because they
 * use the views and dialogs it creates.
 */
package com.dradavel.boss.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradavel.boss.R;
import com.dradavel.boss.account.model.AccountOrderFeedbackBean;
import com.dradavel.boss.account.model.OrderCarTonnage;
import com.dradavel.boss.account.view.AccountOrderRescueDialog;
import com.dradavel.boss.account.view.AccountPickView;
import com.dradavel.boss.account.view.OrderAttachWheelSelectorDialog;
import com.dradavel.boss.account.view.OrderEnvironmentSelectorDialog;
import com.dradavel.boss.account.view.TrailerWeightSelectorDialog;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.order.model.OrderDisasterFlag;
import com.dradavel.boss.order.model.OrderRescueEnvironment;
import com.dradavel.boss.order.model.OrderStatus;
import com.dradavel.boss.order.view.OrderWeatherTagDialog;

import app.order.feedback.OrderFeedbackUtils;
import app.ui.dialog.ToastUtils2;
import app.order.dispatch.OrderPolicy;
import app.http.HttpManager;
import app.api.MerchantApi;
import app.callback.ResponseCallback;
import app.util.JsonUtils;

import retrofit2.Call;

/**
 * 订单反馈页面
 */
public class AccountOrderFeedbackActivity extends BaseActivity {
    public TextView serviceNameText;
    public AccountPickView environmentPickView;
    public TextView environmentText;
    public ConstraintLayout attachWheelRow;
    public AccountPickView attachWheelPickView;
    public TextView attachWheelText;
    /**
     * Each editable field or pick view holds the value being proposed. Its matching *Text view
     * shows the processed value and is not changed after initData.
     */
    public EditText processMilesEdit;
    public TextView processMilesText;
    public ConstraintLayout trailerMilesRow;
    public EditText trailerMilesEdit;
    public TextView trailerMilesText;
    public AccountPickView rescuePickView;
    public TextView rescueStatusText;
    public AccountPickView weatherPickView;
    public TextView disasterFlagText;
    public EditText reasonEdit;
    public Button submitButton;
    /**
     * These dialogs are built in initView and opened when their pick view becomes active. Their
     * option listeners, set in initListeners, write the picked value into feedbackBean.
     */
    public OrderEnvironmentSelectorDialog environmentDialog;
    public OrderAttachWheelSelectorDialog attachWheelDialog;
    public AccountOrderRescueDialog rescueDialog;
    public OrderWeatherTagDialog weatherDialog;
    
    // 吨位与挖机相关控件
    public ConstraintLayout trailerRow;
    public ConstraintLayout craneRow;
    public ConstraintLayout forkliftRow;
    public ConstraintLayout diggerRow;
    public AccountPickView trailerPickView;
    public AccountPickView cranePickView;
    public AccountPickView forkliftPickView;
    public AccountPickView diggerPickView;
    public TextView trailerTonnageText;
    public TextView craneTonnageText;
    public TextView forkliftTonnageText;
    public TextView diggerText;
    /**
     * All four rows use the same dialog class. updateServiceFields tells them apart by passing a
     * different loadOptions argument to each before selecting the processed value.
     */
    public TrailerWeightSelectorDialog trailerDialog;
    public TrailerWeightSelectorDialog craneDialog;
    public TrailerWeightSelectorDialog forkliftDialog;
    public TrailerWeightSelectorDialog diggerDialog;
    
    /**
     * Holds both the processed values, read through getProcessed*, and the new values set by the
     * listeners. It is null when the FEEDBACK extra is missing, so every listener checks it before
     * writing.
     */
    public AccountOrderFeedbackBean feedbackBean;
    public String serviceName;
    public boolean isTrailerService = false; // 是否是拖挂业务
    /**
     * Passed to OrderFeedbackUtils.isWorkflowTrailerService to decide whether the attach-wheel row
     * is shown, and to OrderPolicy.isFinalStatus to decide whether the four tonnage rows are
     * shown.
     */
    public int serviceId; // 服务ID，用于判断服务类型

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews so that the findViewById calls in initView can
        // find their views.
        setContentView(R.layout.activity_account_order_feedback);
        setupViews();
    }

    @Override
    public void initView() {
        setLeftIcon(R.drawable.icon_back);
        setRightTextVisible(true);

        serviceNameText = findViewById(R.id.account_order_feedback_service_name_text);
        
        environmentPickView = findViewById(R.id.account_order_feedback_environment_view);
        environmentText = findViewById(R.id.account_order_feedback_environment_text);
        attachWheelRow = findViewById(R.id.account_order_feedback_attach_wheel_row);
        attachWheelPickView = findViewById(R.id.account_order_feedback_attach_wheel_view);
        attachWheelText = findViewById(R.id.account_order_feedback_attach_wheel_text);
        processMilesEdit = findViewById(R.id.account_order_feedback_process_miles_edit);
        processMilesText = findViewById(R.id.account_order_feedback_process_miles_text);
        
        trailerMilesRow = findViewById(R.id.account_order_feedback_trailer_miles_row);
        trailerMilesEdit = findViewById(R.id.account_order_feedback_trailer_miles_edit);
        trailerMilesText = findViewById(R.id.account_order_feedback_trailer_miles_text);
        
        rescuePickView = findViewById(R.id.account_order_feedback_rescue_view);
        rescueStatusText = findViewById(R.id.account_order_feedback_rescue_status_text);
        
        weatherPickView = findViewById(R.id.account_order_feedback_weather_view);
        disasterFlagText = findViewById(R.id.account_order_feedback_disaster_flag_text);
        
        reasonEdit = findViewById(R.id.account_order_feedback_reason_edit);
        submitButton = findViewById(R.id.account_order_feedback_submit_btn);
        
        environmentDialog = new OrderEnvironmentSelectorDialog();
        attachWheelDialog = new OrderAttachWheelSelectorDialog();
        rescueDialog = new AccountOrderRescueDialog();
        weatherDialog = new OrderWeatherTagDialog(true);

        environmentPickView.setHint(R.string.account_order_feedback_environment_hint);
        attachWheelPickView.setHint(R.string.account_order_feedback_attach_wheel_hint);

        initTrailerViews();
    }

    /**
     * 初始化吨位与挖机相关控件
     */
    public final void initTrailerViews() {
        // 四个可编辑的行
        trailerRow = findViewById(R.id.account_order_feedback_trailer_row);
        craneRow = findViewById(R.id.account_order_feedback_crane_row);
        forkliftRow = findViewById(R.id.account_order_feedback_forklift_row);
        diggerRow = findViewById(R.id.account_order_feedback_digger_row);
        
        // PickView控件
        trailerPickView = findViewById(R.id.account_order_feedback_trailer_pick_view);
        cranePickView = findViewById(R.id.account_order_feedback_crane_pick_view);
        forkliftPickView = findViewById(R.id.account_order_feedback_forklift_pick_view);
        diggerPickView = findViewById(R.id.account_order_feedback_digger_pick_view);
        
        // TextView
        trailerTonnageText = findViewById(R.id.account_order_feedback_trailer_tonnage_text);
        craneTonnageText = findViewById(R.id.account_order_feedback_crane_tonnage_text);
        forkliftTonnageText = findViewById(R.id.account_order_feedback_forklift_tonnage_text);
        diggerText = findViewById(R.id.account_order_feedback_digger_text);
        
        // 设置Hint
        trailerPickView.setHint(R.string.account_order_feedback_trailer_hint);
        cranePickView.setHint(R.string.account_order_feedback_crane_hint);
        forkliftPickView.setHint(R.string.account_order_feedback_forklift_hint);
        diggerPickView.setHint(R.string.account_order_feedback_digger_hint);
        
        // 初始化Dialog
        trailerDialog = new TrailerWeightSelectorDialog();
        craneDialog = new TrailerWeightSelectorDialog();
        forkliftDialog = new TrailerWeightSelectorDialog();
        diggerDialog = new TrailerWeightSelectorDialog();
    }

    @Override
    public void initData() {
        setTitle(R.string.account_order_feedback_title);
        // Reads the four extras. SERVICE_ID defaults to 0 and IS_TRAILER_SERVICE defaults to false
        // when the caller leaves them out.
        feedbackBean = (AccountOrderFeedbackBean) getIntent().getSerializableExtra("FEEDBACK");
        serviceName = getIntent().getStringExtra("SERVICE_NAME");
        serviceId = getIntent().getIntExtra("SERVICE_ID", 0);
        isTrailerService = getIntent().getBooleanExtra("IS_TRAILER_SERVICE", false);

        // When the bean is missing, the page stays unfilled after the toast. updateServiceFields
        // and updateDetailViews dereference feedbackBean without a check, so they must only be
        // reached past this return.
        if (feedbackBean == null) {
            ToastUtils2.showToastRes(getHostContext(), R.string.account_order_feedback_data_missing);
            return;
        }

        serviceNameText.setText(serviceName);
        // The processed environment fills both the pick view and the original-value text.
        // isFeedbackChanged later compares the pick view's text against this same value.
        environmentPickView.setText(feedbackBean.getProcessedDragEnvironment());
        environmentDialog.selectByName(getHostContext(), feedbackBean.getProcessedDragEnvironment());
        environmentText.setText(feedbackBean.getProcessedDragEnvironment());

        // 按服务类型决定是否显示辅助轮一行
        if (OrderFeedbackUtils.isWorkflowTrailerService(getHostContext(), serviceId)) {
            // The dialog is preset to the processed count, and the pick view shows the dialog's
            // current option rather than the raw number.
            attachWheelRow.setVisibility(View.VISIBLE);
            attachWheelDialog.selectByValue(feedbackBean.getProcessedAttachWheel());
            attachWheelPickView.setText(attachWheelDialog.getCurrentOption());
            // 未设置或为0时显示"无"
            String attachText = (feedbackBean.getProcessedAttachWheel() == null || feedbackBean.getProcessedAttachWheel() == 0) ? "无" : String.valueOf(feedbackBean.getProcessedAttachWheel());
            // Example: a processed value of null or 0 shows "无", while 3 shows "3".
            attachWheelText.setText(attachText);
        } else {
            attachWheelRow.setVisibility(View.GONE);
        }
        // The edit and the read-only text both start from the same formatted number; the text adds
        // the km unit string.
        processMilesEdit.setText(OrderPolicy.formatNumber(feedbackBean.getProcessedProcessMiles()));
        processMilesText.setText(OrderPolicy.formatNumber(feedbackBean.getProcessedProcessMiles()) + getString(R.string.km));
        
        // 显示/隐藏拖挂里程区域
        if (isTrailerService) {
            // When this row is hidden, trailerMilesEdit keeps no preset value. Its text is then
            // unlikely to parse, so the mileage comparison and the submit step leave trailer miles
            // alone.
            trailerMilesRow.setVisibility(View.VISIBLE);
            trailerMilesEdit.setText(OrderPolicy.formatNumber(feedbackBean.getProcessedTrailerMiles()));
            trailerMilesText.setText(OrderPolicy.formatNumber(feedbackBean.getProcessedTrailerMiles()) + getString(R.string.km));
        } else {
            trailerMilesRow.setVisibility(View.GONE);
        }
        
        // The tonnage rows are bound before the rescue and weather rows; neither step reads what
        // the other writes.
        updateServiceFields();
        updateDetailViews();
    }

    @Override
    public void initListeners() {
        // Shows the chosen environment's display name in the pick view and stores the raw
        // environment value in the bean.
        environmentDialog.setOnOptionListener(rescueEnvironment -> {
            environmentPickView.setText(OrderRescueEnvironment.getEnvironmentName(getHostContext(), rescueEnvironment));
            if (feedbackBean == null) {
                return;
            }
            feedbackBean.setDragEnvironment(rescueEnvironment);
            updateSubmitButton();
        });
        environmentDialog.setOnDismissListener(() -> environmentPickView.setArrowStatus(false));
        environmentPickView.setOnClickStateChangeListener(active -> {
            if (active) {
                environmentDialog.showDialog(getSupportFragmentManager());
            }
        });

        // The option text is turned into the new count. Text that is not a whole number raises an
        // exception, is ignored, and stores 0.
        attachWheelDialog.setOnOptionListener(optionText -> {
            attachWheelPickView.setText(optionText);
            if (feedbackBean == null) {
                return;
            }
            int num = 0;
            try {
                num = Integer.parseInt(optionText);
            } catch (Exception ignored) {}
            feedbackBean.setAttachWheel(num);
            updateSubmitButton();
        });

        attachWheelDialog.setOnDismissListener(() -> attachWheelPickView.setArrowStatus(false));
        attachWheelPickView.setOnClickStateChangeListener(active -> {
            if (active) {
                attachWheelDialog.showDialog(getSupportFragmentManager());
            }
        });

        // 吨位弹窗事件
        trailerPickView.setOnClickStateChangeListener(active -> {
            if (active) {
                trailerDialog.showDialog(getSupportFragmentManager());
            }
        });
        // Stores the chosen tonnage and sets the need flag to whether the value is something other
        // than the "none" option.
        trailerDialog.setOnOptionListener(value -> {
            trailerPickView.setText(OrderCarTonnage.getTrailerToneName(getHostContext(), value));
            if (feedbackBean == null) {
                return;
            }
            feedbackBean.setTrailerTonnage(value);
            // As with crane and forklift, a "none" value resets the flag.
            feedbackBean.setNeedTrailer(!OrderCarTonnage.isNone(value));
            // Re-checks whether anything differs from the processed values. Each option listener
            // ends this way.
            updateSubmitButton();
        });
        trailerDialog.setOnDismissListener(() -> trailerPickView.setArrowStatus(false));
        
        cranePickView.setOnClickStateChangeListener(active -> {
            if (active) {
                craneDialog.showDialog(getSupportFragmentManager());
            }
        });
        craneDialog.setOnOptionListener(value -> {
            cranePickView.setText(OrderCarTonnage.getCraneToneName(getHostContext(), value));
            if (feedbackBean == null) {
                return;
            }
            feedbackBean.setCraneTonnage(value);
            // isNone decides the crane flag. For example, picking the none option stores FALSE
            // alongside that tonnage.
            if (OrderCarTonnage.isNone(value)) {
                feedbackBean.setNeedCrane(Boolean.FALSE);
            } else {
                feedbackBean.setNeedCrane(Boolean.TRUE);
            }
            updateSubmitButton();
        });
        craneDialog.setOnDismissListener(() -> cranePickView.setArrowStatus(false));
        
        forkliftPickView.setOnClickStateChangeListener(active -> {
            if (active) {
                forkliftDialog.showDialog(getSupportFragmentManager());
            }
        });
        forkliftDialog.setOnOptionListener(value -> {
            forkliftPickView.setText(OrderCarTonnage.getForkLiftToneName(getHostContext(), value));
            if (feedbackBean == null) {
                return;
            }
            feedbackBean.setForkliftTonnage(value);
            if (OrderCarTonnage.isNone(value)) {
                feedbackBean.setNeedForklift(Boolean.FALSE);
            } else {
                feedbackBean.setNeedForklift(Boolean.TRUE);
            }
            updateSubmitButton();
        });
        forkliftDialog.setOnDismissListener(() -> forkliftPickView.setArrowStatus(false));
        
        diggerPickView.setOnClickStateChangeListener(active -> {
            if (active) {
                diggerDialog.showDialog(getSupportFragmentManager());
            }
        });
        // Only the need flag is stored for the digger; there is no digger tonnage field.
        // isFeedbackChanged compares this flag with getProcessedIsNeedDigger.
        diggerDialog.setOnOptionListener(value -> {
            diggerPickView.setText(OrderCarTonnage.getDiggerOptionName(getHostContext(), value));
            if (feedbackBean == null) {
                return;
            }
            feedbackBean.setNeedDigger(OrderCarTonnage.isNeedDigger(value));
            updateSubmitButton();
        });
        diggerDialog.setOnDismissListener(() -> diggerPickView.setArrowStatus(false));

        // This listener opens the dialog on every state change, not only when the pick view
        // becomes active.
        rescuePickView.setOnClickStateChangeListener(active -> {
            rescueDialog.showDialog(getSupportFragmentManager());
        });
        rescueDialog.setOnOptionClickListener(optionResId -> {
            if (feedbackBean == null) {
                return;
            }
            // The picked option id is stored as the request result, and the pick view's label is
            // then looked up from what the bean now holds.
            feedbackBean.setRequestResult(optionResId);
            rescuePickView.setText(OrderStatus.getRescueStatusNameResId(feedbackBean.getRequestResult()));
            updateSubmitButton();
        });
        rescueDialog.setOnDismissListener(() -> rescuePickView.setArrowStatus(false));

        weatherPickView.setOnClickStateChangeListener(active -> {
            weatherDialog.showDialog(getSupportFragmentManager());
        });
        // The disaster flag is stored as a string. isFeedbackChanged treats "T_NULL" specially
        // when the processed flag is empty.
        weatherDialog.setOnOptionClickListener(new OrderWeatherTagDialog.WeatherTagOptionListener() {
            @Override
            public void onOptionSelected(String flag) {
                if (feedbackBean == null) {
                    return;
                }
                feedbackBean.setDisasterFlag(flag);
                weatherPickView.setText(OrderDisasterFlag.getName(getHostContext(), feedbackBean.getDisasterFlag()));
                updateSubmitButton();
            }

            // Cancelling leaves the stored flag and the label unchanged.
            @Override
            public void onCancel() {
            }
        });
        weatherDialog.setOnDismissListener(() -> weatherPickView.setArrowStatus(false));

        // One shared watcher re-runs the change check after any edit to either mileage field or
        // the reason.
        processMilesEdit.addTextChangedListener(textWatcher);
        trailerMilesEdit.addTextChangedListener(textWatcher);
        reasonEdit.addTextChangedListener(textWatcher);

        // The submit button is enabled only after a change is detected, but this handler still
        // checks the bean and the reason on its own.
        submitButton.setOnClickListener(v -> {
            if (feedbackBean == null) {
                return;
            }

            // validateReason also stores the reason in the bean, so it has to succeed before the
            // request body is built.
            if (!validateReason()) {
                return;
            }

            // When the text does not parse as a Double, for example an empty field, the exception
            // is logged and the bean keeps its earlier processMiles.
            String processMilesStr = processMilesEdit.getText().toString();
            try {
                feedbackBean.setProcessMiles(Double.valueOf(processMilesStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            String trailerMilesStr = trailerMilesEdit.getText().toString();
            // Follows the same rule as process miles: an unparsable or empty trailer field leaves
            // trailerMiles unchanged.
            try {
                feedbackBean.setTrailerMiles(Double.valueOf(trailerMilesStr));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs only after the reason and both mileage values have been written to the bean,
            // because the request body is built from the bean.
            submitFeedback();
        });
    }

    /**
     * Lets the selector dialogs release their resources after the activity's own teardown. The
     * null checks cover an activity destroyed before initView ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (environmentDialog != null) {
            environmentDialog.onDestroy();
        }
        if (attachWheelDialog != null) {
            attachWheelDialog.onDestroy();
        }
        if (trailerDialog != null) {
            trailerDialog.onDestroy();
        }
        if (craneDialog != null) {
            craneDialog.onDestroy();
        }
        if (forkliftDialog != null) {
            forkliftDialog.onDestroy();
        }
        if (diggerDialog != null) {
            diggerDialog.onDestroy();
        }
        if (rescueDialog != null) {
            rescueDialog.onDestroy();
        }
        if (attachWheelDialog != null) {
            attachWheelDialog.onDestroy();
        }
    }

    /**
     * The button's enabled state mirrors isFeedbackChanged, so it turns back off when every field
     * returns to its processed value.
     */
    public final void updateSubmitButton() {
        if (isFeedbackChanged()) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }
    
    /**
     * Only afterTextChanged matters; the other two callbacks are required by the interface.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
        }
    };

    /**
     * Returns false and shows the same toast for an empty reason and for one outside the length
     * bounds. It writes the reason into the bean only on success.
     */
    public final boolean validateReason() {
        String reason = reasonEdit.getText().toString();
        if (TextUtils.isEmpty(reason)) {
            ToastUtils2.showToastRes(getHostContext(), R.string.account_order_feedback_reason_invalid);
            return false;
        }

        // The length counts Java chars. For example, 9 characters is rejected, 10 is accepted, 200
        // is accepted and 201 is rejected.
        if (reason.length() < 10 || reason.length() > 200) {
            ToastUtils2.showToastRes(getHostContext(), R.string.account_order_feedback_reason_invalid);
            return false;
        }
        if (feedbackBean != null) {
            feedbackBean.setReason(reason);
        }
        return true;
    }

    /**
     * Returns true at the first field found to differ, checked in this order: environment, attach
     * wheel, the three tonnages, digger, process miles, trailer miles, request result, disaster
     * flag, reason. Empty or unparsable inputs count as unchanged.
     */
    public final boolean isFeedbackChanged() {
        if (feedbackBean == null) {
            return false;
        }

        // This compares the pick view's display text, not the stored enum value. An empty text is
        // treated as "no change".
        String processedEnvironment = environmentPickView.getText();
        if (!TextUtils.isEmpty(processedEnvironment) && !processedEnvironment.equals(feedbackBean.getProcessedDragEnvironment())) {
            return true;
        }

        // When the pick view text does not parse as an integer, this stays null and the
        // attach-wheel comparison is skipped.
        Integer originalAttachWheel = null;
        try {
            originalAttachWheel = Integer.valueOf(attachWheelPickView.getText());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (originalAttachWheel != null && !originalAttachWheel.equals(feedbackBean.getProcessedAttachWheel())) {
            return true;
        }
        
        // OrderFeedbackUtils decides the tonnage comparison, including how null values are
        // handled.
        if (OrderFeedbackUtils.isTonnageChanged(feedbackBean.getTrailerTonnage(), feedbackBean.getProcessedTrailerTonnage())){
            return true;
        }
        if (OrderFeedbackUtils.isTonnageChanged(feedbackBean.getCraneTonnage(), feedbackBean.getProcessedCraneTonnage())){
            return true;
        }
        if (OrderFeedbackUtils.isTonnageChanged(feedbackBean.getForkliftTonnage(), feedbackBean.getProcessedForkliftTonnage())){
            return true;
        }
        
        // 挖机
        if (feedbackBean.getNeedDigger() != null && !feedbackBean.getNeedDigger().equals(feedbackBean.getProcessedIsNeedDigger())) {
            // A null need flag means the digger was never picked, so it is not counted as a
            // change.
            return true;
        }
        
        // The edit's text is compared with the processed mileage by Double.equals on the exact
        // value. For example, "12.50" parses to 12.5, which equals a processed 12.5, so nothing
        // has changed.
        String processMilesStr = processMilesEdit.getText().toString();

        Double processedProcessMiles = null;
        try {
            processedProcessMiles = Double.valueOf(processMilesStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Both sides must be non-null. An empty or unparsable field, or a missing processed
        // mileage, means this field is not counted as a change.
        if (processedProcessMiles != null && feedbackBean.getProcessedProcessMiles() != null
                && !processedProcessMiles.equals(feedbackBean.getProcessedProcessMiles())) {
            return true;
        }

        // Uses the same rule as process miles. When the trailer row is hidden and its edit is
        // empty, this check always falls through.
        String trailerMilesStr = trailerMilesEdit.getText().toString();

        Double processedTrailerMiles = null;
        try {
            processedTrailerMiles = Double.valueOf(trailerMilesStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (processedTrailerMiles != null && feedbackBean.getProcessedTrailerMiles() != null
                && !processedTrailerMiles.equals(feedbackBean.getProcessedTrailerMiles())) {
            return true;
        }

        // An empty request result means none was picked, so only a picked value that differs from
        // the processed one counts as a change.
        if (!TextUtils.isEmpty(feedbackBean.getRequestResult()) && !feedbackBean.getRequestResult().equals(feedbackBean.getProcessedRequestResult())) {
            return true;
        }
        // 选择了T_NULL且原值为空时不算修改
        if (!TextUtils.isEmpty(feedbackBean.getDisasterFlag())
                && (!"T_NULL".equals(feedbackBean.getDisasterFlag()) || !TextUtils.isEmpty(feedbackBean.getProcessedDisasterFlag()))
                && !feedbackBean.getDisasterFlag().equals(feedbackBean.getProcessedDisasterFlag())) {
            // Example: a processed flag of null with "T_NULL" picked is not a change, but a
            // processed "X" with "T_NULL" picked is a change.
            return true;
        }

        // A reason that is non-empty and different from the processed one is enough to enable
        // submit, even before it passes the 10–200 length check in validateReason.
        String reason = reasonEdit.getText().toString();
        return !TextUtils.isEmpty(reason) && !reason.equals(feedbackBean.getProcessedReason());
    }

    /**
     * Binds the rescue and weather rows from the processed values. It assumes feedbackBean is
     * non-null, which initData guarantees before calling it.
     */
    public final void updateDetailViews() {
        rescuePickView.setHint(R.string.account_order_feedback_rescue_hint);

        // The dialog is preset first, and the pick view's label is then taken from the dialog's
        // resolved selection. The read-only text uses the processed value directly.
        rescueDialog.selectOption(feedbackBean.getProcessedRequestResult());
        rescuePickView.setText(OrderStatus.getRescueStatusName(getHostContext(), rescueDialog.getSelectedOption()));
        rescueStatusText.setText(OrderStatus.getRescueStatusNameResId(feedbackBean.getProcessedRequestResult()));

        // The weather row follows the same order: preset the dialog by value, then label the pick
        // view from the dialog's selected label resource.
        weatherPickView.setHint(R.string.account_order_feedback_weather_hint);
        weatherDialog.selectByValue(feedbackBean.getProcessedDisasterFlag());
        weatherPickView.setText(weatherDialog.getSelectedLabelResId());
        disasterFlagText.setText(OrderDisasterFlag.getName(getHostContext(), feedbackBean.getProcessedDisasterFlag()));
    }

    /**
     * Shows and fills the trailer, crane, forklift and digger rows only when
     * OrderPolicy.isFinalStatus(serviceId) holds. Otherwise it hides all four, and their dialogs
     * are never loaded.
     */
    public final void updateServiceFields() {
        if (OrderPolicy.isFinalStatus(serviceId)) {
            trailerRow.setVisibility(View.VISIBLE);
            craneRow.setVisibility(View.VISIBLE);
            forkliftRow.setVisibility(View.VISIBLE);
            diggerRow.setVisibility(View.VISIBLE);
            
            // For each row, the original text and the pick view start with the same processed
            // name. A later pick changes only the pick view.
            trailerTonnageText.setText(OrderCarTonnage.getTrailerToneName(getHostContext(), feedbackBean.getProcessedTrailerTonnage()));
            trailerPickView.setText(OrderCarTonnage.getTrailerToneName(getHostContext(), feedbackBean.getProcessedTrailerTonnage()));
            // Options are loaded before the processed value is selected in the same dialog. Each
            // dialog gets its own loadOptions argument.
            trailerDialog.loadOptions(0);
            trailerDialog.selectByValue(feedbackBean.getProcessedTrailerTonnage());

            craneTonnageText.setText(OrderCarTonnage.getCraneToneName(getHostContext(), feedbackBean.getProcessedCraneTonnage()));
            cranePickView.setText(OrderCarTonnage.getCraneToneName(getHostContext(), feedbackBean.getProcessedCraneTonnage()));
            craneDialog.loadOptions(1);
            craneDialog.selectByValue(feedbackBean.getProcessedCraneTonnage());

            forkliftTonnageText.setText(OrderCarTonnage.getForkLiftToneName(getHostContext(), feedbackBean.getProcessedForkliftTonnage()));
            forkliftPickView.setText(OrderCarTonnage.getForkLiftToneName(getHostContext(), feedbackBean.getProcessedForkliftTonnage()));

            forkliftDialog.loadOptions(2);
            forkliftDialog.selectByValue(feedbackBean.getProcessedForkliftTonnage());

            // The processed digger flag is first mapped to a digger type, and that type is then
            // named. The dialog is positioned from the raw flag.
            diggerText.setText(OrderCarTonnage.getDiggerOptionName(getHostContext(), OrderCarTonnage.getDiggerType(feedbackBean.getProcessedIsNeedDigger())));
            diggerPickView.setText(OrderCarTonnage.getDiggerOptionName(getHostContext(), OrderCarTonnage.getDiggerType(feedbackBean.getProcessedIsNeedDigger())));
            diggerDialog.loadOptions(3);
            diggerDialog.setPositionByFlag(feedbackBean.getProcessedIsNeedDigger());
        } else {
            // Hidden rows keep the bean's tonnage fields untouched, so isFeedbackChanged sees only
            // the values the bean was created with.
            trailerRow.setVisibility(View.GONE);
            craneRow.setVisibility(View.GONE);
            forkliftRow.setVisibility(View.GONE);
            diggerRow.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the revised feedback and closes the page on success. The progress dialog is dismissed
     * on both the error and the success path.
     */
    public final void submitFeedback() {
        if (feedbackBean == null) {
            return;
        }

        // Shown before the request starts so that the user cannot act while it is pending; each
        // callback below dismisses it.
        showProgressDialog();
        HttpManager.request(this, new ResponseCallback<ResponseBean>() {
            @Override
            public void onError(Exception e) {
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), e.getMessage());
            }

            @Override
            public Call createCall() {
                MerchantApi api = HttpManager.createService(MerchantApi.class);
                // The request body is the JSON of OrderFeedbackUtils.buildChangedFeedback, built
                // from the bean at the moment the call is created, so it includes the mileage and
                // reason written in the click handler.
                return api.submitOrderFeedback(JsonUtils.toJson(OrderFeedbackUtils.buildChangedFeedback(getHostContext(), feedbackBean)));
            }

            @Override
            public void onSuccess(ResponseBean e) {
                ToastUtils2.showToastRes(getHostContext(), R.string.account_order_feedback_submit_success);
                dismissProgressDialog();
                // After a one-second delay on the main looper, the page sets RESULT_OK and
                // finishes, so the caller can tell that a submission succeeded.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    setResult(Activity.RESULT_OK);
                    finish();
                }, 1000);
            }
        });
    }

}
