/*
 * Gives drawable resource ids fixed Java names, each field copying the R.drawable id of one
 * resource.
 */
package com.jallevo.educatednumbers;

/** Resource ids the code reads under these names, each set from R. */
public final class DrawableRes {
    /**
     * The ACTION_ICON ids use upper-case constant names while the rest use camelCase; callers must
     * use each name exactly as spelled.
     */
    public static final int ACTION_ICON_DRAW_ARCHIVE = R.drawable.action_icon_draw_archive;
    public static final int ACTION_ICON_MAIN = R.drawable.action_icon_main;
    public static final int ACTION_ICON_USER_ARCHIVE = R.drawable.action_icon_user_archive;
    public static final int hint = R.drawable.hint;
    public static final int label = R.drawable.label;
    public static final int lastRowBackground = R.drawable.last_row_background;
    /**
     * The outline ids come in active and inactive pairs, each with a plain form and a section
     * form.
     */
    public static final int outlineActive = R.drawable.outline_active;
    public static final int outlineActiveSection = R.drawable.outline_active_section;
    public static final int outlineInactive = R.drawable.outline_inactive;
    public static final int outlineInactiveSection = R.drawable.outline_inactive_section;
    public static final int selectedBackground = R.drawable.selected_background;
}
