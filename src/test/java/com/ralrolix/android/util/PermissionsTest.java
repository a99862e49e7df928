/*
 * Checks the permission helper's round trip from request to result. Each listener callback is
 * recorded in order in a string so the sequence of answers can be compared.
 */
package com.ralrolix.android.util;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.ralrolix.android.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PermissionsTest extends AppCase {

    private final StringBuilder answers = new StringBuilder();

    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void onGranted() {
            answers.append("granted ");
        }

        @Override
        public void onDenied() {
            answers.append("denied ");
        }
    };

    /** Only the pending request's result is answered, as denied or granted; held ones pass at once. */
    @Test
    public void handleResultAnswersThePendingRequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] perms = {Manifest.permission.READ_PHONE_STATE};
        // The permission is not held yet, so the request waits and no answer is recorded.
        Permissions.requestPermissions(activity, 7, perms, listener);
        assertEquals("", answers.toString());

        // Code 8 matches no request and adds nothing, while both results for code 7 are answered
        // in turn.
        Permissions.handleResult(8, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        Permissions.handleResult(7, perms, new int[]{PackageManager.PERMISSION_DENIED});
        Permissions.handleResult(7, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("denied granted ", answers.toString());

        // Once the permission is held, a new request answers granted at once, with no result call
        // needed.
        grantPermissions();
        Permissions.requestPermissions(activity, 9, perms, listener);
        assertEquals("denied granted granted ", answers.toString());
    }
}
