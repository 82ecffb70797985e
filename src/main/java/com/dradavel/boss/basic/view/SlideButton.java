/*
 * Draws a horizontal swipe-to-confirm control in which a child Button is the draggable thumb, and
 * onDraw paints an optional moving radial glow, a left-clipped progress fill in sliderColor and
 * centred text. Touch events on the thumb update thumbOffset, which sets the thumb's translation
 * and the progress level, and, through updateAnimationState, decides whether the glow animator
 * runs. Releasing short of the end animates the thumb back to zero with resetThumb, while both
 * outcomes reach the OnSlideListener through onSlideEnd. setChecked jumps the thumb to either end
 * without animation, and the text setters only change the paint and repaint.
 */
package com.dradavel.boss.basic.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.dradavel.boss.R;

public class SlideButton extends RelativeLayout {

    public OnSlideListener listener;
    public ValueAnimator resetAnimator;
    /**
     * thumbOffset is the thumb's horizontal translation in pixels; drags keep it between 0 and the
     * view width minus the thumb width.
     */
    public float touchX, touchDownX, thumbOffset;
    public Button thumb;
    public boolean checked = false;
    public String text;
    public Paint textPaint;
    public int textColor = Color.WHITE;
    /**
     * A textBaseline of 0 means it has not been computed yet, and onDraw fills it in once; a
     * textSize of -1 means no size came from attributes.
     */
    public float textBaseline, textSize = -1;
    /**
     * Progress is a percentage that onDraw turns into a ClipDrawable level by multiplying by 100,
     * since levels run from 0 to 10000.
     */
    public int progress;
    public int thumbBackgroundResId = -1, sliderColor;
    public ClipDrawable progressDrawable;
    public float cornerRadius;
    /**
     * Cached on the first onDraw and 0 until then; setChecked reads viewWidth rather than
     * getWidth.
     */
    public int viewWidth;
    public int viewHeight;
    public int glowStartColor, glowEndColor;
    public float glowRadius;
    public Shader glowShader;
    public Paint backgroundPaint, shadePaint;
    public ValueAnimator glowAnimator;
    public boolean glowEnabled = false;

    public SlideButton(Context context) {
        super(context);
        initAttributes(null);
    }

    public SlideButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public SlideButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Called from every constructor; with a null AttributeSet the field defaults stay, so
     * sliderColor is 0 (no progress fill) and the glow is disabled.
     */
    public final void initAttributes(AttributeSet attr) {
        if (attr != null) {
            TypedArray a = getContext().obtainStyledAttributes(attr, R.styleable.SlideButton);
            // indices follow the attribute order of the SlideButton styleable
            textColor = a.getColor(8, Color.WHITE);
            textSize = a.getDimension(9, -1);
            text = a.getString(7);
            thumbBackgroundResId = a.getResourceId(1, R.drawable.icon);
            glowEnabled = a.getBoolean(6, false);
            glowStartColor = a.getColor(4, Color.WHITE);
            glowRadius = a.getFloat(5, 90f);
            glowEndColor = a.getColor(3, Color.TRANSPARENT);
            sliderColor = a.getColor(2, Color.TRANSPARENT);
            cornerRadius = a.getDimensionPixelSize(0, 0);
            a.recycle();
        }
        // Both null and empty text fall back to the string resource, including when no attributes
        // were given.
        if (TextUtils.isEmpty(text)) text = getContext().getString(R.string.swipe_right_to_confirm);

        thumb = new Button(getContext());
        thumb.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The field starts at -1, so the default icon is used when no attributes were read.
        if (thumbBackgroundResId > 0) {
            thumb.setBackgroundResource(thumbBackgroundResId);
        } else {
            thumb.setBackgroundResource(R.drawable.icon);
        }
        addView(thumb);

        // Passing 0 for both specs measures with UNSPECIFIED mode, which gives the view and thumb
        // a measured size before the first layout.
        measure(0, 0);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setStrokeWidth(textSize);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);


        shadePaint = new Paint();
        shadePaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(sliderColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        setupTouchListener();
    }

