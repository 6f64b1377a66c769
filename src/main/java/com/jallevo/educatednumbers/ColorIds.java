/*
 * Gathers colour resource ids as int constants: badge colours for numbers, jokers and extras, the
 * plain and hit colours for numbers and jokers, a colour for extra-number hits, two row highlights
 * and the even and odd row backgrounds.
 */
package com.jallevo.educatednumbers;

/** Resource ids the code reads under these names, each set from R. */
public final class ColorIds {
    public static final int badgeExtras = R.color.badgeExtras;
    public static final int badgeJokers = R.color.badgeJokers;
    public static final int badgeNumbers = R.color.badgeNumbers;
    public static final int jokerDefault = R.color.jokerDefault;
    public static final int jokerHit = R.color.jokerHit;
    public static final int numberDefault = R.color.numberDefault;
    public static final int numberExtraHit = R.color.numberExtraHit;
    public static final int numberHit = R.color.numberHit;
    public static final int rowHighlight = R.color.rowHighlight;
    public static final int rowHighlightAlternate = R.color.rowHighlightAlternate;
    public static final int row_background_even = R.color.row_background_even;
    public static final int row_background_odd = R.color.row_background_odd;
}
