/*
 * Shows one text bubble just above an anchor view and removes it again; the helper keeps at most
 * one popup and replaces any earlier one.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The bubble over the stop button telling that a partner dialogue can be ended there.
 */
public class StopGuideHelper {
    private final Activity activity;
    private PopupWindow popup;

    public StopGuideHelper(Activity activity) {
        this.activity = activity;
    }

    public void show(View anchor) {
        // showAtLocation needs an attached anchor with a window token, so a finishing Activity or
        // a detached anchor means nothing is shown.
        if (activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        dismiss();
        TextView text = new TextView(activity);
        text.setText("点击这里可以结束讨论");
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Measured with no limits before showing, only to learn the bubble's height; the popup's
        // bottom edge is then placed on the anchor's top edge, aligned with its left.
        text.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - text.getMeasuredHeight());
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // Cleared in every case, so calling dismiss again, or before show, does nothing.
        popup = null;
    }
}
