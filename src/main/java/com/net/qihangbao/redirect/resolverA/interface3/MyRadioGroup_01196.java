/*
 * Radio group that wraps its buttons onto several rows instead of one line. onMeasure and onLayout
 * each walk the visible children and give every child a slot of its width plus a third. They start
 * a new row when the running total passes the available width. Every row after the first is placed
 * half a row lower. Heights come from each child's own height, so rows line up only when the
 * buttons share one height.
 */
package com.net.qihangbao.redirect.resolverA.interface3;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

public class MyRadioGroup_01196 extends RadioGroup {

    public MyRadioGroup_01196(Context context) {
        this(context, null);
    }

    public MyRadioGroup_01196(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = this.getChildCount();
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);// 通过宽度限制来算行数

        int y = 0;
        int len = 0;
        int rows = 0;//行数

        for (int index = 0; index < count; index++) {//遍历每一个radiobutton，获取他们的长宽，从而计算相应的行列显示问题。
            final View child = getChildAt(index);
            if (child.getVisibility() != View.GONE) {
                // measure(0, 0) passes an UNSPECIFIED spec, so each button reports its natural
                // size whatever the group's constraints are.
                child.measure(0,0);// 先测算宽度
                int cellWidth = child.getMeasuredWidth();// radiobutton的宽度
                int cellHeight = child.getMeasuredHeight();// radiobutton的高度
                len += cellWidth / 3 + cellWidth;
                if (rows != 0)
                    y = cellHeight * (rows + 1) + cellHeight / 2;
                else
                    y = cellHeight * (1 + rows);//不换行时高度为 高度*(行数+1)
                // Example: a maxWidth of 300 and buttons 90 wide give slots of 120. The totals run
                // 120, 240, then 360, so the third button wraps, rows becomes 1 and the height
                // becomes 2.5 times the button height.
                if (len > maxWidth) { // 超出限制行宽换行
                    rows++;
                    y = cellHeight * (rows + 1) + cellHeight / 2;//换行后额外加半行间距
                    len = cellWidth / 3 + cellWidth;//新一行的len是当前按钮的宽度
                }
            }
            Log.d("message", "y = " + y);
        }
        // The height comes from the last visible child only, and with no visible child it stays 0.
        // The width always takes the spec size, whatever its mode.
        setMeasuredDimension(maxWidth, y);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = this.getChildCount();
        // Layout wraps on the same slot as onMeasure (width plus a third), so the two passes
        // agree on row count.
        int len = r - l;//内含的长度
        int x = 0;
        int y = 0;
        int rows = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int cellWidth = child.getMeasuredWidth();// radioButton的宽度
                int cellHeight = child.getMeasuredHeight();// radioButton的高度
                int slotWidth = cellWidth / 3 + cellWidth;//每个radioButton占用的宽度，含间距
                x += slotWidth;
                if (rows != 0)
                    y = cellHeight * 1 / 2 + cellHeight * (rows + 1);
                else
                    y = cellHeight * (rows + 1);
                if (x > len) {
                    x = slotWidth;//换行
                    rows++;
                    y = cellHeight * 1 / 2 + cellHeight * (rows + 1);//换行高度为 高度*(行数+1)再加半行
                }
                // x is the slot's right edge, so the third-width gap sits to the left of each
                // button. y is the bottom edge, giving a top of 0 on row 0 and 1.5 button heights
                // on row 1.
                child.layout(x - cellWidth, y - cellHeight, x, y);
            }
        }
    }
}
