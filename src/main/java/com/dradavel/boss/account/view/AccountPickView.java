/*
 * A compound view that inflates a text-and-arrow layout into itself and acts as a toggle. A click
 * on the text, the arrow or the container flips a boolean state, turns the arrow to match, and
 * then reports the new state to an optional listener. Callers set the text or hint through the
 * inner text view and read the current text back as a string. Setting the state directly turns the
 * arrow but does not notify the listener.
 */
package com.dradavel.boss.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradavel.boss.R;

public class AccountPickView extends ConstraintLayout implements View.OnClickListener {
    public TextView                      textView;
    public ImageView                     arrowView;
    /**
     * Current toggle state. It starts false, which matches an arrow rotation of 0; true means the
     * arrow is turned 180 degrees.
     */
    public boolean                       arrowStatus;
    public OnClickStateChangeListener    stateChangeListener;

    public AccountPickView(Context context) {
        super(context);
        inflateAndBindViews();
    }

    public AccountPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateAndBindViews();
    }

    public AccountPickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateAndBindViews();
    }

    /**
     * Runs from every constructor. Inflating with this view as the root attaches the layout as its
     * children, so the lookups below find them. All three views share one click listener, so a tap
     * anywhere toggles exactly once.
     */
    public final void inflateAndBindViews() {
        ViewGroup.inflate(getContext(), R.layout.layout_account_pick, this);
        textView = findViewById(R.id.textView);
        arrowView = findViewById(R.id.arrowView);
        textView.setOnClickListener(this);
        arrowView.setOnClickListener(this);
        setOnClickListener(this);
    }

    public String getText() {
        return textView.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // The flip happens before the callback, so the listener gets the new state: false becomes
        // true, and it receives true.
        setArrowStatus(!arrowStatus);
        if (stateChangeListener != null) {
            stateChangeListener.onArrowStatusChanged(arrowStatus);
        }
    }

    /**
     * Used by onClick and by callers; it only turns the arrow and never calls the listener.
     */
    public void setArrowStatus(boolean arrowStatus) {
        // Setting the value it already has is a no-op and leaves the rotation untouched.
        if (this.arrowStatus == arrowStatus) {
            return;
        }
        this.arrowStatus = arrowStatus;
        if (arrowStatus) {
            arrowView.setRotation(180);
        } else {
            arrowView.setRotation(0);
        }
    }

    public void setHint(@StringRes int resId) {
        textView.setHint(resId);
    }

    public void setOnClickStateChangeListener(OnClickStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public void setText(@StringRes int resId) {
        textView.setText(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * isUp is the state after the flip; true goes with the 180 degree rotation.
     */
    public interface OnClickStateChangeListener {
        void onArrowStatusChanged(boolean isUp);
    }
}
