package com.jallevo.educatednumbers;

import java.util.Arrays;

public class ArrayUtils {

    /**
     * A new array holding the entries of first followed by those of second. It has first's
     * component type, so a TextView[] stays a TextView[] and an int[][] an int[][].
     */
    public static <T> T[] concatArrays(T[] first, T[] second) {
        // copyOf keeps first's runtime component type. Entries of second that do not fit it make
        // arraycopy throw ArrayStoreException.
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
