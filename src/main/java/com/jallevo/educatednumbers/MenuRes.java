package com.jallevo.educatednumbers;

/** Resource ids the code reads under these names, each set from R. */
public final class MenuRes {
    /**
     * Each constant takes R's id, so a renamed menu resource breaks the build here.
     */
    public static final int POPUP_MENU = R.menu.popup_menu;
    public static final int archiveActions = R.menu.archive_actions;
    public static final int archiveItemOptions = R.menu.archive_item_options;
    public static final int statsCombinations = R.menu.stats_combinations;
}
