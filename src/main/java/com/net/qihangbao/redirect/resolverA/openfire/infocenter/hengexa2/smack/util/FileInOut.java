package com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Whole-file reads and writes for the media carried in message bodies.
 */
public class FileInOut {

    /**
     * The file's bytes; empty when it cannot be read.
     */
    public static byte[] readFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        } catch (IOException e) {
            Log.e("FileInOut", "read " + file, e);
            return new byte[0];
        } finally {
            close(in);
        }
    }

    /**
     * Writes data as the whole content of file; nothing when data is null.
     */
    public static void writeFile(byte[] data, File file) {
        if (data == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
        } catch (IOException e) {
            Log.e("FileInOut", "write " + file, e);
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
