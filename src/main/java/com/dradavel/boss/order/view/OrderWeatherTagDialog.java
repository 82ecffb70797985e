/*
 * Bottom sheet for choosing one disaster tag for an order from a fixed list. Each entry pairs a
 * label string resource with a code string, and the code is reported through
 * WeatherTagOptionListener. The constructor builds the list, and its last entry is T_NULL or
 * NORMAL depending on useNullTag. Choosing that last entry asks for a second confirmation before
 * reporting. Selection is held in selectedIndex for the checkmark and selectedValue for the
 * reported code, and restoreSelection maps a preset value back to an index when the adapter is
 * built and when view state is restored.
 */
package com.dradavel.boss.order.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.basic.view.BaseBottomDialogFragment;
import com.dradavel.boss.order.model.OrderDisasterFlag;

import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DecorationFactory;
import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;

import java.util.ArrayList;
import java.util.List;

public class OrderWeatherTagDialog extends BaseBottomDialogFragment {
    public RecyclerView recyclerView;
    public Button cancelButton;
    public Button confirmButton;
    /**
     * Index of the checked row. It stays 0 until a tap, selectByValue or restoreSelection changes
     * it.
     */
    public int selectedIndex = 0;
    /**
     * Code reported on confirm. It may also be preset with a code or a display name, which
     * restoreSelection then resolves.
     */
    public String selectedValue;

    public WeatherTagOptionListener optionListener;
    /**
     * Each entry is {label resource id as Integer, code String}. The order fixes the indices, and
     * the conditional tag is always last.
     */
    public List<Object[]> options;

    public OrderWeatherTagDialog.DismissListener dismissListener;

    /**
     * Set from options.size() in setupAdapter. restoreSelection loops only up to this value, so
     * its loop does nothing before the adapter is built.
     */
    public int optionCount;
    public boolean useNullTag = false;


    public RecyclerViewAdapter adapter;

    /**
     * Second-step dialog for the last option, created on first use and reused after that.
     */
    public ConfirmDialog confirmDialog;

