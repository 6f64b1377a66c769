package com.jallevo.educatednumbers;

/** Resource ids the code reads under these names, each set from R. */
public final class LayoutRes {
    public static final int RESULT_ROW = R.layout.result_row;
    public static final int listItemRow = R.layout.list_item_row;
    public static final int statsRecordItem = R.layout.stats_record_item;
}
