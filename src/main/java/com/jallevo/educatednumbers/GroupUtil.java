package com.jallevo.educatednumbers;

/**
 * Groups of consecutive numbers counted from 1: with size 10 the decades 1-10, 11-20, ..., with
 * size 5 the five-groups 1-5, 6-10, ..., the bands the range labels show.
 */
public class GroupUtil {

    /**
     * Number of five-groups up to upperBound: 49 gives 10, 50 gives 10, 51 gives 11.
     */
    public static int groupCount(int upperBound) {
        // Equals groupIndex(upperBound, 5) + 1 for any upperBound of 1 or more, the row count
        // DrawRow2 sizes.
        return PagingMath.divideRoundUp(upperBound, 5);
    }

    /**
     * 0-based group of a number for the group size: with 10, 1..10 give 0 and 11..20 give 1; with
     * 5, 46..50 give 9.
     */
    public static int groupIndex(Integer number, int size) {
        // number must be non-null, or unboxing throws. 0 also gives 0, because int division
        // truncates toward zero.
        return (number.intValue() - 1) / size;
    }
}
