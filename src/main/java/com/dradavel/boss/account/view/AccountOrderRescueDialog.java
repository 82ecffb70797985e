/*
 * Bottom dialog that lets the user pick one of four rescue status codes from a checkbox list and
 * reports the choice only on confirm. The constructor fills options, selectOption can preset
 * selectedIndex before showing, and initData binds the list so the row at selectedIndex is
 * checked. Tapping a row or its checkbox only moves selectedIndex and redraws. Confirm hands
 * options.get(selectedIndex) to OptionClickListener and dismisses, while cancel dismisses without
 * reporting; onDismiss notifies RescueDismissListener on each close.
 */
package com.dradavel.boss.account.view;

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
import com.dradavel.boss.order.model.OrderStatus;

import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;
import app.ui.dialog.DecorationFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Rescue status selector dialog for account order search.
 */
public class AccountOrderRescueDialog extends BaseBottomDialogFragment {
    public Button cancelButton;
    public Button confirmButton;

    public RecyclerView optionList;
    public RecyclerViewAdapter adapter;
    /**
     * Filled in the constructor, so getSelectedOption and selectOption work before any view
     * exists.
     */
    public List<String> options = new ArrayList<>();
    /**
     * Defaults to 0, the SUCCESS code.
     */
    public int selectedIndex = 0;
    public OptionClickListener optionListener;
    public RescueDismissListener dismissListener;

    public AccountOrderRescueDialog() {
        options.add("SUCCESS");
        options.add("FAILURE");
        options.add("MIDDLE");
        options.add("SCENE");
    }

    @Override
    public void initData() {
        // Needs optionList already found by findViews, which also gives it a vertical layout
        // manager and a divider.
        adapter = new RecyclerViewAdapter(getActivity(), options, R.layout.item_rescue_status_option, new HolderBinder<String>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder holder, int position, String value) {
                TextView text = (TextView) holder.getView(R.id.status_text);
                CheckBox checkBox = (CheckBox) holder.getView(R.id.check);
                // After each redraw only the checkbox at selectedIndex is checked.
                if (selectedIndex == position) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                text.setText(OrderStatus.getRescueStatusName(AccountOrderRescueDialog.this.getContext(), value));
                // Both the checkbox and the whole row select the item, and notifyDataSetChanged
                // clears the previous check; nothing is reported until confirm.
                checkBox.setOnClickListener(view -> {
                    selectedIndex = position;
                    adapter.notifyDataSetChanged();
                });
                holder.itemView.setOnClickListener(view -> {
                    selectedIndex = position;
                    adapter.notifyDataSetChanged();
                });
            }
        });
        optionList.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        cancelButton.setOnClickListener(view -> dismiss());
        confirmButton.setOnClickListener(view -> {
            if (optionListener != null) {
                // Reports the code itself, not its display name.
                optionListener.onOptionSelected(options.get(selectedIndex));
            }
            dismiss();
        });
    }

    @Override
    public void findViews(View view) {
        optionList = (RecyclerView) view.findViewById(R.id.rescue_recycle_view);
        RecyclerLayouts.setLinearLayoutManager(optionList, RecyclerView.VERTICAL);
        optionList.addItemDecoration(DecorationFactory.createDividerWithLastLine(getActivity()));
        cancelButton = (Button) view.findViewById(R.id.cancel_btn);
        confirmButton = (Button) view.findViewById(R.id.confirm_btn);
        confirmButton.setText(R.string.confirm);
    }

    public String getSelectedOption() {
        return options.get(selectedIndex);
    }

    /**
     * Linear search for an exact match; a null or unknown value leaves selectedIndex as it was.
     * Example: MIDDLE sets it to 2.
     */
    public void selectOption(String value) {
        for (int i = 0, size = options.size(); i < size; i++) {
            if (options.get(i).equals(value)) {
                selectedIndex = i;
                break;
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_account_order_rescue, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener runs after the framework has handled the dismissal, both after confirm and
        // after cancel.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    public void setOnOptionClickListener(OptionClickListener listener) {
        this.optionListener = listener;
    }

    public void setOnDismissListener(RescueDismissListener listener) {
        this.dismissListener = listener;
    }

    public interface OptionClickListener {
        void onOptionSelected(String item);
    }

    public interface RescueDismissListener {
        void onDismiss();
    }
}
