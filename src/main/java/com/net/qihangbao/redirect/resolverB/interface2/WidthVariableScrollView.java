/*
 * Caps the width of a horizontal scroll view at four fifths of the screen when the parent only
 * sets an upper bound. The screen width is read on every measure pass, so it follows rotation.
 * Exact width specs pass through unchanged, and the view's context must be an Activity for the
 * cast.
 */
package com.net.qihangbao.redirect.resolverB.interface2;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.HorizontalScrollView;

public class WidthVariableScrollView extends HorizontalScrollView {

    private int maxWidth;
    private Context context;

    public WidthVariableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public WidthVariableScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public WidthVariableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 最大宽度为屏幕宽度的4/5
        maxWidth = dm.widthPixels*4/5;
        // On a 1080-pixel screen the cap is 864, so an AT_MOST 1000 spec becomes AT_MOST 864,
        // while AT_MOST 700 is kept.
        if (widthMode == MeasureSpec.AT_MOST && widthSize > maxWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, widthMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
