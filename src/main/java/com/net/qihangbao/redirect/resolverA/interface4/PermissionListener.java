/*
 * Base for permission result callbacks: subclasses must implement onAllPermissionGranted, and the
 * per-permission hooks do nothing unless overridden.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

public abstract class PermissionListener {
    //该动作执行
    public abstract void onAllPermissionGranted();//允许了所有权限

    public void onPermissionGranted(String permission, int requestCode) {

    }//允许了某权限
    public void onPermissionDenied(String permission, int requestCode) {

    }//拒绝了某权限
}
