/*
 * Bottom sheet that asks for a free-text rewind remark and hands it to RewindOptionListener.
 * initViews binds the remark field and both buttons, and setListeners wires them once initDialog
 * runs from onViewCreated. Confirm accepts the text only when it is non-empty and passes
 * OrderPolicy.isValidRemark.
 */
package com.dradavel.boss.order.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradavel.boss.R;
import com.dradavel.boss.basic.view.BaseBottomDialogFragment;

import app.order.dispatch.OrderPolicy;
import app.ui.dialog.ToastUtils2;

public class OrderRewindDialog extends BaseBottomDialogFragment {

    public EditText inputField;
    public Button cancelButton;
    public Button confirmButton;

    public RewindOptionListener listener;

    public void setOnOptionClickListener(RewindOptionListener listener) {
        this.listener = listener;
    }

    @Override
    public void initViews(View view) {
        inputField = view.findViewById(R.id.reject_remark);
        cancelButton = view.findViewById(R.id.cancel_b);
        confirmButton = view.findViewById(R.id.confirm_b);
    }

    @Override
    public void setListeners() {
        // Cancel reports to the listener, if one is set, and then closes the sheet.
        cancelButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
        confirmButton.setOnClickListener(view -> {
            String input = inputField.getText().toString();
            // Empty or rejected input shows the remark hint as a toast and returns without calling
            // the listener.
            if(TextUtils.isEmpty(input) || !OrderPolicy.isValidRemark(input)) {
                ToastUtils2.showToastRes(getContext(), R.string.order_search_rewind_remarks_hint);
                return;
            }

            // Unlike cancel, this path does not call dismiss, so the sheet stays shown after the
            // remark is reported.
            if(listener != null) {
                listener.onOptionSelected(input);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and returned as the fragment's view. The result of the super
        // call is discarded.
        View view = inflater.inflate(R.layout.dialog_order_rewind, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDialog(view);
    }

    public interface RewindOptionListener {
        /**
         * 选项点击
         */
        void onOptionSelected(String options);

        /**
         * 取消
         */
        void onCancel();
    }
}
