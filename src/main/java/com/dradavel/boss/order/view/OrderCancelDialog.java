/*
 * Bottom dialog that lists four fixed cancel-reason codes as a single choice, shows each through
 * OrderStaffCancelType.getName, and sends the selected code to a listener. Rows only change
 * selectedIndex and rebind; each bind also sets the remark field's visibility, which is shown only
 * when the last code is selected. Confirm requires that remark, checked with
 * OrderPolicy.isValidRemark, only for the last code. initView must run before initData and
 * initListener, which use the views it finds.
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
import com.dradavel.boss.order.model.OrderStaffCancelType;

import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;
import app.ui.dialog.DecorationFactory;
import app.ui.dialog.ToastUtils2;
import app.order.dispatch.OrderPolicy;

import java.util.Arrays;

public class OrderCancelDialog extends BaseBottomDialogFragment {
    public RecyclerView reasonList;
    public EditText otherEdit;
    public Button cancelButton;
    public Button confirmButton;
    /**
     * Codes, not labels, are what confirm sends; the last one stands for a free-text reason.
     */
    public String[] reasons;
    /**
     * Starts at 0, so the first code is preselected.
     */
    public int selectedIndex = 0;
    public RecyclerViewAdapter adapter;

    @Override
    public void initData() {
        initReasons();
    }

    public interface OnReasonListener {
        public void onCancel();

        public void onConfirm(String reason, String other);
    }

    public OnReasonListener listener;

    @Override
    public void initListener() {
        cancelButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
        confirmButton.setOnClickListener(v -> {
            if (selectedIndex == -1) {
                return;
            }
            // Stays null unless the last code is chosen, so listeners get null for the other
            // three.
            String other = null;
            // the last reason requires a free-text explanation
            if (selectedIndex == reasons.length - 1) {
                other = otherEdit.getText().toString();
                // An empty remark, or one that OrderPolicy.isValidRemark rejects, shows a prompt
                // and keeps the dialog open.
                if (TextUtils.isEmpty(other) || !OrderPolicy.isValidRemark(other)) {
                    ToastUtils2.showToastRes(getActivity(), R.string.hint_enter_cancel_reason);
                    return;
                }
            }
            if (listener != null) {
                // For example, with index 1 selected this sends USER_HURRY and null.
                listener.onConfirm(reasons[selectedIndex], other);
            }
            dismiss();
        });
    }

    @Override
    public void initView(View view) {
        otherEdit = (EditText) view.findViewById(R.id.remark);
        reasonList = (RecyclerView) view.findViewById(R.id.reasonRecyclerView);
        RecyclerLayouts.setLinearLayoutManager(reasonList, RecyclerView.VERTICAL);
        reasonList.addItemDecoration(DecorationFactory.createDividerWithLastLine(getActivity()));
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
    }

    public final void initReasons() {
        reasons = new String[]{"CANT_ARRIVE", "USER_HURRY",
                "USER_CANCEL", "OTHER"};
        // Held in a local for the binder; count - 1 is the index of OTHER.
        int count = reasons.length;
        adapter = new RecyclerViewAdapter<String>(getActivity(), Arrays.asList(reasons), R
                .layout.dialog_accept_order_reason_item, new HolderBinder<String>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder holder, int position, String item) {
                TextView tv_reason = holder.getView(R.id.tv_reason);
                CheckBox cb_choice = holder.getView(R.id.cb_choice);
                tv_reason.setText(OrderStaffCancelType.getName(getContext(), item));
                if (selectedIndex == position) {
                    cb_choice.setChecked(true);
                } else {
                    cb_choice.setChecked(false);
                }
                // Visibility is decided here on every bind rather than in the click handlers, so
                // it changes only when notifyDataSetChanged rebinds the rows.
                if (selectedIndex == count - 1) {
                    setOtherInputVisible(true);
                } else {
                    setOtherInputVisible(false);
                }
                // Tapping toggles the box, then the rebind resets every box from selectedIndex, so
                // tapping the checked box leaves it checked.
                cb_choice.setOnClickListener(v -> {
                    selectedIndex = position;
                    adapter.notifyDataSetChanged();
                });
                holder.itemView.setOnClickListener(v -> {
                    selectedIndex = position;
                    adapter.notifyDataSetChanged();
                });
            }
        });
        reasonList.setAdapter(adapter);
    }

    public void setOtherInputVisible(boolean visible) {
        if (visible) {
            otherEdit.setVisibility(View.VISIBLE);
        } else {
            otherEdit.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the base onCreateView result is not used.
        View view = inflater.inflate(R.layout.dialog_cancel_reason, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialize(view);
    }

    /**
     * Without a listener, cancel and confirm only dismiss the dialog.
     */
    public void setOnOptionClickListener(OnReasonListener listener) {
        this.listener = listener;
    }
}
