package com.jallevo.educatednumbers;

/** Resource ids the code reads under these names, each set from R. */
public final class ColorRes {
    public static final int evenRowColor = R.color.evenRowColor;
    public static final int highlightColor = R.color.highlightColor;
    public static final int oddRowColor = R.color.oddRowColor;
    /**
     * rowEven and rowOdd are resources apart from evenRowColor and oddRowColor. Changing one pair
     * leaves the other as is.
     */
    public static final int rowEven = R.color.rowEven;
    public static final int rowOdd = R.color.rowOdd;
    public static final int rowSelected = R.color.rowSelected;
    public static final int selectedColor = R.color.selectedColor;
}
