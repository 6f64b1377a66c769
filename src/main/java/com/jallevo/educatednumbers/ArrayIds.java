package com.jallevo.educatednumbers;

/** Resource ids the code reads under these names, each set from R. */
public final class ArrayIds {
    public static final int NOTIFICATION_LABELS = R.array.NOTIFICATION_LABELS;
}
