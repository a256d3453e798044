package com.net.qihangbao.classroot.interface4;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * 日志工具：把调试信息写到 android.util.Log，标签为 init 时给的 "应用名-模块号"
 */
public class LogDetect {

    /** 日志类别 */
    public enum DataType {
        basicType, nonbasicType, specialType, exceptionType, noType
    }

    private static String tag = "LogDetect";

    /** 初始化：以应用名与模块号作日志标签（应用本身不需要留住） */
    public static void init(WeakReference<? extends Context> app, String module, String appName) {
        tag = appName + "-" + module;
    }

    public static void send(DataType type, String title, Object value) {
        String text = title + text(value);
        if (type == DataType.exceptionType) {
            Log.e(tag, text);
        } else if (type == DataType.noType) {
            Log.v(tag, text);
        } else {
            Log.d(tag, "[" + type + "] " + text);
        }
    }

    public static void send(String title, Object value) {
        send(DataType.basicType, title, value);
    }

    public static void sendException(Exception e) {
        Log.e(tag, "exception", e);
    }

    /** 缓存（离线重发等）相关的日志 */
    public static void sendcash(String title, Object value) {
        Log.i(tag, title + text(value));
    }

    private static String text(Object value) {
        if (value instanceof Object[]) {
            return Arrays.deepToString((Object[]) value);
        }
        if (value instanceof int[]) {
            return Arrays.toString((int[]) value);
        }
        return String.valueOf(value);
    }
}
