/*
 * Measures its non-GONE children in order, packs them into rows that wrap when the next child
 * would exceed the content width, and then places them row by row. onMeasure records each row's
 * used width and tallest child in Row objects and stores the list in rows. onLayout walks the same
 * children again and repeats the wrap test against the measured width. It uses the stored rows
 * only for row heights, so onLayout depends on onMeasure having run first.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A layout that places its visible children left to right and wraps them onto a new row
 * when the available width runs out. Spacing between children is read from the layout's attributes.
 */
public class WrapedRowLayout extends ViewGroup {

	private final int horizontalSpacing;
	private final int verticalSpacing;
	/**
	 * Stays empty until the first onMeasure. onLayout calls next() on it without checking.
	 */
	private List<Row> rows = Collections.emptyList();

	// Tracks the width used and the tallest child of one row.
	private final class Row {
		private final int maxWidth;
		/**
		 * Holds the parent's width MeasureSpec mode. MeasureSpec.UNSPECIFIED is 0, so wrapping is
		 * off when the width is unspecified and on for EXACTLY or AT_MOST.
		 */
		private final int wrapEnabled;
		private int usedWidth;
		private int maxHeight;

		public Row(int maxWidth, int mode) {
			this.maxWidth = maxWidth;
			this.wrapEnabled = mode;
		}

		private int widthWithSpacing(int width) {
			// Spacing is added only once the row holds something. With spacing 5, a first child of
			// width 100 gives 100, and then a child of width 50 gives 50 + 100 + 5 = 155.
			return usedWidth != 0 ? width + usedWidth + horizontalSpacing : width;
		}

		public void addChild(int childWidth, int childHeight) {
			usedWidth = widthWithSpacing(childWidth);
			maxHeight = Math.max(maxHeight, childHeight);
		}

		public int getMaxHeight() {
			return maxHeight;
		}

		public int getUsedWidth() {
			return usedWidth;
		}

		public boolean wouldOverflow(int childWidth) {
			// With maxWidth 150, the 50-wide child above overflows (155 > 150) and starts a new
			// row.
			return wrapEnabled != 0 && widthWithSpacing(childWidth) > maxWidth;
		}
	}

	public WrapedRowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray styledAttrs = context.obtainStyledAttributes(attrs, Styleable.WrapedRowLayout);
		// The fallback 5 is a raw pixel count, not dp, and is used when the attribute is absent.
		horizontalSpacing = styledAttrs.getDimensionPixelSize(Styleable.WrapedRowLayout_horizontalSpacing, 5);
		verticalSpacing = styledAttrs.getDimensionPixelSize(Styleable.WrapedRowLayout_verticalSpacing, 5);
		styledAttrs.recycle();
	}

	/**
	 * MATCH_PARENT gets exactly the space left after padding. WRAP_CONTENT gets that space as an
	 * upper bound, unless the parent itself is UNSPECIFIED. A fixed size is taken as exact,
	 * whatever space is available.
	 */
	private int makeChildMeasureSpec(int childSize, int spaceSize, int parentMode) {
		if (childSize == LayoutParams.MATCH_PARENT)
			return MeasureSpec.makeMeasureSpec(spaceSize, MeasureSpec.EXACTLY);
		else if (childSize == LayoutParams.WRAP_CONTENT) {
			return MeasureSpec.makeMeasureSpec(spaceSize, parentMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
		} else {
			return MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
		}
	}

	private List<View> getLayoutChildren() {
		List<View> children = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// GONE children take no space, but INVISIBLE ones are still measured and laid out.
			if (child.getVisibility() != View.GONE)
				children.add(child);
		}
		return children;
	}

	protected int getHorizontalPadding() {
		return getPaddingLeft() + getPaddingRight();
	}

	protected int getVerticalPadding() {
		return getPaddingTop() + getPaddingBottom();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Iterator<Row> rowIterator = rows.iterator();
		int rightLimit = getMeasuredWidth() - getPaddingRight();
		// Throws NoSuchElementException if no measure pass has stored rows yet.
		Row row = rowIterator.next();

		int left = getPaddingLeft();
	    int top = getPaddingTop();
		for (View child : getLayoutChildren()) {
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			// Matches Row.wouldOverflow when wrapping is on, because left minus the left padding
			// already equals usedWidth plus horizontalSpacing.
			if (left + width > rightLimit) {
				left = getPaddingLeft();
				top += row.getMaxHeight() + this.verticalSpacing;
				// The hasNext guard keeps the last row's height if layout wraps more often than
				// measure did.
				if (rowIterator.hasNext())
					row = rowIterator.next();
			}

			child.layout(left, top, left + width, top + height);
			left += width + horizontalSpacing;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Padding is subtracted first, so rows are packed into the content width only.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getHorizontalPadding();
		int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getVerticalPadding();

		List<Row> rowList = new ArrayList<Row>();
		Row row = new Row(widthSize, widthMode);
		rowList.add(row);

		int totalHeight = 0;
		for (View child : getLayoutChildren()) {
			ViewGroup.LayoutParams params = child.getLayoutParams();
			child.measure(
					makeChildMeasureSpec(params.width, widthSize, widthMode),
					makeChildMeasureSpec(params.height, heightSize, heightMode)
				);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			if (row.wouldOverflow(cw)) {
				row = new Row(widthSize, widthMode);
				rowList.add(row);
			}
			row.addChild(cw, ch);
		}
		int maxRowWidth = 0;
		for (int i = 0; i < rowList.size(); i++) {
			row = rowList.get(i);
			totalHeight += row.getMaxHeight();
			// Spacing goes only between rows: heights 40 and 30 with spacing 5 give 75.
			if (i < rowList.size() - 1)
				totalHeight += this.verticalSpacing;
			maxRowWidth = Math.max(maxRowWidth, row.getUsedWidth());
		}

		// Only EXACTLY takes the spec size. AT_MOST and UNSPECIFIED both report the content size
		// plus padding.
		setMeasuredDimension(
			widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : maxRowWidth + getHorizontalPadding(),
			heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : totalHeight + getVerticalPadding()
		);
		// Stored as an unmodifiable list for the next onLayout pass.
		this.rows = Collections.unmodifiableList(rowList);
	}

}
