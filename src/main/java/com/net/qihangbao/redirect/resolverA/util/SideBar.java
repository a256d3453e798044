package com.net.qihangbao.redirect.resolverA.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 手机通讯录页的字母索引条，与 pinyin.SideBar 相同
 */
public class SideBar extends com.net.qihangbao.redirect.resolverA.pinyin.SideBar {

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
