package com.jallevo.educatednumbers;

/** Resource ids the code reads under these names, each set from R. */
public final class ArrayIds {
    public static final int NOTIFICATION_LABELS = R.array.NOTIFICATION_LABELS;
    public static final int d = R.array.d;
    public static final int dropdownLabels = R.array.dropdownLabels;
    public static final int dropdownIcons = R.array.dropdownIcons;
    /**
     * This name is read from parity_labels, not from an array of its own name.
     */
    public static final int excludedLabels = R.array.parity_labels;
    public static final int importModes = R.array.importModes;
}
