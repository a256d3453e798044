// Stand-in for MobTools (com.mob.tools.utils.FileUtils): file helpers.
package com.mob.tools.utils;

import java.io.File;

public class FileUtils {

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteDir(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }
}
