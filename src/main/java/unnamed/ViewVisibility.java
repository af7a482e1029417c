/*
 * Sets one visibility on any number of views through a single helper; show and visible make the
 * same VISIBLE call, and hide and gone make the same GONE call.
 */
package unnamed;

import android.view.View;

/**
 * Shows or hides (GONE) several views at once; null views are skipped.
 */
public class ViewVisibility {

    /**
     * An explicit null array does nothing, and null entries are skipped, so callers can pass views
     * that may be absent.
     */
    private static void set(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void show(View... views) {
        set(View.VISIBLE, views);
    }

    public static void visible(View... views) {
        set(View.VISIBLE, views);
    }

    public static void hide(View... views) {
        set(View.GONE, views);
    }

    public static void gone(View... views) {
        set(View.GONE, views);
    }
}
