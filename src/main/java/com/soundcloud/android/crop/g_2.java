/*
 * Holds three public, non-final static ints that other code may read or reassign.
 */
package com.soundcloud.android.crop;

public abstract class g_2 {
    public static int a = 2131362135;
    public static int b = 2131362136;
    public static int c = 2131362194;
}
