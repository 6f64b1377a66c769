package com.jallevo.educatednumbers;

import android.graphics.drawable.Drawable;

/**
 * One row of an extended statistics list: a number or its label, how often it occurred, and a
 * score with its detail. ItemListAdapter shows these four; the CSV export writes them in the same
 * order.
 */
public class ListItem {
    /**
     * Null for a row named only by its number.
     */
    private String label;
    private int number;
    private int count;
    private int score;
    private String detail;
    /**
     * The row background.
     */
    private Drawable icon;

    public ListItem(String label, int number, int count, int score, String detail) {
        this.label = label;
        this.number = number;
        this.count = count;
        this.score = score;
        this.detail = detail;
    }

    public String getLabel() {
        return label;
    }

    public int getNumber() {
        return number;
    }

    public int getCount() {
        return count;
    }

    public int getScore() {
        return score;
    }

    public String getDetail() {
        return detail;
    }

    public Drawable getIcon() {
        return icon;
    }
}
