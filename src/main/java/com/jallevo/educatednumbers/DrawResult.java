package com.jallevo.educatednumbers;

import java.util.ArrayList;

/**
 * The result CriteriaJsonExporter.LoadResultTask computes off the main thread with
 * calculateResult and hands to showResult: the generated columns that passed the filters, each
 * evaluated by DrawQuery, and the number of columns shown before them.
 */
public class DrawResult {
    /**
     * Starts empty, so a result with no passing column holds an empty list, never null.
     */
    public ArrayList<DrawRow2> columns = new ArrayList<>();
    public int offset;
}
