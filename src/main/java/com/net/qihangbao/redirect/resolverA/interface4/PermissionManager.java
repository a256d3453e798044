/*
 * Tracks one runtime permission request at a time in static fields. requestPermissions stores the
 * permissions, code and listener before asking the system, and the activity must forward its
 * onRequestPermissionsResult here. The forwarded result is matched against the stored code and
 * reported to the listener per permission and then as a whole. A new request replaces the stored
 * one, so only the latest request gets its results reported.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class PermissionManager {
    /**
     * Static state shared by every caller; only the most recent request is remembered.
     */
    private static String[] allPermissions;
    private static int requestCode;
    private static PermissionListener permissionListener;
    private static boolean isAllPermissionsGranted = true;

    public static void requestPermissions(Activity activity, String[] permissions, int code, PermissionListener pl) {
        allPermissions = permissions;
        requestCode = code;
        permissionListener = pl;
        ActivityCompat.requestPermissions(activity, allPermissions, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with a different code, or arriving before any request, are ignored.
        if (requestCode != PermissionManager.requestCode || permissionListener == null) {
            return;
        }

        isAllPermissionsGranted = grantResults.length > 0;
        // Results are matched by index, so permissions and grantResults must be the same length.
        // An empty result means the request was interrupted and does not count as all granted.
        for (int i = 0; i < permissions.length; i++) {
            // Results that are neither granted nor denied fire no callback and do not clear the
            // all-granted flag.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionListener.onPermissionGranted(permissions[i], requestCode);
            } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                permissionListener.onPermissionDenied(permissions[i], requestCode);
                isAllPermissionsGranted = false;
            }
        }

        if (isAllPermissionsGranted && permissionListener != null) {
            permissionListener.onAllPermissionGranted();
        }
    }

    public static boolean checkPermissions(Context context, String[] permissions){
        // Stops at the first permission not granted; an empty array returns true.
        for (int i = 0; i < permissions.length; i++) {
            if (!checkSinglePermission(context, permissions[i])){
                return false;
            }
        }
        return true;
    }

    public static boolean checkSinglePermission(Context context, String singlePermission){
        Log.v("PERMISSION",singlePermission);
        // Anything other than PERMISSION_GRANTED counts as not granted.
        if (ContextCompat.checkSelfPermission(context, singlePermission) != PackageManager.PERMISSION_GRANTED){
            Log.v("PERMISSION",singlePermission+"   false");
            return false;
        }
        Log.v("PERMISSION",singlePermission+"   true");
        return true;
    }
}
