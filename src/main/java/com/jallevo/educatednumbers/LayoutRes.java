/*
 * Maps list, row, dialog and item layout resource ids to Java constants, each copying one R.layout
 * id.
 */
package com.jallevo.educatednumbers;

/** Resource ids the code reads under these names, each set from R. */
public final class LayoutRes {
    public static final int RESULT_ROW = R.layout.result_row;
    public static final int listItemRow = R.layout.list_item_row;
    public static final int statsRecordItem = R.layout.stats_record_item;
    public static final int dialog_number_selection = R.layout.dialog_number_selection;
    public static final int emailInputDialog = R.layout.email_input_dialog;
    public static final int item_number_selection = R.layout.item_number_selection;
    /**
     * listItem and list_item point to two different files, listitem and list_item, so the spelling
     * decides which layout is used.
     */
    public static final int listItem = R.layout.listitem;
    public static final int list_item = R.layout.list_item;
}
