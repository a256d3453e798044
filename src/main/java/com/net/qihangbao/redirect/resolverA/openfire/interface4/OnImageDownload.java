package com.net.qihangbao.redirect.resolverA.openfire.interface4;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Called on the UI thread when ImageDownloader has the image.
 */
public interface OnImageDownload {
    void onDownloadSucc(Bitmap bitmap, String url, ImageView imageView);
}
