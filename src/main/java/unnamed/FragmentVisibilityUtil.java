package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Notes in the log when a tab fragment becomes visible to the user or stops being visible
 * (BaseTabFragment reports onUserSeen/onUserHide).
 */
public final class FragmentVisibilityUtil {
    private static final String TAG = "FragmentVisibility";

    private FragmentVisibilityUtil() {
    }

    public static void showFragment(Fragment fragment) {
        Logger3.debug(TAG, "show " + fragment.getClass().getSimpleName());
    }

    public static void hideFragment(Fragment fragment) {
        Logger3.debug(TAG, "hide " + fragment.getClass().getSimpleName());
    }
}
