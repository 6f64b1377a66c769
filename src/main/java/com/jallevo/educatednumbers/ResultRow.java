/*
 * Row model for ResultRowAdapter: a title and icon fixed at construction, plus two value strings
 * that can be updated later and default to "0".
 */
package com.jallevo.educatednumbers;

public class ResultRow {

    private String title;
    private int iconResId;
    /**
     * When false, the adapter hides both values.
     */
    private boolean secondaryVisible = false;
    private String firstValue= "0";
    private String secondValue = "0";

    /**
     * Leaves the title null and the icon id 0.
     */
    public ResultRow() {    }

    public ResultRow(String title, int iconResId) {
        this.title = title;
        this.iconResId = iconResId;
    }

    public ResultRow(String title, int iconResId, boolean secondaryVisible, String firstValue, String secondValue) {
        this.title = title;
        this.iconResId = iconResId;
        this.secondaryVisible = secondaryVisible;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    public String getFirstValue() {
        return firstValue;
    }

    public String getSecondValue() {
        return secondValue;
    }

    public boolean isSecondaryVisible() {
        return secondaryVisible;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }
}
