/*
 * Fits a label into a pixel width: it wraps the label in optional start and end text and, when the
 * result is too wide, trims characters from the label's tail and appends an ellipsis sign.
 * setTextMaxWidth reads the current text and measures the wrapped form with the view's paint plus
 * horizontal padding. It then either sets that form as is or hands the text to ellipsize, which
 * shortens it recursively. The exceeded flag records which path the last call took.
 */
package com.dradavel.boss.basic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoMaxLengthTextView extends TextView {
    public String startText;
    public String endText;
    /**
     * Appended after the trimmed text; setBeyondLengthSign ignores null, so this never becomes
     * null.
     */
    public String beyondLengthSign = "...";
    public boolean exceeded = false;

    public AutoMaxLengthTextView(Context context) {
        super(context);
    }

    public AutoMaxLengthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoMaxLengthTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Expects non-empty text. Each recursive call drops one trailing character until the wrapped
     * text plus sign plus padding fits. For example, with width 100, padding 10+10 and a measured
     * width of 95, the total is 115 > 100, so it retries one character shorter. If every character
     * goes, only the sign is shown.
     */
    public final void ellipsize(String text, int width) {
        if (measureTextWidth(wrapText(text + this.beyondLengthSign)) + getPaddingLeft() + getPaddingRight() > width) {
            text = text.substring(0, text.length() - 1);
            if (text.length() <= 0) {
                setText(wrapText("" + this.beyondLengthSign));
                return;
            } else {
                ellipsize(text, width);
                return;
            }
        }
        setText(wrapText(text + this.beyondLengthSign));
    }

    public final float measureTextWidth(String text) {
        if (text == null || "".equals(text)) {
            return 0.0f;
        }
        return getPaint().measureText(text);
    }

    public final String wrapText(String text) {
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(this.startText)) {
            stringBuffer.append(this.startText);
        }
        stringBuffer.append(text);
        if (!TextUtils.isEmpty(this.endText)) {
            stringBuffer.append(this.endText);
        }
        return stringBuffer.toString();
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }

    public void setBeyondLengthSign(String beyondLengthSign) {
        if (beyondLengthSign != null) {
            this.beyondLengthSign = beyondLengthSign;
        }
    }

    public void setEndText(String endText) {
        this.endText = endText;
    }

    public void setStartText(String startText) {
        this.startText = startText;
    }

    public void setTextMaxWidth(int maxWidth) {
        String text = getText().toString();
        if (!TextUtils.isEmpty(text)) {
            boolean exceeded = true;
            // Padding counts against maxWidth here as in ellipsize, so both checks agree on what
            // fits.
            if (measureTextWidth(wrapText(text)) + getPaddingLeft() + getPaddingRight() <= maxWidth) {
                exceeded = false;
            }
            this.exceeded = exceeded;
            if (exceeded) {
                ellipsize(text, maxWidth);
            } else {
                setText(wrapText(text));
            }
        }
    }
}
