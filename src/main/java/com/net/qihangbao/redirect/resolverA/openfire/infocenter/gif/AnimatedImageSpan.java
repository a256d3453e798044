package com.net.qihangbao.redirect.resolverA.openfire.infocenter.gif;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * Draws the current frame of an AnimatedGifDrawable in place of the text it spans.
 */
public class AnimatedImageSpan extends DynamicDrawableSpan {

    private final AnimatedGifDrawable gif;

    public AnimatedImageSpan(AnimatedGifDrawable gif) {
        this.gif = gif;
    }

    @Override
    public Drawable getDrawable() {
        return gif.getDrawable();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable frame = getDrawable();
        canvas.save();
        canvas.translate(x, bottom - frame.getBounds().bottom);
        frame.draw(canvas);
        canvas.restore();
    }
}
