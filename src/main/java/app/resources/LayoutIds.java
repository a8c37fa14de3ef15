package app.resources;

/**
 * These static fields are not final, so they are not compile-time constants; callers read them at
 * run time.
 */
public abstract class LayoutIds {
    public static int layout0003 = 2131099651;
    public static int layout002d = 2131099693;
    public static int layout0040 = 2131099712;
    public static int layout0045 = 2131099717;
    public static int layout0047 = 2131099719;
    public static int layout0049 = 2131099721;
    public static int layout004a = 2131099722;
    public static int layout004b = 2131099723;
    public static int layout004c = 2131099724;
    public static int layout004d = 2131099725;
    public static int layout004e = 2131099726;
    public static int layout0055 = 2131099733;
    public static int layout0096 = 2131099798;
}
