/*
 * Base for showing items of type T in image views: subclasses draw an item into a given view, and
 * generateImageView supplies center-cropped ImageViews.
 */
package com.net.qihangbao.redirect.resolverC.interface2;

import android.content.Context;
import android.widget.ImageView;

public abstract class NineGridImageViewAdapter<T> {
    public abstract void onDisplayImage(Context context, ImageView imageView, T t);

    public ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
