package com.jallevo.educatednumbers;

/** Resource ids the code reads under these names, each set from R. */
public final class ArrayRes {
    public static final int a = R.array.a;
    public static final int countLabels = R.array.countLabels;
    /**
     * Only the id is held here. The entries are read from resources where the id is used.
     */
    public static final int exportColumns = R.array.exportColumns;
    public static final int jokerNames = R.array.jokerNames;
    public static final int titleIcons = R.array.titleIcons;
    public static final int titleNames = R.array.titleNames;
}
