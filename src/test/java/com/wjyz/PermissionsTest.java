/*
 * Walks ChannelAPI's storage-permission flow through Robolectric's permission shadows: what is
 * already granted, the request for what is missing, and each answer. Tests call
 * onRequestPermissionsResult themselves, as the system would, then idle the main looper. A grant
 * sends success 200 ms later, and a denial shows a dialog whose buttons the tests press.
 */
package com.wjyz;

import static com.wjyz.Harness.events;
import static com.wjyz.Harness.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.raltatro.framework.ChannelAPI;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String SUCCESS = "CHANNEL_REQUEST_PREMISSIONS_EVENT success";

    private AppActivity activity;

    /** Launches the game with READ granted, asks for the permissions and answers as the system would. */
    private ShadowActivity.PermissionsRequest askWithWriteDenied() throws Exception {
        activity = launch().get();
        // Only READ is granted, so the request asks for WRITE alone, which the answer denies.
        shadowOf(activity.getApplication()).grantPermissions(READ);
        ChannelAPI.requestPermissions();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // 200 ms covers the delayed step ChannelAPI posts after an answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return request;
    }

    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // Idles so that what the click posts runs before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedPermissionsSucceedAtOnce() throws Exception {
        activity = launch().get();
        shadowOf(activity.getApplication()).grantPermissions(READ, WRITE);
        // With both granted, the check is true and a request succeeds with no system prompt.
        assertTrue(ChannelAPI.checkPermissions());
        ChannelAPI.requestPermissions();
        assertEquals(List.of("CHANNEL_INIT_EVENT success", SUCCESS), events());
    }

    @Test
    public void aMissingPermissionIsAskedForAndItsGrantSucceeds() throws Exception {
        activity = launch().get();
        shadowOf(activity.getApplication()).grantPermissions(READ);
        assertFalse(ChannelAPI.checkPermissions());
        ChannelAPI.requestPermissions();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the missing permission is requested.
        assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);

        // Granted in the shadow as well, so the later checkPermissions is true.
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Nothing at 199 ms and success at 200 ms, which pins the delay to exactly 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertFalse(events().contains(SUCCESS));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(events().contains(SUCCESS));
        assertTrue(ChannelAPI.checkPermissions());
    }

    @Test
    public void aDenialWithRationaleAsksAgainOnConfirm() throws Exception {
        // With a rationale to show for WRITE, the dialog's confirm asks the system again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(WRITE, true);
        ShadowActivity.PermissionsRequest first = askWithWriteDenied();
        click(DialogInterface.BUTTON_POSITIVE);
        // A new request object means a second prompt; it is unanswered, so it sends no success.
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertFalse(events().contains(SUCCESS));
    }

    @Test
    public void aDenialWithoutRationaleOffersSettingsOrExit() throws Exception {
        // Without a rationale, confirm opens this app's page in system settings and cancel
        // finishes the Activity.
        askWithWriteDenied();
        click(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.wjyz", settings.getDataString());

        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }
}