    /**
     * ev.getX() is relative to the thumb, which moves with its translation, so each MOVE adds the
     * finger's offset from the grab point: grabbing at x=20 and moving to x=30 adds 10 pixels.
     */
    public final void setupTouchListener() {
        thumb.setOnTouchListener((v, ev) -> {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchX = ev.getX();
                    thumbOffset += (touchX - touchDownX);
                    // Clamps the thumb to the track: with a width of 400 and a thumb of 80, the
                    // offset stays within 0 to 320.
                    if (thumbOffset <= 0) {
                        thumbOffset = 0;
                    } else if (thumbOffset >= getWidth() - thumb.getWidth()) {
                        thumbOffset = getWidth() - thumb.getWidth();
                    }
                    thumb.setTranslationX(thumbOffset);
                    if (sliderColor != 0) {
                        // The +5 keeps a sliver of fill visible at the start; with a width of 400
                        // and an offset of 200 the progress is 50 + 5 = 55.
                        progress = (int) ((double) thumbOffset / getWidth() * 100) + 5;
                        postInvalidate();
                    }
                    if (listener != null) listener.onSlideChanged(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    resetThumb();
                    break;
                case MotionEvent.ACTION_UP:
                    // the slide counts only when the thumb reached the end
                    boolean slidToEnd = thumbOffset >= getWidth() - thumb.getWidth() - 2;
                    if (!slidToEnd) {
                        resetThumb();
                    }
                    if (listener != null) {
                        listener.onSlideEnd(slidToEnd);
                        listener.onSlideChanged(false);
                    }
                    break;
            }
            // Returning false leaves the event to the Button's own touch handling, such as its
            // pressed state, and the glow state is re-checked after every event.
            updateAnimationState();
            return false;
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stops scrolling parents from intercepting, so a horizontal drag is not taken over by the
        // container.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sets position and progress directly without the reset animator and without notifying the
     * listener.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            progress = 100;
            thumbOffset = viewWidth - thumb.getWidth();
            thumb.setTranslationX(thumbOffset);
            postInvalidate();
        } else {
            progress = 0;
            thumbOffset = 0;
            thumb.setTranslationX(thumbOffset);
            postInvalidate();
        }
    }

    /**
     * Reflects only what setChecked stored; sliding the thumb never changes checked.
     */
    public boolean getStatus() {
        return checked;
    }

    /**
     * onSlideEnd gets whether the thumb reached the end; onSlideChanged gets true on each drag
     * move and false on release or when the reset animation ends.
     */
    public interface OnSlideListener {
        void onSlideEnd(boolean b);

        void onSlideChanged(boolean b);
    }

    /**
     * The animator is built once, using the measured width at that moment, and sweeps the glow
     * centre from x=10 to that width every 3 seconds, repeating forever.
     */
    public final void startGlowAnimation() {
        if (glowAnimator == null) {
            glowAnimator = ObjectAnimator.ofFloat(10, getMeasuredWidth());
            glowAnimator.setRepeatCount(ValueAnimator.INFINITE);
            glowAnimator.setDuration(3000);
            glowAnimator.addUpdateListener(animation -> {
                float cx = (float) animation.getAnimatedValue();
                // Skips the frame whose value equals the full width; every other frame builds a
                // new gradient centred vertically and repaints.
                if (Math.abs(cx) < getMeasuredWidth()) {
                    glowShader = new RadialGradient(cx, getMeasuredHeight() / 2, glowRadius, new int[]{glowStartColor, glowEndColor}, null, Shader.TileMode.CLAMP);
                    postInvalidate();
                }
            });
        }
        // Only starts when not already running, so the repeated calls from onLayout and
        // updateAnimationState do not restart the sweep.
        if (glowAnimator != null && !glowAnimator.isRunning()) glowAnimator.start();
    }

    /**
     * Built once; an ObjectAnimator given a single value takes the current translationX as its
     * start, so each run animates from wherever the thumb is to 0.
     */
    public final void resetThumb() {
        if (resetAnimator == null) {
            resetAnimator = ObjectAnimator.ofFloat(thumb, "translationX", 0);
            resetAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    thumbOffset = 0;
                    if (listener != null) listener.onSlideChanged(false);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            resetAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                // Subtracting (thumbOffset + value) leaves thumbOffset equal to -value, which is
                // why the progress below takes the absolute value; on the last frame value is 0,
                // so the offset becomes 0 and the glow can restart.
                thumbOffset -= (thumbOffset + value);
                updateAnimationState();
                if (sliderColor != 0) {
                    progress = Math.abs((int) ((double) thumbOffset / getWidth() * 100)) + 5;
                    postInvalidate();
                }
            });
            // Accelerates over 500 ms, so the thumb starts slowly and snaps into place at 0.
            resetAnimator.setInterpolator(new AccelerateInterpolator());
            resetAnimator.setDuration(500);
        }
        resetAnimator.start();
    }

    /**
     * Clearing the shader stops onDraw from painting the glow rectangle; nothing happens if the
     * animator is not running.
     */
    public final void stopGlowAnimation() {
        if (glowAnimator != null && glowAnimator.isRunning()) {
            glowAnimator.cancel();
            glowShader = null;
            postInvalidate();
        }
    }

    /**
     * The glow runs only with the thumb at the start and stops at the end; exact float equality
     * holds because the drag clamp assigns exactly these values.
     */
    public final void updateAnimationState() {
        if (thumbOffset == 0) {
            if (glowEnabled) startGlowAnimation();
        } else if (thumbOffset == getWidth() - thumb.getWidth()) {
            stopGlowAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only an animator that already exists; the first start comes from onLayout.
        if (glowEnabled && glowAnimator != null) startGlowAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopGlowAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (glowShader != null) {
            shadePaint.setShader(glowShader);
            canvas.drawRect(0, 0, getMeasuredWidth(), getHeight(), shadePaint);
        }
        if (viewWidth == 0) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
        }
        if (sliderColor != 0) {
            // The fill drawable is built once from the cached size and is clipped from the left,
            // so only the progress share of the width shows.
            if (progressDrawable == null) {
                GradientDrawable gd = new GradientDrawable();
                gd.setBounds(0, 0, viewWidth, viewHeight);
                gd.setColor(sliderColor);
                gd.setCornerRadius(cornerRadius);
                progressDrawable = new ClipDrawable(gd, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                progressDrawable.setBounds(0, 0, viewWidth, viewHeight);
            }
            // For example, progress 55 gives level 5500, which shows the left 55% of the rounded
            // fill.
            progressDrawable.setLevel(progress * 100);
            progressDrawable.draw(canvas);
        }
        if (textBaseline == 0) {
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
            // Centres the text vertically: with a height of 100, a top of -30 and a bottom of 8,
            // the total is 38 and the baseline is 100 - 31 - 8 = 61.
            float offY = getMeasuredHeight() - (getMeasuredHeight() - fontTotalHeight) / 2 - fontMetrics.bottom;
            textBaseline = offY;
        }
        // The paint uses CENTER alignment, so the x coordinate is the midpoint of the view.
        canvas.drawText(text, getMeasuredWidth() / 2, textBaseline, textPaint);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Called on every layout pass; startGlowAnimation ignores the call while the animator is
        // already running.
        if (glowEnabled) startGlowAnimation();
    }

    public void setOnSlideListender(OnSlideListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        this.text = text;
        // A null is turned into an empty string so that drawText always receives non-null text.
        if (TextUtils.isEmpty(this.text)) this.text = "";
        postInvalidate();
    }

    public void setTextColor(@ColorRes int resId) {
        textColor = ContextCompat.getColor(getContext(), resId);
        textPaint.setColor(textColor);
        postInvalidate();
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public void setTextColor(String colorStr) {
        textColor = Color.parseColor(colorStr);
        textPaint.setColor(textColor);
        postInvalidate();
    }

    /**
     * Non-positive sizes are ignored and leave the current paint size unchanged.
     */
    public void setTextSize(int size) {
        if (size <= 0) {
            return;
        }

        textSize = size;
        textPaint.setStrokeWidth(textSize);
        textPaint.setTextSize(textSize);
        postInvalidate();
    }

    /**
     * Resolves the resource and then goes through setText(String) for the empty check and the
     * repaint.
     */
    public void setText(@StringRes int resId) {
        text = getContext().getString(resId);
        setText(text);
    }
}
