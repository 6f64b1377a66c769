package com.jallevo.educatednumbers;

/** Resource ids the code reads under these names, each set from R. */
public final class DrawableRes {
    public static final int ACTION_ICON_DRAW_ARCHIVE = R.drawable.action_icon_draw_archive;
    public static final int ACTION_ICON_MAIN = R.drawable.action_icon_main;
    public static final int ACTION_ICON_USER_ARCHIVE = R.drawable.action_icon_user_archive;
    public static final int hint = R.drawable.hint;
    public static final int label = R.drawable.label;
}
