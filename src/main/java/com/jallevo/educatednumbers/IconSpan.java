package com.jallevo.educatednumbers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * A drawable resource drawn in place of the text it covers, sitting on the text baseline, at the
 * given alpha (0 to 255; 255 when none is given). MenuUtils greys the icons of disabled menu
 * items with a low alpha.
 */
public class IconSpan extends ImageSpan {
    /**
     * Fixed for the span's life. Every getDrawable applies the same alpha.
     */
    private final int alpha;

    public IconSpan(Context context, int drawableRes) {
        this(context, drawableRes, 255);
    }

    public IconSpan(Context context, int drawableRes, int alpha) {
        // ALIGN_BASELINE sets the drawable's bottom on the text baseline, not the descent.
        super(context, drawableRes, ALIGN_BASELINE);
        this.alpha = alpha;
    }

    @Override
    public Drawable getDrawable() {
        // mutate() keeps the alpha to this span's copy, so other users of the same resource keep
        // theirs.
        Drawable drawable = super.getDrawable().mutate();
        drawable.setAlpha(alpha);
        return drawable;
    }
}
