/*
 * Draws one horizontal line under one of itemCount equal slots and slides it between slots. Styled
 * attributes give the count, thickness, color and side padding, and onDraw derives the slot width
 * from the measured width on its first draw. A move records the old slot, starts a ValueAnimator
 * whose pixel offset onDraw adds to that slot's x while animationState is started, and sets the
 * new selection at once, so the stopped state draws there.
 */
package com.evneto.tabview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Tab Indicator
 * one indicator line show under tab to indicate the select position
 */
public class TabIndicatorView extends View {

    public int color = Color.RED;
    /**
     * Stroke width in pixels; onDraw also uses half of it as the y coordinate so the line's top
     * edge sits at the view's top.
     */
    public int thickness = 1;
    public int itemCount = 1;
    public int horizontalPadding;
    /**
     * Filled in by onDraw only while contentWidth is 0, so they are computed once from the first
     * measured width.
     */
    public int itemWidth, contentWidth;
    public Paint paint;
    public int selectPosition = 0, fromPosition;
    public ValueAnimator animator;
    /**
     * Pixels added to the fromPosition slot's start x while an animation runs.
     */
    public int animatedOffset;

    // animation state
    private static final int ANIMATION_STOP = 0;
    private static final int ANIMATION_START = 1;
    public int animationState = ANIMATION_STOP;

    public TabIndicatorView(Context context) {
        super(context);
        initAttributes(null);
    }

    public TabIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public TabIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final void initAttributes(@Nullable AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Applied before the null check so the single-argument constructor still gets a red
        // one-pixel paint.
        paint.setStrokeWidth(thickness);
        paint.setColor(color);
        if (attrs == null) return;

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TabIndicatorView);
        itemCount = typedArray.getInteger(R.styleable.TabIndicatorView_TabIndicatorView_itemCount, 1);
        thickness = typedArray.getDimensionPixelSize(R.styleable.TabIndicatorView_TabIndicatorView_thickness, 1);
        color = typedArray.getColor(R.styleable.TabIndicatorView_TabIndicatorView_color, Color.RED);
        horizontalPadding = typedArray.getDimensionPixelSize(R.styleable.TabIndicatorView_TabIndicatorView_paddingHorizontal, 0);
        typedArray.recycle();

        paint.setStrokeWidth(thickness);
        paint.setColor(color);
    }

    /**
     * Request the indicator start animation
     * move to target position
     *
     * @param toPosition target position
     */
    public void animateToPosition(int toPosition) {
        moveIndicator(selectPosition, toPosition);
    }

    public final void moveIndicator(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) return;

        // save from position
        this.fromPosition = fromPosition;
        // start animation
        startAnimation(fromPosition, toPosition);

        // Set right after the animation starts, so a further call made mid-animation measures its
        // distance from this new target.
        this.selectPosition = toPosition;
    }


    // animate to target position via animation
    public final void startAnimation(int fromPosition, int toPosition) {


        // Signed pixel distance between slot starts; with itemWidth 100 and horizontalPadding 10,
        // moving from 1 to 3 gives 120 * 2 = 240, and moving back gives -240.
        int distance = (itemWidth + 2 * horizontalPadding) * (toPosition - fromPosition);
        if (animator != null) {
            // Detaching the previous animator's listeners stops its frames from writing
            // animatedOffset and its end callback from switching the state to stopped during the
            // new run.
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
        }

        animator = ValueAnimator.ofInt(0, distance);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                animatedOffset = (Integer) valueAnimator.getAnimatedValue();
                // Each frame requests a redraw so onDraw picks up the new offset.
                postInvalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animationState = ANIMATION_START;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animationState = ANIMATION_STOP;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animationState = ANIMATION_STOP;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // get the real item width
        if (contentWidth == 0) {
            contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            // Example: content width 400, itemCount 4, horizontalPadding 10 gives 400 / 4 - 20 =
            // 80 pixels of line per slot.
            itemWidth = contentWidth / itemCount - 2 * horizontalPadding;
        }

        if (animationState == ANIMATION_STOP) {
            // Slot i starts at paddingLeft + i * (itemWidth + 2 * padding) + padding; with the
            // numbers above and no view padding, slot 2 draws from 210 to 290.
            int startX = getPaddingLeft() + (horizontalPadding * 2 + itemWidth) * selectPosition + horizontalPadding;
            canvas.drawLine(startX, thickness / 2, startX + itemWidth, thickness / 2, paint);
        } else if (animationState == ANIMATION_START) {
            // Uses the recorded start slot, not selectPosition, because selectPosition already
            // holds the target.
            int startX = getPaddingLeft() + (horizontalPadding * 2 + itemWidth) * fromPosition + horizontalPadding + animatedOffset;
            canvas.drawLine(startX, thickness / 2, startX + itemWidth, thickness / 2, paint);
        }
    }

    /**
     * Set indicator color
     *
     * @param color
     */
    public void setColor(@ColorInt int color) {
        this.color = color;
        paint.setColor(color);
    }


    /**
     * Set indicator color res
     *
     * @param colorRes
     */
    public void setColorRes(@ColorRes int colorRes) {
        this.color = ContextCompat.getColor(getContext(), colorRes);
        paint.setColor(this.color);
    }

    /**
     * Set indicator select position
     *
     * @param selectPosition
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Jumps without animation and leaves fromPosition untouched.
        postInvalidate();
    }

}
