/*
 * Integer helpers for paging and a capped star count.
 */
package com.jallevo.educatednumbers;

class PagingMath {
    static int divideRoundUp(int numerator, int denominator) {
        // Ceiling division for positive values, e.g. 10 rows in pages of 3 gives 4.
        return (numerator + denominator - 1) / denominator;
    }

    static int lastPageIndex(int totalRows, int pageSize) {
        int lastPageIndex = divideRoundUp(totalRows, pageSize) - 1;
        // Zero rows still gives page index 0.
        return lastPageIndex < 0 ? 0 : lastPageIndex;
    }

    static int starsForCount(int count) {
        // Example: 23 gives ceil(4.6) = 5; counts above 100 are capped at 20.
        int stars = (int) Math.ceil(count / 5.0f);
        return stars > 20 ? 20 : stars;
    }
}
