/*
 * A bottom sheet for choosing why a rescue failed, with options read from a string array resource
 * and the last entry standing for a free-text reason. The list is redrawn from selectedIndex, and
 * the text field is shown whenever that index points at the last entry. Confirm resolves the
 * reason to either the chosen array string or the typed text, which must be non-empty and pass
 * OrderPolicy.isValidRemark. Invalid text shows a toast and keeps the dialog open; a valid reason
 * goes to FailureListener.onReasonSelected and the dialog closes.
 */
package com.dradavel.boss.order.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.basic.view.BaseBottomDialogFragment;

import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;
import app.ui.dialog.DecorationFactory;
import app.ui.dialog.ToastUtils2;
import app.order.dispatch.OrderPolicy;

import java.util.Arrays;

/**
 * Function：救助失败原因选择
 */
public class OrderRescueFailureDialog extends BaseBottomDialogFragment {
    public String[] reasons;
    public RecyclerView optionList;
    public RecyclerViewAdapter optionAdapter;
    public FailureListener listener;
    public EditText otherReasonInput;
    /**
     * Starts at 0, so the first reason is preselected and confirm works without any tap.
     */
    public int selectedIndex = 0;
    public Button cancelButton;
    public Button confirmButton;

    @Override
    public void initData() {
        reasons = getResources().getStringArray(R.array.order_dispatch_failure_reasons);
        // Captured once for use in the binder; with four reasons, for example, index 3 is the one
        // that opens the text field.
        int count = reasons.length;
        optionAdapter = new RecyclerViewAdapter<>(getActivity(), Arrays.asList(reasons), R.layout.order_option_single_choice_item, new HolderBinder<String>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder recyclerViewViewHolder, int i, String integer) {
                TextView title = recyclerViewViewHolder.getView(R.id.option_title_text);
                CheckBox checkBox = recyclerViewViewHolder.getView(R.id.check_box);
                title.setText(integer);

                if (selectedIndex == i) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                /* 最后一项为其他原因，需要输入 */
                if (selectedIndex == count - 1) {
                    // Each bound row sets the field from the same selectedIndex, so all binds
                    // agree and the field follows the selection after each notifyDataSetChanged.
                    setOtherInputVisible(true);
                } else {
                    setOtherInputVisible(false);
                }

                // Either tap selects the row and rebinds, which also updates the text field's
                // visibility.
                checkBox.setOnClickListener(v -> {
                    selectedIndex = i;
                    optionAdapter.notifyDataSetChanged();
                });
                recyclerViewViewHolder.itemView.setOnClickListener(v -> {
                    selectedIndex = i;
                    optionAdapter.notifyDataSetChanged();
                });
            }
        });
        optionList.setAdapter(optionAdapter);
    }

    @Override
    public void initListener() {
        cancelButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onCancel();
            }
            // Cancel dismisses whether or not a listener is set.
            dismiss();
        });

        confirmButton.setOnClickListener(view -> {
            if (selectedIndex == -1) {
                return;
            }
            String reason;
            // Typed text is read only for the last entry; anything typed is ignored once another
            // reason is selected.
            if (selectedIndex == reasons.length - 1) {
                reason = otherReasonInput.getText().toString();
                // Empty or rejected text shows an error toast and returns before dismiss, so the
                // dialog stays open for correction.
                if (TextUtils.isEmpty(reason) || !OrderPolicy.isValidRemark(reason)) {
                    ToastUtils2.showToastRes(getContext(), R.string.order_rescue_failure_other_reason_err);
                    return;
                }
            } else {
                // Preset reasons are sent as their displayed string rather than as an index.
                reason = reasons[selectedIndex];
            }

            if (listener != null) {
                listener.onReasonSelected(reason);
            }
            dismiss();
        });
    }

    @Override
    public void initView(View view) {
        // Must be bound before the adapter's first bind, which calls setOtherInputVisible.
        otherReasonInput = view.findViewById(R.id.other_reason_input);
        optionList = view.findViewById(R.id.option_list);
        RecyclerLayouts.setLinearLayoutManager(optionList, RecyclerView.VERTICAL);
        optionList.addItemDecoration(DecorationFactory.createDividerWithLastLine(getActivity()));

        cancelButton = view.findViewById(R.id.cancel_button);
        confirmButton = view.findViewById(R.id.confirm_button);
    }

    /**
     * Uses GONE rather than INVISIBLE so the hidden field takes up no space.
     */
    public void setOtherInputVisible(boolean visible) {
        if (visible) {
            otherReasonInput.setVisibility(View.VISIBLE);
        } else {
            otherReasonInput.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.order_rescue_failure_dialog, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDialog(view);
    }

    public void setOnOptionClickListener(FailureListener listener) {
        this.listener = listener;
    }

    public interface FailureListener {
        void onReasonSelected(String rejectReason);

        void onCancel();
    }
}
