package com.jallevo.educatednumbers;

/** Resource ids the code reads under these names, each set from R. */
public final class Styleable {
    /**
     * The attribute array to obtain. The two indexes below point into the TypedArray it returns.
     */
    public static final int[] WrapedRowLayout = R.styleable.WrapedRowLayout;
    public static final int WrapedRowLayout_horizontalSpacing = R.styleable.WrapedRowLayout_horizontalSpacing;
    public static final int WrapedRowLayout_verticalSpacing = R.styleable.WrapedRowLayout_verticalSpacing;
}
