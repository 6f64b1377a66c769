/*
 * Zooms the ScrollView's first child between 1x and 4x by setting its scale and translation, not
 * by scrolling. init installs a touch listener that switches between the NONE, DRAG and ZOOM
 * modes. The listener forwards every event to a ScaleGestureDetector, whose onScale callback
 * updates zoomScale. It then clamps the translation to the scaled child's edges and applies scale
 * and translation through updateTransform. Because the listener returns true for every event, the
 * ScrollView's own touch handling does not run.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose single child can be pinch-zoomed and, once zoomed in, dragged
 * within bounds, using a touch listener and a ScaleGestureDetector.
 */
public class ZoomLayout extends ScrollView implements ScaleGestureDetector.OnScaleGestureListener {
	private enum TouchMode {
		NONE, DRAG, ZOOM
	}

	private TouchMode touchMode = TouchMode.NONE;
	
	//these fields are for zooming
	private float zoomScale = 1.0f;
	/**
	 * 0 means no factor has been accepted yet, so the next factor is taken whatever its sign.
	 */
	private float lastScaleFactor = 0;

	//these fields are for dragging
	private float dragStartX = 0;
	private float dragStartY = 0;
	private float translateX = 0;
	private float translateY = 0;
	/**
	 * Translation at the end of the last gesture; a new drag continues from it.
	 */
	private float savedTranslateX = 0;
	private float savedTranslateY = 0;

	public ZoomLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void updateTransform() {
		// Scale
		getContent().setScaleX(zoomScale);
		getContent().setScaleY(zoomScale);
		
		// Translate
		getContent().setTranslationX(translateX);
		getContent().setTranslationY(translateY);
	}

	private View getContent() {
		// Needs a child at index 0. With no child, getChildAt returns null and updateTransform
		// fails.
		return getChildAt(0);
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scaleFactor = detector.getScaleFactor();
		// A factor whose sign differs from the last accepted one is dropped and resets
		// lastScaleFactor to 0, so the following factor is accepted again.
		if (lastScaleFactor == 0 || (Math.signum(scaleFactor) == Math.signum(lastScaleFactor))) {
			zoomScale *= scaleFactor;
			// Clamped to [1, 4]: at 3.5, a factor of 1.5 gives 5.25, which is stored as 4.
			zoomScale = Math.max(1.0f, Math.min(zoomScale, 4.0f));
			lastScaleFactor = scaleFactor;
		} else {
			lastScaleFactor = 0;
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	public void init(Context context) {
		ScaleGestureDetector detector = new ScaleGestureDetector(context, this);
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						// At scale 1 a single-finger touch stays in NONE, so no drag starts.
						if (zoomScale > 1) {
							touchMode = TouchMode.DRAG;
							// Stores the offset between the touch point and the saved translation.
							// A saved value of 20 and a touch at 100 give 80, and a move to 130
							// then gives translateX 50.
							dragStartX = event.getX() - savedTranslateX;
							dragStartY = event.getY() - savedTranslateY;
						}
						break;
					case MotionEvent.ACTION_MOVE:
						if (touchMode == TouchMode.DRAG) {
							translateX = event.getX() - dragStartX;
							translateY = event.getY() - dragStartY;
						}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						touchMode = TouchMode.ZOOM;
						break;
					case MotionEvent.ACTION_POINTER_UP:
						// Lifting one of two fingers returns to dragging even at scale 1, where
						// the clamp below holds the translation at 0.
						touchMode = TouchMode.DRAG;
						break;
					case MotionEvent.ACTION_UP:
						touchMode = TouchMode.NONE;
						// Saved here so the next ACTION_DOWN resumes from the current offset.
						savedTranslateX = translateX;
						savedTranslateY = translateY;
						break;
				}

				detector.onTouchEvent(event);

				if ((touchMode == TouchMode.DRAG && zoomScale >= 1) || touchMode == TouchMode.ZOOM) {
					// Keeps ancestor views from taking over the gesture while dragging or zooming.
					getParent().requestDisallowInterceptTouchEvent(true);
					// Equals width * (scale - 1) / 2. A 400 px wide child at scale 2 may move 200
					// px either way, and at scale 1 the limit is 0.
					float maxTranslateX = ((getContent().getWidth() - (getContent().getWidth() / zoomScale)) / 2) * zoomScale;
					float maxTranslateY = ((getContent().getHeight() - (getContent().getHeight() / zoomScale)) / 2) * zoomScale;
					translateX = Math.min(Math.max(translateX, -maxTranslateX), maxTranslateX);
					translateY = Math.min(Math.max(translateY, -maxTranslateY), maxTranslateY);
					updateTransform();
				}

				return true;
			}
		});
	}

}
