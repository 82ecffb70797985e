/*
 * Bottom-sheet dialog that asks for a dispatch change note and reports the result through
 * OnOptionClickListener. onViewCreated passes the inflated view to the inherited setupViews. The
 * fields that initViews fills must be set before bindClickListeners wires the buttons. Cancel
 * always closes the dialog, but confirm leaves it open, so the listener decides when to dismiss.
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

import app.ui.dialog.ToastUtils2;
import app.order.dispatch.OrderPolicy;

/**
 * 功能描述:
 * 修改调度 Dialog
 *
 */

public class OrderChangeDispatchDialog extends BaseBottomDialogFragment {

    public EditText inputEditText;
    public Button cancelButton;
    public Button confirmButton;

    @Override
    public void bindClickListeners() {
        // The listener is told first, then the dialog is dismissed whether or not a listener is
        // set.
        cancelButton.setOnClickListener(v -> {
            if (optionClickListener != null) {
                optionClickListener.onCancel();
            }
            dismiss();
        });

        // Confirm never dismisses. The text is passed on only when it is non-empty and
        // OrderPolicy.isValidRemark accepts it; otherwise an error toast is shown and the typed
        // input stays in place to be corrected.
        confirmButton.setOnClickListener(v -> {
            final String inputText = inputEditText.getText().toString();
            if (!TextUtils.isEmpty(inputText) && OrderPolicy.isValidRemark(inputText)) {
                if (optionClickListener != null) {
                    optionClickListener.onConfirm(inputText);
                }
            } else {
                ToastUtils2.showToastRes(getContext(), R.string.order_dialog_hint_dispatch_change_info_error);
            }
        });
    }

    @Override
    public void initViews(View view) {
        inputEditText = view.findViewById(R.id.dialog_order_change_dispatch_edit_text);
        cancelButton = view.findViewById(R.id.dialog_order_change_dispatch_cancel_btn);
        confirmButton = view.findViewById(R.id.dialog_order_change_dispatch_confirm_btn);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the inflater does not apply the layout_
        // attributes on the layout's root.
        View view = inflater.inflate(R.layout.dialog_order_change_dispatch, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    public interface OnOptionClickListener {
        void onCancel();

        void onConfirm(String inputText);
    }

    public OnOptionClickListener optionClickListener;

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        optionClickListener = listener;
    }

}
