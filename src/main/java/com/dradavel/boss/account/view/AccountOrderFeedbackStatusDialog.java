/*
 * Shows a top-anchored, full-width dialog that lists five order feedback codes and lets the user
 * pick one. onViewCreated passes the inflated view to setupViews, which finds the views, makes
 * every header control close the dialog, and builds the option list and adapter through
 * refreshSelection. Tapping a row stores its position in selectedIndex, updates the header text
 * and closes the dialog. Callers read the choice with getSelectedOption and learn of the close
 * through FeedbackDismissListener. setSelectedOption can preset selectedIndex before showing, and
 * its mapping depends on the order in which initOptions adds the codes.
 */
package com.dradavel.boss.account.view;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.dradavel.boss.account.model.AccountOrderFeedbackStatus;

import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;
import app.ui.dialog.DecorationFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback status selector for account orders.
 */
public class AccountOrderFeedbackStatusDialog extends DialogFragment {
    public ImageView backButton;
    public TextView statusText;
    public ImageView expandArrow;
    public ImageView closeIcon;
    public RecyclerView optionList;

    public RecyclerViewAdapter adapter;
    public List<String> options;
    /**
     * Position into options, shared by the row binder, the header text and getSelectedOption; it
     * defaults to 0, the ALL entry.
     */
    public int selectedIndex;
    public FeedbackDismissListener dismissListener;

    /**
     * Fires the listener after the framework dismiss, so every close that goes through this method
     * notifies the caller: header controls, row taps and the cancel route set in onStart.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * options stays null until initOptions has run from onViewCreated, so this works only once the
     * view has been set up.
     */
    public String getSelectedOption() {
        return options.get(selectedIndex);
    }

    public void setupViews(View view) {
        findViews(view);
        bindClickListeners();
        refreshSelection();
    }

    /**
     * Rebuilds the list first, so the header label is resolved from the freshly built options at
     * the current selectedIndex.
     */
    public void refreshSelection() {
        initOptions();
        statusText.setText(AccountOrderFeedbackStatus.getSelectorName(getContext(), options.get(selectedIndex)));
        closeIcon.setImageResource(R.drawable.icon_close);
    }

    public void bindClickListeners() {
        backButton.setOnClickListener(view -> dismiss());
        statusText.setOnClickListener(view -> dismiss());
        expandArrow.setOnClickListener(view -> dismiss());
        closeIcon.setOnClickListener(view -> dismiss());
    }

    /**
     * The order of the codes added here must match the indices in setSelectedOption: index 0 is
     * ALL and 4 is FEEDBACK_TIMEOUT.
     */
    public final void initOptions() {
        options = new ArrayList<>();
        options.add("ALL");
        options.add("FEEDBACKABLE");
        options.add("FEEDBACKED");
        options.add("FEEDBACK_PROCESSED");
        options.add("FEEDBACK_TIMEOUT");
        RecyclerLayouts.setLinearLayoutManager(optionList, RecyclerView.VERTICAL);
        optionList.addItemDecoration(DecorationFactory.createThinDivider(getActivity()));
        adapter = new RecyclerViewAdapter(getActivity(), options, R.layout.item_status_selector_option, new HolderBinder<String>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder holder, int position, String value) {
                TextView text = (TextView) holder.getView(R.id.text);
                ImageView icon = (ImageView) holder.getView(R.id.icon);
                text.setText(AccountOrderFeedbackStatus.getSelectorName(AccountOrderFeedbackStatusDialog.this.getContext(), value));
                // Only the row at selectedIndex shows its check icon; notifyDataSetChanged after a
                // tap rebinds every row, so the old mark disappears.
                if (selectedIndex == position) {
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }
                // Records the choice, updates the header at once, redraws the marks and closes the
                // dialog, which in turn fires the dismiss listener.
                holder.itemView.setOnClickListener(view -> {
                    selectedIndex = position;
                    statusText.setText(AccountOrderFeedbackStatus.getSelectorName(AccountOrderFeedbackStatusDialog.this.getContext(), options.get(selectedIndex)));
                    adapter.notifyDataSetChanged();
                    AccountOrderFeedbackStatusDialog.this.dismiss();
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
        // The arrow is shown rotated 180 degrees from its drawable's orientation.
        expandArrow.setRotation(180);
        closeIcon = view.findViewById(R.id.close_icon);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The no-title feature has to be requested before the dialog
        // shows its content, so it is requested here rather than in onStart.
        View view = inflater.inflate(R.layout.dialog_account_order_feedback_status, null);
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
        // Routes a cancel, from the back key or an outside touch, through dismiss so the dismiss
        // listener also fires in that case.
        getDialog().setOnCancelListener(dialog -> dismiss());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    /**
     * Maps a code to its position in options; a null, empty or unknown code falls back to 0, which
     * is ALL. Example: FEEDBACK_PROCESSED gives 3, and options.get(3) is FEEDBACK_PROCESSED again.
     */
    public void setSelectedOption(String value) {
        if (TextUtils.isEmpty(value)) {
            selectedIndex = 0;
        } else {
            switch (value) {
                case "FEEDBACKABLE":
                    selectedIndex = 1;
                    break;
                case "FEEDBACKED":
                    selectedIndex = 2;
                    break;
                case "FEEDBACK_PROCESSED":
                    selectedIndex = 3;
                    break;
                case "FEEDBACK_TIMEOUT":
                    selectedIndex = 4;
                    break;
                default:
                    selectedIndex = 0;
                    break;
            }
        }
    }

    public void showDialog(FragmentManager manager) {
        // Flushes pending fragment transactions so isAdded also reflects a show that is still
        // queued. An already added instance is dismissed before being shown again, and any
        // exception thrown by show is discarded.
        manager.executePendingTransactions();
        if (isAdded()) {
            dismiss();
        }
        try {
            if (!isVisible()) {
                super.show(manager, "AccountOrderFeedbackStatusDialog");
            }
        } catch (Exception ignored) {
        }
    }

    public void setOnDismissListener(FeedbackDismissListener listener) {
        this.dismissListener = listener;
    }

    public interface FeedbackDismissListener {
        void onDismiss();
    }
}
