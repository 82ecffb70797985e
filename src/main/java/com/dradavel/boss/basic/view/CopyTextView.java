/*
 * Text view that selects all its text when focused, turns on text selection after losing focus or
 * being clicked, and holds a separate copyText string that callers set and read.
 */
package com.dradavel.boss.basic.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class CopyTextView extends AppCompatTextView {
    public String copyText;

    public CopyTextView(Context context) {
        super(context);
        setupTextSelection();
    }

    public CopyTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupTextSelection();
    }

    public CopyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupTextSelection();
    }

    /**
     * Called from every constructor. The click listener set here is replaced by any listener a
     * caller sets later.
     */
    public final void setupTextSelection() {
        setSelectAllOnFocus(true);
        setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                setTextIsSelectable(true);
            }
        });
        setOnClickListener(v -> setTextIsSelectable(true));
    }

    public String getCopyText() {
        return copyText;
    }

    public void setCopyText(String copyText) {
        this.copyText = copyText;
    }
}
