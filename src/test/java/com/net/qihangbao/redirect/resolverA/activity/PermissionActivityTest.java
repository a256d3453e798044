package com.net.qihangbao.redirect.resolverA.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.interface4.PermissionListener;
import com.net.qihangbao.redirect.resolverA.interface4.PermissionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    /** A screen asks through PermissionActivity.startActivityForResult; the prompt opens. */
    private static ActivityController<PermissionActivity> ask() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionActivity.startActivityForResult(caller, 7, CAMERA);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup();
    }

    @Test
    public void aGrantedPermissionIsReportedAsGranted() {
        PermissionActivity prompt = ask().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(prompt).getLastRequestedPermission().requestedPermissions[0]);
        prompt.onRequestPermissionsResult(0, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(prompt.isFinishing());
        assertEquals(PermissionActivity.PERMISSIONS_GRANTED, shadowOf(prompt).getResultCode());
    }

    @Test
    public void aRefusedPermissionOffersSettingsOrIsReportedAsDenied() {
        ActivityController<PermissionActivity> controller = ask();
        PermissionActivity prompt = controller.get();
        prompt.onRequestPermissionsResult(0, CAMERA, DENIED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_comfirm).performClick();  // 去设置
        Intent settings = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + prompt.getPackageName(), settings.getDataString());
        assertFalse(prompt.isFinishing());
        controller.pause().resume();  // back from settings, still refused: asked again
        prompt.onRequestPermissionsResult(0, CAMERA, DENIED);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_back).performClick();
        assertTrue(prompt.isFinishing());
        assertEquals(PermissionActivity.PERMISSIONS_DENIED, shadowOf(prompt).getResultCode());

        List<String> heard = new ArrayList<>();
        PermissionListener listener = new PermissionListener() {
            @Override
            public void onAllPermissionGranted() {
                heard.add("all");
            }

            @Override
            public void onPermissionDenied(String permission, int requestCode) {
                heard.add("denied " + permission + " " + requestCode);
            }
        };
        PermissionManager.requestPermissions(Robolectric.buildActivity(Activity.class).setup().get(), CAMERA, 9, listener);
        PermissionManager.onRequestPermissionsResult(8, CAMERA, DENIED);  // another request's answer
        PermissionManager.onRequestPermissionsResult(9, CAMERA, DENIED);
        assertEquals("[denied " + Manifest.permission.CAMERA + " 9]", heard.toString());
    }
}
