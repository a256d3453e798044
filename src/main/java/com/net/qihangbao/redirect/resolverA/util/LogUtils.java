package com.net.qihangbao.redirect.resolverA.util;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtils {

    private static final String TAG = "qihangbao";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
