/*
 * Tells whether any permission in a list is still denied, logging each check.
 */
package com.net.qihangbao.redirect.resolverA.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.net.qihangbao.classroot.core.YhApplication;
import com.net.qihangbao.redirect.resolverA.util.LogUtils;

public class PermissionsChecker {

    private final Context mContext;

    /**
     * The given context is ignored: checks always run against the application instance from
     * YhApplication.getmInstance(), so the checker does not hold the caller's activity.
     */
    public PermissionsChecker(Context context) {
        mContext = YhApplication.getmInstance();
    }

    /**
     * 判断权限集合中是否存在取消了的授权
     * @param permissions 权限集合
     * @return true or false
     */
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first denied permission; an empty list returns false.
        for (String permission : permissions) {
            LogUtils.e("dbg  aa " + permission);
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断权限是否被取消了
     * @param permission 权限
     * @return true or false
     */
    private boolean lacksPermission(String permission) {
        LogUtils.e("dbg  22  " + permission + " : " + (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED));
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
