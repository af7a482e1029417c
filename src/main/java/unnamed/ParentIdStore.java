package unnamed;

import android.content.Context;

/**
 * Keeps the parent id of the account in the app preferences.
 */
public class ParentIdStore {
    public static void save(Context context, String parentId) {
        SpUtils.putString(context, "parentId", parentId);
    }
}
