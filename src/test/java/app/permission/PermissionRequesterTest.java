/*
 * Drives a PermissionRequester against a real activity under Robolectric. The requester asks the
 * activity for the location permissions. The test then feeds the activity's
 * onRequestPermissionsResult three times (a foreign request code, the requester's own code, and
 * its own code again) and checks what reaches the callback list each time.
 */
package app.permission;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.main.TalnolorApp;

/**
 * A location permission request through the main activity as the permission host: only the
 * result with the request's own code is delivered, once.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {

    @Test
    public void requestGoesOutAndOnlyItsOwnResultIsDelivered() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<PermissionResultMap> results = new ArrayList<>();
        // The last argument is the result callback: each delivered PermissionResultMap is appended
        // to results, so the list's size counts deliveries.
        PermissionRequester requester = new PermissionRequester(app, new LocationPermissionChecker(app), null, results::add);

        requester.checkAndRequest();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(app).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);

        String[] permissions = request.requestedPermissions;
        // A code one above the requester's own must not match, so nothing is delivered and the
        // list stays empty.
        app.onRequestPermissionsResult(request.requestCode + 1, permissions, new int[]{0, 0});
        assertTrue(results.isEmpty());

        // In Android, 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED. The assertions below
        // expect fine location at index 0, so one grant out of two makes allGranted false.
        app.onRequestPermissionsResult(request.requestCode, permissions, new int[]{0, -1});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertTrue(results.get(0).isGranted("android.permission.ACCESS_FINE_LOCATION"));
        assertFalse(results.get(0).allGranted());

        // The requester removed itself, so a repeated result reaches nobody.
        app.onRequestPermissionsResult(request.requestCode, permissions, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
    }
}
