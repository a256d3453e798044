package com.net.qihangbao.redirect.resolverC.interface3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.net.qihangbao.redirect.resolverC.interface2.NineGridImageViewAdapter;

import java.util.List;

/**
 * 九宫格头像（群头像）：最多 9 张图，1 张占满，2-4 张两列，5-9 张三列，整体居中。
 * 每格的 ImageView 由适配器生成并加载图片。
 */
public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX = 9;
    private NineGridImageViewAdapter<T> adapter;
    private final int gap;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = Math.round(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setImagesData(List<T> list) {
        removeAllViews();
        if (adapter == null || list == null) {
            return;
        }
        int count = Math.min(list.size(), MAX);
        for (int i = 0; i < count; i++) {
            ImageView imageView = adapter.generateImageView(getContext());
            addView(imageView);
            adapter.onDisplayImage(getContext(), imageView, list.get(i));
        }
        requestLayout();
    }

    private int columns() {
        int n = getChildCount();
        return n <= 1 ? 1 : (n <= 4 ? 2 : 3);
    }

    private int cellSize(int width, int height) {
        int cols = columns();
        int side = Math.min(width, height > 0 ? height : width);
        return (side - gap * (cols - 1)) / cols;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = Math.min(height, width);
        }
        int cell = Math.max(cellSize(width, height), 0);
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int n = getChildCount();
        if (n == 0) {
            return;
        }
        int width = r - l;
        int height = b - t;
        int cols = columns();
        int rows = (n + cols - 1) / cols;
        int cell = cellSize(width, height);
        int top = (height - (rows * cell + (rows - 1) * gap)) / 2;
        for (int i = 0; i < n; i++) {
            int row = i / cols;
            // 最后一行不满时这一行单独居中
            int inRow = row == rows - 1 ? n - row * cols : cols;
            int left = (width - (inRow * cell + (inRow - 1) * gap)) / 2 + (i % cols) * (cell + gap);
            int y = top + row * (cell + gap);
            View child = getChildAt(i);
            child.layout(left, y, left + cell, y + cell);
        }
    }
}
