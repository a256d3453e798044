/*
 * GridView that never scrolls and grows to show all its rows, by measuring its height against a
 * very large AT_MOST limit.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 不滚动的网格布局，高度随内容完全展开
 */

public class NoScrollGridView_new_01202 extends GridView {
    public NoScrollGridView_new_01202(Context context) {
        super(context);
    }

    public NoScrollGridView_new_01202(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView_new_01202(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted right because the top two bits of a MeasureSpec hold the mode; AT_MOST lets the
        // grid size to its content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
