package com.jallevo.educatednumbers;

/** Resource ids the code reads under these names, each set from R. */
public final class LayoutIds {
    public static final int rowItem = R.layout.row_item;
}
