/*
 * Three aliases, create, with and of, each return a new PermissionRequestBuilder for the given
 * activity.
 */
package unnamed;

import android.app.Activity;

public class PermissionRequest2 {

    public static PermissionRequestBuilder create(Activity activity) {
        return new PermissionRequestBuilder(activity);
    }

    public static PermissionRequestBuilder with(Activity activity) {
        return create(activity);
    }

    public static PermissionRequestBuilder of(Activity activity) {
        return create(activity);
    }

}
