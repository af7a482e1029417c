package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.cyvonex.app.permissions.activity.PermissionRequestActivity;
import com.cyvonex.app.permissions.model.PermissionRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects the permissions and callbacks of one request. Permissions already held answer granted
 * at once; otherwise the request joins PermissionRequestQueue and PermissionRequestActivity asks.
 */
public class PermissionRequestBuilder {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private PermissionRequest.Action onGranted;
    private PermissionRequest.Action onDenied;
    private PermissionRequest.Action onNeverAskAgain;

    public PermissionRequestBuilder(Activity activity) {
        this.activity = activity;
    }

    public PermissionRequestBuilder permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public PermissionRequestBuilder permissions(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public PermissionRequestBuilder onGranted(PermissionRequest.Action action) {
        onGranted = action;
        return this;
    }

    public PermissionRequestBuilder onDenied(PermissionRequest.Action action) {
        onDenied = action;
        return this;
    }

    public PermissionRequestBuilder onNeverAskAgain(PermissionRequest.Action action) {
        onNeverAskAgain = action;
        return this;
    }

    public void start() {
        request();
    }

    public void request() {
        String[] array = permissions.toArray(new String[0]);
        PermissionRequest request = new PermissionRequest(array, onGranted, onDenied, onNeverAskAgain);
        if (array.length > 0 && PermissionUtils.hasPermissions(activity, array)) {
            PermissionRequestQueue.getInstance().dispatchGranted(request);
            return;
        }
        PermissionRequestQueue.getInstance().add(request);
        activity.startActivity(new Intent(activity, PermissionRequestActivity.class));
    }
}
