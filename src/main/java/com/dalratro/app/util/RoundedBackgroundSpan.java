/*
 * A replacement span as wide as its measured text. It paints a blue rounded rectangle from the
 * line's top to its bottom and draws the text over it in white. The corner radius is 4 dp
 * converted to pixels once, in the constructor.
 */
package com.dalratro.app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text in white on a rounded blue background.
 */
public class RoundedBackgroundSpan extends ReplacementSpan {

    private final float radius;

    public RoundedBackgroundSpan(Context context) {
        radius = Utils.convertDpToPixel(4, context);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so the line keeps the surrounding text's height. The width has no
        // padding, so the background hugs the glyphs.
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The layout reuses this Paint for the rest of the line, so its colour is saved here and
        // restored after drawing.
        int textColor = paint.getColor();
        RectF rect = new RectF(x, top, x + paint.measureText(text, start, end), bottom);
        paint.setColor(Color.BLUE);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, start, end, x, y, paint);
        paint.setColor(textColor);
    }
}
