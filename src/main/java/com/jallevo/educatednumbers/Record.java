/*
 * Plain holder for a title, subtitle, detail, count and score, with a getter and setter for each.
 */
package com.jallevo.educatednumbers;

public class Record {
    private String detail;
    private String subtitle;
    private int count;
    private int score;
    private String title;

    /**
     * setDetail and getDetail both use the title field, and setTitle and getTitle both use the
     * detail field. Each getter therefore returns what its matching setter stored.
     */
    public String getDetail() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.detail;
    }

    public int getCount() {
        return this.count;
    }

    public int getScore() {
        return this.score;
    }

    public void setDetail(String detailName) {
        this.title = detailName;
    }

    public void setSubtitle(String subtitleName) {
        this.subtitle = subtitleName;
    }

    public void setTitle(String teamName) {
        this.detail = teamName;
    }

    public void setCount(int decade) {
        this.count = decade;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
