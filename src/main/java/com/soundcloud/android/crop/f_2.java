/*
 * Holds one public, non-final static int that other code may read or reassign.
 */
package com.soundcloud.android.crop;

public abstract class f_2 {
    public static int a = 2130968932;
}
