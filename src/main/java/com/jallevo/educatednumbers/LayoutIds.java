/*
 * Maps layout resource ids to Java constants, each field holding the R.layout id of one layout
 * file, so callers name layouts through this class rather than through R. Renaming a layout file
 * means changing only the right-hand side here.
 */
package com.jallevo.educatednumbers;

/** Resource ids the code reads under these names, each set from R. */
public final class LayoutIds {
    public static final int rowItem = R.layout.row_item;
    public static final int U0 = R.layout.u0;
    public static final int dialogExport = R.layout.dialog_export;
    public static final int j = R.layout.j;
    public static final int k = R.layout.k;
    public static final int languageItemLayout = R.layout.language_item_layout;
    /**
     * The page_ constants, one per page layout from page_about to page_vibrate, keep the file
     * names as spelled, snake case included.
     */
    public static final int page_about = R.layout.page_about;
    public static final int page_advanced = R.layout.page_advanced;
    public static final int page_audio = R.layout.page_audio;
    public static final int page_color = R.layout.page_color;
    public static final int page_display = R.layout.page_display;
    public static final int page_font = R.layout.page_font;
    public static final int page_hint = R.layout.page_hint;
    public static final int page_history = R.layout.page_history;
    public static final int page_input = R.layout.page_input;
    public static final int page_language = R.layout.page_language;
    public static final int page_layout = R.layout.page_layout;
    public static final int page_network = R.layout.page_network;
    public static final int page_range = R.layout.page_range;
    public static final int page_score = R.layout.page_score;
    public static final int page_shape = R.layout.page_shape;
    public static final int page_sound = R.layout.page_sound;
    public static final int page_speed = R.layout.page_speed;
    public static final int page_start = R.layout.page_start;
    public static final int page_storage = R.layout.page_storage;
    public static final int page_timer = R.layout.page_timer;
    public static final int page_vibrate = R.layout.page_vibrate;
    /**
     * progressDialog and stats_options_popup follow different naming styles; callers use each name
     * exactly as declared.
     */
    public static final int progressDialog = R.layout.progress_dialog;
    public static final int stats_options_popup = R.layout.stats_options_popup;
    /** The filter panel (the right drawer) that SettingsViewHolder binds. */
    public static final int filterPanel = R.layout.filters_panel;
    public static final int v0 = R.layout.v0;
}
