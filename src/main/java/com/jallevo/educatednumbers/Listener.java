/*
 * Callback contract: receives a result map with header, question, info and submitted texts plus a
 * flag, keeps a DrawListHelper.DrawRange, and can be asked to refresh.
 */
package com.jallevo.educatednumbers;

import java.util.Map;

public interface Listener {
    void onResult(Map<Integer, String> input, String header, String question, String info, String submitted, boolean simplest);

    DrawListHelper.DrawRange getCallbackData();

    void setCallbackData(final DrawListHelper.DrawRange data);

    public void notifyChanged();

}
