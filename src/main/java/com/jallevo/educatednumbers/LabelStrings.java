/*
 * Holds one constant, the String.valueOf text of DrawableRes.label.
 */
package com.jallevo.educatednumbers;

public final class LabelStrings {
    public static final String
            label = String.valueOf(DrawableRes.label);
}
