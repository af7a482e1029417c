/*
 * Builds a popup with a vertical list containing one text line per exam entry, in the order given.
 * The constructor creates the whole content at once. showAt places the popup at absolute window
 * coordinates, and the PopupWindow is exposed so callers can dismiss it or attach listeners.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvonex.aichat.base.bean.exam.ExamStatusResponseBean;

import java.util.List;
import java.util.Locale;

/**
 * The exam's score list under the title: one line per answered question, its name and score
 * (or that scoring is still running).
 */
public class DkScorePopup {
    private final PopupWindow popupWindow;

    public DkScorePopup(Activity activity, List<ExamStatusResponseBean> scores, ChatPresenter presenter) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        for (ExamStatusResponseBean bean : scores) {
            TextView line = new TextView(activity);
            String name = bean.name == null ? "" : bean.name;
            // Status 1 shows the score rounded to a whole number, so 87.6 gives "name  88分"; any
            // other status shows the still-scoring text. A null name is shown as empty.
            line.setText(bean.status == 1
                    ? String.format(Locale.getDefault(), "%s  %.0f分", name, bean.score)
                    : name + "  打分中");
            content.addView(line);
        }
        // The popup is sized to its content and takes focus, and touches outside its bounds are
        // passed to it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
    }

    public void showAt(View anchor, int x, int y) {
        // NO_GRAVITY makes x and y offsets from the window's top-left corner.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }
}
