// Stand-in for Boxing (bilibili image picker): a picked image; its thumbnail path falls back to the file itself.
package com.bilibili.boxing.model.entity.impl;

import android.text.TextUtils;

import com.bilibili.boxing.model.entity.BaseMedia;

public class ImageMedia extends BaseMedia {

    private final String mThumbnailPath;

    public ImageMedia(String path, String thumbnailPath) {
        super(path);
        mThumbnailPath = thumbnailPath;
    }

    public String getThumbnailPath() {
        return TextUtils.isEmpty(mThumbnailPath) ? mPath : mThumbnailPath;
    }
}
