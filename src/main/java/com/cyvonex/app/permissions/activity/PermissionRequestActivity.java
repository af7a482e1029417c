/*
 * Runs queued permission requests one at a time and reports each outcome back through the shared
 * PermissionRequestQueue. Creation and each new intent post a step that polls the queue. The
 * polled request is kept in request while the system dialog is up, and requesting blocks a second
 * poll until the result has been dispatched. Results are dispatched on the main-thread handler;
 * the next request is then posted unless the queue was already empty, in which case the activity
 * finishes.
 */
package com.cyvonex.app.permissions.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.rennoria.sdk.agent.engine.external.ActivityInfo;
import com.rennoria.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.cyvonex.app.permissions.model.PermissionRequest;

import unnamed.PermissionRequestQueue;
import unnamed.PermissionUtils;

@Instrumented
public class PermissionRequestActivity extends AppCompatActivity {

    /**
     * Results that arrive with any other request code are only passed to super and do not advance
     * the queue.
     */
    public static final int REQUEST_CODE = 2046;

    /**
     * Bound to the main looper, so every posted step runs on the UI thread after the current
     * lifecycle or result callback has returned.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set from the moment a request is polled until its result has been dispatched.
     * requestNextPermission returns early while it is set, so a post from onNewIntent cannot open
     * a second dialog over the current one.
     */
    public boolean requesting = false;

    public PermissionRequest request;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {

        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        postRequestNext();
        ActivityInfo.endTraceActivity(this.getClass().getName());

    }

    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        postRequestNext();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // No request is tracked, so there is nothing to dispatch; the flag is cleared so the
            // queue keeps moving.
            if (request == null) {
                requesting = false;
                postRequestNext();
                return;
            }
            handlePermissionResult(permissions, grantResults);
        }
    }

    /**
     * The queue size is read before the result is dispatched. Size 0 finishes with isFinish true.
     * Any larger size keeps the activity open with isFinish false, so the next request is posted.
     */
    public final void handlePermissionResult(String[] permissions, int[] grantResults) {
        // The count is taken here, before the posted callback runs. If the queue is empty at this
        // point, requests added later are not picked up by this activity.
        final int pendingCount = PermissionRequestQueue.getInstance().size();
        if (pendingCount < 1) {
            finish();
        }

        postPermissionCallback(pendingCount<1, permissions, grantResults);
    }

    /**
     * 请求下一个权限
     */
    public final void requestNextPermission() {
        if (requesting) {
            return;
        }
        requesting = true;
        // A null poll result is treated as an empty queue: the flag is reset and the activity
        // finishes.
        final PermissionRequest nextRequest = PermissionRequestQueue.getInstance().poll();
        if (nextRequest == null) {
            requesting = false;
            finish();
            return;
        }

        requestPermissionsFor(nextRequest);
    }

    public final void requestPermissionsFor(PermissionRequest permissionRequest) {

        request = permissionRequest;
        // A null or empty permission array cannot be shown to the user, so it is reported as
        // denied at once and the next request is polled directly. Several such requests in a row
        // are handled by nested calls, without going through the handler.
        String[] permissionArray = request.getPermissionArray();
        if (permissionArray == null || permissionArray.length == 0) {
            PermissionRequestQueue.getInstance().dispatchDenied(request);
            request = null;
            requesting = false;
            requestNextPermission();
            return;
        }
        // On API 23 and later the framework method is called directly; older versions go through
        // ActivityCompat. Either way the answer comes back to onRequestPermissionsResult with
        // REQUEST_CODE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissionArray, REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(this, permissionArray, REQUEST_CODE);
        }
    }

    public final void postPermissionCallback(final boolean isFinish, final String[] permissions,
        final int[] grantResults) {
        AsynchronousInstrumentation.handlerPost(handler, new Runnable() {

            @Override
            public void run() {

                // Any non-granted entry counts as a refusal. The rationale check then separates a
                // plain denial from never-ask-again.
                if (PermissionUtils.isAllGranted(grantResults)) {
                    PermissionRequestQueue.getInstance().dispatchGranted(request);
                } else {

                    if (PermissionUtils.shouldShowRationale(PermissionRequestActivity.this, permissions)) {
                        PermissionRequestQueue.getInstance().dispatchDenied(request);
                    } else {
                        PermissionRequestQueue.getInstance().dispatchNeverAskAgain(request);
                    }
                }

                // Both are cleared only after the outcome has been delivered, so a poll cannot
                // start while a dispatch is still running.
                request = null;
                requesting = false;
                if (!isFinish) {
                    postRequestNext();
                }
            }
        });
    }

    public final void postRequestNext() {
        AsynchronousInstrumentation.handlerPost(handler, new Runnable() {
            @Override
            public void run() {

                requestNextPermission();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(this.getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(this.getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(this.getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

}
