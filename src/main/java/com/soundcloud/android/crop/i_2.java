/*
 * Holds two public, non-final static ints that other code may read or reassign.
 */
package com.soundcloud.android.crop;

public abstract class i_2 {
    public static int a = 2131886249;
    public static int b = 2131886250;
}
