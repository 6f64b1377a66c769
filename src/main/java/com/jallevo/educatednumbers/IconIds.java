package com.jallevo.educatednumbers;

/** Resource ids the code reads under these names, each set from R. */
public final class IconIds {
    /**
     * Set from R, so it follows the warning_icon drawable.
     */
    public static final int warningIcon = R.drawable.warning_icon;
}