    public OrderWeatherTagDialog(boolean useNullTag) {
        this.useNullTag = useNullTag;
        options = new ArrayList<>();
        options.add(new Object[]{R.string.label_earthquake_type_flooded, "FLOODED"});
        options.add(new Object[]{R.string.label_earthquake_type_debris, "DEBRISFLOW"});
        options.add(new Object[]{R.string.label_earthquake_type_snowfield, "SNOWFIELD"});
        options.add(new Object[]{R.string.label_earthquake_type_typhoon, "TYPHOON"});
        options.add(new Object[]{R.string.label_earthquake_type, "EARTHQUAKE"});
        // With useNullTag the last entry is T_NULL, which selectByValue picks for empty input.
        // Otherwise the last entry is NORMAL.
        if(this.useNullTag) {
            options.add(new Object[]{R.string.str_weather_tag_null, "T_NULL"});
        } else {
            options.add(new Object[]{R.string.str_weather_tag_normal, "NORMAL"});
        }
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        RecyclerLayouts.setLinearLayoutManager(recyclerView, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(DecorationFactory.createDividerWithLastLine(getActivity()));

        cancelButton =  view.findViewById(R.id.cancel_b);
        confirmButton = view.findViewById(R.id.confirm_b);
    }

    @Override
    public void setupAdapter() {
        // Must be set before restoreSelection below, which loops over this count.
        optionCount = options.size();
        adapter = new RecyclerViewAdapter<>(getActivity(), options, R.layout.view_item_text, new HolderBinder<Object[]>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder holderView, final int position, final Object[] data) {

                TextView titleTextView = (TextView) holderView.getView(R.id.title_tv);

                CheckBox checkBox = (CheckBox) holderView.getView(R.id.cb);
                if (selectedIndex == position) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                // data[0] holds a string resource id, so the int overload of setText loads the
                // label.
                titleTextView.setText((int) data[0]);

                checkBox.setOnClickListener(v -> {
                    selectedIndex = position;
                    // selectedValue changes only on a tap, a restore or selectByValue, and confirm
                    // reports selectedValue rather than the index.
                    selectedValue = (String) data[1];
                    adapter.notifyDataSetChanged();
                });
                holderView.itemView.setOnClickListener(view -> {
                    selectedIndex = position;
                    selectedValue = (String) data[1];
                    adapter.notifyDataSetChanged();
                });
            }
        });
        recyclerView.setAdapter(adapter);
        // Runs after the adapter is attached, so a preset selectedValue moves the check to its
        // row.
        restoreSelection();
    }

    @Override
    public void setListeners() {
        cancelButton.setOnClickListener(view -> {
            if (optionListener != null) {
                optionListener.onCancel();
            }
            dismiss();
        });
        confirmButton.setOnClickListener(view -> {
            if (selectedIndex == -1) {
                return;
            }
            // 如果最后一项，需要再次弹框确认。其他默认确认
            if(selectedIndex == optionCount - 1) {
                showConfirmDialog();
            } else {
                if(optionListener != null) {
                    // The listener receives the code, not the index. For example, confirming the
                    // fourth row reports TYPHOON.
                    optionListener.onOptionSelected(selectedValue);
                }
                dismiss();
            }
        });
    }

    public int getSelectedLabelResId() {
        // Returns the label resource of the checked row. For example, index 3 gives the typhoon
        // label id.
        return (int)options.get(selectedIndex)[0];
    }

    /**
     * 选择默认值
     */
    public final void selectDefaultValue() {
        // Fills selectedValue only when the first row is checked, which gives FLOODED. For any
        // other index the current value is kept.
        if(selectedIndex == 0)
            selectedValue = (String) options.get(selectedIndex)[1];
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_weather_tag, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal of this dialog, whichever handler caused it.
        if(dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDialog(view);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Re-syncs the index from selectedValue after the restore and redraws the rows. This
        // relies on the adapter having already been created by setupAdapter.
        restoreSelection();
        adapter.notifyDataSetChanged();
    }

    /**
     * 默认选择
     */
    public void setSelectedValue(String defaultValue) {
        // Sets only the code. The checked row follows the next time restoreSelection runs, for
        // example during setupAdapter.
        this.selectedValue = defaultValue;
    }

    /**
     * 选中某灾害类型
     */
    public void selectByValue(String value) {
        int count = options.size();
        // 如果是空，默认选中最后一项
        if(TextUtils.isEmpty(value)) {
            // count - 1 needs a non-empty list, which the constructor always provides with six
            // entries.
            Object[] lastTag = options.get(count - 1);
            // Empty input selects the last row only in the useNullTag variant. When NORMAL is
            // last, it falls through to the loop, nothing matches, and the selection is left
            // unchanged.
            if(lastTag[1] == "T_NULL") {
                selectedIndex = count - 1;
                selectedValue = (String) lastTag[1];
                return;
            }
        }

        // An unknown code leaves both selectedIndex and selectedValue as they were.
        for(int i = 0; i < count; i++) {
            if(options.get(i)[1].equals(value)) {
                selectedIndex = i;
                selectedValue = (String) options.get(i)[1];
                return;
            }
        }

    }

    /**
     * 重设置选中项
     */
    public final void restoreSelection() {
        if (options == null || options.isEmpty())
            return;

        boolean valid = false;

        // A row matches when the value equals its code or, through OrderDisasterFlag.getName, that
        // code's display name. In both cases selectedValue is rewritten to the code.
        if(!TextUtils.isEmpty(selectedValue)) {
            for(int i = 0; i < optionCount; i++) {
                Object[] option = options.get(i);
                String value = (String) option[1];
                // A preset NORMAL never matches, so it falls to selectDefaultValue and the checked
                // row stays where it was. A preset TYPHOON stops at i = 3.
                if((value.equals(selectedValue) || (selectedValue.equals(OrderDisasterFlag.getName(getContext(), value))))  && !"NORMAL".equals(selectedValue)) {
                    selectedIndex = i;
                    selectedValue = (String) options.get(selectedIndex)[1];
                    valid = true;
                    break;
                }
            }
        }

        if(!valid) {
            selectDefaultValue();
        }
    }

    /**
     * 显示确认弹框
     */
    public final void showConfirmDialog() {

        // Built once. The yes lambda reads optionListener and selectedValue when pressed, so later
        // changes to either are picked up.
        if (null == confirmDialog) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.setTitle(R.string.str_order_cancel);
            builder.setMessageRes(R.string.confirm_cancel_retroactively_order);
            // No closes only this confirmation and leaves the sheet open for another choice.
            builder.setNegativeButton(R.string.no, () -> confirmDialog.dismiss());
            builder.setPositiveButton(R.string.yes, () -> {
                if (optionListener != null) {
                    optionListener.onOptionSelected(selectedValue);
                }
                dismiss();
            });
            confirmDialog = builder.create(getContext());
        }

        // Prevents calling show again while the confirmation is already visible.
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnOptionClickListener(WeatherTagOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * onOptionSelected receives a code such as FLOODED or T_NULL. onCancel fires from the cancel
     * button.
     */
    public interface WeatherTagOptionListener {
        /**
         * 选项点击
         */
        void onOptionSelected(String flag);

        /**
         * 取消
         */
        void onCancel();
    }
}
