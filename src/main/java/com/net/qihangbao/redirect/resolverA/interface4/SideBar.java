package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 字母索引条，回调所选字母及其在 A-Z、# 中的序号
 */
public class SideBar extends com.net.qihangbao.redirect.resolverA.pinyin.SideBar {

    public interface ISideBarSelectCallBack {
        void onSelectStr(int index, String selectStr);
    }

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStrSelectCallBack(final ISideBarSelectCallBack callBack) {
        setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                callBack.onSelectStr(java.util.Arrays.asList(LETTERS).indexOf(s), s);
            }
        });
    }
}
