/*
 * Exposes a single constant, null, that other classes compare against and pass instead of a
 * literal null.
 */
package com.jallevo.educatednumbers;

public final class FilterStateNone {
    public static final String value = null;
}
