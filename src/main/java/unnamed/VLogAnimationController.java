/*
 * Shows a reward card over the vlog web view and reports the pressed button back to the page.
 * attach must run first so that show can place the card in the web view's parent and onClick can
 * call into the page; without it the card goes on the activity's content view and clicks only
 * close it. Only one card exists at a time: show, every button and an allowed back press all go
 * through release, which detaches the view and clears cardView.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonex.vipenglish.web.bean.VLogAnimation;
import com.cyvonex.vipenglish.web.view.VKCommonWebView;

import org.json.JSONObject;

/**
 * The reward card a vlog page asks for (vlog.animation): title, subtitle, the beans earned and
 * its button (and "again" when showAgainBtn is 1), laid over the web view. Its buttons close it
 * and tell the page which was pressed (vlog/animationClick {type: 0 button, 1 again}).
 */
public class VLogAnimationController {
    /**
     * Set by attach; it serves both as the card's anchor and as the target of the click callback.
     */
    private VKCommonWebView webView;
    /**
     * The card on screen, or null after release; handleBackPressed reads it to tell whether a card
     * shows.
     */
    private View cardView;

    public void attach(VKCommonWebView webView) {
        this.webView = webView;
    }

    public void show(Activity activity, VLogAnimation animation) {
        // Removes any card from an earlier show so two never stack.
        release();
        ViewGroup parent = webView != null && webView.getParent() instanceof ViewGroup
                ? (ViewGroup) webView.getParent() : (ViewGroup) activity.findViewById(android.R.id.content);
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        card.setBackgroundColor(Color.parseColor("#B3000000"));
        // A clickable card consumes taps itself, so touches do not fall through to the web view
        // beneath.
        card.setClickable(true);
        card.addView(text(activity, animation.title, 24));
        card.addView(text(activity, animation.subTitle, 16));
        // animBeanNum is shown with a leading plus sign, so 5 appears as "+5".
        card.addView(text(activity, "+" + animation.animBeanNum, 20));
        TextView button = text(activity, animation.btnText, 18);
        button.setOnClickListener(v -> onClick(0));
        card.addView(button);
        // Only the value 1 adds the second button, which reports type 1.
        if (animation.showAgainBtn == 1) {
            TextView again = text(activity, "再来一次", 18);
            again.setOnClickListener(v -> onClick(1));
            card.addView(again);
        }
        // The card fills its parent and covers the web view.
        parent.addView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        cardView = card;
    }

    private static TextView text(Activity activity, String text, int sp) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private void onClick(int type) {
        // The card closes before the page is told, so it is gone even when the JS call fails.
        release();
        if (webView != null) {
            try {
                // Sends {"type": 0} for the main button and {"type": 1} for the second one to
                // vlog.animationClick.
                webView.invokeJsMethod("vlog", "animationClick", new JSONObject().put("type", type), null);
            } catch (Exception e) {
                Logger3.debug("VLogAnimationController", e.getMessage());
            }
        }
    }

    /**
     * Back while the card shows: it closes the card when closing is allowed (true), and is always
     * taken by the card; false when no card shows.
     */
    public boolean handleBackPressed(boolean canClose) {
        // A card removed from its parent by anything other than release also counts as not shown.
        if (cardView == null || cardView.getParent() == null) {
            return false;
        }
        if (canClose) {
            release();
        }
        return true;
    }

    public void release() {
        if (cardView != null && cardView.getParent() instanceof ViewGroup) {
            ((ViewGroup) cardView.getParent()).removeView(cardView);
        }
        cardView = null;
    }
}
