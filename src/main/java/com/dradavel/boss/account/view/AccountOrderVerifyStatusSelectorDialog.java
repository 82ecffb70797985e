/*
 * Shows a top-anchored, full-width dialog for choosing a review status filter among all, approved
 * and failed. Unlike the feedback selector, options holds string resource IDs, so the list and
 * header show localized labels directly, while getSelectedStatus turns selectedIndex into a status
 * code. onViewCreated runs setupViews, which finds the views, makes the header controls close the
 * dialog and builds the list. A row tap stores the index, updates the header and dismisses, and
 * the overridden dismiss notifies VerifyDismissListener.
 */
package com.dradavel.boss.account.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.dradavel.boss.R;

import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;
import app.ui.dialog.DecorationFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Review status selector for account orders.
 */
public class AccountOrderVerifyStatusSelectorDialog extends DialogFragment {
    public ImageView backButton;
    public TextView statusText;
    public ImageView expandArrow;
    public RecyclerView optionList;

    public RecyclerViewAdapter adapter;
    public List<Integer> options;
    /**
     * Defaults to 0, the all entry; with no setter here, it changes only through a row tap or by
     * writing the public field.
     */
    public int selectedIndex;
    public VerifyDismissListener dismissListener;

    /**
     * Calls the listener after closing, so row taps, header controls and cancel all notify the
     * caller.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Index 0 and any index outside 1 and 2 give an empty string; 1 and 2 give fixed codes that do
     * not depend on the label resources.
     */
    public String getSelectedStatus() {
        switch (selectedIndex) {
            case 1:
                return "INNER_APPROVED";
            case 2:
                return "INNER_FALED";
            default:
                return "";
        }
    }

    /**
     * Resolves the resource ID at selectedIndex, so it needs an attached context and options
     * already built by initOptions.
     */
    public String getSelectedLabel() {
        return getContext().getString(options.get(selectedIndex));
    }

    public void setupViews(View view) {
        findViews(view);
        bindClickListeners();
        refreshSelection();
    }

    public void refreshSelection() {
        initOptions();
        // setText with an int loads the string resource, so no lookup is needed here.
        statusText.setText(options.get(selectedIndex));
    }

    public void bindClickListeners() {
        backButton.setOnClickListener(view -> dismiss());
        statusText.setOnClickListener(view -> dismiss());
        expandArrow.setOnClickListener(view -> dismiss());
    }

    public final void initOptions() {
        options = new ArrayList<>();
        // This order fixes what selectedIndex means to getSelectedStatus: position 1 must stay
        // approved and position 2 failed.
        options.add(R.string.account_verify_status_all);
        options.add(R.string.account_verify_status_approved);
        options.add(R.string.account_verify_status_failed);
        RecyclerLayouts.setLinearLayoutManager(optionList, RecyclerView.VERTICAL);
        optionList.addItemDecoration(DecorationFactory.createThinDivider(getActivity()));
        adapter = new RecyclerViewAdapter(getActivity(), options, R.layout.item_status_selector_option, new HolderBinder<Integer>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder holder, int position, Integer value) {
                TextView text = (TextView) holder.getView(R.id.text);
                ImageView icon = (ImageView) holder.getView(R.id.icon);
                // value is a resource ID, so the int overload of setText loads the label.
                text.setText(value);
                if (selectedIndex == position) {
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }
                // Updates the header immediately, redraws the check icons, then closes, which
                // fires the dismiss listener.
                holder.itemView.setOnClickListener(view -> {
                    selectedIndex = position;
                    statusText.setText(options.get(selectedIndex));
                    adapter.notifyDataSetChanged();
                    AccountOrderVerifyStatusSelectorDialog.this.dismiss();
                });
            }
        });
        optionList.setAdapter(adapter);
    }

    public void findViews(View view) {
        backButton = view.findViewById(R.id.back_btn);
        statusText = view.findViewById(R.id.selector_text);
        optionList = view.findViewById(R.id.recycle_view);
        ((ImageView) view.findViewById(R.id.back_btn)).setImageResource(R.drawable.icon_back);
        expandArrow = view.findViewById(R.id.open_close_icon);
        expandArrow.setRotation(180);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_account_order_verify_status, null);
        // The title feature has to be requested before the dialog shows its content, so it is
        // requested while the view is created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Routes a cancel through dismiss so the listener fires in that case too.
        getDialog().setOnCancelListener(dialog -> dismiss());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    /**
     * An instance already added is dismissed first, then shown again if it is not visible. Unlike
     * the feedback selector, pending fragment transactions are not flushed first, and exceptions
     * from show propagate to the caller.
     */
    public void showDialog(FragmentManager manager) {
        if (isAdded()) {
            dismiss();
        }
        if (!isVisible()) {
            super.show(manager, "AccountOrderVerifyStatusSelectorDialog");
        }
    }

    public void setOnDismissListener(VerifyDismissListener listener) {
        this.dismissListener = listener;
    }

    public interface VerifyDismissListener {
        void onDismiss();
    }
}
