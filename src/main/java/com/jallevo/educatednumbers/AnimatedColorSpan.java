/*
 * Paints text with a multi-color linear gradient shifted by an animated offset, so the colors seem
 * to scroll through the characters. createAnimator sweeps the offset through FLOAT_PROPERTY. On
 * every frame it resets the TextView's text with the span covering it, which makes the framework
 * call updateDrawState again with the new offset.
 */
package com.jallevo.educatednumbers;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.RelativeSizeSpan;
import android.text.style.UpdateAppearance;
import android.util.Property;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * CharacterStyle that mimics gradients, but lets it be animated.
 */
public class AnimatedColorSpan extends CharacterStyle implements UpdateAppearance
{
    /**
     * Gives ObjectAnimator access to the private offset field.
     */
    private static final Property<AnimatedColorSpan, Float> FLOAT_PROPERTY =
            new Property<AnimatedColorSpan, Float>(Float.class, "ANIMATED_COLOR_SPAN_FLOAT_PROPERTY") {

                @Override
                public Float get(AnimatedColorSpan span)
                {
                    return span.getOffset();
                }

                @Override
                public void set(AnimatedColorSpan span, Float value)
                {
                    span.setOffset(value);
                }
            };

    private final int[] colors;
    private String baseText;
    private String extraText;
    /**
     * Built on first draw and then reused, so its length stays tied to the text size seen at that
     * draw.
     */
    private Shader gradient = null;
    private Matrix gradientMatrix = new Matrix();
    /**
     * Gradient shift measured in gradient lengths; the animator runs it from 0 to 100.
     */
    private float offset = 0.0f;
    /**
     * When true and extraText is set, extraText follows a space and is drawn smaller through
     * StackedTextSpan; when false it is appended directly.
     */
    private boolean showExtra;

    TextView textView;

    public AnimatedColorSpan(Context context, int[] colors, TextView textView, String baseText, boolean showExtra)
    {
        this.colors = colors;
        // Null becomes an empty string so the concatenations below never produce the text null.
        this.baseText = baseText == null ? "" : baseText;
        this.textView = textView;
        this.showExtra = showExtra;
    }

    private float getOffset()
    {
        return offset;
    }

    private void setOffset(float offset)
    {
        this.offset = offset;
    }

    /**
     * Creates an animator that scrolls the gradient of the given span and refreshes the text with it.
     *
     * @param span The span to animate
     * @return The animator
     */
    public ObjectAnimator createAnimator(final AnimatedColorSpan span)
    {
        ObjectAnimator animator = ObjectAnimator.ofFloat(span, FLOAT_PROPERTY, 0, 100);
        animator.setEvaluator(new FloatEvaluator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                String currentText;
                SpannableString ss;

                if ((extraText != null) && showExtra)
                {
                    currentText = baseText + " " + extraText;        //Don't forget to delimit the text
                    ss = new SpannableString(currentText);
                    // Both spans run from the first occurrence of extraText to the end of the
                    // string.
                    ss.setSpan(new StackedTextSpan(extraText), currentText.indexOf(extraText),
                            currentText.length(), 0);
                    ss.setSpan(new RelativeSizeSpan(.7f), currentText.indexOf(extraText),
                            currentText.length(), 0);
                }
                else if (extraText != null)
                {
                    currentText = baseText + extraText;
                    ss = new SpannableString(currentText);
                }
                else
                    ss = new SpannableString(currentText = baseText);

                // Setting fresh text that carries the span is what triggers a redraw; setOffset
                // alone repaints nothing.
                ss.setSpan(span, 0, currentText.length(), 0);
                textView.setText(ss);
            }
        });
        animator.setInterpolator(new LinearInterpolator()); // Constant speed over time
        animator.setDuration(180000); // 180 seconds per run
        // Repeats until cancelled; with the linear interpolator the offset grows by about 0.56 per
        // second (100 over 180 s).
        animator.setRepeatCount(ValueAnimator.INFINITE);

        return animator;
    }

    @Override
    public void updateDrawState(TextPaint paint)
    {
        paint.setStyle(Paint.Style.FILL);

        /*
         * Update the color gradient on the shader by setting a matrix with a translation that will
         * scroll the gradient through the text space.
         */
        float w = paint.getTextSize() * colors.length;

        // The gradient spans 0 to w vertically, one text size per color, and MIRROR tiling
        // reflects it beyond that range.
        if (gradient == null)
            gradient = new LinearGradient(0, 0, 0, w,
                    colors, null, Shader.TileMode.MIRROR);

        gradientMatrix.reset();

        // The 90 degree rotation turns the vertical gradient horizontal, along the line of text.
        gradientMatrix.setRotate(90);
        // With a 40 px text size and 3 colors w is 120, so an offset of 2.5 shifts the gradient
        // 300 px.
        gradientMatrix.postTranslate(w * offset, 0);
        gradient.setLocalMatrix(gradientMatrix);
        paint.setShader(gradient);


    }
}
