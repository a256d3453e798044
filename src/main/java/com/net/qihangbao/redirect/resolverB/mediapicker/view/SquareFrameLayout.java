/*
 * Frame layout that always reports a square size: its measured height is forced to equal its
 * measured width. The width is whatever the parent's width spec allows. The four constructors only
 * forward to FrameLayout, and all the behavior is in onMeasure.
 */
package com.net.qihangbao.redirect.resolverB.mediapicker.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

	public SquareFrameLayout(final Context context) {
		super(context);
	}

	public SquareFrameLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareFrameLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SquareFrameLayout(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleResource) {
		super(context, attrs, defStyle, defStyleResource);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only this view's own size is replaced. Children keep the sizes super.onMeasure gave them
		// under the original height spec. A measured width of 300 pixels gives a 300x300 view.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
