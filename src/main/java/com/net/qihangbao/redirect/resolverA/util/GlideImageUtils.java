/*
 * Loads an image from a URL into an ImageView with Glide, in one of three styles: plain, animated
 * GIF and circular. All three use logo3 as placeholder and error image, a cross-fade, the memory
 * cache, a disk cache of the transformed result, and high priority. They differ only in GIF
 * decoding and in fitCenter versus centerCrop with CircleTransform.
 */
package com.net.qihangbao.redirect.resolverA.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.net.qihangbao.R;

public class GlideImageUtils {

    public static void setImageView(Context mContext , String url, ImageView imageView) {
        // Only this method skips a null context. The other two pass the context straight to
        // Glide.with.
        if (mContext != null) {
            Glide.with(mContext)
                    .load(url)
                    .placeholder(R.drawable.logo3)
                    .error(R.drawable.logo3)
                    .fitCenter()
                    .crossFade()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .priority(Priority.HIGH)
                    .into(imageView);
        }
    }

    public static void setImageGifView(Context context,String url, ImageView imageView){
        Glide.with(context)
                .load(url)
                .asGif()
                .placeholder(R.drawable.logo3)
                .error(R.drawable.logo3)
                .fitCenter()
                .crossFade()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .priority(Priority.HIGH)
                .into(imageView);
    }

    public static void setCircleImageView(Context mContext , String url, ImageView imageView) {
        Glide.with(mContext)
                .load(url)
                .placeholder(R.drawable.logo3)
                .error(R.drawable.logo3)
                .centerCrop()
                .crossFade()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .priority(Priority.HIGH)
                .transform(new CircleTransform(mContext))
                .into(imageView);
    }
}
