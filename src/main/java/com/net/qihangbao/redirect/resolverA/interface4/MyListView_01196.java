/*
 * ListView that grows to show every item instead of scrolling, by replacing the height spec with a
 * very large AT_MOST limit.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 设置了Listview的高度自适应
 */

public class MyListView_01196 extends ListView {

    public MyListView_01196(Context context) {
        super(context);
    }


    public MyListView_01196(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView_01196(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passes a default style resource through to ListView's four-argument constructor.
     */
    public MyListView_01196(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right because the top two bits of a MeasureSpec hold the mode;
        // AT_MOST lets the list take its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
