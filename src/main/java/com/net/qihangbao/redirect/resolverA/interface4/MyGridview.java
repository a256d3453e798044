/*
 * GridView that lays out all of its rows instead of a single one when placed inside a scrolling
 * parent, by measuring its height against a very large AT_MOST limit.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 解决listview中的gridview只加载一行的问题
 *
 */

public class MyGridview extends GridView {

    public MyGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MyGridview(Context context) {
        super(context);
    }
    public MyGridview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so the size is shifted right to fit the
        // remaining bits; AT_MOST lets the grid take its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);  // 设置新的MeasureSpec参数
    }
}
