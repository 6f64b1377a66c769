package com.jallevo.educatednumbers;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright: its minimum is at the bottom and its maximum at the top. It is
 * drawn as a plain SeekBar turned a quarter to the left, and a touch sets the progress from its
 * height above the bottom edge.
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The horizontal bar inside is laid out along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measures the bar with its sides swapped. The measured size is then swapped
        // back so the view is tall where the bar is long.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Turning left and shifting down by the height puts the bar's start, its minimum, at the
        // bottom edge.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The thumb position is computed from the swapped size, so it is refreshed here.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Turned a quarter to the left, the bar's left padding lies at the bottom and its
                // right padding at the top.
                int height = getHeight() - getPaddingLeft() - getPaddingRight();
                if (height > 0) {
                    // Example: view 220 high, 10 padding each side, max 100, touch at y 110.
                    // fromBottom is 100 and the height 200, so the progress is 50.
                    float fromBottom = getHeight() - getPaddingLeft() - event.getY();
                    int progress = Math.round(getMax() * fromBottom / height);
                    // Touches within the padding or outside the view clamp to 0 or max.
                    setProgress(Math.max(0, Math.min(getMax(), progress)));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Every event is taken while enabled, so parent views never receive the touch.
        return true;
    }
}
