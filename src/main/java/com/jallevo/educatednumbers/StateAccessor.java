/*
 * Lets callers stop a holder, get or replace its ListState, and read its item list.
 */
package com.jallevo.educatednumbers;

import java.util.ArrayList;

public interface StateAccessor {
    void stop();
    void setListener(ListUtils.ListState newList, boolean flag);
    ListUtils.ListState getListener();
    ArrayList<String> getItems();
}
