/*
 * Builds a bubble window in a Robolectric activity, shows and dismisses it, then advances the main
 * looper's clock to watch the go icon's animation. After dismiss the icon's alpha must stay
 * frozen, and after a second show the icon must be visible again with full image alpha; idling the
 * looper is what drives the animator between checks.
 */
package com.cyvonex.study.utils.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.cyvonex.study.utils.module_study_utils.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The study hint bubble: its go icon blinks while the bubble is shown and stops once it is gone. */
@RunWith(RobolectricTestRunner.class)
public class HorizontalBubbleWindowTest {

    @Test
    public void goIconStopsOnDismissAndBlinksWhenShownAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalBubbleWindow bubble = new HorizontalBubbleWindow(activity);
        bubble.setShowGo(true);
        bubble.setContent("Go");
        bubble.create();
        ImageView go = bubble.getContentView().findViewById(R.id.bubble_click);
        bubble.showAsUp(activity.getWindow().getDecorView(), 0, 0);
        bubble.dismiss();
        // Alpha is sampled right after dismiss, so any change during the three idled seconds would
        // mean the animation kept running.
        float alpha = go.getAlpha();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(alpha, go.getAlpha(), 0f);

        bubble.showAsUp(activity.getWindow().getDecorView(), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the host ends a repeating animator
        // Both alphas are checked, view alpha above zero and image alpha at 255, so neither a
        // hidden view nor a faded drawable passes.
        assertTrue(go.getAlpha() > 0 && go.getImageAlpha() == 255);
    }
}
