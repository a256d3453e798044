package com.net.qihangbao.redirect.resolverB.interface4;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;

/**
 * Fills its bounds with a solid color and draws a text label centred on the text's own padded box,
 * not on the drawable's bounds.
 */
public class LabelDrawable extends ColorDrawable {
    /**
     * The text's box, padded; the constructor fills it through init, and draw centres on it.
     */
    Rect bounds = new Rect();
    int color = Color.DKGRAY;
    float textSize = 42f;
    Paint.Align textAlign = Paint.Align.CENTER;

    TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    CharSequence text;

    public LabelDrawable(CharSequence text, int color) {
        super(color);
        this.color = color;
        this.text = text;
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(textAlign);
        init();
    }

    void init() {
        calculateBounds();
    }

    @Override
    public void draw(Canvas canvas) {
        // The color is painted first, so the text is drawn on top of it.
        super.draw(canvas);
        canvas.drawText(text, 0, text.length(),
                bounds.centerX(),
                bounds.centerY() + getBaselineOffset(textPaint.getFontMetrics()),
                textPaint);
    }

    private void calculateBounds() {
        textPaint.getTextBounds(text.toString(), 0, text.length(), bounds);
        // Pads the box by 8 px on the left and right and 4 px on the top and bottom, then shifts
        // it 8 px right. A text box of (0,-30,100,8) becomes (0,-34,116,12).
        bounds.inset(-8, -4);
        bounds.offset(8, 0);
    }

    private Float getBaselineOffset(Paint.FontMetrics fm) {
        // Places the text's vertical middle on the given y. With ascent -40 and descent 10, the
        // result is 25 - 10 = 15, so the baseline sits 15 px below the centre.
        return ((fm.descent - fm.ascent) / 2) - fm.descent;
    }
}
