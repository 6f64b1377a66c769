/*
 * A text span that draws two strings stacked one above the other in place of the spanned
 * characters, reporting the wider string's width as its own.
 */
package com.jallevo.educatednumbers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

public class StackedTextSpan extends ReplacementSpan {
    private String topText;
    private String bottomText;
    private Integer textColor;
    private Typeface topTypeface;
    private Typeface bottomTypeface;

    /**
     * Splits on commas and keeps the first two parts, so "3,4" gives top "3" and bottom "4"; input
     * without a second non-empty part, such as "3" or "3,", throws ArrayIndexOutOfBoundsException
     * because split drops trailing empty strings, and with no colour or typefaces set, draw falls
     * back to the paint's own.
     */
    public StackedTextSpan(final String text) {
        final String[] values = text.split(",");
        this.topText = values[0];
        this.bottomText = values[1];
    }

    public StackedTextSpan(final String topText, final String bottomText, final Integer textColor, Typeface topTypeface, final Typeface bottomTypeface) {
        this.topText = topText;
        this.bottomText = bottomText;
        this.textColor = textColor;
        this.topTypeface = topTypeface;
        this.bottomTypeface = bottomTypeface;
    }

    public void draw(final Canvas canvas, final CharSequence fullText, final int start, final int end,
                     final float x, final int top, final int y, final int bottom, final Paint paint) {

        // Colour and typeface are set on the paint passed in, changing it in place.
        if (this.textColor != null) paint.setColor(this.textColor);
        if (this.topTypeface != null) {
            paint.setTypeface(this.topTypeface);
            // ascent is negative, so adding it lifts text above the baseline: with ascent -20 and
            // y 100, the typeface branches draw top at 80 and bottom at 102, the plain branches at
            // 90 and 110; x*1.005f shifts right in proportion to x, e.g. 200 becomes 201.
            canvas.drawText(this.topText, x*1.005f, y + paint.ascent(), paint);
        } else { canvas.drawText(this.topText, x, y + paint.ascent() / 2, paint); }
        if (this.bottomTypeface != null) {
            paint.setTypeface(this.bottomTypeface);
            canvas.drawText(this.bottomText, x*1.005f, y - paint.ascent() * 0.1f, paint);
        } else { canvas.drawText(this.bottomText, x, y - paint.ascent() / 2, paint); }
    }

    @Override
    public int getSize(final Paint paint, final CharSequence text, final int start, final int end,
                       final Paint.FontMetricsInt fontMetricsInt) {
        // Width is measured with the paint as passed in, not the span's typefaces, and
        // fontMetricsInt is left untouched, so the line height does not change.
        return (int) Math.max(paint.measureText(this.topText),paint.measureText(this.bottomText));
        }
}
