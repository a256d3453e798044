package com.net.qihangbao.redirect.resolverA.openfire.interface4;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片下载: an image is taken from memory, else from the cache folder (dir under the app's cache),
 * else downloaded and kept in both; the callback gets it on the UI thread.
 */
public class ImageDownloader {

    private static final LruCache<String, Bitmap> memory = new LruCache<>(30);
    private static final OkHttpClient client = new OkHttpClient();
    private final Set<String> loading = new HashSet<>();

    public void imageDownload(final String url, final ImageView imageView, final String dir,
                              final Activity activity, final OnImageDownload callback) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Bitmap cached = memory.get(url);
        if (cached != null) {
            callback.onDownloadSucc(cached, url, imageView);
            return;
        }
        synchronized (loading) {
            if (!loading.add(url)) {
                return;
            }
        }
        new Thread(() -> {
            File file = new File(new File(activity.getCacheDir(), dir), Integer.toHexString(url.hashCode()));
            Bitmap bitmap = file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (bitmap == null) {
                bitmap = download(url, file);
            }
            synchronized (loading) {
                loading.remove(url);
            }
            if (bitmap != null) {
                memory.put(url, bitmap);
                final Bitmap result = bitmap;
                activity.runOnUiThread(() -> callback.onDownloadSucc(result, url, imageView));
            }
        }).start();
    }

    private static Bitmap download(String url, File file) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            byte[] bytes = response.body().bytes();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                }
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
