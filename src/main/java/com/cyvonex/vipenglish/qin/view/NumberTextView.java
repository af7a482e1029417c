/*
 * Animates a change of number by interpolating between two BigDecimal values on a ValueAnimator
 * and rewriting the text on every frame. setNumberString and onDetachedFromWindow both cancel a
 * run in flight, so at most one animator writes the text and none runs on a detached view.
 */
package com.cyvonex.vipenglish.qin.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;

/**
 * TextView that counts from one number to another. The text keeps the target's decimal places
 * ("2.5" counts in tenths); text that is no number is shown as it is.
 */
public class NumberTextView extends AppCompatTextView {
    /**
     * Every count lasts this many milliseconds, whatever the distance between the two numbers.
     */
    private static final long DURATION = 1000;
    private ValueAnimator animator;

    public NumberTextView(Context context) {
        super(context);
    }

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNumberString(String from, String to) {
        // Stops the previous count first, so its frames cannot overwrite the new one.
        if (animator != null) {
            animator.cancel();
        }
        final BigDecimal start;
        final BigDecimal end;
        // Both strings must parse. If either fails, for example from "--" to "12", the target text
        // is shown at once with no animation.
        try {
            start = new BigDecimal(from);
            end = new BigDecimal(to);
        } catch (NumberFormatException e) {
            setText(to);
            return;
        }
        // Only the target sets the scale, and a negative scale is clamped to 0. For example,
        // counting from 0 to "2.5" gives scale 1, so the frames read 0.0, 0.3 and so on up to 2.5.
        final int scale = Math.max(0, end.scale());
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            // Linear in the animator's fraction. From 10 to "20.0", fraction 0.5 gives 15, which
            // is printed as "15.0".
            BigDecimal value = start.add(end.subtract(start).multiply(BigDecimal.valueOf(fraction)));
            setText(value.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());
            // The last frame writes the caller's string as given, even where rescaling would print
            // it differently. For example, "1E+3" ends as "1E+3", not "1000".
            if (fraction >= 1f) {
                setText(to);
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
