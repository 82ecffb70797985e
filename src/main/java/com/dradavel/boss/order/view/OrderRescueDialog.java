/*
 * A bottom sheet with three single-choice rescue options and cancel and confirm buttons. Tapping a
 * row or check box only moves selectedIndex and redraws the list; nothing is reported until
 * confirm, which maps the index to one RescueOptionListener callback and dismisses. Cancel reports
 * onCancel, and every dismissal, including these two, fires the RescueDismissListener from
 * onDismiss. onViewCreated passes the view to the base class's initDialog.
 */
package com.dradavel.boss.order.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Function：救助选项选择
 */
public class OrderRescueDialog extends BaseBottomDialogFragment {
    public List<Integer> optionLabels;
    public RecyclerView optionList;
    public RecyclerViewAdapter optionAdapter;
    public RescueOptionListener optionListener;
    public RescueDismissListener dismissListener;
    /**
     * Starts at 0, so confirming without touching the list reports onDefaultOption.
     */
    public int selectedIndex = 0;
    public Button cancelButton;
    public Button confirmButton;

    /**
     * optionList must already be bound by initView. The label order fixes which index confirmButton
     * maps to which callback.
     */
    @Override
    public void initData() {
        optionLabels = new ArrayList<>();
        optionLabels.add(R.string.order_rescue_option1);
        optionLabels.add(R.string.order_rescue_option2);
        optionLabels.add(R.string.order_rescue_option3);

        optionAdapter = new RecyclerViewAdapter<>(getActivity(), optionLabels, R.layout.order_option_single_choice_item, new HolderBinder<Integer>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder recyclerViewViewHolder, int i, Integer integer) {
                TextView title = recyclerViewViewHolder.getView(R.id.option_title_text);
                CheckBox checkBox = recyclerViewViewHolder.getView(R.id.check_box);

                // The check state is redrawn from selectedIndex on each bind, so
                // notifyDataSetChanged is what moves the check mark.
                if (selectedIndex == i) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                title.setText(integer);
                // The check box and the row share the same handler, so either tap selects the row;
                // the box's own toggle is replaced by the value set on rebind.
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
            if (optionListener != null) {
                optionListener.onCancel();
            }
            // Dismiss runs after the callback, and also when no listener is set.
            dismiss();
        });

        confirmButton.setOnClickListener(view -> {
            if (optionListener != null) {
                // Index 1 calls onFirstOption, index 2 calls onSecondOption, and 0 or any other
                // value calls onDefaultOption; for example, picking the third label (index 2)
                // calls onSecondOption.
                switch (selectedIndex) {
                    case 1:
                        optionListener.onFirstOption();
                        break;
                    case 2:
                        optionListener.onSecondOption();
                        break;
                    default:
                        optionListener.onDefaultOption();
                        break;
                }
            }
            dismiss();
        });
    }

    @Override
    public void initView(View view) {
        // initData and initListener use the list and buttons bound here, so this binding must
        // already have run.
        optionList = view.findViewById(R.id.option_list);
        RecyclerLayouts.setLinearLayoutManager(optionList, RecyclerView.VERTICAL);
        optionList.addItemDecoration(DecorationFactory.createDividerWithLastLine(getActivity()));

        cancelButton = view.findViewById(R.id.cancel_button);
        confirmButton = view.findViewById(R.id.confirm_button);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.order_rescue_dialog, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return layout;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Fires on every dismissal path, not only after the two buttons.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDialog(view);
    }

    public void setOnOptionClickListener(RescueOptionListener listener) {
        this.optionListener = listener;
    }

    public void setOnDismissListener(RescueDismissListener listener) {
        this.dismissListener = listener;
    }

    public interface RescueOptionListener {
        void onCancel();

        void onFirstOption();

        void onSecondOption();

        void onDefaultOption();
    }

    public interface RescueDismissListener {
        void onDismiss();
    }
}
