/*
 * Reads and writes string, int and boolean values in one private SharedPreferences file, named by
 * defaultName and opened through the application instance from YhApplication.getmInstance(). The
 * named setters and getters for user id, version, update flag and forbid flag all go through
 * putString and getValueByKey. Each call looks up the preferences again instead of caching them.
 */
package com.net.qihangbao.redirect.resolverA.util.upApp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.net.qihangbao.classroot.core.YhApplication;

public class PreferenceUtils {
    /**
     * 保存在手机里面的文件名
     */
    public static String defaultName = "qhb";
    private static final String KEY_USERID = "userid";//用户id
    private static final String KEY_VERSIONCODE = "versionCode";//应用版本号
    private static final String KEY_TIMEFLAG = "timeFlag";//版本更新标识
    private static final String KEY_FORBID = "forbid";//禁止使用标识

    public static void setUserId(String userId) {
        putString(KEY_USERID, userId);
    }

    public static String getUserId() {
        return getValueByKey(KEY_USERID);
    }

    /**
     * Stores under KEY_VERSIONCODE, the same key getVersionName reads, so the two methods stay
     * paired.
     */
    public static void setKeyVersionName(String versionName) {

        putString(KEY_VERSIONCODE, versionName);
    }

    public static String getVersionName() {
        return getValueByKey(KEY_VERSIONCODE);
    }

    public static void setTimeFlag(String timeFlag) {

        putString(KEY_TIMEFLAG, timeFlag);
    }

    public static String getTimeFlag() {
        return getValueByKey(KEY_TIMEFLAG);
    }

    public static void setForbid(String forbid) {

        putString(KEY_FORBID, forbid);
    }

    public static String getForbid() {
        return getValueByKey(KEY_FORBID);
    }


    /**
     * Returns "" when the key is absent, so callers cannot tell an unset value from a stored empty
     * string.
     */
    public static String getValueByKey(String key) {
        SharedPreferences preference = YhApplication.getmInstance()
                .getSharedPreferences(defaultName, Context.MODE_PRIVATE);
        return preference.getString(key, "");
    }

    /**
     * commit() writes synchronously and blocks the calling thread until the file is saved. The
     * other put methods do the same.
     */
    public static void putString(String key, String value) {
        SharedPreferences preference = YhApplication.getmInstance()
                .getSharedPreferences(defaultName, Context.MODE_PRIVATE);
        Editor editor = preference.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns 0 when the key is absent.
     */
    public static int getValueByKeyInt(String key) {
        SharedPreferences preference = YhApplication.getmInstance()
                .getSharedPreferences(defaultName, Context.MODE_PRIVATE);
        return preference.getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        SharedPreferences preference = YhApplication.getmInstance()
                .getSharedPreferences(defaultName, Context.MODE_PRIVATE);
        Editor editor = preference.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences preference = YhApplication.getmInstance()
                .getSharedPreferences(defaultName, Context.MODE_PRIVATE);
        Editor editor = preference.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns false when the key is absent.
     */
    public static boolean getValueByKeyBoolean(String key) {
        SharedPreferences preference = YhApplication.getmInstance()
                .getSharedPreferences(defaultName, Context.MODE_PRIVATE);
        return preference.getBoolean(key, false);
    }
}
