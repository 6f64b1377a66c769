/*
 * Holds three integer identifiers, fixed once in a static initializer when the class is first
 * loaded.
 */
package com.jallevo.educatednumbers;

public final class ResourceIds
{
    public static final int FIRST_ID;
    public static final int SECOND_ID;
    public static final int THIRD_ID;

    static
    {
        FIRST_ID = 2130771980;
        SECOND_ID = 2130771982;
        THIRD_ID = 2130771983;
    }
}
