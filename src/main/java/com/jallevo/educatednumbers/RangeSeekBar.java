/*
 * Keeps each thumb as a fraction from 0 to 1 of the absolute range and turns it into the generic
 * number type only when it is read, through normalizedToValue. Touch events choose a thumb on
 * down, drag it on move, and on up release it and report the selection to the listener; a cancel
 * releases it without a report. Drawing and touch handling both go through normalizedToScreen,
 * which insets the track by padding. Because setRangeValues resets both fractions, selected values
 * have to be set after the range.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A slider with two thumbs that selects a range between an absolute minimum and maximum. The
 * number type of the values (Integer, Long, Float, ...) follows the absolute values; a bar
 * inflated from a layout starts as 0..100 in Integer. Setting new absolute values selects the
 * whole range again; selected values are kept within the absolute range and min never passes
 * max.
 */
public class RangeSeekBar<T extends Number> extends ImageView {

    /**
     * Told the new selection when the user lets go of a thumb.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private static final float THUMB_RADIUS_DP = 10f;
    private static final float LINE_HEIGHT_DP = 3f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private T absoluteMinValue;
    private T absoluteMaxValue;
    /**
     * Together with normalizedMaxValue, this stays within 0 <= min <= max <= 1: each setter and
     * moveThumb clamps against the other thumb.
     */
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;
    // 0 none, 1 the min thumb, 2 the max thumb.
    private int pressedThumb = 0;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(Context context) {
        super(context);
        init();
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressWarnings("unchecked")
    private void init() {
        // The cast is unchecked under erasure, so until setRangeValues runs the absolute values
        // are Integers whatever T is.
        absoluteMinValue = (T) Integer.valueOf(0);
        absoluteMaxValue = (T) Integer.valueOf(100);
        setFocusable(true);
        setClickable(true);
    }

    public void setRangeValues(T minValue, T maxValue) {
        absoluteMinValue = minValue;
        absoluteMaxValue = maxValue;
        normalizedMinValue = 0d;
        normalizedMaxValue = 1d;
        invalidate();
    }

    public T getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    public T getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    public T getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    public T getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    public void setSelectedMinValue(T value) {
        // Clamps against the max thumb first, then to 0..1. For example, with a range of 0..100
        // and the max at 0.5, asking for 80 gives min(0.8, 0.5), so the min lands on 50.
        normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(valueToNormalized(value), normalizedMaxValue)));
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        // The mirror of the min setter: a value below the min thumb is raised to it, and values
        // outside the range are clamped to the ends.
        normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(valueToNormalized(value), normalizedMinValue)));
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    private double span() {
        return absoluteMaxValue.doubleValue() - absoluteMinValue.doubleValue();
    }

    private double valueToNormalized(T value) {
        double span = span();
        if (span == 0d) {
            // An empty range: the value lies at both ends at once.
            return value.doubleValue() > absoluteMinValue.doubleValue() ? 1d : 0d;
        }
        // For example, with a range of 10..50, the value 30 gives (30 - 10) / 40 = 0.5.
        return (value.doubleValue() - absoluteMinValue.doubleValue()) / span;
    }

    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        // The result type follows absoluteMinValue, and whole types are rounded. For example, an
        // Integer range of 0..100 at 0.335 gives 33.5, which rounds to 34.
        double v = absoluteMinValue.doubleValue() + normalized * span();
        Number result;
        if (absoluteMinValue instanceof Double) {
            result = v;
        } else if (absoluteMinValue instanceof Float) {
            result = (float) v;
        } else if (absoluteMinValue instanceof Long) {
            result = Math.round(v);
        } else if (absoluteMinValue instanceof Short) {
            result = (short) Math.round(v);
        } else if (absoluteMinValue instanceof Byte) {
            result = (byte) Math.round(v);
        } else {
            result = (int) Math.round(v);
        }
        return (T) result;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float padding() {
        // One pixel more than the thumb radius, so a thumb at fraction 0 or 1 is drawn whole
        // inside the view.
        return dp(THUMB_RADIUS_DP) + 1;
    }

    private float normalizedToScreen(double normalized) {
        float p = padding();
        // For example, a width of 300 px at density 2 gives a padding of 21 and a track of 258, so
        // 0.5 maps to 21 + 129 = 150.
        return (float) (p + normalized * (getWidth() - 2 * p));
    }

    private double screenToNormalized(float x) {
        float p = padding();
        float width = getWidth() - 2 * p;
        // Before layout the width is 0 and the track width is negative, so 0 is returned instead
        // of dividing by it.
        if (width <= 0) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (x - p) / width));
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an UNSPECIFIED width falls back to 200 dp. The height is the thumb's diameter plus
        // 2 unless the spec is EXACTLY.
        int width = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                ? MeasureSpec.getSize(widthMeasureSpec) : (int) dp(200);
        int height = (int) (2 * dp(THUMB_RADIUS_DP) + 2);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float halfLine = dp(LINE_HEIGHT_DP) / 2f;
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isEnabled() ? Color.GRAY : Color.LTGRAY);
        // The full track is drawn first and the selected segment over it. The thumbs reuse the
        // highlight colour, and only the pressed one is drawn at full radius.
        canvas.drawRect(padding(), centerY - halfLine, getWidth() - padding(), centerY + halfLine, paint);
        paint.setColor(isEnabled() ? Color.rgb(51, 181, 229) : Color.GRAY);
        canvas.drawRect(minX, centerY - halfLine, maxX, centerY + halfLine, paint);
        float radius = dp(THUMB_RADIUS_DP);
        canvas.drawCircle(minX, centerY, radius * (pressedThumb == 1 ? 1f : 0.8f), paint);
        canvas.drawCircle(maxX, centerY, radius * (pressedThumb == 2 ? 1f : 0.8f), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Distances in pixels from the touch to each thumb's centre.
                float toMin = Math.abs(x - normalizedToScreen(normalizedMinValue));
                float toMax = Math.abs(x - normalizedToScreen(normalizedMaxValue));
                // On a tie the thumb on the side of the touch is taken, so two thumbs at the same
                // place can still be pulled apart.
                if (toMin < toMax || (toMin == toMax && x < normalizedToScreen(normalizedMinValue))) {
                    pressedThumb = 1;
                } else {
                    pressedThumb = 2;
                }
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture while a thumb is
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The chosen thumb jumps to the touch point at once, not only when the finger
                // moves.
                moveThumb(x);
                setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                break;
            case MotionEvent.ACTION_UP:
                // The thumb takes the last position before the listener is told. Moves alone never
                // notify; the listener hears only on release.
                moveThumb(x);
                pressedThumb = 0;
                setPressed(false);
                invalidate();
                if (listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag keeps the thumb where it was last moved, and no listener is
                // called.
                pressedThumb = 0;
                setPressed(false);
                invalidate();
                break;
        }
        // Returning true for every action, including unknown ones, keeps the following move and up
        // events coming to this view.
        return true;
    }

    private void moveThumb(float x) {
        double normalized = screenToNormalized(x);
        if (pressedThumb == 1) {
            // A thumb stops at the other one instead of passing it, so both can meet at the same
            // value.
            normalizedMinValue = Math.min(normalized, normalizedMaxValue);
        } else if (pressedThumb == 2) {
            normalizedMaxValue = Math.max(normalized, normalizedMinValue);
        }
        invalidate();
    }
}
