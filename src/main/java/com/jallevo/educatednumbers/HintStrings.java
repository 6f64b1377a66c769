/*
 * Holds one constant, the String.valueOf text of DrawableRes.hint.
 */
package com.jallevo.educatednumbers;

public final class HintStrings {
    public static final String
        hint = String.valueOf(DrawableRes.hint);
}
