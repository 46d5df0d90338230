/*
 * Replaces a text range with the same text, drawn at an optional fixed size times the paint
 * density and centered vertically in the line. draw and getSize copy the incoming paint and apply
 * the same size rule so the measured width matches what is drawn; -1 keeps the paint's own size.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class TextSizeSpan extends ReplacementSpan {

    private int textSize = -1;

    public TextSizeSpan(int textSize) {
        this.textSize = textSize;
    }

    public TextSizeSpan() {
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
            int top, int y, int bottom, Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        if (paint instanceof TextPaint) {
            textPaint.density = ((TextPaint) paint).density;
        }
        if (textSize != -1) {
            textPaint.setTextSize(textPaint.density * textSize);
        }
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Moves the baseline so the text's center lands on the line's center; with top 0, bottom
        // 40, y 30, ascent -20 and descent 5, (60-15)/2 is 22, minus 20 gives 2, so y becomes 28.
        y = y - ((y + y + fontMetricsInt.descent + fontMetricsInt.ascent) / 2
                - (top + bottom) / 2);
        canvas.drawText(text, start, end, x, y, textPaint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fontMetricsInt) {
        TextPaint textPaint = new TextPaint(paint);
        if (paint instanceof TextPaint) {
            textPaint.density = ((TextPaint) paint).density;
        }
        if (textSize != -1) {
            textPaint.setTextSize(textPaint.density * textSize);
        }
        // Only the width is returned; fontMetricsInt is left unchanged, so line height comes from
        // the surrounding text.
        return (int) textPaint.measureText(text, start, end);
    }
}
