package com.jallevo.educatednumbers;

/** Resource ids the code reads under these names, each set from R. */
public final class MenuRes {
    public static final int POPUP_MENU = R.menu.popup_menu;
}
