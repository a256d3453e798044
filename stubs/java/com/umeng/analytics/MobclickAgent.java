// Stand-in for Umeng analytics (MobclickAgent): the analytics service is not rebuilt; the served jar fails the JVM's bytecode verification.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
