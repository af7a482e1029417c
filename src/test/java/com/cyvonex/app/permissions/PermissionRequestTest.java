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

    private PermissionRequestActivity prompt(Intent intent, String expected) {
        PermissionRequestActivity host = Robolectric.buildActivity(PermissionRequestActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{expected}, shadowOf(host).getLastRequestedPermission().requestedPermissions);
        return host;
    }

    @Test
    public void requestsAreAskedOneAtATimeAndAnswered() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        PermissionRequest2.with(page).permission(Manifest.permission.CAMERA)
                .onGranted(p -> answers.add("granted " + p)).onDenied(p -> answers.add("denied " + p)).start();
        PermissionRequest2.of(page).permissions(Manifest.permission.RECORD_AUDIO)
                .onGranted(p -> answers.add("granted " + p)).onDenied(p -> answers.add("denied " + p)).request();

        // The first prompt asks for the camera only; the microphone waits in the queue.
        PermissionRequestActivity first = prompt(shadowOf(page).getNextStartedActivity(), Manifest.permission.CAMERA);
        assertEquals(1, PermissionRequestQueue.getInstance().size());
        first.onRequestPermissionsResult(PermissionRequestActivity.REQUEST_CODE,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("granted [android.permission.CAMERA]"), answers);

        PermissionRequestActivity second = prompt(shadowOf(page).getNextStartedActivity(), Manifest.permission.RECORD_AUDIO);
        second.onRequestPermissionsResult(PermissionRequestActivity.REQUEST_CODE,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("denied [android.permission.RECORD_AUDIO]", answers.get(1));
        assertTrue(second.isFinishing());
        assertEquals(0, PermissionRequestQueue.getInstance().size());
    }
}
