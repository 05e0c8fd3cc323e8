/*
 * Grants MANAGE_EXTERNAL_STORAGE and CAMERA through the application's shadow, then runs three
 * PermissionTool checks with one callback. The callback asserts that all were granted and collects
 * what each check reports. The expected list shows each check's report in call order: CAMERA from
 * checkPermission, storage from checkMST, then storage and camera from checkMSTAndFile.
 */
package com.vallanex.scgc.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.hjq.permissions.OnPermissionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** PermissionTool's checks when what they ask for is granted already: each goes on at once, all granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionToolTest {

    @Test
    public void grantedPermissionsAreReportedAllGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        List<String> granted = new ArrayList<>();
        // The assertion inside the callback fails the test if any check reports a partial grant.
        OnPermissionCallback callback = (permissions, all) -> {
            assertTrue(all);
            granted.addAll(permissions);
        };
        PermissionTool.checkPermission(app, callback, Manifest.permission.CAMERA);
        PermissionTool.checkMST(app, callback);
        PermissionTool.checkMSTAndFile(app, callback);
        // The list is compared straight after the calls, with no looper idling. Each callback must
        // therefore have run inside its own check call.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), granted);
    }
}
