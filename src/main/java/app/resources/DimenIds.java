/*
 * Keeps six fixed int literals in public, non-final static fields, which callers read at run time
 * and any code can reassign.
 */
package app.resources;

public abstract class DimenIds {
    public static int dimen006d = 2131165293;
    public static int dimen0070 = 2131165296;
    public static int dimen0071 = 2131165297;
    public static int dimen0072 = 2131165298;
    public static int dimen0073 = 2131165299;
    public static int dimen0074 = 2131165300;
}
