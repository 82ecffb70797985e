/*
 * Bottom dialog that offers six fixed reasons as a single-choice list and hands the chosen reason
 * text to a listener. The row click handlers update selectedIndex and selectedResId together,
 * rebind the list, and call updateReasonInput, which shows the free-text field only for the last
 * reason. On confirm, typed text is required while that field is visible; otherwise the selected
 * reason's string is sent. initView must run before initData and initListener, because both use
 * the views it looks up.
 */
package com.dradavel.boss.order.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import java.util.ArrayList;
import java.util.List;

public class OrderAggregateReasonDialog extends BaseBottomDialogFragment implements View.OnClickListener {
    public RecyclerView reasonList;
    public EditText reasonEdit;
    public Button cancelButton;
    public Button confirmButton;
    public List<Integer> reasonResIds;
    /**
     * Starts at 0, so the first reason is preselected and confirm works without any tap.
     */
    public int selectedIndex = 0;
    public RecyclerViewAdapter adapter;
    /**
     * Kept equal to reasonResIds.get(selectedIndex); updateReasonInput compares it against
     * R.string.other.
     */
    public int selectedResId;
    public interface OnOptionClickListener {
        void onOptionSelected(String option);

        void onCancel();
    }

    public OnOptionClickListener optionListener;

    @Override
    public void initData() {
        reasonResIds = new ArrayList<>();
        reasonResIds.add(R.string.cant_morethan2);
        reasonResIds.add(R.string.cant_handle_dianti);
        reasonResIds.add(R.string.cant_handle_yujing);
        reasonResIds.add(R.string.cant_handle_month);
        reasonResIds.add(R.string.cant_handle_5min);
        reasonResIds.add(R.string.other);

        // Syncs the resource id with the default index so the first visibility check agrees with
        // the preselected row.
        selectedResId=reasonResIds.get(selectedIndex);
        adapter = new RecyclerViewAdapter<Integer>(getActivity(), reasonResIds, R.layout
                .dialog_accept_order_reason_item, new HolderBinder<Integer>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder holder, int position, Integer item) {
                TextView tv_reason = holder.getView(R.id.tv_reason);
                CheckBox cb_choice = holder.getView(R.id.cb_choice);
                // Checked state is recomputed from selectedIndex on every bind, so a full rebind
                // leaves only the selected row checked.
                if (selectedIndex == position) {
                    cb_choice.setChecked(true);
                } else {
                    cb_choice.setChecked(false);
                }
                tv_reason.setText(item);
                // Tapping the box toggles it first, then the rebind forces it back to match
                // selectedIndex, so tapping the already checked box leaves it checked.
                cb_choice.setOnClickListener(v -> {
                    selectedIndex = position;
                    selectedResId=item;
                    adapter.notifyDataSetChanged();
                    updateReasonInput();
                });
                holder.itemView.setOnClickListener(v -> {
                    selectedIndex = position;
                    selectedResId=item;
                    adapter.notifyDataSetChanged();
                    updateReasonInput();
                });
            }
        });
        reasonList.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void initView(@Nullable View view) {
        reasonList = view.findViewById(R.id.reasonRecyclerView);
        RecyclerLayouts.setLinearLayoutManager(reasonList, RecyclerView.VERTICAL);
        reasonList.addItemDecoration(DecorationFactory.createDividerWithLastLine(getActivity()));
        reasonEdit = view.findViewById(R.id.reason);
        cancelButton = view.findViewById(R.id.btn_cancel);
        confirmButton = view.findViewById(R.id.btn_confirm);
    }

    // the free-text input is only shown for the "other" reason
    public final void updateReasonInput() {
        if (R.string.other==selectedResId) {
            reasonEdit.setVisibility(View.VISIBLE);
        } else {
            reasonEdit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.btn_cancel) {
            if (optionListener != null) {
                optionListener.onCancel();
            }
            dismiss();
        } else if (vid == R.id.btn_confirm) {
            String reason = "";
            // The branch follows the field's visibility, not selectedResId, so the visibility must
            // reflect the selection; onViewStateRestored reapplies it for that reason. Example:
            // with index 1 selected, the field is gone and the string for cant_handle_dianti is
            // sent.
            if (reasonEdit.getVisibility() == View.VISIBLE) {
                reason = reasonEdit.getText().toString();
                if (TextUtils.isEmpty(reason)) {
                    // Empty text shows a prompt and keeps the dialog open without calling the
                    // listener.
                    ToastUtils2.showToastRes(getContext(), R.string.enter_reason);
                    return;
                }
            } else {
                reason = getString(reasonResIds.get(selectedIndex));
            }

            if (optionListener != null) {
                optionListener.onOptionSelected(reason);
            }
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the base onCreateView is still called, but the view it
        // returns is ignored.
        View view = inflater.inflate(R.layout.dialog_accept_order_reason, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialize(view);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        updateReasonInput();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // By onStart the dialog window exists, so its width is set to match the parent and its
            // height to wrap the content.
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(windowParams);
        }
    }

    /**
     * Should be set before a button is pressed; with no listener, cancel and confirm simply
     * dismiss.
     */
    public void setOnOptionClickListener(OnOptionClickListener listener) {
        optionListener = listener;
    }
}
