package com.net.qihangbao.redirect.resolverA.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class CacheUtil {

    /** 当前安装包的版本名，取不到时为空串 */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
