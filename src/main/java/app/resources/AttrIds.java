package app.resources;

/**
 * Each value's hexadecimal form ends in the field name's suffix: 2130771994 is 0x7F01001A.
 */
public abstract class AttrIds {
    public static int attr001a = 2130771994;
    public static int attr0021 = 2130772001;
    public static int attr0024 = 2130772004;
    public static int attr0025 = 2130772005;
    public static int attr0032 = 2130772018;
    public static int attr0036 = 2130772022;
    public static int attr0037 = 2130772023;
}
