// Stand-in for Boxing (bilibili image picker): one picked media file.
package com.bilibili.boxing.model.entity;

public abstract class BaseMedia {

    protected String mPath;

    protected BaseMedia(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
