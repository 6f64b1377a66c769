/*
 * Sorts a number-to-count map so the most frequent numbers come first. It copies the entries into
 * a list, sorts them with a comparator and rebuilds a LinkedHashMap, whose insertion order keeps
 * that order.
 */
package com.jallevo.educatednumbers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollectionUtils {

    /**
     * The number-to-count map in order of count, highest first; equal counts keep ascending
     * numbers. {3=1, 7=2, 5=2} gives {5=2, 7=2, 3=1}.
     */
    public static Map<Integer, Integer> sortMapByValue(Map<Integer, Integer> map) {
        List<Map.Entry<Integer, Integer>> entries = new ArrayList<>(map.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<Integer, Integer>>() {
            @Override
            public int compare(Map.Entry<Integer, Integer> a, Map.Entry<Integer, Integer> b) {
                // Comparing b to a rather than a to b reverses the order, so higher counts come
                // first.
                int byValue = b.getValue().compareTo(a.getValue());
                return byValue != 0 ? byValue : a.getKey().compareTo(b.getKey());
            }
        });
        // A LinkedHashMap keeps the sorted order; a HashMap would lose it.
        Map<Integer, Integer> sorted = new LinkedHashMap<>();
        for (Map.Entry<Integer, Integer> entry : entries) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        return sorted;
    }
}
