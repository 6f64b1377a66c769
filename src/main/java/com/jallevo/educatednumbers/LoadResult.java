package com.jallevo.educatednumbers;

/**
 * Saved range-bar state that CriteriaJsonExporter.restoreRangeFromState puts back on the
 * negative, positive and max bars. Null values leave a range bar as it is; a maxValue of zero or
 * less leaves the max bar as it is.
 */
public class LoadResult {
    public int[] negativeValues;
    public int[] negativeSelection;
    public int[] positiveValues;
    public int[] positiveSelection;
    public int maxValue;
}
