package com.net.qihangbao.redirect.resolverA.util.upApp;

import android.content.Context;
import android.os.Environment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 安装包下载目录与安装时用到的系统命令
 */
public class SDUtils {

    /** SD 卡已挂载时为 SD 卡根目录，否则为应用的缓存目录 */
    public static String getCacheDirectory(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return context.getCacheDir().getPath();
    }

    /** 修改文件权限，例如 chmod("644", path) */
    public static void chmod(String permission, String path) {
        try {
            Runtime.getRuntime().exec(new String[]{"chmod", permission, path}).waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /** 设备上是否有 su */
    public static boolean hasRoot() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    /** 以 root 执行命令，返回退出码，失败为 -1 */
    public static int excuteSuCMD(String cmd) {
        try {
            Process process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(cmd + "\n");
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            return process.waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
