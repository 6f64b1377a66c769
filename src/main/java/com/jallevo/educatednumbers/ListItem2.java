/*
 * Holds the display state for one list entry: several texts, two icons with an icon size, three
 * visibility values, a count, a selection flag and a text colour. Each value sits in a private
 * field behind a setter that stores it and a getter that returns it unchanged, with no checks or
 * conversion.
 */
package com.jallevo.educatednumbers;

import android.graphics.drawable.Drawable;

public class ListItem2 {

    private String label;
    private String hint;
    private String detail;
    /**
     * Null means no count has been set; int fields such as iconSize and the visibilities start at
     * 0 instead.
     */
    private Integer count = null;
    private String subtitle;
    private Drawable icon;
    private int iconSize;
    private String heading;
    private String title;
    private int titleVisibility;
    private int subtitleVisibility;
    private int iconVisibility;

    private Drawable secondaryIcon;
    private String caption;
    private String extra;
    /**
     * A Boolean rather than boolean, so isSelected returns null, not false, until setSelected is
     * called, and unboxing that null into a boolean throws NullPointerException.
     */
    private Boolean selected;
    private String footer;
    private String note;
    private int textColor;

    /**
     * Only the label, count and subtitle accessors and getCaption are public; every other
     * accessor, including setCaption, is package-private, so code outside this package can read
     * the caption but not set it.
     */
    public String getLabel() {
        return label;
    }

    public void setLabel(String lblValue) {
        label = lblValue;
    }

    String getHint() { return hint; }

    void setHint(String hintValue) { hint = hintValue; }

    String getDetail() {
        return detail;
    }

    void setDetail(String detailValue) {
        detail = detailValue;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer countValue) {
        count = countValue;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subValue) {
        subtitle = subValue;
    }

    Drawable getIcon() {
        return icon;
    }

    void setIcon(Drawable imageID) {
        icon = imageID;
    }

    int getIconSize() {
        return iconSize;
    }

    void setIconSize(int imageID) {
        iconSize = imageID;
    }

    void setHeading(String _heading) {
        heading = _heading;
    }

    String getHeading() {
        return heading;
    }

    void setTitle(String ttl) {
        title = ttl;
    }

    String getTitle() {
        return title;
    }

    void setTitleVisibility(int vis) {
        titleVisibility = vis;
    }

    int getTitleVisibility() {
        return titleVisibility;
    }
    void setSubtitleVisibility(int vis) {
        subtitleVisibility = vis;
    }

    int getSubtitleVisibility() {
        return subtitleVisibility;
    }

    void setIconVisibility(int vis) {
        iconVisibility = vis;
    }

    int getIconVisibility() {
        return iconVisibility;
    }


    void setSecondaryIcon(Drawable ic) {
        secondaryIcon = ic;
    }
    Drawable getSecondaryIcon() {
        return secondaryIcon;
    }

    void setCaption(String capt) { caption = capt; }
    public String getCaption() {
        return caption;
    }

    void setExtra(String extr) { extra = extr; }
    String getExtra() {
        return extra;
    }

    void setSelected(Boolean slctd) { selected = slctd; }
    Boolean isSelected() {
        return selected;
    }

    void setFooter(String ftr) { footer = ftr; }
    String getFooter() {
        return footer;
    }


    void setNote(String nt) { note = nt; }
    String getNote() {
        return note;
    }

    void setTextColor(int tc) { textColor = tc; }
    int getTextColor() {
        return textColor;
    }
}
