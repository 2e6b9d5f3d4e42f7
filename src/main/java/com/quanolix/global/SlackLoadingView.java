/*
 * Custom view that draws four bars side by side; start() runs a repeating 1.2 s ValueAnimator that
 * moves a phase from 0 to 4, and each frame redraws so the peak travels left to right and wraps to
 * the first bar. start() calls reset() first, so a second start never leaves two animators
 * running.
 */
package com.quanolix.global;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The loading animation of the progress dialog: four coloured bars that rise and fall in turn.
 */
public class SlackLoadingView extends View {

    private static final int[] COLORS = {0xFF36C5F0, 0xFF2EB67D, 0xFFECB22E, 0xFFE01E5A};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Peak position in bar units, 0 up to COLORS.length; a fraction puts the peak between two
     * bars.
     */
    private float phase;

    public SlackLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Runs the animation until reset(). */
    public void start() {
        reset();
        // Ending at COLORS.length rather than length minus one lets the peak pass the last bar and
        // wrap back to bar 0 through the circular distance in onDraw.
        animator = ValueAnimator.ofFloat(0f, COLORS.length);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Stops the animation and goes back to its first frame. */
    public void reset() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = getWidth() / (float) COLORS.length;
        for (int i = 0; i < COLORS.length; i++) {
            // The bar at the phase is the tallest; the others shrink with their distance from it.
            float distance = Math.min(Math.abs(phase - i), COLORS.length - Math.abs(phase - i));
            // Distance 0.5 gives 75% of the height; from 1.4 upward the 30% floor holds.
            float height = getHeight() * Math.max(0.3f, 1f - distance / 2f);
            float top = (getHeight() - height) / 2f;
            paint.setColor(COLORS[i]);
            // Each bar keeps 20% margins on both sides of its slot, so it is 60% of the slot wide.
            canvas.drawRect(i * slot + slot * 0.2f, top, (i + 1) * slot - slot * 0.2f, top + height, paint);
        }
    }
}
