/*
 * Shows a bottom sheet listing rescue release reasons from a string array, with one reason checked
 * at a time, and reports the choice through RescueOptionListener. The inherited setup starts from
 * onViewCreated via initDialog, and initViews, setupAdapter and setListeners fill the shared
 * fields that the click handlers read. The last array entry stands for a free-text reason. While
 * it is selected the remark field is shown, and confirming sends the typed text instead of the
 * entry.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.basic.view.BaseBottomDialogFragment;

import app.order.dispatch.OrderPolicy;
import app.ui.dialog.DecorationFactory;
import app.ui.dialog.ToastUtils2;
import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;

import java.util.Arrays;

public class OrderRescueReleaseDialog extends BaseBottomDialogFragment {
    public RecyclerView recyclerView;
    public Button cancelButton;
    public Button confirmButton;
    public EditText customInput;
    /**
     * Position of the checked reason. It starts at 0, so the first reason is preselected. The tap
     * handlers write it and every bind reads it.
     */
    public int selectedIndex = 0;
    public RescueOptionListener listener;
    /**
     * Reason texts in display order. The last one marks the custom reason, so its index is
     * options.length - 1.
     */
    public String[] options;

    public RecyclerViewAdapter adapter;

    public void setOnOptionClickListener(RescueOptionListener listener) {
        this.listener = listener;
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        RecyclerLayouts.setLinearLayoutManager(recyclerView, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(DecorationFactory.createDividerWithLastLine(getActivity()));

        customInput = (EditText) view.findViewById(R.id.reject_remark);
        cancelButton = (Button) view.findViewById(R.id.cancel_b);
        confirmButton = (Button) view.findViewById(R.id.confirm_b);
    }

    @Override
    public void setupAdapter() {
        // Kept in a field because both the bind callback and the confirm handler index into this
        // array.
        options = getResources().getStringArray(R.array.order_rescue_opts);
        adapter = new RecyclerViewAdapter<>(getActivity(),
                Arrays.asList(options),
                R.layout.view_item_text,
                new HolderBinder<String>() {
                    @Override
                    public void onBindViewHolder(RecyclerViewViewHolder holderView, final int position, final String data) {
                        TextView titleTextView = (TextView) holderView.getView(R.id.title_tv);
                        CheckBox checkBox = (CheckBox) holderView.getView(R.id.cb);
                        if (selectedIndex == position) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }

                        // Visibility is recomputed on each bind, so the rebind after a tap toggles
                        // the remark field. With four reasons, selecting index 3 shows it and any
                        // other index hides it.
                        if(selectedIndex == options.length - 1) {
                            setCustomInputVisible(true);
                        } else {
                            setCustomInputVisible(false);
                        }

                        titleTextView.setText(data);

                        // Both the checkbox and the whole row select the item. Refreshing every
                        // row then clears the check on the row that was selected before.
                        checkBox.setOnClickListener(v -> {
                            selectedIndex = position;
                            adapter.notifyDataSetChanged();
                        });
                        holderView.itemView.setOnClickListener(view -> {
                            selectedIndex = position;
                            adapter.notifyDataSetChanged();
                        });
                    }
                });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setListeners() {
        // Cancel notifies the listener, if one is set, before closing.
        cancelButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
        confirmButton.setOnClickListener(view -> {
            if (selectedIndex == -1) {
                return;
            }
            String option;
            // For the custom reason the typed remark is sent instead. An empty remark, or one
            // rejected by OrderPolicy.isValidRemark, shows a toast and keeps the dialog open.
            if(selectedIndex == this.options.length - 1) {
                option = customInput.getText().toString();
                if(TextUtils.isEmpty(option) || !OrderPolicy.isValidRemark(option)) {
                    ToastUtils2.showToastRes(getContext(), R.string.order_cancel_transfer_remark_tip);
                    return;
                }
            } else {
                option = options[selectedIndex];
            }
            if(listener != null) {
                listener.onOptionSelected(option);
            }
            // Reached only after a fixed reason or a valid remark has been handed to the listener,
            // if one is set.
            dismiss();
        });
    }

    /**
     * GONE rather than INVISIBLE, so the hidden remark field takes no space in the sheet.
     */
    public void setCustomInputVisible(boolean visible) {
        if(visible) {
            customInput.setVisibility(View.VISIBLE);
        } else {
            customInput.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent. This layout is what gets returned, and the result of the
        // super call is not used.
        View view = inflater.inflate(R.layout.dialog_order_rescue_release, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the inherited setup with the inflated layout once the view exists.
        initDialog(view);
    }

    /**
     * onOptionSelected receives either a fixed reason text or the custom remark. onCancel fires
     * from the cancel button.
     */
    public interface RescueOptionListener {
        /**
         * 选项点击
         */
        void onOptionSelected(String content);

        /**
         * 取消
         */
        void onCancel();
    }

}
