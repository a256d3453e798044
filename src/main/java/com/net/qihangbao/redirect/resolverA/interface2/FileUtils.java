package com.net.qihangbao.redirect.resolverA.interface2;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD 卡上的文件读写；path 是 SD 卡根目录下的文件夹名
 */
public class FileUtils {

    private final String sdPath = Environment.getExternalStorageDirectory().getPath() + File.separator;

    public boolean isFileExist(String fileName, String path) {
        return new File(sdPath + path + File.separator + fileName).exists();
    }

    /** 把输入流写进 SD 卡上的 path/fileName，失败返回 null */
    public File write2SDFromInput(String fileName, String path, InputStream input) {
        File dir = new File(sdPath + path);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        try (OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[4 * 1024];
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        } finally {
            try {
                input.close();
            } catch (IOException ignored) {
            }
        }
        return file;
    }
}
