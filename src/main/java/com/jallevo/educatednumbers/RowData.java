/*
 * Holds six strings and five visibility values for one row, which RowAdapter copies onto a row's
 * views. Setters store values as given and getters return them unchanged. Strings start null and
 * visibilities start 0, which equals View.VISIBLE, so views for an unset row are shown.
 */
package com.jallevo.educatednumbers;

public class RowData {

    private String firstText;
    private String secondText;
    private String thirdText;
    private String fourthText;
    private String fifthText;
    private String sixthText;
    /**
     * RowAdapter passes these straight to View.setVisibility, so they should be View.VISIBLE,
     * View.INVISIBLE or View.GONE.
     */
    private int firstVisibility;
    private int secondVisibility;
    private int thirdVisibility;
    private int fourthVisibility;
    /**
     * Besides showing or hiding rowLayout, this value decides whether RowAdapter writes fifthText
     * and sixthText at all.
     */
    private int fifthVisibility;

    public String getFourthText() {
        return fourthText;
    }

    public String getThirdText() {
        return thirdText;
    }

    public String getFirstText() {
        return firstText;
    }

    public String getSecondText() {
        return secondText;
    }

    public int getSecondVisibility() {
        return secondVisibility;
    }

    public int getFirstVisibility() {
        return firstVisibility;
    }

    public void setFourthText(String fourth){
        fourthText = fourth;
    }
    public void setThirdText(String third){
        thirdText = third;
    }
    /**
     * Accepts a string and stores nothing, so no getter can return it.
     */
    public void setUnusedText(String unused){ }
    public void setFirstText(String first){
        firstText = first;
    }
    public void setSecondText(String second){
        secondText = second;
    }
    public void setSecondVisibility(int secondRowVisibility){
        secondVisibility = secondRowVisibility;
    }
    public void setFirstVisibility(int firstRowVisibility){
        firstVisibility = firstRowVisibility;
    }
    public String getSixthText(){
        return sixthText;
    }
    public void setSixthText(String sixth){
        sixthText = sixth;
    }
    public int getThirdVisibility(){
        return thirdVisibility;
    }
    public void setThirdVisibility(int thirdRowVisibility){
        thirdVisibility = thirdRowVisibility;
    }
    public int getFourthVisibility() {
        return fourthVisibility;
    }
    public void setFourthVisibility(int fourthVisibility) {
        this.fourthVisibility = fourthVisibility;
    }
    public String getFifthText() {
        return fifthText;
    }
    public void setFifthText(String fifth) {
        this.fifthText = fifth;
    }
    public int getFifthVisibility() {
        return fifthVisibility;
    }
    public void setFifthVisibility(int fifthVisibility) {
        this.fifthVisibility = fifthVisibility;
    }
}
