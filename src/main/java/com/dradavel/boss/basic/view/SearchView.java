/*
 * Search box built from an inflated layout with an edit text and a clear icon. Pressing the
 * keyboard's search action passes the current text to the search listener and hides the keyboard.
 * Typing shows the clear icon whenever the text is non-empty, and tapping the icon empties the
 * field, hides the icon and notifies the clear listener. Other methods swap the box background,
 * toggle whether the field takes input, and set the hint or text.
 */
package com.dradavel.boss.basic.view;

import android.content.Context;
import com.dradavel.boss.R;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.base.common.util.KeyboardUtils;

public class SearchView extends RelativeLayout {
    public EditText editText;
    public ImageView clearButton;

    public OnClearListener clearListener;
    public OnSearchListener searchListener;

    public SearchView(Context context) {
        super(context);
        initView();
    }

    public SearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // Attached to this layout, so the findViewById calls that follow find the inflated
        // children.
        RelativeLayout.inflate(getContext(), R.layout.view_search, this);
        editText = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.iv_clear);

        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions pass through unhandled.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            if (searchListener != null) {
                searchListener.onSearch(editText.getText().toString());
            }
            KeyboardUtils.hideKeyboard(editText);
            // Returning false even after handling leaves the editor's default action processing in
            // place.
            return false;
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() != 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the icon's space in the layout, unlike GONE.
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        clearButton.setOnClickListener(v -> {
            editText.setText("");
            clearButton.setVisibility(View.INVISIBLE);
            if (clearListener != null) {
                // Runs after the field is emptied, so the listener sees an empty getText().
                clearListener.onClear();
            }
        });
    }

    public void setFocusBackground() {
        // Targets the rl_search container inside the inflated layout, not this view itself.
        findViewById(R.id.rl_search).setBackgroundResource(R.drawable.bg_search_focused);
    }

    public void setNormalBackground() {
        findViewById(R.id.rl_search).setBackgroundResource(R.drawable.bg_search_normal);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setDefaultBackground() {
        RelativeLayout relativeLayout = findViewById(R.id.rl_search);
        relativeLayout.setBackgroundResource(R.drawable.btn_sub_bg);
        // The same margin_l dimension pads all four sides.
        int p = getResources().getDimensionPixelSize(R.dimen.margin_l);
        relativeLayout.setPadding(p, p, p, p);
    }

    public void setEnable(boolean enabled) {
        // When disabled, the field can't take focus or typing, and taps on it are forwarded to
        // this view's performClick so a click listener on the SearchView handles them; enabling
        // removes that forwarding.
        editText.setFocusable(enabled);
        if (!enabled) {
            editText.setOnClickListener(v -> performClick());
        } else {
            editText.setOnClickListener(null);
        }
    }

    public void setHintText(@StringRes int hintTextRes) {
        editText.setHint(hintTextRes);
    }

    public void setHintText(CharSequence hintText) {
        editText.setHint(hintText);
    }

    public void setOnCLearListener(OnClearListener listener) {
        this.clearListener = listener;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    public void setText(String text) {
        // Setting text fires the watcher, so the clear icon follows the new text.
        editText.setText(text);
    }

    public interface OnClearListener {
        void onClear();
    }

    public interface OnSearchListener {
        void onSearch(String text);
    }
}
