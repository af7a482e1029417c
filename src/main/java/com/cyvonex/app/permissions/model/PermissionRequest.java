/*
 * The array and the three Action references are final and set once, in the constructor.
 */
package com.cyvonex.app.permissions.model;

import java.util.Arrays;
import java.util.List;

/**
 * One entry of the permission queue: the permissions asked together and the callbacks for the
 * answer.
 */
public class PermissionRequest {

    public interface Action {
        void onAction(List<String> permissions);
    }

    private final String[] permissionArray;
    private final Action onGranted;
    private final Action onDenied;
    private final Action onNeverAskAgain;

    public PermissionRequest(String[] permissionArray, Action onGranted, Action onDenied, Action onNeverAskAgain) {
        this.permissionArray = permissionArray;
        this.onGranted = onGranted;
        this.onDenied = onDenied;
        this.onNeverAskAgain = onNeverAskAgain;
    }

    public String[] getPermissionArray() {
        return permissionArray;
    }

    public List<String> getPermissions() {
        // A null array gives an empty, unmodifiable list; otherwise the list is fixed-size and
        // backed by the array, so writes through set change the array.
        return permissionArray == null ? java.util.Collections.<String>emptyList() : Arrays.asList(permissionArray);
    }

    public Action getOnGranted() {
        return onGranted;
    }

    public Action getOnDenied() {
        return onDenied;
    }

    public Action getOnNeverAskAgain() {
        return onNeverAskAgain;
    }
}
