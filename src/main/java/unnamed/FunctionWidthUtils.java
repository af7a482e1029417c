package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a chat row's function panels one width: the width of the row's bubble area they sit in.
 */
public class FunctionWidthUtils {

    /** After the next layout, each shown panel is made as wide as the parent's content. */
    public static void alignWidth(ViewGroup parent, View... views) {
        parent.post(() -> {
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            if (width <= 0) {
                return;
            }
            for (View view : views) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (view.getVisibility() != View.GONE && lp != null && lp.width != width) {
                    lp.width = width;
                    view.setLayoutParams(lp);
                }
            }
        });
    }
}
