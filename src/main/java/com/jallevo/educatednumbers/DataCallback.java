/*
 * Callback contract that receives two counter values, a number selection, or a result code with a
 * message and an optional nullable value.
 */
package com.jallevo.educatednumbers;

public interface DataCallback {
    void onCounterChanged(int first, int second);

    void onDataReceived(NumberSelectionHelper.NumberSelection numberSelection);

    void onResult(int code, String message, Integer value);
}
