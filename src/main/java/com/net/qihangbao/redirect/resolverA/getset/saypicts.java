package com.net.qihangbao.redirect.resolverA.getset;

/**
 * 动态中的一张图片: pict is the image address; url is "0" for a plain picture.
 */
public class saypicts {
    public String pict;
    public String url;

    public String getPict() {
        return pict;
    }
}
