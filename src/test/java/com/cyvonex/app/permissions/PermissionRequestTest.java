/*
 * Tests that permission requests go through PermissionRequestActivity one at a time. The page
 * makes two requests: the first starts the prompt activity and the second waits in
 * PermissionRequestQueue. prompt builds the host from the started intent and checks which single
 * permission it asked for. answer sends back a result in the same form the system uses. Each
 * callback gets its own result, and after the last answer the host finishes and the queue is
 * empty.
 */
package com.cyvonex.app.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.cyvonex.app.permissions.activity.PermissionRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.PermissionRequest2;
import unnamed.PermissionRequestQueue;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    /**
     * Builds the prompt host from the intent and checks that it asked for exactly one permission,
     * the expected one.
     */
    private PermissionRequestActivity prompt(Intent intent, String expected) {
        PermissionRequestActivity host = Robolectric.buildActivity(PermissionRequestActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{expected}, shadowOf(host).getLastRequestedPermission().requestedPermissions);
        return host;
    }

    /** Answers the host's open prompt the way the system does, through the prompt's activity result. */
    private void answer(PermissionRequestActivity host, String permission, int result) {
        // These extras are the platform's keys for names and results in a request-permissions
        // result.
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // Takes the host's pending for-result start and answers it with RESULT_OK; if there is no
        // pending start, this line throws.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void requestsAreAskedOneAtATimeAndAnswered() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        // Two builder forms are used, with/permission/start and of/permissions/request, and both
        // must join the same queue.
        PermissionRequest2.with(page).permission(Manifest.permission.CAMERA)
                .onGranted(p -> answers.add("granted " + p)).onDenied(p -> answers.add("denied " + p)).start();
        PermissionRequest2.of(page).permissions(Manifest.permission.RECORD_AUDIO)
                .onGranted(p -> answers.add("granted " + p)).onDenied(p -> answers.add("denied " + p)).request();

        // The first prompt asks for the camera only; the microphone waits in the queue.
        PermissionRequestActivity first = prompt(shadowOf(page).getNextStartedActivity(), Manifest.permission.CAMERA);
        // The one queued entry is the microphone request.
        assertEquals(1, PermissionRequestQueue.getInstance().size());
        answer(first, Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
        // The callback gets the permission list, shown here in its bracketed string form.
        assertEquals(List.of("granted [android.permission.CAMERA]"), answers);

        // The same host (singleTop) stays open and asks for the waiting microphone next.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(first).getLastRequestedPermission().requestedPermissions);
        answer(first, Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_DENIED);
        assertEquals("denied [android.permission.RECORD_AUDIO]", answers.get(1));
        // Once the queue is drained, the host finishes.
        assertTrue(first.isFinishing());
        assertEquals(0, PermissionRequestQueue.getInstance().size());
    }
}
