/*
 * Declares a getter and a setter for a list of DrawRow2 rows.
 */
package com.jallevo.educatednumbers;

import java.util.ArrayList;

public interface ItemListSource {
    ArrayList<DrawRow2> getItems();

    void setItems(ArrayList<DrawRow2> items);
}
